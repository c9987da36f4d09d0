// Stand-in for the base ad SDK's download event logger (com.bytedance.sdk.openadsdk.TTDownloadEventLogger), which can't be had.
package com.bytedance.sdk.openadsdk;

import com.ss.android.download.api.model.DownloadEventModel;

public interface TTDownloadEventLogger {
    boolean shouldFilterOpenSdkLog();

    void onV3Event(DownloadEventModel event);

    void onEvent(DownloadEventModel event);
}
