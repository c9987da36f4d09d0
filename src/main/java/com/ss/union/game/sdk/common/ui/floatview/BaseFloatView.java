/*
 * Runs one floating window per working instance over an Activity. The two-argument instance is
 * only a request that FloatViewManager reads; a separate instance made through the no-argument
 * constructor does the work. That instance goes through create, then reacts to drags from its
 * FloatRootView: it moves the window by editing layoutParams and pushing them through
 * updateWindowLayout. It dims itself through a delayed task on the main-thread handler, and in
 * onDestroy it removes its window and leaves the manager. The added and destroyed flags keep the
 * window calls in a valid order.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;

/**
 * A view floating in its own TYPE_APPLICATION window over an Activity (no overlay permission).
 * <p>
 * Made with {@code new BaseFloatView(activity, ViewClass.class).setX(x).setY(y)} and handed to
 * FloatViewManager, which creates ViewClass and runs, in order: onInit, onCreateView (initView),
 * onPrepare (setupWindow), show and onShown. Subclasses speak either vocabulary; each group here is
 * one implementation under two names: onCreateView/initView, onPrepare/setupWindow,
 * createConfig/getBehaviorConfig, updateWindowLayout/updateWindow/applyLayout,
 * animateToX/moveToX, onMove/onDrag, onUp/onDragEnd, rootView/container.
 */
public class BaseFloatView implements FloatViewCallback {
    private static final String TAG = "BaseFloatView";
    /**
     * Default for getHideDelay: the view dims 3000 ms after the last scheduleHide.
     */
    private static final long HIDE_DELAY_MS = 3000;
    /**
     * Alpha at fade level 0; fadeTo maps levels 0..100 linearly onto 0.4..1.0.
     */
    private static final float IDLE_ALPHA = 0.4f;

    protected Context context;
    protected WindowManager.LayoutParams layoutParams;
    protected FloatRootView rootView;
    protected FloatRootView container;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Bound to the main looper, so hideTask runs on the UI thread whichever thread calls
     * scheduleHide; onDestroy clears everything posted here.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null unless createConfig returns one; onDragEnd then keeps nothing.
     */
    protected FloatViewConfig positionStore;
    protected FloatViewParams positionConfig;

    /**
     * Set only on the request instance; FloatViewManager reads activity, viewClass, x and y from
     * it, and they stay unset on the created view.
     */
    Activity activity;
    Class<? extends BaseFloatView> viewClass;
    int x;
    int y;
    private WindowManager windowManager;
    /**
     * True only between a successful addView and onDestroy; it gates updateViewLayout and removal
     * so neither runs for a window that was never added.
     */
    private boolean added;
    private boolean destroyed;
    private ValueAnimator xAnimator;
    /**
     * Dims to the idle look rather than hiding: fadeTo(0) gives alpha 0.4.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            fadeTo(0);
        }
    };

    /**
     * FloatViewManager calls this through reflection, so every subclass needs a no-argument
     * constructor of its own, or addFloatView returns null.
     */
    public BaseFloatView() {
    }

    /**
     * The description of a view to add: the Activity it floats over and the class to create.
     */
    public BaseFloatView(Activity activity, Class<? extends BaseFloatView> viewClass) {
        this.activity = activity;
        this.viewClass = viewClass;
    }

    public BaseFloatView setX(int x) {
        this.x = x;
        return this;
    }

    public BaseFloatView setY(int y) {
        this.y = y;
        return this;
    }

    /**
     * The root view of the window; once shown, its layout params are the window's.
     */
    public FloatRootView getRootView() {
        return rootView;
    }

    /**
     * Uses the given context's display metrics, unlike DensityUtils, which reads the AppHolder
     * context.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Runs the whole creation; the root view is measured before onPrepare so that subclasses can
     * place themselves by their size.
     */
    final void create(FloatViewParams params) {
        // onInit must come first because it makes rootView and windowManager, which every later
        // step uses.
        onInit(params);
        onCreateView();
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        onPrepare();
        show();
    }

    /**
     * Screen size is read only here, so it is not refreshed after a rotation unless a subclass
     * does that in onConfigurationChanged.
     */
    protected void onInit(FloatViewParams params) {
        context = params.context;
        positionConfig = params;
        screenWidth = getScreenWidth(context);
        screenHeight = getScreenHeight(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = new FloatRootView(context);
        container = rootView;
        // Registering here routes the root's drags to onDown, onMove and onUp of this instance.
        rootView.registerCallback(this);
        positionStore = createConfig();
    }

    protected void onCreateView() {
        initView();
    }

    protected void initView() {
    }

    protected void onPrepare() {
        setupWindow();
    }

    /**
     * A wrap-content, unfocusable window at the top left, placed at the asked position.
     */
    protected void setupWindow() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable keeps keys and the soft keyboard with the Activity; not touch modal lets
        // touches outside the view reach the windows below; no limits lets the window sit partly
        // off screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With top-left gravity, x = 0 and y = 200 put the view's top left corner 200 px below the
        // top edge of the screen.
        layoutParams.x = positionConfig.x;
        layoutParams.y = positionConfig.y;
    }

