package com.ss.union.game.sdk.core.age_tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ResUtils;

/**
 * The age-tips badge of a page. Shown only when the game has age tips.
 */
public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context) {
        super(context);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scene where the badge is shown (1: splash page)
     */
    public void bind(Activity activity, int scene) {
        if (AgeTipsHelper.getInstance(activity).isShowAgeTips()) {
            setImageResource(ResUtils.getDrawableId("lg_age_tips_badge"));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
