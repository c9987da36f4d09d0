// Stand-in for the download library's entry (com.ss.android.downloadlib.TTDownloader), which can't be had.
package com.ss.android.downloadlib;

import android.content.Context;

/**
 * One downloader per process, holding its configuration.
 */
public class TTDownloader {
    private static volatile TTDownloader instance;
    private final DownloadConfigure configure = new DownloadConfigure();

    public static TTDownloader inst(Context context) {
        if (instance == null) {
            synchronized (TTDownloader.class) {
                if (instance == null) {
                    instance = new TTDownloader();
                }
            }
        }
        return instance;
    }

    public DownloadConfigure getDownloadConfigure() {
        return configure;
    }
}
