// Stand-in for the MSA device-identifier SDK's loader (com.bun.miitmdid.core.JLibrary), which can't be had.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /**
     * The stand-in has no native part to load.
     */
    public static void InitEntry(Context context) {
    }
}
