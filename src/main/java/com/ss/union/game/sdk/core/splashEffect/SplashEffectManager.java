/*
 * Plays a brand splash video when the first activity to resume is the game's main activity, and
 * tells one listener when the splash is over. register hooks the lifecycle callbacks. On that
 * first resume it starts the default timer, reports a show event and launches the portrait or
 * landscape splash activity. attach builds a texture-view player inside a container, playing the
 * raw video that matches the current orientation. notifyFinish sets the shared finished flag and
 * calls the listener, so a listener set later through setFinishListener still fires. Each listener
 * is cleared once it has been called.
 */
package com.ss.union.game.sdk.core.splashEffect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.GameActivityUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectLandscapeActivity;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectPortraitActivity;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;
import com.ss.union.game.sdk.core.splashEffect.util.SplashViewHelper;
import com.ss.union.game.sdk.core.splashEffect.util.TimeTracker;
import com.ss.union.game.sdk.core.splashEffect.view.TextureViewPlayer;
import com.ss.union.game.sdk.core.splashEffect.view.VideoViewPlayer;

import sdklog.SdkLogger;

import player.PlayerControl;

import java.util.HashMap;
import java.util.Map;

public class SplashEffectManager {
    /**
     * Creates a TextureViewPlayer for TYPE_TEXTURE and a VideoViewPlayer for any other type.
     * attach always asks for TYPE_TEXTURE.
     */
    private static PlayerFactory playerFactory = new PlayerFactory() {
        @Override
        public PlayerControl createPlayer(Context context, int type) {
            if (type == TYPE_TEXTURE) {
                return new TextureViewPlayer(context);
            } else {
                return new VideoViewPlayer(context);
            }
        }
    };
    private static final int TYPE_TEXTURE = 0;
    private static final int TYPE_VIDEO_VIEW = 1;
    /**
     * Once true, later register calls return without adding another set of callbacks.
     */
    private static volatile boolean registered = false;
    private static String portraitVideo = "lg_splash_effect_portrait.mp4";
    private static String landscapeVideo = "lg_splash_effect_landscape.mp4";
    /**
     * Remembers that the splash ended, so setFinishListener can fire a listener that arrives after
     * notifyFinish has already run.
     */
    private static volatile boolean finished = false;
    private static LGSplashBrandEffectListener finishListener;

    /**
     * Looks the name up as a raw resource in the context's package. A result of 0 (not found), or
     * any exception, returns fallbackResId.
     */
    private static int getRawResourceId(Context context, String resourceName, int fallbackResId) {
        try {
            int resourceId = context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
            return resourceId != 0 ? resourceId : fallbackResId;
        } catch (Exception e) {
            return fallbackResId;
        }
    }

    /**
     * The player view fills the container, and the URI is set before start. Playback begins here,
     * so callers add their completion and error listeners to the returned control after it is
     * already playing.
     */
    public static PlayerControl attach(ViewGroup container) {
        Context context = container.getContext();
        PlayerControl control = playerFactory.createPlayer(container.getContext(), TYPE_TEXTURE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(control.getView(), params);
        control.setUri(getVideoUri(context));
        control.start();
        return control;
    }

    /**
     * Any orientation other than portrait, including undefined, selects the landscape file name.
     */
    public static String getVideoName(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return portraitVideo;
        } else {
            return landscapeVideo;
        }
    }

    /**
     * The flag is set at once on the calling thread, while the listener runs later on the main
     * thread. The listener is nulled after it is called, so repeated notifyFinish calls invoke it
     * only once.
     */
    public static void notifyFinish() {
        finished = true;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (finishListener != null) {
                    finishListener.onFinish();
                    finishListener = null;
                }
            }
        });
    }

    /**
     * Plays the splash on top of the given activity's own layout instead of in a separate
     * activity.
     */
    public static void attachSplash(Activity splashActivity) {
        SplashViewHelper.attachSplash(splashActivity);
    }

    /**
     * 播放开屏特效
     *
     * @param currentActivity 当前游戏主页面
     * @param isPortrait      是否竖屏，横屏活竖屏取决于主页面的方向
     */
    public static void play(Activity currentActivity, boolean isPortrait) {
        SdkLogger.error("playSplashBrandEffect,屏幕方向：" + isPortrait);
        // isPortrait comes from the main activity's orientation and only selects which splash
        // activity class to start.
        Intent splashIntent = new Intent(currentActivity, isPortrait ? SplashEffectPortraitActivity.class : SplashEffectLandscapeActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // If the activity cannot be started, notifyFinish still runs, so a waiting listener is not
        // left without a callback.
        TopActivityHolder.startActivityWithCallback(currentActivity, splashIntent, new TopActivityHolder.Callback() {
            @Override
            public void onFailure(Throwable throwable) {
                SdkLogger.error("播放开屏特效失败：" + throwable.getMessage());
                throwable.printStackTrace();
                notifyFinish();//回调取消
            }

            @Override
            public void onSuccess() {
                SdkLogger.info("播放开屏特效启动activity成功");
            }
        });
        // Together with FLAG_ACTIVITY_NO_ANIMATION, this suppresses the transition animation, so
        // the splash appears without one.
        currentActivity.overridePendingTransition(0, 0);
    }

    /**
     * 仅注册一次
     */
    public static void register(final Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Unregistering on the first resume of any activity means the check below runs
                // only once. If that first activity is not the game main activity, no splash is
                // played at all.
                application.unregisterActivityLifecycleCallbacks(this);
                if (GameActivityUtils.isGameMainActivity(activity)) {
                    SdkLogger.error("准备播放开屏特效，监听到游戏主页面是：" + activity.getClass().getName());
                    // Starts the default timer that SplashViewHelper later reads to log the time
                    // taken.
                    TimeTracker.getDefault().start();
                    boolean isPortrait = TopActivityHolder.isPortrait(activity);
                    playAndReport(activity, isPortrait);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * If the splash has already finished, the listener is called right away on the caller's thread
     * and then cleared. Otherwise it waits for notifyFinish. Exceptions thrown by the listener are
     * caught and printed.
     */
    public static void setFinishListener(Context context, LGSplashBrandEffectListener listener) {
        try {
            SplashEffectManager.finishListener = listener;
            if (finished && finishListener != null) {
                finishListener.onFinish();
                finishListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private interface PlayerFactory {
        PlayerControl createPlayer(Context context, int type);
    }

    public static String getVideoUri(Context context) {
        int resourceId = R.raw.lg_splash_effect_portrait;
        String videoUri = "android.resource://".concat(context.getPackageName()).concat("/");
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            resourceId = R.raw.lg_splash_effect_landscape;
            resourceId = getRawResourceId(context, "lg_splash_effect_landscape", resourceId);
            videoUri = videoUri.concat(String.valueOf(resourceId));
        } else {
            resourceId = getRawResourceId(context, "lg_splash_effect_portrait", resourceId);
            videoUri = videoUri.concat(String.valueOf(resourceId));
        }
        return videoUri;
    }

    /**
     * Sends one analytics event. Any exception is swallowed, so a reporting failure does not stop
     * playback.
     */
    private static void reportShow() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("launchvideo_show", "video_show");
            PageStater.onEvent("ohayoo_sdk_launchvideo", params);
        } catch (Exception e) {

        }
    }

    /**
     * The show event is reported before the splash activity is launched, even if that launch later
     * fails.
     */
    private static void playAndReport(Activity activity, boolean isPortrait) {
        reportShow();
        play(activity, isPortrait);
    }
}
