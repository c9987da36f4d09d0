/*
 * Runs a once-per-second countdown on a main-thread handler and hands its end to the subclass
 * hook. A subclass passes seconds to startCountdown, and the shared task then decrements
 * remainingSeconds and reposts itself on each tick. The listener added in the constructor keeps
 * isForeground in step with activity resume and pause.
 */
package com.ss.union.game.sdk.core.antiAddiction.abs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.util.AppStateUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;

import recorder.CountdownRecorder;

public abstract class AbsAntiAddiction {

    private static final String TAG = "AntiAddiction";

    private Runnable mCountdownTask = new Runnable() {
        @Override
        public void run() {
            // 前端倒计时结束
            if (isForeground && remainingSeconds <= 0) {
                // Reached only on a tick taken in the foreground with the count at zero or below.
                // stopAllCountdown then drops every post on this handler, which ends the loop.
                onCountdownFinished();
                CountdownRecorder.record();
                stopAllCountdown();
                // 停止倒计时任务循环
                return;
            }
            // The count keeps falling in the background, even below zero, so the end fires on the
            // first foreground tick. With 3 seconds the ticks see 3, 2, 1 and then 0, so the end
            // comes about 4 seconds after the start.
            remainingSeconds--;
            // 下一个任务循环
            handler.postDelayed(this, tickIntervalMillis);
        }

    };

    private Handler handler = new Handler(Looper.getMainLooper());
    private int tickIntervalMillis = 1_000;
    private int remainingSeconds;
    private boolean isForeground = AppStateUtils.isForeground();

    public AbsAntiAddiction() {
        TopActivityHolder.addListener(new TopActivityHolder.ActivityListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                isForeground = true;
            }

            @Override
            public void onActivityPaused() {
                isForeground = false;
            }
        });
    }

    /**
     * 各自的开始防沉迷逻辑
     */
    public abstract void startAntiAddiction();

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        handler.removeCallbacks(mCountdownTask);
    }

    private void postTask(Runnable task, long delay) {
        if (task == null) {
            return;
        }
        if (delay <= 0) {
            handler.post(task);
        } else {
            handler.postDelayed(task, delay);
        }
    }

    /**
     * 使用前端倒计时，定时触发防沉迷页面 + 后台检测
     *
     * @param time 当前剩余时间
     */
    protected void startCountdown(int time) {
        Logger.e(TAG, "startAntiAddiction time = " + time);
        remainingSeconds = time;
        // Removing any pending tick first keeps a repeated call from running two loops on the same
        // counter.
        cancelCountdown();
        handler.postDelayed(mCountdownTask, tickIntervalMillis);
    }

    /**
     * 计时结束的操作
     */
    protected abstract void onCountdownFinished();

    /**
     * 停止所有计时任务
     */
    public void stopAllCountdown() {
        handler.removeCallbacksAndMessages(null);
        Logger.e(TAG, "stopAllAntiAddictionCountdown " + getClass().getSimpleName());
    }

}
