/*
 * Reports a finished permission request in one call, as two lists of permission names: the granted
 * ones and the denied ones.
 */
package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

/**
 * Result of a runtime permission request: the permissions granted and those still denied.
 */
public interface LGRequestPermissionCallback {
    void onRequestPermissionResult(List<String> granted, List<String> denied);
}
