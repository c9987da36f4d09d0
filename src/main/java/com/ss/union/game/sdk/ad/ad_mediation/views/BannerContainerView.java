/*
 * A plain FrameLayout that a banner is placed into; withMargins gives it wrap-content size at a
 * left and top offset in px.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The box a banner is shown in, at an offset inside its parent.
 */
public class BannerContainerView extends FrameLayout {

    public BannerContainerView(Context context) {
        super(context);
    }

    /**
     * Sets wrap-size layout params with the given left and top margins (px).
     */
    public BannerContainerView withMargins(int leftMargin, int topMargin) {
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        setLayoutParams(params);
        // Returns this, so the view can be built and positioned in one expression.
        return this;
    }
}
