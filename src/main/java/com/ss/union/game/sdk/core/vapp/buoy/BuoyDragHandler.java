/*
 * Reacts to the drag callbacks of the floating ball. onDragStart adds the DeleteTipsView float
 * window. On each onDrag it compares the screen rectangles of ball and tip, and changes the tip
 * style only when the overlap starts or stops. onDragEnd removes the tip and passes a ball that
 * overlaps it to BuoyManager.hide. tipsView and overTips hold the state of the current drag and
 * are reset when it ends.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;

/**
 * Drag to hide: while the ball is dragged a hide tip shows at the bottom of the screen, opening up
 * while the ball is over it; a ball dropped there is hidden.
 */
class BuoyDragHandler implements BuoyDragListener<FloatBallView> {
    private final Context context;
    private DeleteTipsView tipsView;
    private boolean overTips;

    BuoyDragHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onDragStart(FloatBallView ball) {
        // Only an Activity can host the tip. With any other Context, or when the manager returns
        // some other view, no tip appears, isOverTips stays false and the ball cannot be hidden.
        if (tipsView == null && context instanceof Activity) {
            BaseFloatView view = FloatViewManager.getInstance()
                    .addFloatView(new BaseFloatView((Activity) context, DeleteTipsView.class));
            if (view instanceof DeleteTipsView) {
                tipsView = (DeleteTipsView) view;
            }
        }
        overTips = false;
    }

    @Override
    public void onDrag(FloatBallView ball) {
        boolean over = isOverTips(ball);
        if (tipsView != null && over != overTips) {
            if (over) {
                tipsView.setOpenStyle();
            } else {
                tipsView.setCloseStyle();
            }
        }
        overTips = over;
    }

    @Override
    public void onDragEnd(FloatBallView ball) {
        // The overlap is measured before the tip is destroyed, because isOverTips returns false
        // once tipsView is null.
        boolean over = isOverTips(ball);
        if (tipsView != null) {
            tipsView.onDestroy();
            tipsView = null;
        }
        overTips = false;
        if (over) {
            BuoyManager.getInstance().hide(ball);
        }
    }

    private boolean isOverTips(FloatBallView ball) {
        if (tipsView == null) {
            return false;
        }
        Rect ballRect = windowRect(ball);
        Rect tipsRect = windowRect(tipsView);
        // Any overlap with a positive area counts. Rectangles that only share an edge do not.
        return ballRect != null && tipsRect != null && Rect.intersects(ballRect, tipsRect);
    }

    /**
     * The screen area of a shown float window, from its gravity, offsets and size; null when it
     * isn't shown.
     */
    private Rect windowRect(BaseFloatView floatView) {
        View root = floatView.getRootView();
        ViewGroup.LayoutParams params = root == null ? null : root.getLayoutParams();
        if (!(params instanceof WindowManager.LayoutParams)) {
            return null;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        Rect screen = new Rect(0, 0, BaseFloatView.getScreenWidth(context), BaseFloatView.getScreenHeight(context));
        Rect out = new Rect();
        // Places the measured size inside the screen rectangle. For example, gravity LEFT|TOP with
        // x 100, y 200 and a 120x120 view gives (100, 200, 220, 320).
        Gravity.apply(lp.gravity, root.getMeasuredWidth(), root.getMeasuredHeight(), screen, lp.x, lp.y, out,
                View.LAYOUT_DIRECTION_LTR);
        return out;
    }
}
