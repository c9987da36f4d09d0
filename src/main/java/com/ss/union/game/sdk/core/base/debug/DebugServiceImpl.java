/*
 * Implements IDebugService as a singleton. Music requests go to BackgroundMusicPlayer and the
 * version screen goes to SdkVersionFragment.
 */
package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceImpl implements IDebugService {

    /**
     * The holder class is initialized on the first call, so the JVM creates exactly one instance
     * without explicit locking.
     */
    public static IDebugService getInstance() {
        return SingletonHolder.instance;
    }


    @Override
    public String getSdkVersion() {
        // Joins the fixed "2300" and the ad component version with " - ".
        return "2300" + " - " + TTAdComponent.getSDKVersion();
    }

    @Override
    public void playBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().playDefaultMusic();
    }

    @Override
    public void showSdkVersion() {
        // Silently does nothing until SDK initialization has succeeded.
        if (!LGSDKCore.isSdkInitSuccess()) {
            return;
        }
        SdkVersionFragment.show();
    }

    @Override
    public void stopBackgroundMusic() {
        BackgroundMusicPlayer.getInstance().stopMusic();
    }

    private static class SingletonHolder {
        private static final IDebugService instance = new DebugServiceImpl();
    }
}
