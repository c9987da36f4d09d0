/*
 * Chains range-based styling calls onto a RichTextBuilder created from the source text and returns
 * that builder's text from build; each setter returns this so calls can be strung together before
 * build.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Color;
import android.text.style.ClickableSpan;

/**
 * Span builder over {@link RichTextBuilder}.
 */
public class SpannableBuilder {

    /**
     * Parsed once when the class loads and reused by every highlight call.
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF8A00");

    private final RichTextBuilder builder;

    private SpannableBuilder(String source) {
        builder = RichTextBuilder.create(source);
    }

    public static SpannableBuilder create(String source) {
        return new SpannableBuilder(source);
    }

    public SpannableBuilder color(int color, int start, int end) {
        // The range bounds pass to RichTextBuilder unchanged; no check is made here.
        builder.foregroundColor(color, start, end);
        return this;
    }

    /**
     * Colours the range in the SDK's highlight colour.
     */
    public SpannableBuilder highlight(int start, int end) {
        return color(HIGHLIGHT_COLOR, start, end);
    }

    public SpannableBuilder setClickSpan(ClickableSpan span, int start, int end) {
        builder.clickable(span, start, end);
        return this;
    }

    public SpannableBuilder span(ClickableSpan span, int start, int end) {
        return setClickSpan(span, start, end);
    }

    public CharSequence build() {
        return builder.getText();
    }
}
