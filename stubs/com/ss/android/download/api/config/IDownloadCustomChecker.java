// Stand-in for the download library's checker (com.ss.android.download.api.config.IDownloadCustomChecker), which can't be had.
package com.ss.android.download.api.config;

public interface IDownloadCustomChecker {
    boolean isOpenUpgradeChecker();
}
