/*
 * Immutable values that BaseFloatView.onInit keeps; setupWindow uses x and y as the window's first
 * layout position.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;

/**
 * What a float view is created with: the Activity whose window it floats over and the position
 * asked for when it was added.
 */
public class FloatViewParams {
    public final Context context;
    public final int x;
    public final int y;

    public FloatViewParams(Context context, int x, int y) {
        this.context = context;
        this.x = x;
        this.y = y;
    }
}
