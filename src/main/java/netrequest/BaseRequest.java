/*
 * Base of the JSON request family: keeps the URL and an ordered map of string params that
 * subclasses send.
 */
package netrequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to a URL with its params.
 */
public abstract class BaseRequest {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    /**
     * Returns this so calls chain. Insertion order is kept, and a repeated key replaces the value
     * in its first position.
     */
    public BaseRequest param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
