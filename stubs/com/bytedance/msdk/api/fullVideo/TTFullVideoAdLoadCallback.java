// Stand-in for the mediation ad SDK's full-video load callback (com.bytedance.msdk.api.fullVideo), which can't be had.
package com.bytedance.msdk.api.fullVideo;

import com.bytedance.msdk.api.AdError;

public interface TTFullVideoAdLoadCallback {
    void onFullVideoAdLoad();

    void onFullVideoCached();

    void onFullVideoLoadFail(AdError adError);
}
