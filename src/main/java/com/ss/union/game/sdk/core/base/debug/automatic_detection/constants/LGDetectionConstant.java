/*
 * Enums passed to LGDetectionManager.detection; DetectionItem turns a null state into UN_HANDLE.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

/**
 * Kinds and outcomes of the checks the automatic-detection tool records.
 */
public class LGDetectionConstant {

    public enum DetectionType {
        INIT,
        APP_LOG,
        AD
    }

    /**
     * UN_HANDLE is a check whose outcome is not known yet.
     */
    public enum DetectionState {
        PASS,
        FAIL,
        UN_HANDLE
    }
}
