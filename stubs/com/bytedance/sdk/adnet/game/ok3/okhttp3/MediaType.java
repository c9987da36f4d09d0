// Stand-in for the adnet helper's relocated OkHttp MediaType: wraps com.squareup.okhttp3's MediaType (3.14.9).
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

/**
 * A content type such as {@code image/png}.
 */
public final class MediaType {
    private final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /**
     * Null when the text is not a content type.
     */
    public static MediaType parse(String text) {
        okhttp3.MediaType type = text == null ? null : okhttp3.MediaType.parse(text);
        return type == null ? null : new MediaType(type);
    }

    /**
     * The OkHttp type underneath; null-safe for a null wrapper.
     */
    public static okhttp3.MediaType unwrap(MediaType type) {
        return type == null ? null : type.delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
