/*
 * Debounces clicks per wrapper instance by remembering when it last passed a click on.
 */
package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes clicks on, dropping a repeat that comes within 500 ms of the last one.
 */
public class ClickListenerWrapper implements View.OnClickListener {

    private static final long INTERVAL = 500;

    private final View.OnClickListener inner;
    private long lastClick;

    public ClickListenerWrapper(View.OnClickListener inner) {
        this.inner = inner;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 1000, 1300 and 1600 ms pass the first and the third, because the gap
        // is measured from the last passed click, not the last tap.
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        if (inner != null) {
            inner.onClick(v);
        }
    }
}
