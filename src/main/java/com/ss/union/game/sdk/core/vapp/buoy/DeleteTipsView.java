/*
 * Shows a fixed target at the bottom center of the screen that cannot be dragged and switches
 * between a closed style and an open style. onCreateView inflates the layout into the root view
 * and starts in the closed style. setOpenStyle and setCloseStyle each swap a background with 8 dp
 * rounded corners and the icon, and both rely on onCreateView having already found the icon view.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewConfig;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewParams;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;

class DeleteTipsView extends BaseFloatView {
    public DeleteTipsView() {
    }

    private View tipsView;

    /**
     * Builds a solid-color rectangle with corners rounded by radiusPx pixels.
     */
    public static GradientDrawable createBackground(int color, float radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
    @Override
    protected void onPrepare() {
        super.onPrepare();
        // Bottom plus horizontal-center gravity with zero offsets pins the window to the middle of
        // the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = 0;
        layoutParams.y = 0;
    }
    private ImageView deleteIcon;
    @Override
    protected void onCreateView() {
        tipsView = LayoutInflater.from(AppHolder.getContext()).inflate(ResUtils.getLayoutId("lg_v_floatball_hide_tips"), rootView, false);
        deleteIcon = tipsView.findViewById(ResUtils.getViewId("lg_float_ball_delete_iv"));
        rootView.addView(tipsView);
        setCloseStyle();
    }
    protected void setOpenStyle() {
        try {
            // An error while building the background is swallowed, so the icon update below still
            // runs.
            tipsView.setBackground(createBackground(Color.parseColor("#CCEF2F39"), dp(8)));
        }catch (Exception e){}
        int drawableId = ResUtils.getDrawableId("lg_v_float_ball_delete_open");
        // A resource id of 0 means the drawable was not found, so the current icon is kept.
        if (drawableId == 0) {
            return;
        }
        deleteIcon.setImageResource(drawableId);
    }

    protected void setCloseStyle() {
        try {
            tipsView.setBackground(createBackground(Color.parseColor("#99000000"), dp(8)));
        }catch (Exception e){}
        int drawableId = ResUtils.getDrawableId("lg_v_float_ball_delete_close");
        if (drawableId == 0) {
            return;
        }
        deleteIcon.setImageResource(drawableId);
    }
    @Override
    protected FloatViewConfig createConfig() {
        return null;
    }

    @Override
    protected void onInit(FloatViewParams params) {
        super.onInit(params);
        // Dragging is turned off so the target stays where onPrepare placed it.
        setDragEnabled(false);
    }
}
