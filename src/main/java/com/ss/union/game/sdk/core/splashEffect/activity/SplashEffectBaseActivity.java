/*
 * A full-screen activity that plays the splash video, ignores the back key, and finishes when the
 * video completes or fails. If the user leaves and comes back, it finishes on return instead. Each
 * finish removes the transition animation and posts SplashEffectManager.notifyFinish 20 ms later
 * on the main looper. Views come from layout resources looked up by name. The player is attached
 * through SplashEffectManager.attach, which starts playback right away.
 */
package com.ss.union.game.sdk.core.splashEffect.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.age_tips.AgeTipsHelper;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.splashEffect.SplashEffectManager;

import sdklog.SdkLogger;

import player.PlayerControl;
import player.PlayerListener;

public class SplashEffectBaseActivity extends FragmentActivity {
    private FrameLayout videoContainer;
    private PlayerControl player;
    private TextView tipsView;
    /**
     * Becomes true on the first onPause. After that, completion and error no longer finish the
     * activity, and onResume does instead.
     */
    private boolean finishOnResume = false;

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Hides the status bar and navigation bar in sticky immersive mode, so the video covers the
     * whole screen.
     */
    private void setupWindow() {
        Window window = getWindow();
        //隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏虚拟按键
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Display cutout modes exist only from API 28. On those versions, content is laid out into
        // the short-edge cutout area as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    private void initViews() {
        setContentView(ResUtils.getLayout("lg_splash_effect"));
        videoContainer = findViewById(ResUtils.getId("lg_splash_effect_video_container"));
        tipsView = findViewById(ResUtils.getId("lg_splash_effect_game_tips"));

        AgeTipsImageView ageTipsImageView = findViewById(ResUtils.getId("lg_splash_effect_age_tips_image"));
        ageTipsImageView.bind(this, 1);

        // The age-tips text is shown only when AgeTipsHelper allows it, and its string is chosen
        // by the activity's orientation.
        if (AgeTipsHelper.getInstance(this).isShowAgeTips()) {
            tipsView.setVisibility(View.VISIBLE);
            if (TopActivityHolder.isPortrait(this)) {
                tipsView.setText(ResUtils.getString("lg_age_tips_portrait_text"));
            } else {
                tipsView.setText(ResUtils.getString("lg_age_tips_landscape_text"));
            }
        }
        // Attaching last means the container and tips views already exist. Playback starts inside
        // attach, before the listener below is set.
        player = SplashEffectManager.attach(this.videoContainer);
        player.setMediaPlayerListener(new PlayerListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Once the activity has been paused, finishing is left to onResume, which runs
                // when the user returns.
                if (!finishOnResume) {
                    SplashEffectBaseActivity.this.finish();
                }
                super.onCompletion(mediaPlayer);
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (!finishOnResume) {
                    SplashEffectBaseActivity.this.finish();
                }
                return super.onError(mediaPlayer, what, extra);
            }
        });
    }

    /**
     * Reads the LG_GAME_ACTIVITY class name from this activity's manifest meta-data and starts it,
     * copying the incoming intent's data, action and clip data. A missing or empty name returns
     * false. So does any exception, such as absent meta-data or an activity that cannot be
     * resolved.
     */
    private boolean launchGame() {
        try {
            String gameActivity = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.getString("LG_GAME_ACTIVITY");
            if (TextUtils.isEmpty(gameActivity)) {
                return false;
            }
            Intent intent = new Intent();
            if (getIntent() != null) {
                intent.setData(getIntent().getData());
                intent.setAction(getIntent().getAction());
                intent.setClipData(getIntent().getClipData());
            }
            intent.setComponent(new ComponentName(SplashEffectBaseActivity.this, gameActivity));
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Consumes the back key's ACTION_DOWN here, before onKeyDown sees it. onKeyDown and
     * onBackPressed also ignore back.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Finish can run more than once (on completion and again on resume), and each call posts
     * another notifyFinish. The manager clears its listener after the first call, so the listener
     * still fires once.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashEffectManager.notifyFinish();
            }
        }, 20);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the enter animation, so the splash shows without a visible transition.
        overridePendingTransition(0, 0);
        setupWindow();
        initViews();
    }

    /**
     * Pausing the player is best effort: a failure is logged and the flag is still set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 设置标记，以使得用户返回后finish
        this.finishOnResume = true;
        if (player != null) {
            try {
                player.pause();
            } catch (Exception e) {
                SdkLogger.error("视频暂停失败" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * The first resume after onCreate sees false and does nothing. Any resume after a pause
     * finishes the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        }
    }
}
