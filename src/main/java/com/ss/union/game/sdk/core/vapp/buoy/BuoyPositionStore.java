/*
 * Stores the floating ball's X and Y window coordinates through the shared-preferences helper
 * under two fixed keys. A coordinate that was never saved reads back as -1.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import com.ss.union.game.sdk.common.ui.floatview.FloatViewConfig;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;

class BuoyPositionStore implements FloatViewConfig {
    private static final String KEY_X = "key_float_ball_x";
    private static final String KEY_Y = "key_float_ball_y";
    /**
     * Returned when nothing is stored; FloatBallView treats it as invalid because a saved Y must
     * be above 0.
     */
    public static final int DEFAULT_POSITION = -1;

    public BuoyPositionStore() {

    }

    @Override
    public void setY(int y) {
        SharedPrefsUtils.getInstance().putInt(KEY_Y, y);
    }

    @Override
    public void setX(int x) {
        SharedPrefsUtils.getInstance().putInt(KEY_X, x);
    }

    @Override
    public int getX() {
        return SharedPrefsUtils.getInstance().getInt(KEY_X, DEFAULT_POSITION);
    }

    @Override
    public int getY() {
        return SharedPrefsUtils.getInstance().getInt(KEY_Y, DEFAULT_POSITION);
    }
}
