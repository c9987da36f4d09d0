/*
 * bind asks AgeTipsHelper whether tips apply, builds the drawable name from the type, looks the
 * drawable up by name, and shows or hides the view. Calling bind again after the setting changes
 * refreshes the badge.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The age-tips badge of a page: the drawable {@code lg_age_tips_<type>} for the setting
 * lg_age_tips_type, which takes 8, 12 or 16 (badges "8+", "12+", "16+"). Hidden when the game has
 * no age tips or the type has no badge.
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
        // Stays 0 when tips are off, which leads to the hidden branch. Example: type 12 gives
        // lg_age_tips_12; a type with no such drawable also gives 0 and hides the view.
        int drawableId = 0;
        if (AgeTipsHelper.getInstance(activity).isShowAgeTips()) {
            drawableId = ResUtils.getDrawableId("lg_age_tips_" + ConfigManager.AppConfig.ageTipsType());
        }
        if (drawableId != 0) {
            setImageResource(drawableId);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
