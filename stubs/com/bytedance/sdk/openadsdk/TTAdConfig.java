// Stand-in for the base ad SDK's config (com.bytedance.sdk.openadsdk.TTAdConfig), which can't be had.
package com.bytedance.sdk.openadsdk;

/**
 * The base ad SDK's settings, built by {@link Builder}.
 */
public class TTAdConfig {
    String appId;
    String appName;
    boolean paid;
    boolean supportMultiProcess;
    boolean useTextureView;
    boolean debug;
    boolean allowShowPageWhenScreenLock;
    boolean allowShowNotify;
    boolean asyncInit;
    int titleBarTheme;
    String data;
    String keywords;
    int[] directDownloadNetworkTypes;
    TTCustomController customController;
    TTDownloadEventLogger downloadEventLogger;

    public void setTTDownloadEventLogger(TTDownloadEventLogger logger) {
        this.downloadEventLogger = logger;
    }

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

        public Builder paid(boolean paid) {
            config.paid = paid;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            config.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder asyncInit(boolean async) {
            config.asyncInit = async;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder keywords(String keywords) {
            config.keywords = keywords;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkTypes = types;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        /**
         * In this stub build returns the single config this builder fills, so setters called after
         * build still change it, and a second build returns that same object. In the ad SDK, build
         * makes a new TTAdConfig from the builder's values.
         */
        public TTAdConfig build() {
            return config;
        }
    }
}
