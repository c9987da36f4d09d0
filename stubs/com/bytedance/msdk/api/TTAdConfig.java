// Stand-in for the mediation ad SDK's config (com.bytedance.msdk.api.TTAdConfig), which can't be had.
package com.bytedance.msdk.api;

/**
 * The mediation SDK's settings, built by {@link Builder}.
 */
public class TTAdConfig {
    String appId;
    String appName;
    String publisherDid;
    boolean paid;
    boolean debugLog;
    boolean adnTest;
    boolean textureView;
    int titleBarTheme;
    boolean showNotify;
    boolean showPageWhenScreenLock;
    String data;
    int[] directDownloadNetworkTypes;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPublisherDid(String did) {
            config.publisherDid = did;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder openDebugLog(boolean debugLog) {
            config.debugLog = debugLog;
            return this;
        }

        public Builder openAdnTest(boolean adnTest) {
            config.adnTest = adnTest;
            return this;
        }

        public Builder usePangleTextureView(boolean textureView) {
            config.textureView = textureView;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder allowPangleShowNotify(boolean showNotify) {
            config.showNotify = showNotify;
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean show) {
            config.showPageWhenScreenLock = show;
            return this;
        }

        /**
         * JSON array of {"name","value"} items.
         */
        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... types) {
            config.directDownloadNetworkTypes = types;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
