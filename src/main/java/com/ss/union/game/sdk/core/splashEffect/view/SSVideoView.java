/*
 * A VideoView whose onMeasure drops the video's own size and aspect ratio.
 */
package com.ss.union.game.sdk.core.splashEffect.view;

import android.content.Context;
import android.widget.VideoView;

/**
 * VideoView that fills the space its parent gives it, so the video covers the whole page.
 */
public class SSVideoView extends VideoView {

    public SSVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) takes the spec's size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
