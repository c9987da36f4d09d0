/*
 * Plays the splash directly over an existing activity's views. It finds the first FrameLayout in
 * the window's view tree, attaches the manager's player there, and logs the elapsed time. On
 * completion or error it removes the player view and notifies the manager. If no FrameLayout is
 * found, it notifies the manager straight away.
 */
package com.ss.union.game.sdk.core.splashEffect.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import sdklog.SdkLogger;

import com.ss.union.game.sdk.core.splashEffect.SplashEffectManager;

import player.PlayerControl;
import player.PlayerListener;

public class SplashViewHelper {
    /**
     * Depth-first, pre-order search: the root is returned if it is a FrameLayout, then each child
     * subtree is searched in order. A view that is neither a FrameLayout nor a ViewGroup yields
     * null.
     */
    private static FrameLayout findFrameLayout(View rootView) {
        if (rootView instanceof FrameLayout) {
            return (FrameLayout) rootView;
        } else if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                FrameLayout found = findFrameLayout(viewGroup.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void attachSplash(Activity activity) {
        FrameLayout container = findFrameLayout(activity.getWindow().getDecorView());
        // Without a container nothing can play, so finishing is reported at once and the listener
        // is not left waiting.
        if (container == null) {
            SdkLogger.error("获取activity的布局失败");
            SplashEffectManager.notifyFinish();//回调取消
            return;
        }
        final PlayerControl playerControl = SplashEffectManager.attach(container);
        playerControl.setMediaPlayerListener(new PlayerListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                detachPlayer(playerControl);
                super.onCompletion(mediaPlayer);
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                detachPlayer(playerControl);
                return super.onError(mediaPlayer, what, extra);
            }
        });
        TimeTracker.getDefault().log("设置完成");
    }

    /**
     * Hides the view and removes it only if it still has a ViewGroup parent. notifyFinish runs
     * even when removal throws.
     */
    private static void detachPlayer(PlayerControl playerControl) {
        try {
            View view = playerControl.getView();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                view.setVisibility(View.GONE);
                ((ViewGroup) parent).removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.error("视频结束页面异常: " + e.getMessage());
        }
        SplashEffectManager.notifyFinish();//回调取消
    }
}
