/*
 * A TextureView that sizes itself to keep the video's aspect ratio inside the space its parent
 * offers, reading the frame size from the MediaPlayer given through setMediaPlayer. Until the
 * player reports a non-zero width and height, it measures as 1x1 and asks for another layout on
 * the next animation frame, so it keeps re-measuring until the size is known. Any exception while
 * measuring, including one from a player that was never set, falls back to the plain TextureView
 * measurement.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.SdkLogger;

/**
 * 重写的TextureView
 * 主要是重写onMeasure函数，按视频宽高比测量
 */
public class SimpleTextureView extends TextureView {

    /**
     * Read on every measure pass. TextureViewPlayer hands its player over here before adding this
     * view to its container.
     */
    private MediaPlayer mediaPlayer;


    public SimpleTextureView(Context context) {
        this(context,null);
    }

    public SimpleTextureView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            int width = mediaPlayer.getVideoWidth();
            int height = mediaPlayer.getVideoHeight();

            // The posted requestLayout runs onMeasure again one frame later, so the view keeps
            // polling every frame while either dimension is 0.
            if(height == 0 || width == 0){
                setMeasuredDimension(1,1);
                this.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        SimpleTextureView.this.requestLayout();
                    }
                });
                return;
            }
            // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the video's own
            // size for UNSPECIFIED.
            int measuredWidth = View.getDefaultSize(width, widthMeasureSpec);
            int measuredHeight = View.getDefaultSize(height, heightMeasureSpec);

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            // Cross-multiplying compares the two aspect ratios without division, and only the
            // oversized side shrinks. Example: a 1920x1080 video in a 1080x1920 box gives
            // 1920*1920 = 3686400 > 1080*1080 = 1166400. Height then becomes 1080*1080/1920 = 607,
            // so the view measures 1080x607.
            if ((width * measuredHeight) < (measuredWidth * height)) {
                SdkLogger.error("video too wide, correcting");
                measuredWidth = width * measuredHeight / height;
            } else if ((width * measuredHeight) > (measuredWidth * height)) {
                SdkLogger.error("video too tall, correcting");
                measuredHeight = height * measuredWidth / width;
            }
            String originalSize = widthSpecSize + "," + heightSpecSize;
            String convertedSize = measuredWidth + "," + measuredHeight;
            SdkLogger.error("原始视频布局大小: " + originalSize);
            SdkLogger.error("转换后视频布局大小: " + convertedSize );
            setMeasuredDimension(measuredWidth, measuredHeight);
        }catch (Exception e){
            SdkLogger.error("SimpleTextureView测量异常: " + Log.getStackTraceString(e));
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
