/*
 * Owns a single FloatBallView and the activity it sits on. init registers a lifecycle callback,
 * once, that calls showOn for each resumed activity, then shows the ball on the current top
 * activity. showOn destroys a ball that sits on another activity before adding the new one, so
 * there is never more than one ball. hiddenByUser, set by hide, stops this following until
 * tryShowAdVolumeInRewardVideo clears it. The public entries post their work to the main thread,
 * where the lifecycle callbacks also run.
 */
package com.ss.union.game.sdk.core.vapp.buoy;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.vapp.VCenterLogger;
import com.ss.union.game.sdk.core.vapp.callback.LGAdVolumeRewardCallBack;

/**
 * Keeps the one floating ball of the game. With the float-ball switch on it shows the ball on the
 * top activity and moves it to each activity that comes to the front, until the player drags it
 * onto the hide tip. The game reaches the ball's ad-voucher mode through it.
 */
public class BuoyManager {
    private static final String TAG = "BuoyManager";
    private static final BuoyManager INSTANCE = new BuoyManager();

    private FloatBallView floatBallView;
    private Activity ballActivity;
    private boolean hiddenByUser;
    private boolean following;

    private BuoyManager() {
    }

    public static BuoyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called at the end of SDK init.
     */
    public void init() {
        // The switch is checked again on each resume, so turning it off later stops the ball from
        // following new activities. It does not remove a ball already shown.
        if (!ConfigManager.DanJuanConfig.isOpenFloatBall()) {
            VCenterLogger.logTagged(TAG, "float ball switch off");
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // following keeps a repeated init from registering a second lifecycle callback.
                // Nothing in this class ever resets it.
                if (!following) {
                    following = true;
                    TopActivityHolder.addActivityLifecycleCallback(new TopActivityHolder.ActivityLifecycleCallbacksAdapter() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            if (!hiddenByUser && ConfigManager.DanJuanConfig.isOpenFloatBall()) {
                                showOn(activity);
                            }
                        }
                    });
                }
                if (!hiddenByUser) {
                    // The top activity may be null here; showOn then shows nothing.
                    showOn(TopActivityHolder.getTopActivity());
                }
            }
        });
    }

    /**
     * Shows the ad-voucher menu in place of the ball (on the given activity, else the top one),
     * also when the player had hidden the ball; cb is told once a voucher is consumed.
     */
    public void tryShowAdVolumeInRewardVideo(final Context context, final LGAdVolumeRewardCallBack cb) {
        if (!ConfigManager.DanJuanConfig.isOpenFloatBall()) {
            VCenterLogger.logTagged(TAG, "float ball switch off, no ad volume");
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag also lets the resume callback move the ball to new activities
                // again.
                hiddenByUser = false;
                // A context that is not an Activity falls back to the top activity.
                Activity activity = context instanceof Activity ? (Activity) context : TopActivityHolder.getTopActivity();
                FloatBallView ball = showOn(activity);
                // ball is null when there is no activity and no ball yet, or when the first add
                // did not return a FloatBallView.
                if (ball != null) {
                    ball.tryShowAdVolumeInRewardVideo(context, cb);
                }
            }
        });
    }

    /**
     * Turns the ad-voucher menu back into the ball.
     */
    public void exitAdMode() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (floatBallView != null) {
                    floatBallView.exitAdMode();
                }
            }
        });
    }

    void register(FloatBallView view) {
        floatBallView = view;
    }

    /**
     * Forgetting the activity as well means the next showOn builds a new ball, even on the same
     * activity.
     */
    void clear() {
        floatBallView = null;
        ballActivity = null;
    }

    /**
     * The player dropped the ball on the hide tip: it stays away until the game asks for it.
     */
    void hide(FloatBallView ball) {
        // While this flag is set, neither init nor the resume callback shows the ball. Only
        // tryShowAdVolumeInRewardVideo resets it.
        hiddenByUser = true;
        ball.onDestroy();
    }

    /**
     * The ball on this activity: the current one, moved here from another activity, or a new one
     * docked on the right edge (a 42 dp ball 8 dp in) at a third of the height; a stored place
     * wins over that.
     */
    private FloatBallView showOn(Activity activity) {
        // The same activity, or no activity, returns the current ball untouched, so repeated
        // resumes of one activity add nothing.
        if (activity == null || activity == ballActivity) {
            return floatBallView;
        }
        if (floatBallView != null) {
            floatBallView.onDestroy();
        }
        // For example, a 1080 px wide screen at density 3 gives dp(50) = 150 and x = 930; on a
        // 1920 px tall screen, y is 640.
        int x = BaseFloatView.getScreenWidth(activity) - DensityUtils.dp(50);
        int y = BaseFloatView.getScreenHeight(activity) / 3;
        BaseFloatView view = FloatViewManager.getInstance()
                .addFloatView(new BaseFloatView(activity, FloatBallView.class).setX(x).setY(y));
        // ballActivity is set only when a FloatBallView comes back, so a failed add is tried again
        // on the next resume of the same activity.
        if (view instanceof FloatBallView) {
            floatBallView = (FloatBallView) view;
            ballActivity = activity;
        }
        return floatBallView;
    }
}
