/*
 * A debug floating button that sits on the left or right screen edge and has four states:
 * collapsed or expanded, on either side. Tapping a collapsed button shows its label on the open
 * side. Tapping an expanded one opens the detection detail fragment. A main-looper handler
 * collapses an expanded button after four seconds. Dragging moves the window, clamped to
 * per-orientation margins, and releasing it snaps it to the nearer edge while keeping its expanded
 * or collapsed state. Orientation callbacks swap the cached screen sides and redo the layout,
 * which always restarts collapsed on the right.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewConfig;
import com.ss.union.game.sdk.common.util.ClickListenerWrapper;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.ResUtils;

public class AutomaticDetectionFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {
    private static final String TAG = "LGAutomaticDetectionFloatView";
    /**
     * Message code for the delayed auto-collapse. The handler reacts only to this code.
     */
    private static final int MSG_COLLAPSE = 99;
    private static final int EXPAND_HIDE_DELAY_MS = 4 * 1000;

    private LGScreenOrientationFrameLayout rootLayout;
    private TextView leftTextView;
    private TextView rightTextView;

    /**
     * Short and long screen sides, taken once in initView. Orientation changes swap them into
     * screenWidth/screenHeight instead of querying the screen again.
     */
    int shortSide;
    int longSide;
    /**
     * False until the first orientation callback, so the portrait margins apply before then.
     */
    private boolean landscape;
    private DockPosition position = DockPosition.RIGHT_NORMAL;
    private Margins landscapeMargins = new Margins();
    private Margins portraitMargins = new Margins();

    /**
     * Runs on the main thread, so collapsing touches views safely. If the button is no longer
     * expanded when the message arrives, nothing happens.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COLLAPSE) {
                switch (position) {
                    case LEFT_EXPEND:
                        collapseToLeft();
                        break;
                    case RIGHT_EXPEND:
                        collapseToRight();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Unchecked cast: the caller's field type decides T. A layout whose view has a different class
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T findViewByResName(final String name) {
        int viewId = ResUtils.getId(name);
        View view = container.findViewById(viewId);
        return (T) view;
    }

    /**
     * Measures first so that getMeasuredWidth is valid, then puts the right edge flush with the
     * screen. y is a third of the height minus 77dp: at 1920px tall and density 3 that is 640 -
     * 231 = 409. The final collapseToRight resets any expanded state.
     */
    private void layoutWindow() {
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        layoutParams.x = screenWidth - container.getMeasuredWidth();
        layoutParams.y = screenHeight / 3 - DensityUtils.dp(44) - DensityUtils.dp(33);
        collapseToRight();
    }

    private void bindViews() {
        rootLayout = findViewByResName("lg_automatic_detection_float_layout_root");
        leftTextView = findViewByResName("lg_detection_float_view_tv_left");
        rightTextView = findViewByResName("lg_detection_float_view_tv_right");

        rootLayout.setScreenOrientationListener(this);
        // A tap on an expanded button opens the details; a tap on a collapsed one expands it
        // toward the side it is docked on.
        rootLayout.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case LEFT_EXPEND:
                    case RIGHT_EXPEND:
                        openDetailFragment();
                        break;
                    case LEFT_NORMAL:
                        expandToLeft();
                        break;
                    case RIGHT_NORMAL:
                        expandToRight();
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    /**
     * Every call drops a pending message and queues a new one; resetIdleState drops it too.
     */
    private void scheduleCollapse() {
        handler.removeMessages(MSG_COLLAPSE);
        handler.sendEmptyMessageDelayed(MSG_COLLAPSE, EXPAND_HIDE_DELAY_MS);
    }

    /**
     * The landscape left margin can be 44dp on notched devices, so left docking stays clear of the
     * notch.
     */
    private int currentLeftMargin() {
        return landscape ? landscapeMargins.left : portraitMargins.left;
    }

    private void collapseToLeft() {
        position = DockPosition.LEFT_NORMAL;
        rootLayout.setBackgroundResource(ResUtils.getDrawableId("lg_detection_left_normal_bg"));
        leftTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        // Re-measure after the visibility changes so the measured size matches the new, label-free
        // content.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        moveToX(currentLeftMargin());
    }

    private void expandToLeft() {
        position = DockPosition.LEFT_EXPEND;
        rootLayout.setBackgroundResource(ResUtils.getDrawableId("lg_detection_left_extend_bg"));
        leftTextView.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        moveToX(currentLeftMargin());
        // Restarts the 4s countdown, so each tap or drag end that lands in an expanded state gets
        // a full delay.
        scheduleCollapse();
    }

    private void collapseToRight() {
        position = DockPosition.RIGHT_NORMAL;
        rootLayout.setBackgroundResource(ResUtils.getDrawableId("lg_detection_right_normal_bg"));
        leftTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Uses the width just measured, so the right edge stays flush however wide the content has
        // become.
        moveToX(screenWidth - container.getMeasuredWidth());
    }

    private void expandToRight() {
        position = DockPosition.RIGHT_EXPEND;
        rootLayout.setBackgroundResource(ResUtils.getDrawableId("lg_detection_right_extend_bg"));
        leftTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        moveToX(screenWidth - container.getMeasuredWidth());
        scheduleCollapse();
    }

    /**
     * Called on every drag step. A collapsed button switches to the round drag background, while
     * an expanded one keeps its look. Any pending collapse is cancelled either way so it cannot
     * fire mid-drag. The dock methods called from onDragEnd restore the background and, for
     * expanded states, reschedule the collapse.
     */
    private void resetIdleState() {
        if (!isExpanded()) {
            rootLayout.setBackgroundResource(ResUtils.getDrawableId("lg_circle_99000000"));
            leftTextView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_COLLAPSE);
    }

    private boolean isExpanded() {
        return position == DockPosition.LEFT_EXPEND || position == DockPosition.RIGHT_EXPEND;
    }

    private void openDetailFragment() {
        LGAutomaticDetectionDetailFragment.show();
    }

    /**
     * bindViews must run after the inflated child is added, because it finds its views through
     * container.
     */
    @Override
    protected void initView() {
        final int width = getScreenWidth(context);
        final int height = getScreenHeight(context);
        shortSide = Math.min(width, height);
        longSide = Math.max(width, height);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final int layoutId = ResUtils.getLayoutId("lg_automatic_detection_float_view");
        View childView = layoutInflater.inflate(layoutId, container, false);
        container.addView(childView);
        bindViews();
    }

    @Override
    public void onScreenOrientationChanged(Configuration newConfig) {
        // Assigns the cached sides so width is always the long side in landscape, then re-docks on
        // the right.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            screenWidth = longSide;
            screenHeight = shortSide;
        } else {
            screenWidth = shortSide;
            screenHeight = longSide;
        }
        layoutWindow();
    }

    @Override
    public void onDrag(int touchX, int touchY, int dx, int dy) {
        // An expanded button is pinned horizontally, so only y follows the finger.
        if (!isExpanded()) {
            layoutParams.x += dx;
        }
        // y holds the moved but not yet clamped value, which the portrait branch clamps.
        int y = layoutParams.y += dy;

        if (landscape) {
            if (!isExpanded()) {
                layoutParams.x = Math.max(landscapeMargins.left, layoutParams.x);
            }
            layoutParams.y = Math.max(landscapeMargins.top, layoutParams.y);
            layoutParams.y = Math.min(getScreenHeight(context)
                    - landscapeMargins.bottom
                    - rootLayout.getMeasuredHeight(), layoutParams.y);
        } else {
            // y is kept between the top margin and (screen height - bottom margin - view height).
            // Portrait at 1920px, density 3, with a 150px view gives [132, 1668].
            layoutParams.y = Math.max(portraitMargins.top, y);
            layoutParams.y = Math.min(getScreenHeight(context)
                    - portraitMargins.bottom
                    - rootLayout.getMeasuredHeight(), layoutParams.y);
        }
        resetIdleState();
        updateWindow();
    }

    @Override
    public void onDragEnd(int left, int top) {
        super.onDragEnd(left, top);

        // 归到边上吧
        if (layoutParams.x > screenWidth / 2) {
            if (isExpanded()) {
                expandToRight();
            } else {
                collapseToRight();
            }
        } else {
            if (isExpanded()) {
                expandToLeft();
            } else {
                collapseToLeft();
            }
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // Removes fullscreen so the overlay does not hide system bars, and lets the window be
        // placed relative to the whole screen.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // Margins in pixels. Left inset in landscape only when the device reports a notch.
        landscapeMargins.left = DeviceUtils.hasNotch(context) ? DensityUtils.dp(44) : 0;
        landscapeMargins.top = DensityUtils.dp(31);
        landscapeMargins.right = 0;
        landscapeMargins.bottom = DensityUtils.dp(32);

        portraitMargins.left = 0;
        portraitMargins.top = DensityUtils.dp(44);
        portraitMargins.right = 0;
        portraitMargins.bottom = DensityUtils.dp(34);

        // Posted rather than called directly, so the first docking runs on a later main-thread
        // pass, after setup returns.
        container.post(new Runnable() {
            @Override
            public void run() {
                layoutWindow();
            }
        });
    }

    @Nullable
    @Override
    protected FloatViewConfig getBehaviorConfig() {
        return null;
    }

    /**
     * NORMAL is the collapsed icon only; EXPEND also shows the side label.
     */
    enum DockPosition {
        LEFT_NORMAL,
        LEFT_EXPEND,
        RIGHT_NORMAL,
        RIGHT_EXPEND,
    }

    static class Margins {
        int left, top, right, bottom;
    }
}
