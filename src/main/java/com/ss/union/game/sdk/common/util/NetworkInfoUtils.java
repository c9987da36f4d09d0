/*
 * Supplies two network facts: the wlan0 hardware address, found by walking the Java network
 * interfaces, and the kind of active connection, read from ConnectivityManager through the context
 * AppHolder holds. Both return null instead of throwing, so callers must treat null as unknown.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts for the event headers.
 */
public class NetworkInfoUtils {

    /**
     * The wlan0 hardware address as aa:bb:.., or null when not readable.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is examined; when none exists the loop ends and
                // null is returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                // An empty or unreadable address ends the search with null at once rather than
                // moving on to other interfaces.
                if (mac == null || mac.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte prints as two lower-case hex digits joined by colons, so bytes
                    // 0x0a and 0xff give "0a:ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // not readable
        }
        return null;
    }

    /**
     * "wifi", "mobile" (or the active network's type name), or null when offline or unknown.
     */
    public static String getAccessType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return null;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            // Any other connection type falls back to its own type name in lower case.
            return info.getTypeName().toLowerCase();
        } catch (Exception e) {
            // Any failure, such as a missing context or a denied permission, turns into null.
            return null;
        }
    }
}
