/*
 * Sends one anti-addiction event through PageStater holding the moment of the call.
 */
package recorder;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Records that an anti-addiction countdown has run out.
 */
public class CountdownRecorder {

    public static void record() {
        Map<String, String> map = new HashMap<>();
        // Whole seconds since the epoch, as decimal text.
        map.put("countdown_finish_time", String.valueOf(System.currentTimeMillis() / 1000));
        PageStater.onEvent("lg_sdk_anti_addiction", map);
    }
}