    protected FloatViewConfig createConfig() {
        return getBehaviorConfig();
    }

    protected FloatViewConfig getBehaviorConfig() {
        return null;
    }

    /**
     * Adds the window once; on later calls only its layout is updated. onShown follows each call.
     */
    public void show() {
        if (destroyed) {
            return;
        }
        // A failed addView leaves added false and skips onShown, so a later show tries the add
        // again.
        if (!added) {
            try {
                windowManager.addView(rootView, layoutParams);
                added = true;
            } catch (Throwable e) {
                Logger.e(TAG, "show " + getTag() + " failed: " + e);
                return;
            }
        } else {
            updateWindowLayout();
        }
        onShown();
    }

    protected void onShown() {
    }

    protected void updateWindowLayout() {
        // updateViewLayout throws for a view that was never added, so moves and fades made before
        // show only change layoutParams, which addView then applies.
        if (added) {
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }

    protected void updateWindow() {
        updateWindowLayout();
    }

    protected void applyLayout() {
        updateWindowLayout();
    }

    protected void moveToX(int x) {
        layoutParams.x = x;
        updateWindowLayout();
    }

    /**
     * Slides the window to x; the animator is already started when returned.
     */
    protected Animator animateToX(int x) {
        cancelAnimation();
        // Starts from the current window x, so a slide that replaces a cancelled one continues
        // from where that one stopped; for example, from 500 to 0 each frame sets an x between the
        // two over 200 ms.
        xAnimator = ValueAnimator.ofInt(layoutParams.x, x);
        xAnimator.setDuration(200);
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveToX((Integer) animation.getAnimatedValue());
            }
        });
        xAnimator.start();
        return xAnimator;
    }

    private void cancelAnimation() {
        if (xAnimator != null) {
            xAnimator.cancel();
            xAnimator = null;
        }
    }

    /**
     * Opacity level 0..100: 0 is the dimmed idle look, 100 fully opaque.
     */
    protected void fadeTo(int level) {
        // Example: level 50 gives 0.4 + 0.6 * 50 / 100 = 0.7; levels outside 0..100 are clamped,
        // so -5 gives 0.4 and 150 gives 1.0.
        layoutParams.alpha = IDLE_ALPHA + (1 - IDLE_ALPHA) * Math.max(0, Math.min(100, level)) / 100f;
        updateWindowLayout();
    }

    protected long getHideDelay() {
        return HIDE_DELAY_MS;
    }

    /**
     * Dims the view after getHideDelay, replacing an earlier pending dim.
     */
    protected void scheduleHide() {
        // Removing first keeps at most one dim pending, so each call restarts the full delay.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, getHideDelay());
    }

    protected void cancelDelayed() {
        handler.removeCallbacks(hideTask);
    }

    protected void setDragEnabled(boolean enabled) {
        rootView.setSlideEnabled(enabled);
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }

    protected int dp(int dp) {
        return DensityUtils.dp(dp);
    }

    @Override
    public void onDown(int x, int y) {
        // A new drag stops any pending dim and any running slide, so neither moves or fades the
        // window under the finger.
        cancelDelayed();
        cancelAnimation();
    }

    @Override
    public void onMove(int x, int y, int dx, int dy) {
        onDrag(x, y, dx, dy);
    }

    @Override
    public void onUp(int x, int y) {
        // Passes the window's position, not the finger's, so the kept point is where the view's
        // top left corner ended up.
        onDragEnd(layoutParams.x, layoutParams.y);
    }

    /**
     * Follows the finger.
     */
    public void onDrag(int x, int y, int dx, int dy) {
        // dx and dy are the whole pixels the finger moved since the last onMove, so the window
        // moves by exactly the same amount.
        layoutParams.x += dx;
        layoutParams.y += dy;
        updateWindowLayout();
    }

    /**
     * Keeps the position where the drag ended, when the view has a config.
     */
    public void onDragEnd(int left, int top) {
        if (positionStore != null) {
            positionStore.setX(left);
            positionStore.setY(top);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Removes the window and stops pending work. The manager calls it when the Activity is
     * destroyed; a second call does nothing.
     */
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        // Set before the removal, so any show after this point returns at once.
        destroyed = true;
        cancelAnimation();
        // A null token removes every callback and message on this handler, including ones a
        // subclass posted.
        handler.removeCallbacksAndMessages(null);
        if (rootView != null) {
            rootView.unregisterCallback(this);
        }
        if (added) {
            // Cleared before removal, so a failed removal is logged once and never tried again.
            added = false;
            try {
                windowManager.removeViewImmediate(rootView);
            } catch (Throwable e) {
                Logger.e(TAG, "remove " + getTag() + " failed: " + e);
            }
        }
        // Drops this view from the manager's lists, so addFloatView can create a fresh view of the
        // same class on the same Activity.
        FloatViewManager.getInstance().forget(this);
    }
}
