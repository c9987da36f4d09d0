// Stand-in for the download library's configuration (com.ss.android.downloadlib), which can't be had.
package com.ss.android.downloadlib;

import com.ss.android.download.api.config.IDownloadCustomChecker;

public class DownloadConfigure {
    private IDownloadCustomChecker customChecker;

    public DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker checker) {
        this.customChecker = checker;
        return this;
    }
}
