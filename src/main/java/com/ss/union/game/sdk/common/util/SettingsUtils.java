/*
 * Sends the user from a platform Fragment to the system details screen of this app, so that the
 * fragment learns through its result when the user comes back.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system settings screens.
 */
public class SettingsUtils {

    public static class Navigator {

        /**
         * Opens this app's details screen; the result comes back to the fragment's onActivityResult.
         */
        public static void startForResult(Fragment fragment, int requestCode) {
            // The package URI names this app through the fragment's activity, so the fragment must
            // be attached; getActivity is null otherwise.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
