/*
 * A FrameLayout video player that plays one asset or URL through a MediaPlayer drawing onto a
 * SimpleTextureView inside a black container. start() from IDLE creates the player, attaches the
 * texture view, requests transient audio focus and begins asynchronous preparation. Playback needs
 * both the prepared callback and the surface: whichever of the two arrives second calls start on
 * the MediaPlayer. The player callbacks keep currentState in step and forward each event to the
 * PlayerListener. pause, restart and releaseResources move between states, and detaching the view
 * from its window releases everything and returns to IDLE.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import log.SdkLogger;

import player.PlayerControl;
import player.PlayerListener;

import com.ss.union.game.sdk.core.splashEffect.util.TimeTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class TextureViewPlayer extends FrameLayout implements PlayerControl {

    /**
     * Black holder for the texture view. Keep-screen-on is set on it while a source is prepared or
     * played, and cleared on completion or when setting the data source fails.
     */
    private FrameLayout container;

    private SimpleTextureView textureView;

    /**
     * The first texture the view delivered. It is kept across later surface callbacks so that the
     * Surface below keeps wrapping the same buffer.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Created once from surfaceTexture and handed to the MediaPlayer before each start made from a
     * callback. releaseResources releases it before the texture it wraps.
     */
    private Surface surface;

    private Map<String, String> headers;
    private String url;
    private String assetName;
    /**
     * Non-null only between requestAudioFocus and abandonAudioFocus, so it also marks that focus
     * was requested. setVolume does nothing while it is null.
     */
    private AudioManager audioManager;
    
    /**
     * Built only on API 26 and up, where abandoning focus needs the same request object that was
     * used to request it.
     */
    private AudioFocusRequest focusRequest;
    private Context context;
    /**
     * Set in onPrepared and cleared when playback is set up again. It lets the surface callback
     * start playback when preparation finished before the surface existed.
     */
    private boolean prepared;

    /**
     * Changed by the MediaPlayer callbacks and by startPlayback, pause, restart and
     * releaseResources. start() acts only while the state is IDLE.
     */
    @PlayerConstants.PlayerState
    private int currentState = PlayerConstants.PlayerState.IDLE;

    private MediaPlayer mediaPlayer;
    /**
     * The last buffering percent reported by the player, stored as 100 once it passes 97.
     */
    private int bufferPercentage;

    private PlayerListener listener;

    @PlayerConstants.RequestCode
    private int requestCode = PlayerConstants.RequestCode.REQUEST_1001;

    public TextureViewPlayer(Context context) {
        this(context,null);
    }

    public TextureViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the container is built here. The MediaPlayer and the texture view are created lazily by
     * the first start().
     */
    public TextureViewPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContainer();

    }

    @Override
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 创建容器view
     */
    private void initContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(container,params);
    }

    /**
     * Requests AUDIOFOCUS_GAIN_TRANSIENT on the music stream with no focus-change listener. It
     * uses the older call below API 26 and an AudioFocusRequest from API 26 on. The whole body is
     * guarded by audioManager == null, so a second call before abandonAudioFocus does nothing. If
     * the system service is missing, no focus is requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void requestAudioFocus(){
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) return;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                SdkLogger.debug("VideoPlayer", "request audio result ==" + result);
            }else{
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
                int result = audioManager.requestAudioFocus(focusRequest);
                SdkLogger.debug("VideoPlayer", ">= O request audio result ==" + result);
            }

        }
    }

    /**
     * A player is built only when the field is null, which is on the first start() or after
     * releaseResources(). The stream type is set here, before any data source or preparation.
     */
    private void createMediaPlayer(){
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Must run after createMediaPlayer(), because the view measures from the player reference
     * handed to it here on every call.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initTextureView(){
        // The view and its surface listener are created once and survive releaseResources. Later
        // calls only rebind the player and reattach the view.
        if (textureView == null) {
            textureView = new SimpleTextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // On any later availability, the saved texture is given back to the view on
                    // API 16 and up, so the Surface built from it stays the one the player draws
                    // on.
                    if (surfaceTexture == null) {
                        surfaceTexture = surface;
                    } else{
                        //复用已保存的SurfaceTexture
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            textureView.setSurfaceTexture(surfaceTexture);
                    }
                    if (TextureViewPlayer.this.surface == null)
                        TextureViewPlayer.this.surface = new Surface(surfaceTexture);
                    TimeTracker.getDefault().log("获取画布");
                    // Starts only if onPrepared has already run. Otherwise onPrepared starts
                    // playback itself once it finds the surface set.
                    if (mediaPlayer != null && prepared) {
                        mediaPlayer.setSurface(TextureViewPlayer.this.surface);
                        //  调用start方法会回调 OnInfoListener 的 MEDIA_INFO_VIDEO_RENDERING_START 事件
                        //  只有这时才将currentState置为PLAYING
                        mediaPlayer.start();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false while a texture is saved tells the system not to release it,
                    // so it survives for reuse. releaseResources releases it instead.
                    return surfaceTexture == null;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
        // Rebound on every call, because releaseResources drops the old MediaPlayer and the next
        // start() creates a new one.
        textureView.setMediaPlayer(mediaPlayer);

        // Removing the view first lets this run again while the view is still attached. Adding a
        // view that already has a parent throws IllegalStateException.
        container.removeView(textureView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(textureView,0,params);
    }

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            TimeTracker.getDefault().log("视频解析好了");
            // The state becomes PREPARED before the listener runs. PLAYING is set later by the
            // rendering-start info event, not by the start call below.
            currentState = PlayerConstants.PlayerState.PREPARED;
            SdkLogger.info("onPrepared ——> STATE_PREPARED");
            if (listener != null) listener.onPrepared(mp);
            prepared = true;
            //  获取到SurfaceTexture就调用播放
            if (surface != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // COMPLETED lets restart() reset this player and prepare the same source again.
            currentState = PlayerConstants.PlayerState.COMPLETED;
            SdkLogger.info("onCompletion ——> STATE_COMPLETED");
            container.setKeepScreenOn(false);
            if (listener != null) listener.onCompletion(mp);
        }
    };

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        // Example: a report of 98 stores 100 in bufferPercentage while the listener still receives
        // the raw 98. A report of 97 is stored as 97.
        final int threshold = 97;

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
            if(percent > threshold){
                bufferPercentage = 100;
            }
            SdkLogger.info("onBufferingUpdate ——> " + percent);
            if (listener != null) listener.onBufferingUpdate(mp, percent);
        }
    };

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (listener != null) listener.onSeekComplete(mp);
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // -38和-2147483648错误不改变播放状态
            if (what != -38 && what != Integer.MIN_VALUE
                    && extra != -38 && extra != Integer.MIN_VALUE) {
                currentState = PlayerConstants.PlayerState.ERROR;
            }
            SdkLogger.info("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);
            if (listener != null) listener.onError(mp, what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // onCompletion. From ERROR, restart() resets the player and prepares it again.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { // 播放器开始渲染
                currentState = PlayerConstants.PlayerState.PLAYING;
                SdkLogger.info("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { // MediaPlayer暂时不播放，以缓冲更多的数据
                // Buffering keeps a user pause. PAUSED or BUFFERING_PAUSED becomes
                // BUFFERING_PAUSED, and any other state becomes BUFFERING_PLAYING. The end of
                // buffering maps these back to PAUSED or PLAYING.
                if (currentState == PlayerConstants.PlayerState.PAUSED || currentState == PlayerConstants.PlayerState.BUFFERING_PAUSED) {
                    currentState = PlayerConstants.PlayerState.BUFFERING_PAUSED;
                    SdkLogger.info("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    currentState = PlayerConstants.PlayerState.BUFFERING_PLAYING;
                    SdkLogger.info("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) { // 填充缓冲区后
                if (currentState == PlayerConstants.PlayerState.BUFFERING_PLAYING) {
                    currentState = PlayerConstants.PlayerState.PLAYING;
                    SdkLogger.info("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (currentState == PlayerConstants.PlayerState.BUFFERING_PAUSED) {
                    currentState = PlayerConstants.PlayerState.PAUSED;
                    SdkLogger.info("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) { // 不可seek
                SdkLogger.info("视频不能seekTo，为直播视频");
            } else {
                SdkLogger.info("onInfo ——> what：" + what);
            }
            if (listener != null) listener.onInfo(mp, what, extra);
            return true;
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (listener != null) listener.onVideoSizeChanged(mp, width, height);
        }
    };

    /**
     * Listeners are attached before prepareAsync so the prepared callback cannot be missed. A
     * non-empty assetName takes priority over the URL. On IOException the state is left unchanged,
     * so a call from IDLE can be retried with start(); the screen may sleep again and the listener
     * is told of the error on the main thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void startPlayback(){
        //  调用播放时，需要保持屏幕常亮
        container.setKeepScreenOn(true);
        // Cleared so that a surface callback during this new preparation cannot start a player
        // that is not prepared yet.
        prepared = false;
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        //  设置数据源：优先使用assets中的文件
        try {
            if (!TextUtils.isEmpty(assetName)) {
                AssetManager assetManager = context.getAssets();
                AssetFileDescriptor fileDescriptor = assetManager.openFd(assetName);
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
                // setDataSource is finished with the descriptor once it returns, so the descriptor
                // is closed right away.
                fileDescriptor.close();
            }else {
                // The headers are sent with the URI request. setUri passes an empty map here.
                mediaPlayer.setDataSource(context, Uri.parse(url), headers);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = PlayerConstants.PlayerState.PREPARING;
            SdkLogger.info("STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            SdkLogger.error("打开播放器发生错误" + e.getMessage());
            container.setKeepScreenOn(false);
            // Posted, because the first start() runs before the caller has set its listener.
            final MediaPlayer failedPlayer = mediaPlayer;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(failedPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }


    /**
     * Does nothing unless focus was requested. Nulling audioManager afterwards lets the next
     * requestAudioFocus ask again.
     */
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            audioManager.abandonAudioFocus(null);
        }else{
            if(focusRequest != null)
                audioManager.abandonAudioFocusRequest(focusRequest);
        }
        audioManager = null;
    }


    /**
     * 检查起始位置并开始播放
     * @param position 起始位置，小于0时只记录日志
     */
    public void setStartPosition(long position) {
        // The position is only checked for logging and never reaches the MediaPlayer. Playback
        // then goes through start(), which acts only from IDLE.
        if (position < 0) {
            SdkLogger.info("设置开始播放的播放位置不能小于0");
        }
        start();
    }


    public final void setSource(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url) || url.length() == 0) {
            SdkLogger.info("设置的视频链接不能为空");
        }
        // An empty URL is logged but still stored. It is only read when startPlayback sets the
        // data source and no asset name is set.
        this.url = url;
        this.headers = headers;
    }

    /**
     * 获取当前缓冲百分比
     */
    public int getBufferPercentage() {
        return bufferPercentage;
    }


    /**
     * 视频当前播放位置
     */
    public long getCurrentPosition() {
        // Returns 0 before the first start() and after releaseResources(), when there is no
        // player.
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * 当前视频播放状态
     */
    @PlayerConstants.PlayerState
    public int getCurrentState() {
        return currentState;
    }


    /**
     * 视频总时长
     */
    public long getDuration() {
        if (mediaPlayer != null) return mediaPlayer.getDuration();
        return 0;
    }


    /**
     * 开始播放
     */
    @Override
    public void start() {
        //  如果是空闲状态
        if (currentState == PlayerConstants.PlayerState.IDLE) {
            // Order matters. The player must exist before initTextureView binds it to the view,
            // and startPlayback needs it for the listeners and the data source. To play again from
            // any other state, call reset() or releaseResources() first, or use restart() after
            // completion or error.
            createMediaPlayer();
            initTextureView();
            requestAudioFocus();
            startPlayback();
        } else {
            SdkLogger.info("VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    /**
     * 暂停播放
     */

    @Override
    public void pause() {
        // Only PLAYING and BUFFERING_PLAYING actually pause the player, but audio focus is
        // abandoned in every state.
        if (currentState == PlayerConstants.PlayerState.PLAYING) {
            mediaPlayer.pause();
            currentState = PlayerConstants.PlayerState.PAUSED;
            SdkLogger.info("STATE_PAUSED");
        } else if (currentState == PlayerConstants.PlayerState.BUFFERING_PLAYING) {
            mediaPlayer.pause();
            currentState = PlayerConstants.PlayerState.BUFFERING_PAUSED;
            SdkLogger.info("STATE_BUFFERING_PAUSED");
        }
        abandonAudioFocus();
    }

    /**
     * 恢复继续播放
     */
    public void restart() {
        // From PAUSED or BUFFERING_PAUSED, this resumes the existing player and sets the matching
        // playing state directly.
        if (currentState == PlayerConstants.PlayerState.PAUSED) {
            requestAudioFocus();
            mediaPlayer.start();
            currentState = PlayerConstants.PlayerState.PLAYING;
            SdkLogger.info("STATE_PLAYING");
        } else if (currentState == PlayerConstants.PlayerState.BUFFERING_PAUSED) {
            requestAudioFocus();
            mediaPlayer.start();
            currentState = PlayerConstants.PlayerState.BUFFERING_PLAYING;
            SdkLogger.info("STATE_BUFFERING_PLAYING");
        } else if (currentState == PlayerConstants.PlayerState.COMPLETED || currentState == PlayerConstants.PlayerState.ERROR) {
            // reset() returns the same MediaPlayer to its idle state so that startPlayback can set
            // the stored source again. The existing surface is reused once onPrepared runs, and
            // audio focus is not requested on this path.
            mediaPlayer.reset();
            startPlayback();
        } else {
            SdkLogger.info("VideoPlayer在mCurrentState == " + currentState + "时不能调用restart()方法.");
        }
    }


    public void reset() {
        // Besides releasing everything and going back to IDLE, this restores the request code and
        // asks the runtime for a garbage collection.
        requestCode = PlayerConstants.RequestCode.REQUEST_1001;
        releaseResources();
        Runtime.getRuntime().gc();
    }


    /**
     * Runs in this order: abandon focus, stop and release the player, remove the view, then
     * release the Surface before the SurfaceTexture it wraps. Afterwards the state is IDLE, and
     * the next start() builds a new player and receives a new texture.
     */
    public void releaseResources(){
        abandonAudioFocus();
        if (mediaPlayer != null) {
            //停止播放，并且释放资源
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (container != null) {
            //在Container中移除该View
            container.removeView(textureView);
        }

        if (this.surface != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                this.surface.release();
            this.surface = null;
        }

        if (surfaceTexture != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                surfaceTexture.release();
            surfaceTexture = null;
        }

        currentState = PlayerConstants.PlayerState.IDLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SdkLogger.info("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SdkLogger.info("onDetachedFromWindow");
        // Detaching ends playback for good: everything is released, and playing after a re-attach
        // needs a new start().
        reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it reaches neither super nor the activity through this view.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //  拦截返回退出键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setMediaPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUri(String url) {
        setSource(url,new HashMap<String, String>());
    }


    public void setVolume(int volume){
        if(audioManager != null){
            // Sets an absolute music-stream volume index with no flags, so no volume UI is shown.
            // It is ignored before start() and after pause() or a release, because audioManager is
            // null then.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);

        }
    }


}
