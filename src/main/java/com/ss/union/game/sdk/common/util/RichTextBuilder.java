/*
 * A fluent builder over one SpannableStringBuilder. Text is appended or inserted, then styles are
 * applied to character ranges, and getText returns the same live builder. Each styling method
 * creates one span and sets it on the range [start, end). The nested spans do custom work.
 * VerticalImageSpan positions an image and adjusts line metrics to match. BorderTextSpan draws
 * text inside a rounded outline sized in getSize. GradientSpan gives the paint a cached horizontal
 * LinearGradient that translate can shift.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.text.style.UpdateAppearance;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 富文本生成器。{@link #getText()}
 */
public class RichTextBuilder {
    /**
     * The single mutable text every method edits; getText hands out this same instance, so later
     * calls still change what a caller already holds.
     */
    private SpannableStringBuilder builder;

    private RichTextBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    /**
     * 创建构造器。以原始字符串创建SpannableStringBuilder，为空时文本为空
     *
     * @param source 原始字符串
     */
    public static RichTextBuilder create(String source) {
        // Null and empty both become an empty builder, so builder is never null.
        if (TextUtils.isEmpty(source)) source = "";
        return new RichTextBuilder(new SpannableStringBuilder(source));
    }

    /**
     * 追加内容
     */
    public RichTextBuilder append(String content) {
        if (!TextUtils.isEmpty(content))
            builder.append(content);
        return this;
    }

    /**
     * 插入内容
     */
    public RichTextBuilder insert(String content, int start) {
        // A start at or past the end appends instead, e.g. start 10 on a 4-character text appends.
        // Empty or null content changes nothing.
        if (!TextUtils.isEmpty(content))
            if (start >= builder.length()) {
                builder.append(content);
            } else {
                builder.insert(start, content);
            }
        return this;
    }
    /**
     * 获取构建后的Spannable
     */
    public SpannableStringBuilder getText() {
        return builder;
    }

