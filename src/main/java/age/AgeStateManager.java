/*
 * Hands the device adult flag to the EventJSONHeaders singleton; AdultStateNotifier reaches the
 * same call.
 */
package age;

import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

/**
 * Passes whether this device's player is an adult into the event headers.
 */
public class AgeStateManager {

    public static void setDeviceAdult(boolean isAdult) {
        EventJSONHeaders.getInstance().updateDeviceAdultInfo(isAdult);
    }
}
