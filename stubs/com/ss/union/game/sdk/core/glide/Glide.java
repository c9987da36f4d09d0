/*
 * Stands in for the relocated image loader the SDK imports under this package name. A small
 * working replacement: it shows the placeholder first, loads the URL off the main thread and sets
 * the picture on the main thread, or the error image when loading fails.
 */
package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Glide {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "image-loader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Glide() {
    }

    /**
     * The context is ignored and every call makes a new object, unlike Glide, whose with() returns
     * a request manager tied to that context's lifecycle.
     */
    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(String url) {
        return new Request(url);
    }

    /**
     * One load of one URL into one ImageView.
     */
    public static class Request {
        private final String url;
        private int placeholderId;
        private int errorId;
        private boolean centerInside;

        Request(String url) {
            this.url = url;
        }

        public Request placeholder(int resId) {
            placeholderId = resId;
            return this;
        }

        public Request error(int resId) {
            errorId = resId;
            return this;
        }

        public Request centerInside() {
            centerInside = true;
            return this;
        }

        /**
         * The view remembers the URL it waits for, so a late answer for an older load is dropped.
         */
        public void into(final ImageView view) {
            if (centerInside) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            if (placeholderId != 0) {
                view.setImageResource(placeholderId);
            }
            view.setTag(url);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!url.equals(view.getTag())) {
                                return;
                            }
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else if (errorId != 0) {
                                view.setImageResource(errorId);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Every load goes to the network and decodes the whole picture at full size, unlike Glide,
         * which keeps memory and disk caches and scales the bitmap down to the view's size.
         */
        private static Bitmap fetch(String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Throwable e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
