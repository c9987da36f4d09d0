/*
 * A chainable map of named values of any type, read back with an unchecked generic get.
 */
package router;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values handed along with a routed call.
 */
public class RouterParams {
    private final Map<String, Object> values = new HashMap<>();

    public RouterParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }
}
