/*
 * A FrameLayout that wraps a black-backed SSVideoView filling it, consumes the back key, and
 * passes source, start and pause straight to that view. setMediaPlayerListener wraps the video
 * view's prepared, completion and error callbacks. It keeps the prepared MediaPlayer and forwards
 * each event to the PlayerListener. start() also registers an application-wide activity lifecycle
 * callback. When any activity pauses, that callback pauses and removes this view, and the next
 * resume reports completion. Completion, error, that first resume and the destruction of the
 * view's own activity all unregister the callback.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import log.SdkLogger;

import player.PlayerControl;
import player.PlayerListener;

import com.ss.union.game.sdk.core.splashEffect.util.TimeTracker;

public class VideoViewPlayer extends FrameLayout implements PlayerControl {

    private VideoView videoView;

    /**
     * Set only in the prepared callback. Until then it is null, so a completion reported by the
     * lifecycle callback before preparation passes null to the listener.
     */
    private MediaPlayer mediaPlayer;

    private PlayerListener listener;

    /**
     * Cleared by onPlaybackEnded after unregistering. start() registers a new callback only while
     * this is null.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public VideoViewPlayer(Context context) {
        this(context, null);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        setBackgroundColor(Color.BLACK);
        videoView = new SSVideoView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(videoView, params);
        setupKeyListener(context);
    }

    private void setupKeyListener(Context context) {
        //  拦截返回退出键
        this.setFocusable(true);
        // Focus is taken at construction so that the key listener receives the back key. Both the
        // key-down and the key-up events of Back are consumed.
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SdkLogger.error("成功拦截返回键");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The callback watches every activity in the application. The first pause of any activity
     * pauses the video and removes this view. The first resume after registering unregisters the
     * callback and reports completion. The end of playback and the destruction of this view's
     * activity unregister it too.
     */
    public void registerLifecycleCallbacks(){
        // Registering on the Application means the callback sees every activity, not only the one
        // hosting this view.
        final Application application = (Application) getContext().getApplicationContext();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Unregisters first, so completion is reported at most once for each registration,
                // on the first resume of any activity.
                onPlaybackEnded();
                if (listener != null) listener.onCompletion(mediaPlayer);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Hides this view and detaches it from its parent. Exceptions are only printed, so
                // the lifecycle dispatch carries on.
                try {
                    videoView.pause();
                    ViewParent parent = getParent();
                    if (parent instanceof ViewGroup) {
                        setVisibility(GONE);
                        ((ViewGroup) parent).removeView(VideoViewPlayer.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // getContext() equals the activity only when this view was built with an Activity
                // context. With any other context this branch never runs.
                if (activity == getContext()) onPlaybackEnded();
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    /**
     * Assets are not supported here; only the URI given to setUri is played.
     */
    @Override
    public void setAssetName(String assetName) {
        //  do nothing
    }

    @Override
    public void setMediaPlayerListener(final PlayerListener listener) {
        // The listener must be non-null, because the wrappers call it without a check. The error
        // callback returns the listener's own result to the VideoView.
        this.listener = listener;
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                TimeTracker.getDefault().finish("视频准备好了");
                listener.onPrepared(mp);
            }
        });

        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackEnded();
                listener.onCompletion(mp);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlaybackEnded();
                return listener.onError(mp,what,extra);
            }
        });
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     * Whichever of completion, error, resume or activity destruction comes first does the
     * unregistering.
     */
    private void onPlaybackEnded() {
        if (lifecycleCallbacks != null) {
            ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    @Override
    public void setUri(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void start() {
        videoView.start();
        // Registers the lifecycle callback only when none is registered yet.
        if (lifecycleCallbacks == null) registerLifecycleCallbacks();
    }

    @Override
    public void pause() {
        // Only the VideoView is paused; the lifecycle callback stays registered.
        videoView.pause();
    }

    @Override
    public View getView() {
        return this;
    }

}