    public RichTextBuilder bold(int start, int end) {
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // Like every span set in this builder, EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either edge outside the style.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder boldItalic(int start, int end) {
        StyleSpan span = new StyleSpan(Typeface.BOLD_ITALIC);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 可点击部分
     */
    public RichTextBuilder clickable(ClickableSpan span, int start, int end) {
        // Any Throwable from setSpan, such as an out-of-range index, is swallowed and the text is
        // left unchanged. The other span methods let such errors propagate.
        try {
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable ignore) {
        }
        return this;
    }

    public RichTextBuilder gradient(GradientSpan span, int start, int end) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 设置渐变色。
     *
     * @param colors    渐变色数组
     */
    public RichTextBuilder gradientColors(int[] colors, Shader.TileMode mode, int start, int end, int width) {
        // width is the gradient's horizontal extent from x 0 in the span's drawing coordinates.
        // Past it, the tile mode decides the colors.
        GradientSpan span = new GradientSpan(colors, width, mode);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 图片
     *
     * @param child   图片Drawable
     * @param maxHeight 图片要显示的高度
     */
    public RichTextBuilder image(Drawable child, int maxHeight, int start, int end, View view) {
        // A null drawable or a non-positive height adds no span and leaves the text unchanged.
        if (child != null && maxHeight > 0) {
            if (child instanceof AnimationDrawable && view != null) {
                Drawable.Callback callback = new Drawable.Callback() {
                    // Frame updates are posted on the looper of the thread that builds this span.
                    Handler handler = new Handler(Looper.myLooper());
                    // Keeps the tag replaced below, such as the callback of an earlier animated
                    // image on the same view, reachable.
                    Object previousTag = view.getTag();

                    @Override
                    public void invalidateDrawable(@NonNull Drawable who) {
                        view.invalidate();
                    }

                    @Override
                    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                        long time = SystemClock.uptimeMillis();
                        // Turns the absolute uptime into a delay, clamped to 0 when the time has
                        // already passed.
                        time = when > time ? when - time : 0;
                        handler.postDelayed(what, time);
                    }

                    @Override
                    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                        // Clears every pending message on this handler, not only the given
                        // runnable.
                        handler.removeCallbacksAndMessages(null);
                    }
                };

                child.setCallback(callback);
                // A drawable holds its callback only weakly, so the view tag keeps it reachable;
                // an existing tag is replaced but stays reachable through this callback.
                view.setTag(callback);
            }

            // Width keeps the intrinsic aspect ratio, e.g. a 100x50 drawable with maxHeight 30
            // gets width 60. Bounds start at 0, which VerticalImageSpan.getSize relies on when it
            // returns rect.right.
            int scaledWidth = (int) (1.0f * maxHeight * child.getIntrinsicWidth() / child.getIntrinsicHeight());
            child.setBounds(0, 0, scaledWidth, maxHeight);
            VerticalImageSpan imageSpan = new VerticalImageSpan(child, VerticalImageSpan.ALIGN_CENTER);
            builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * 斜体
     */
    public RichTextBuilder italic(int start, int end) {
        StyleSpan span = new StyleSpan(Typeface.ITALIC);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 删除线
     */
    public RichTextBuilder strikethrough(int start, int end) {
        StrikethroughSpan span = new StrikethroughSpan();
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 下标
     */
    public RichTextBuilder subscript(int start, int end) {
        SubscriptSpan span = new SubscriptSpan();
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 上标
     */
    public RichTextBuilder superscript(int start, int end) {
        SuperscriptSpan span = new SuperscriptSpan();
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 背景色
     */
    public RichTextBuilder backgroundColor(@ColorInt int color, int start, int end) {
        BackgroundColorSpan span = new BackgroundColorSpan(color);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 前景色
     */
    public RichTextBuilder foregroundColor(@ColorInt int color, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 相对大小
     */
    public RichTextBuilder relativeSize(float size, int start, int end) {
        // A factor of the current text size, e.g. 1.5 draws the range 50% larger.
        RelativeSizeSpan span = new RelativeSizeSpan(size);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 边框
     */
    public RichTextBuilder border(int strokeColor, int strokeWidth,
                                  int textColor,
                                  int radius, int start, int end) {
        // The span draws the text itself in textColor, so colors from other spans do not reach
        // this range's glyphs.
        BorderTextSpan span = new BorderTextSpan(strokeColor, strokeWidth, textColor, radius);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder underline(int start, int end) {
        UnderlineSpan span = new UnderlineSpan();
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 使Drawable可以垂直居中
     */
    static class VerticalImageSpan extends ImageSpan {
        /**
         * Values 3 and 4 differ from the inherited ALIGN_BOTTOM and ALIGN_BASELINE, so draw and
         * getSize can tell all four apart. Any other value falls to bottom alignment.
         */
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_CENTER = 4;

        public VerticalImageSpan(Drawable d) {
            this(d, VerticalImageSpan.ALIGN_CENTER);
        }

        public VerticalImageSpan(Drawable d, final int verticalAlignment) {
            super(d, verticalAlignment);
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface VerticalAlignment {
        }


        /**
         * Weakly cached drawable for getSize; when it has been collected or was never fetched,
         * resolveDrawable fetches it again and re-caches it.
         */
        private WeakReference<Drawable> drawableRef;

        private Drawable resolveDrawable() {
            Drawable drawable = drawableRef != null ? drawableRef.get() : null;
            if (drawable == null) {
                drawable = getDrawable();
                drawableRef = new WeakReference<>(drawable);
            }
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            float offsetY;
            switch (mVerticalAlignment) {
                case ALIGN_BASELINE:
                    offsetY = y - rect.height();
                    break;
                case ALIGN_CENTER:
                    // Centers the image in the line box with integer division, e.g. top 0, bottom
                    // 60 and image height 40 give offset 10.
                    offsetY = top + (bottom - top - rect.height()) / 2;
                    break;
                case ALIGN_TOP:
                    offsetY = top;
                    break;
                default:
                    offsetY = bottom - rect.height();
                    break;
            }

            canvas.save();
            canvas.translate(x, offsetY);
            drawable.draw(canvas);
            canvas.restore();
        }

        /**
         * 配合上面的draw方法使用
         */
        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            // Changes fm so the line's ascent and descent fit the image for the chosen alignment.
            // The top and bottom values keep the font's extra leading (fontTop, fontBottom).
            Drawable drawable = resolveDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetrics fmPaint = paint.getFontMetrics();
                float fontTop = fmPaint.top - fmPaint.ascent;
                float fontBottom = fmPaint.bottom - fmPaint.descent;

                int h = rect.height();
                switch (mVerticalAlignment) {
                    case ALIGN_BASELINE:
                        fm.ascent = -h;
                        fm.top = (int) (fm.ascent + fontTop);
                        break;
                    case ALIGN_CENTER:
                        // topY is the middle of the text between ascent and descent relative to
                        // the baseline. For example, ascent -30, descent 10 and image height 40
                        // give topY -10 and a line ascent -30 and descent 10.
                        float topY = fmPaint.descent - (fmPaint.descent - fmPaint.ascent) / 2;
                        float ascent = topY - h / 2;
                        float bottom = topY + h / 2;

                        fm.ascent = (int) ascent;
                        fm.top = (int) (ascent + fontTop);
                        fm.descent = (int) bottom;
                        fm.bottom = (int) (bottom + fontBottom);
                        break;
                    case ALIGN_TOP:
                        // The image hangs from the font's ascent, so the descent grows to cover
                        // it, e.g. height 40 with ascent -30 gives descent 10.
                        float topDescent = h + fmPaint.ascent;
                        fm.descent = (int) topDescent;
                        fm.bottom = (int) (topDescent + fontBottom);
                        break;
                    default:
                        float bottomAscent = fmPaint.descent - h;
                        fm.ascent = (int) bottomAscent;
                        fm.top = (int) (bottomAscent + fontTop);
                        break;
                }
            }

            // Bounds start at x 0, so right equals the image width.
            return rect.right;
        }
    }

    /**
     * 边框
     */
    static class BorderTextSpan extends ReplacementSpan {
        /**
         * Set by getSize and read by draw, so draw uses the width from the latest measurement.
         */
        private int textWidth;

        private int strokeColor,
                strokeWidth,
                textColor,
                radius;

        public BorderTextSpan(int strokeColor, int strokeWidth, int textColor, int radius) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;

            this.textColor = textColor;

            this.radius = radius;

        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            int color = paint.getColor();

            float originalStrokeWidth = paint.getStrokeWidth();

            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            // The outline starts 5 pixels right of x, inset by half the stroke, and spans the
            // font's ascent to descent around the baseline.
            RectF rect = new RectF(x + strokeWidth / 2f + 5,
                    y + strokeWidth / 2f + paint.ascent(),
                    x + textWidth + 5,
                    y + paint.descent());
            canvas.drawRoundRect(rect, radius, radius, paint);

            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(originalStrokeWidth);

            // Text is offset by radius, matching the radius * 2 that getSize adds to the measured
            // width.
            canvas.drawText(text, start, end, x + radius, y, paint);

            paint.setColor(color);
        }

        @Override
        public int getSize(@NonNull Paint paint,
                           CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            // Example: text measuring 50 with radius 8 gives textWidth 66, and the span reserves
            // 76 pixels.
            textWidth = (int) (paint.measureText(text, start, end) + radius * 2);
            return 5 + 5/*因为第一个角有空白*/ + textWidth;
        }

    }

    /**
     * 渐变的文本效果
     */
    static class GradientSpan extends CharacterStyle implements UpdateAppearance/*代表支持更新*/ {
        private int[] colors;
        private int width;
        private Matrix matrix;
        private Shader.TileMode tileMode;
        private Shader shader;

        public GradientSpan(int[] colors, int width, Shader.TileMode tileMode) {
            this.colors = colors;
            this.width = width;
            this.tileMode = tileMode;
            matrix = new Matrix();
        }

        /**
         * 头部间距
         *
         * @param headPercent 百分比
         */
        public void translate(float headPercent) {
            // Does nothing until updateDrawState has created the shader, that is until the span
            // has been drawn at least once.
            if (headPercent < 0) return;
            if (shader == null) return;

            matrix.reset();
            // Shifts the gradient by a fraction of its width, e.g. 0.5 with width 200 moves it 100
            // pixels right.
            matrix.setTranslate(headPercent * width, 0);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            if (colors != null && colors.length > 0) {
                // The shader is built once and reused, so later changes come only through
                // translate's local matrix.
                if (shader == null)
                    shader = new LinearGradient(0, 0, width, 0, colors, null, tileMode);
                tp.setShader(shader);
            }
        }
    }
}
