/*
 * One record per run, named by a random UUID and stamped with its creation time. add and snapshot
 * both lock the record, so the UI can copy the list while checks keep arriving. A snapshot keeps
 * the id and creation time, so it reads as the same run.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The checks recorded in this run of the app. The finished time is that of the latest check.
 */
public class DetectionRecord {
    public final String id;
    public final List<DetectionItem> items;
    private final long createdTime;

    public DetectionRecord() {
        this(UUID.randomUUID().toString(), new ArrayList<DetectionItem>(), System.currentTimeMillis());
    }

    private DetectionRecord(String id, List<DetectionItem> items, long createdTime) {
        this.id = id;
        this.items = items;
        this.createdTime = createdTime;
    }

    public synchronized void add(DetectionItem item) {
        items.add(item);
    }

    /**
     * A copy whose list no longer changes, for the UI; the items themselves are shared.
     */
    public synchronized DetectionRecord snapshot() {
        return new DetectionRecord(id, new ArrayList<>(items), createdTime);
    }

    public String getCreatedTime() {
        return formatTime(createdTime);
    }

    /**
     * "-" until a check is recorded; after that, the time of the last item added.
     */
    public synchronized String getFinishedTime() {
        return items.isEmpty() ? "-" : formatTime(items.get(items.size() - 1).time);
    }

    static String formatTime(long time) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII, and the device's time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
