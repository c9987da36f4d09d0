package com.ss.union.game.sdk.core.base.constant;

import com.ss.union.game.sdk.common.util.ResUtils;

/**
 * The SDK's server endpoints, built from the server host setting (string resource
 * "lg_server_host", e.g. "http://127.0.0.1:18765"). The methods read the setting at call time.
 */
public class CoreUrls {

    /**
     * Paths of the endpoints on the server host.
     */
    public static class Path {
        public static final String CHECK_DEVICE_REAL_NAME = "/realname/device/check";
        public static final String DEVICE_REAL_NAME = "/realname/device/submit";
        public static final String IDENTIFY_VALIDATE = "/realname/user/validate";
        public static final String ANTI_ADDICTION_INFO = "/anti_addiction/info";
        public static final String USER_AGREEMENT = "/docs/user_agreement.html";
        public static final String PRIVACY_POLICY = "/docs/privacy_policy.html";
        public static final String VAPP_PAGE = "/vapp/index.html";
        public static final String FLOAT_BALL_ICON = "/vapp/float_ball.png";
        public static final String CONSUME_AD_VOLUME = "/ad_volume/consume";
    }

    /**
     * These are fixed when RealName is first used, which is after the SDK has started.
     */
    public static class RealName {
        public static final String URL_CHECK_DEVICE_REAL_NAME = url(Path.CHECK_DEVICE_REAL_NAME);
        public static final String URL_DEVICE_REAL_NAME = url(Path.DEVICE_REAL_NAME);
        public static final String URL_IDENTIFY_VALIDATE = url(Path.IDENTIFY_VALIDATE);
        public static final String URL_GET_ANTI_ADDICTION_INFO = url(Path.ANTI_ADDICTION_INFO);
    }

    public static String userAgreementUrl() {
        return url(Path.USER_AGREEMENT);
    }

    public static String privacyPolicyUrl() {
        return url(Path.PRIVACY_POLICY);
    }

    public static String vappPageUrl() {
        return url(Path.VAPP_PAGE);
    }

    public static String floatBallIconUrl() {
        return url(Path.FLOAT_BALL_ICON);
    }

    public static String consumeAdVolumeUrl() {
        return url(Path.CONSUME_AD_VOLUME);
    }

    /**
     * Reads the resource on every call; nothing is cached here.
     */
    private static String url(String path) {
        return ResUtils.getString("lg_server_host") + path;
    }
}
