/*
 * Wraps one view in a fluent helper. Each setter changes the view and returns the same helper for
 * chaining. Image and text setters act only when the view is an ImageView or TextView and are
 * skipped otherwise; the rest work on any view. Name-based setters pass the name to ResUtils for a
 * resource id. textByKey chains through textRes and then text.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {
    private View view;

    public ViewHelper(View view) {
        this.view = view;
    }

    public ViewHelper alpha(float alpha) {
        view.setAlpha(alpha);
        return this;
    }

    public ViewHelper animate(Animation animation) {
        view.startAnimation(animation);
        return this;
    }

    public ViewHelper backgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHelper background(Drawable drawable) {
        view.setBackground(drawable);
        return this;
    }

    public ViewHelper backgroundRes(String name) {
        view.setBackgroundResource(ResUtils.getDrawableId(name));
        return this;
    }

    public ViewHelper onClick(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHelper disable() {
        view.setEnabled(false);
        return this;

    }

    public ViewHelper enable() {
        view.setEnabled(true);
        return this;
    }

    /**
     * Unchecked cast to the caller's expected type; a mismatch fails with ClassCastException where
     * the result is used.
     */
    public <T extends View> T getView() {
        return (T) view;
    }

    public ViewHelper image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }

        return this;
    }

    public ViewHelper imageDrawable(Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }

        return this;
    }

    public ViewHelper textByKey(String key) {
        return textRes(ResUtils.getStringId(key));
    }

    public ViewHelper textRes(int res) {
        // The string resource is resolved through the wrapped view's own context.
        return text(view.getContext().getString(res));
    }

    public ViewHelper text(String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }

        return this;
    }

    public ViewHelper underline() {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // setFlags replaces all paint flags with the underline flag, which clears
            // antialiasing, so it is turned on again on the next line.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);//抗锯齿
        }
        return this;
    }

    public ViewHelper visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }
}
