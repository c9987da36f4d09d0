/*
 * Immutable except for expanded. Snapshots share their items, so a row's open state survives a
 * refresh of the record.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * One recorded check. expanded is the detail page's open/closed state of the row.
 */
public class DetectionItem {
    public final LGDetectionConstant.DetectionType type;
    public final String name;
    public final long time;
    public boolean expanded;
    private final LGDetectionConstant.DetectionState state;

    public DetectionItem(LGDetectionConstant.DetectionType type, String name,
                         LGDetectionConstant.DetectionState state, long time) {
        this.type = type;
        this.name = name;
        // A null outcome is stored as UN_HANDLE, so getState never returns null.
        this.state = state == null ? LGDetectionConstant.DetectionState.UN_HANDLE : state;
        this.time = time;
    }

    public LGDetectionConstant.DetectionState getState() {
        return state;
    }

    /**
     * What the failed row shows when opened: the kind of check, when it ran and what it said.
     */
    public String getErrorReason() {
        // Example: type AD with the text no fill gives [AD], then the formatted time, then no
        // fill.
        return "[" + type + "] " + DetectionRecord.formatTime(time) + " " + name;
    }
}
