/*
 * Runs the floating ball. It restores a saved or configured position, snaps to the nearer screen
 * edge after each drag, fades out after idle time, and opens the configured web page on tap.
 * Reward-video code can switch it into ad mode, where a sector menu expands and collapses beside
 * the ball and a tip window points at the use-coupon button, whose tap consumes an ad volume and
 * fires the stored reward callback once. Click handlers, the sector listener and timed runnables
 * all share mode, collapsePending, redDotVisible and layoutParams, and several paths clear the
 * shared handler wholesale. onInit registers the drag handler and touch callbacks, onCreateView
 * binds the views, and onPrepare restores the position.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewCallback;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewConfig;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewParams;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.init.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.AdVolumeManager;
import com.ss.union.game.sdk.core.vapp.VCenterLogger;
import com.ss.union.game.sdk.core.vapp.VappEventReporter;
import com.ss.union.game.sdk.core.vapp.buoy.sector.SectorFrameLayout;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

public class FloatBallView extends BaseFloatView implements FloatViewCallback {
    private SectorFrameLayout sectorLayout = null;
    private ImageView adVolumeIcon = null;
    private View adVolumeUseView = null;
    private ImageView adVolumeVappIcon = null;
    private ImageView ballIcon = null;
    /**
     * Created in onInit and cleared in onDestroy; receives start, move and end notifications from
     * the touch callbacks.
     */
    private BuoyDragListener<FloatBallView> dragListener;
    /**
     * 是否开启自动旋转
     */
    private boolean autoRotate = false;
    /**
     * Configuration seen at init; onConfigurationChanged replaces it only when the orientation
     * differs.
     */
    private Configuration lastConfiguration;
    /**
     * 广告模式下球的布局偏移(dp)
     */
    private static final int BALL_OFFSET_X = 56;
    private static final int BALL_OFFSET_Y = 58;

    private LGAdVolumeRewardCallBack adRewardCallBack;
    /**
     * Posted by onShown to fade the ball fully out after getHideDelay(). It clears its own field
     * after running, so from then on onDown's removal check skips it.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeTo(0);
            hideRunnable = null;
        }
    };
    private Mode mode = Mode.NORMAL;

    /**
     * 悬浮球模式
     *  NORMAL 普通模式
     *  AD_EXPAND_MODE 广告卷展开
     *  AD_COLLAPSE_MODE 广告卷收起
     */
    enum Mode{
        NORMAL,
        AD_EXPAND_MODE,
        AD_COLLAPSE_MODE
    };
    public FloatBallView() {

    }
    /**
     * Set by expandRunnable just before it collapses the sector, so onCollapse fades out at once
     * instead of scheduling a delayed hide. onCollapse resets it each time.
     */
    private boolean collapsePending = false;
    /**
     * Decides whether updateRedDots shows the dot on the inner side of the sector or hides both
     * dots.
     */
    private boolean redDotVisible = true;
    /**
     * Number of ad-mode showings. It is loaded from AdVolumeManager when the view is created and
     * saved again on each showAdMode.
     */
    private int useCount = 0;
    @Override
    protected void onShown(){
        super.onShown();
        // The fade-out timer starts when the view is shown.
        handler.postDelayed(hideRunnable, getHideDelay());
    }
    protected void restoreUseCount(){
        useCount = getUseCount();
    }
    @Override
    protected void onPrepare() {
        super.onPrepare();
        restorePosition();
        updateWindowFlags();
    }
    /**
     * Pending handler work is dropped first, so an earlier fade or collapse cannot fire on the new
     * layout. The method then swaps the plain ball for the sector layout, decides whether to open
     * it at once, wires the listeners, and moves the window to the ad-mode edge.
     */
    public void showAdMode(){
        layoutParams.alpha = 1.0f;
        // The count is incremented before canShowAdTips checks it. With a stored count of 0, the
        // first call sees 1 and the second sees 2, so both open expanded; the third sees 3 and
        // starts collapsed.
        incrementUseCount();
        updateDirection();
        cancelDelayed();
        handler.removeCallbacksAndMessages(null);
        // 默认点开后有默认展开的展示引导(广告卷补贴框停留3s)
        mode = Mode.AD_EXPAND_MODE;
        ballIcon.setVisibility(View.GONE);
        sectorLayout.setVisibility(View.VISIBLE);
        adVolumeIcon.setImageResource(ResUtils.getDrawableId("lg_v_float_ad_mode_volume_open"));
        // 使用次数不超过2次时默认展开
        if (canShowAdTips()){
            mode = Mode.AD_EXPAND_MODE;
            redDotVisible = false;
            // 默认展开
            sectorLayout.toggle();
        }else{
            // A collapsed start keeps the sector without a background and leaves the red dot on.
            mode = Mode.AD_COLLAPSE_MODE;
            applyLayout();
            sectorLayout.setBackground(null);
            redDotVisible = true;
        }
        updateRedDots();
        // Both listener flags start true, so the first expand or collapse always runs. After that,
        // each callback acts only when the opposite state was reached last, which drops repeated
        // notifications of the same state.
        sectorLayout.setOnStateChangeListener(new SectorFrameLayout.OnStateChangeListener() {
            private boolean expanded = true;
            private boolean collapsed = true;
            @Override
            public void onExpand() {
                if (!collapsed){
                    return;
                }
                showAdUseTips();
                mode = Mode.AD_EXPAND_MODE;
                rootView.setSlideEnabled(false);
                collapsed = false;
                expanded = true;
                adVolumeIcon.setImageResource(ResUtils.getDrawableId("lg_v_float_ad_mode_volume_close"));
                sectorLayout.setBackgroundResource(ResUtils.getDrawableId("lg_v_float_ad_mode_bg"));
                cancelDelayed();
                handler.removeCallbacks(expandRunnable);
                // Each expand restarts the 3-second timer after which expandRunnable collapses the
                // sector again.
                handler.postDelayed(expandRunnable, 3000);
            }

            @Override
            public void onCollapse() {
                if (!expanded){
                    return;
                }
                mode = Mode.AD_COLLAPSE_MODE;
                rootView.setSlideEnabled(true);
                collapsed = true;
                expanded = false;
                adVolumeIcon.setImageResource(ResUtils.getDrawableId("lg_v_float_ad_mode_volume_open"));
                // 关键：收起时移除背景
                sectorLayout.setBackground(null);
                // A timed collapse from expandRunnable fades the ball to fully transparent right
                // away; a collapse by tap waits for the normal hide delay.
                if (collapsePending){
                    fadeTo(0);
                }else{
                    scheduleHide();
                }
                collapsePending = false;
            }
        });
        adVolumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdMode()){
                    layoutParams.alpha = 1.0f;
                    // A tap while the ball is outside its bounds only pulls it back to the edge
                    // and re-arms the hide; the sector is not toggled.
                    if (isOutOfBounds()) {
                        // 越界只做贴边，不切换到正常模式
                        clampPosition();
                        // 再次设置消失
                        scheduleHide();
                    } else {
                        // 在界内：点击事件仍然生效
                        removeAdTipsView();
                        redDotVisible = false;
                        updateRedDots();
                        collapsePending = false;
                        // Every pending timer, including expandRunnable, is dropped so an older
                        // scheduled collapse cannot undo this manual toggle.
                        handler.removeCallbacksAndMessages(null);
                        clampPosition();
                        updateDirection();
                        sectorLayout.setBackgroundResource(ResUtils.getDrawableId("lg_v_float_ad_mode_bg"));
                        sectorLayout.toggle();
                        // The click is reported only when mode reads as expanded after the toggle.
                        if (mode == Mode.AD_EXPAND_MODE){
                            VappEventReporter.reportAdVolumeStateClick();
                        }
                    }
                }
            }
        });
        // Snaps to the ad-mode edge on the ball's current side and lifts it by BALL_OFFSET_Y. For
        // example, with screenWidth 1080 and x 700, x becomes 1080 - dp(106).
        layoutParams.x = layoutParams.x > screenWidth / 2 ? getRightBound() : getLeftBound();
        layoutParams.y -= dp(BALL_OFFSET_Y);
        // If the window is already attached, the new position is applied in place. Otherwise the
        // ball is shown 100 ms later and the first-show timers are posted then, because the
        // handler was cleared above.
        if (rootView.isAttachedToWindow()){
            updateWindowLayout();
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                    if (mode == Mode.AD_EXPAND_MODE){
                        handler.postDelayed(expandRunnable, 3000);
                    }else{
                        // Collapsed start: after 3 seconds the red dot is turned off and the ball
                        // fades out.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                redDotVisible = false;
                                updateRedDots();
                                fadeTo(0);
                            }
                        }, 3000);
                    }
                }
            }, 100);
        }

        adVolumeUseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback means the reward was already paid or ad mode was exited, so
                // another tap does nothing.
                if (adRewardCallBack == null){
                    VCenterLogger.logTagged(getTag(), "该广告卷已经消耗了，不做处理");
                    return;
                }
                VappEventReporter.reportAdVolumeUseClick();
                AdVolumeManager.consumeAdVolume(new AdVolumeManager.ConsumeCallback(){
                    @Override
                    public void onSuccess(String id) {
                        if (adRewardCallBack != null){
                            VCenterLogger.logTagged(getTag(), "回调cp广告卷消耗成功，cp需要在此回调发放奖励");
                            adRewardCallBack.onReward();
                            // The callback is cleared after its single onReward call so a later
                            // success cannot pay twice.
                            adRewardCallBack = null;
                        }
                    }

                    @Override
                    public void onFailure(int err, String msg) {
                        VCenterLogger.logPairTagged(getTag(), "消耗广告卷失败:err=" + err + ",msg=" + msg);
                        // A failure keeps the callback, so another tap on the coupon tries the
                        // consumption again.
                        ToastUtils.getInstance().show("消耗广告卷失败：" + msg);
                    }
                });
            }
        });
        // 加载vapp广告卷图片
        loadBallImage(adVolumeVappIcon);
        adVolumeVappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VappEventReporter.reportVappIconClick();
                openAdPage();
            }
        });
    }

    @Override
    protected void onCreateView() {
        // Inflated with the root supplying layout params but attached by hand; the views are then
        // looked up and the saved use count is loaded.
        final View view = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("lg_v_floatball_layout"), rootView, false);
        rootView.addView(view);
        initViews();
        restoreUseCount();
    }
    /**
     * Does nothing outside ad mode. Otherwise it closes the tips window, clears timers and the
     * sector state, adds the ad-mode offsets back, and re-shows the plain ball after 100 ms with a
     * fade 3 seconds later. The pending reward callback is dropped, so the coupon no longer pays
     * out.
     */
    public void exitAdMode(){
        if (!isAdMode()) {
            return;
        }
        removeAdTipsView();
        cancelDelayed();
        resetSlide();
        handler.removeCallbacksAndMessages(null);
        mode = Mode.NORMAL;
        sectorLayout.setVisibility(View.GONE);
        ballIcon.setVisibility(View.GONE);
        // 回到普通模式，恢复球的偏移
        layoutParams.x += dp(BALL_OFFSET_X);
        layoutParams.y += dp(BALL_OFFSET_Y);
        applyLayout();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ballIcon.setVisibility(View.VISIBLE);
                show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeTo(0);
                    }
                }, 3000);
            }
        }, 100);
        adRewardCallBack = null;
    }
    @Override
    public void onDestroy() {
        // Touch callbacks are unregistered before the base teardown; afterwards the BuoyManager
        // registration made in onInit is cleared.
        rootView.unregisterCallback(this);
        super.onDestroy();
        BuoyManager.getInstance().clear();
        dragListener = null;
    }
    @Override
    public void onDown(int x, int y) {
        VCenterLogger.logTagged(getTag(), "onDown "
                + "  x: " + (layoutParams.x)
                + ",y: " + (layoutParams.y));
        // Stops a pending fade so the ball stays visible while it is touched.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        layoutParams.alpha = 1.0f;
        // Clamped before super.onDown so the drag begins from an in-bounds position.
        clampPosition();
        super.onDown(x, y);
        dragListener.onDragStart(this);
    }

    @Override
    public void onMove(int x, int y, int dx, int dy) {
        VCenterLogger.logTagged(getTag(), "onMove "
                + "  x: " + (layoutParams.x)
                + ",y: " + (layoutParams.y));
        // After the base move, FLAG_LAYOUT_NO_LIMITS is removed so the window stays within the
        // screen while dragging; onUp adds it back.
        super.onMove(x, y, dx, dy);
        // 去掉 FLAG_LAYOUT_NO_LIMITS
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragListener.onDrag(this);
    }
    @Override
    public void onUp(int x, int y) {
        super.onUp(x, y);
        VCenterLogger.logTagged(getTag(), "onUp "
                + "  x: " + (layoutParams.x)
                + ",y: " + (layoutParams.y));
        // 加回 FLAG_LAYOUT_NO_LIMITS
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Reapplies the flag rule: no fullscreen flag, layout in screen.
        updateWindowFlags();
        // Snaps to the nearer side. With screenWidth 1080, an x of 600 is past 540 and animates to
        // the right bound, while an x of 400 goes to the left bound. Red dots and the hide timer
        // are refreshed when the slide ends.
        if (layoutParams.x > (screenWidth / 2)) {
            animateToX(getRightBound()).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    scheduleHide();
                }
            });
        } else {
            animateToX(getLeftBound()).addListener(new Animator.AnimatorListener(){
                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationRepeat(Animator animation) {}
                @Override
                public void onAnimationCancel(Animator animation) {}
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateRedDots();
                    scheduleHide();
                }
            });
        }
        // Drag end is reported right away, before the snap animation finishes.
        dragListener.onDragEnd(this);
    }
    @Override
    protected void onInit(FloatViewParams params) {
        super.onInit(params);
        // Order of setup: a configuration snapshot, the BuoyManager registration, the drag handler
        // that the touch callbacks use, the touch callback registration, then the auto-rotate flag
        // read from resources.
        lastConfiguration = params.context.getResources().getConfiguration();
        BuoyManager.getInstance().register(this);
        dragListener = new BuoyDragHandler(context);
        rootView.registerCallback(this);
        loadAutoRotateConfig();
    }

    /**
     * Normal-mode edges used when restoring a saved position: 8 dp from each side, with the right
     * edge based on the measured width.
     */
    protected int getNormalLeftBound(){
        return dp(8);
    }
    protected int getNormalRightBound() {
        return screenWidth - rootView.getMeasuredWidth() - dp(8);
    }
    @Override
    protected FloatViewConfig createConfig() {
        // Position reads and writes go to shared preferences through BuoyPositionStore.
        return new BuoyPositionStore();
    }
    // 对外接口
    public void tryShowAdVolumeInRewardVideo(Context context, LGAdVolumeRewardCallBack cb){
        // Entry point for reward-video scenes. It stores cb and shows ad mode; a call made while
        // already in ad mode is ignored and keeps the earlier callback.
        VCenterLogger.logTagged(getTag(), "tryShowAdVolumeInRewardVideoScene ");
        if (isAdMode()){
            VCenterLogger.logTagged(getTag(), "已经是广告模式了");
            return;
        }
        adRewardCallBack = cb;
        showAdMode();
    }
    /**
     * 处理旋转配置变化（核心）
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Without the auto-rotate resource flag, the ball keeps its coordinates after a
        // configuration change.
        if (!autoRotate) {
            VCenterLogger.log("悬浮球不会自动旋转，返回");
            return;
        }
        // The screen size is re-read 200 ms after the callback, and the ball is parked on the
        // right edge, at dp(106) from it in ad mode.
        VCenterLogger.log("悬浮球开始自动旋转");
        // 屏幕发生旋转时，重新计算屏幕尺寸和在window上的坐标。
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新获取屏幕尺寸
                screenWidth = BaseFloatView.getScreenWidth(context);
                screenHeight = BaseFloatView.getScreenHeight(context);
                // 更新坐标
                if (isAdMode()){
                    layoutParams.x = screenWidth - dp(106);
                }else{
                    layoutParams.x = screenWidth - rootView.getMeasuredWidth() - dp(8);
                }
                // Centers the view on one third of the height. With screenHeight 1920 and a view
                // 150 px tall, y = 640 - 75 = 565.
                layoutParams.y = screenHeight / 3 - rootView.getMeasuredHeight() / 2;
                // 更新规则
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                updateWindowLayout();
                scheduleHide();
            }
        }, 200);
        // 更新最后配置
        if (lastConfiguration.orientation != newConfig.orientation) {
            // Replaced only when the orientation differs; other configuration changes leave the
            // stored one.
            lastConfiguration = newConfig;
        }
    }
    /**
     * Runs 3 seconds after an expand. It removes the tips window, marks the collapse as timed,
     * hides the red dot, re-clamps and re-aims the sector, then toggles it closed.
     */
    private Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            removeAdTipsView();
            collapsePending = true;
            redDotVisible = false;
            updateRedDots();
            clampPosition();
            updateDirection();
            sectorLayout.toggle();
        }
    };
    /**
     * Looks up each view by resource name and binds the plain ball. A tap inside bounds reports
     * the click and opens the configured page; a tap outside bounds only snaps the ball back and
     * re-arms the hide.
     */
    protected void initViews(){
        sectorLayout = rootView.findViewById(ResUtils.getViewId("lg_v_sector_layout"));
        adVolumeIcon = rootView.findViewById(ResUtils.getViewId("lg_iv_ad_volume_state"));
        //设置主要的菜单view
        View mainMenuView = rootView.findViewById(ResUtils.getViewId("lg_v_sector_main_menu"));
        sectorLayout.setMainView(mainMenuView);
        ballIcon = rootView.findViewById(ResUtils.getViewId("lg_iv_ball"));
        // 广告卷：补贴图标
        adVolumeUseView = rootView.findViewById(ResUtils.getViewId("lg_iv_ad_volume_use"));
        // 广告卷：vapp图标
        adVolumeVappIcon = rootView.findViewById(ResUtils.getViewId("lg_iv_ad_volume_vapp"));
        ballIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutParams.alpha = 1.0f;
                if (isOutOfBounds()) {
                    // 越界只做贴边，不切换到正常模式
                    clampPosition();
                    // 再次设置消失
                    scheduleHide();
                } else {
                    // 在界内：点击事件仍然生效
                    VappEventReporter.reportBallClick();
                    openAdPage();
                }
            }
        });
        // 加载悬浮球图片
        loadBallImage(ballIcon);
    }
    private int getAdTipsX() {
        return screenWidth - dp(103);
    }

    private int getAdTipsY() {
        return screenWidth - dp(103);
    }
    /**
     * Removes the tip window if one is shown; any error from the window manager is ignored.
     */
    private void removeAdTipsView() {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return;
            }
            if (adTipsView != null) {
                wm.removeView(adTipsView);
                adTipsView = null;
            }
        }catch (Throwable throwable){}

    }
    private void loadAutoRotateConfig() {
        autoRotate = ResUtils.getBoolean("lg_dan_juan_float_ball_auto_orientation_rotate", false);
    }
    private void resetSlide() {
        rootView.setSlideEnabled(true);
        sectorLayout.reset();
    }
    /**
     * Only a Y strictly between 0 and the screen height counts as saved, so the default of -1
     * fails and falls through to positionConfig.
     */
    private boolean isValidY(int y) {
        return y > 0 && y < screenHeight;
    }
    private void restorePosition() {
        int lastX = BuoyPositionStore.DEFAULT_POSITION;
        int lastY = BuoyPositionStore.DEFAULT_POSITION;
        if (positionStore != null) {
            lastX = positionStore.getX();
            lastY = positionStore.getY();
        }
        VCenterLogger.logTagged(getTag(), "restoreXYState "
                + "mSaveLastX: " + lastX + ",mSaveLastY: " + lastY);
        if (isValidY(lastY)) {
            layoutParams.x = lastX;
            layoutParams.y = lastY;
            // The saved X snaps to a side, split at the view's center. With screenWidth 1080 and a
            // measured width of 120 the split is 480, so a saved X of 500 goes to the right edge.
            if (lastX > (screenWidth / 2 - (rootView.getMeasuredWidth() / 2))) {
                // 靠右时贴到右边界
                layoutParams.x = getNormalRightBound();
            } else {
                // 靠左时贴到左边界
                layoutParams.x = getNormalLeftBound();
            }
            // The final clamp keeps X between the normal edges.
            layoutParams.x = Math.min(getNormalRightBound(), layoutParams.x);
            layoutParams.x = Math.max(getNormalLeftBound(), layoutParams.x);
        } else if (positionConfig != null) {
            // Fallback coordinates are used only when both lie strictly inside the screen;
            // otherwise layoutParams keep their current values.
            boolean validX = positionConfig.x > 0 && positionConfig.x < BaseFloatView.getScreenWidth(context);
            boolean validY = positionConfig.y > 0 && positionConfig.y < BaseFloatView.getScreenHeight(context);
            if (validX && validY) {
                layoutParams.x = positionConfig.x;
                layoutParams.y = positionConfig.y;
            }
        }
    }

    private View adTipsView = null;
    private void openAdPage() {
        try {
            BrowserFragment.open(ConfigManager.SdkConfig.VappConfig.getVappUrl(), "", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * In ad mode the view may reach dp(106) from the right edge; in normal mode an 8 dp margin is
     * kept beyond the laid-out width.
     */
    private int getRightBound() {
        return isAdMode()
                ? screenWidth - dp(106)
                : screenWidth - rootView.getWidth() - dp(8);
    }

    private int getLeftBound() {
        // The negative left bound in ad mode lets part of the view sit past the left edge of the
        // screen.
        if (isAdMode()) {
            return -dp(48);
        }
        return dp(8);
    }
    private boolean isOutOfBounds() {
        return layoutParams.x < getLeftBound()
                || layoutParams.x > getRightBound();
    }

    private void clampPosition() {
        // The window is updated only when X actually changed; an in-bounds call triggers no layout
        // update.
        boolean changed = false;
        if (layoutParams.x < getLeftBound()) {
            layoutParams.x = getLeftBound();
            changed = true;
        } else if (layoutParams.x > getRightBound()) {
            layoutParams.x = getRightBound();
            changed = true;
        }
        if (changed) {
            updateWindowLayout();
        }
    }
    private void updateWindowFlags() {
        // 清除 FLAG_FULLSCREEN，加上 FLAG_LAYOUT_IN_SCREEN
        layoutParams.flags = layoutParams.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }
    private void updateDirection() {
        // 根据当前位置判断方向
        if (isOnRightSide()) {
            // 在屏幕右侧
            sectorLayout.setDirectionRight(true);
        } else {
            // 在屏幕左侧
            sectorLayout.setDirectionRight(false);
        }
    }
    /**
     * Compares the window's left X, not its center, with half the screen width.
     */
    private boolean isOnRightSide() {
        return layoutParams.x > screenWidth / 2;
    }
    private void refreshLayout(){
        sectorLayout.toggle();
    }
    /**
     * 显示扇形布局，隐藏球
     */
    private void showSectorLayout(){
        sectorLayout.setVisibility(View.VISIBLE);
        ballIcon.setVisibility(View.GONE);
        sectorLayout.toggle();
    }
    private boolean canShowAdTips(){
        return useCount <= 2;
    }
    /**
     * The visible dot is the one facing the screen center: a ball on the right shows the left dot.
     */
    private void updateRedDots() {
        View leftDot = sectorLayout.findViewById(ResUtils.getViewId("lg_red_dot_left"));
        View rightDot = sectorLayout.findViewById(ResUtils.getViewId("lg_red_dot_right"));
        if (!redDotVisible) {
            leftDot.setVisibility(View.GONE);
            rightDot.setVisibility(View.GONE);
            return;
        }
        if (isOnRightSide()) {
            leftDot.setVisibility(View.VISIBLE);
            rightDot.setVisibility(View.GONE);
        } else {
            leftDot.setVisibility(View.GONE);
            rightDot.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Saved through AdVolumeManager on each increment; restoreUseCount reads it back when the view
     * is created.
     */
    private void incrementUseCount(){
        useCount++;
        AdVolumeManager.saveAdModeShowCount(useCount);
    }
    private int getUseCount(){
        return AdVolumeManager.getAdModeShowCount();
    }
    private boolean isAdMode(){
        return mode == Mode.AD_COLLAPSE_MODE || mode == Mode.AD_EXPAND_MODE;
    }

    /**
     * Opens the usage tip as a separate application window that cannot take focus, placed just
     * above the use-coupon view; any earlier tip is removed first.
     */
    private void showAdUseTips() {
        try {
            removeAdTipsView();
            final int layoutRes = ResUtils.getLayoutId("lg_v_floatball_ad_use_tips");
            adTipsView = LayoutInflater.from(context).inflate(layoutRes, null);
            View rootLayout = adTipsView.findViewById(ResUtils.getViewId("lg_v_use_ad_tips_ll"));
            if (isOnRightSide()) {
                rootLayout.setBackgroundResource(ResUtils.getDrawableId("lg_v_ad_use_tips_bg_right"));
                rootLayout.setPadding(0, 0, 0, 0);
            }
            int targetWidth = dp(180);
            final int targetHeight = dp(48);
            int[] loc = new int[2];
            adVolumeUseView.getLocationOnScreen(loc);
            int desiredX = loc[0];
            int desiredY = loc[1];
            // On the right side, the tip's right edge lines up with the view's. With dp = 3 px, a
            // view at (900, 1200) that is 120 px wide gives x = 1020 - 540 = 480 and y = 1200 -
            // 144 - 15 = 1041.
            if (isOnRightSide()) {
                desiredX = (desiredX + adVolumeUseView.getWidth()) - targetWidth;
            }
            desiredY -= targetHeight;
            WindowManager.LayoutParams wLp = new WindowManager.LayoutParams();
            wLp.x = desiredX;
            wLp.y = desiredY - dp(5);
            wLp.gravity = Gravity.START | Gravity.TOP;
            wLp.width = targetWidth;
            wLp.height = targetHeight;
            wLp.format = PixelFormat.RGBA_8888;
            wLp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            wLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            wLp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return;
            }
            wm.addView(adTipsView, wLp);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
    /**
     * With an empty URL nothing is loaded and the image from the layout stays. Otherwise the
     * bundled ball background shows while loading and on error.
     */
    private void loadBallImage(ImageView imageView){
        String url = ConfigManager.SdkConfig.VappConfig.getFloatBallIconUrl();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(ResUtils.getDrawableId("lg_v_float_ball_bg"))
                    .error(ResUtils.getDrawableId("lg_v_float_ball_bg"))
                    .centerInside()
                    .into(imageView);
        }
    }
}
