/*
 * The drag contract FloatRootView fires to each registered callback: onDown once, then onMove
 * repeatedly, then onUp, with configuration changes passed through as they arrive.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.res.Configuration;

/**
 * Drag events of a FloatRootView. Coordinates are raw screen pixels; dx and dy are the movement
 * since the previous onMove. onDown comes once a drag has passed the touch slop, so a plain tap
 * gives no callback and reaches the clicked child instead.
 */
public interface FloatViewCallback {

    void onDown(int x, int y);

    void onMove(int x, int y, int dx, int dy);

    void onUp(int x, int y);

    void onConfigurationChanged(Configuration newConfig);
}
