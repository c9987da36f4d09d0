/*
 * Forwards the device's adult flag to AgeStateManager, which hands it to the event headers.
 */
package adultstate;

import age.AgeStateManager;

/**
 * Tells the SDK that the device's adult state is now known; same job as
 * {@link AgeStateManager#setDeviceAdult(boolean)}.
 */
public class AdultStateNotifier {

    public static void notifyAdult(boolean isAdult) {
        AgeStateManager.setDeviceAdult(isAdult);
    }
}
