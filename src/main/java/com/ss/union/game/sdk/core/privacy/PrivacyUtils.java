/*
 * Each method pairs a CoreUrls address with a localized title from resources and opens the pair
 * with BrowserFragment.open, with the title bar shown (fullScreen false).
 */
package com.ss.union.game.sdk.core.privacy;

import android.app.Fragment;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.browser.BrowserFragment;

/**
 * Opens the agreement documents in the SDK's browser page, over the page that asks.
 */
public class PrivacyUtils {

    /**
     * 展示用户协议
     */
    public static void openUserAgreement(Fragment from) {
        BrowserFragment.open(CoreUrls.userAgreementUrl(), ResUtils.getString("lg_privacy_policy_desc_user_agreement"), false);
    }

    /**
     * 展示隐私政策
     */
    public static void openPrivacyPolicy(Fragment from) {
        BrowserFragment.open(CoreUrls.privacyPolicyUrl(), ResUtils.getString("lg_privacy_policy_desc_privacy_policy"), false);
    }

    /**
     * The agreement linked from the real-name page: the user agreement.
     */
    public static void showAgreement(Fragment from) {
        // Forwards to openUserAgreement, so the real-name link and the user agreement entry open
        // the same page under the same title.
        openUserAgreement(from);
    }
}
