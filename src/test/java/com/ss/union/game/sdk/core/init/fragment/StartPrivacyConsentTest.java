/*
 * Checks the consent dialog of PrivacyPolicyFragment. setUp shows it with a callback that counts
 * agreements, and each test taps buttons by resource name on the latest dialog. One deny shows a
 * warning toast and keeps the dialog open; agree calls back once, stores
 * key_is_agree_privacy_policy in the lg_init_config prefs and closes the dialog; a second deny
 * finishes the activity and kills the process. KillGuard replaces Process.killProcess for the
 * whole class, so the kill is recorded and then stopped by an exception. The link test taps the
 * ClickableSpans in the policy text and reads the URL that the browser dialog they open loads.
 */
package com.ss.union.game.sdk.core.init.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartPrivacyConsentTest.KillGuard.class)
public class StartPrivacyConsentTest {

    /**
     * Records the process kill and throws, so the exit stops before System.exit ends the test JVM.
     */
    @Implements(Process.class)
    public static class KillGuard extends ShadowProcess {
        /**
         * Reset in setUp because the static outlives each test; 0 means no kill was attempted.
         */
        static int killedPid;

        @Implementation
        protected static void killProcess(int pid) {
            killedPid = pid;
            // Throwing unwinds the exit path at this call, so nothing after killProcess runs
            // inside the test.
            throw new IllegalStateException("process kill stopped by the test");
        }
    }

    private Activity activity;
    /**
     * Number of onAgree calls; the tests expect exactly 0 or 1.
     */
    private int agreed;

    @Before
    public void setUp() {
        KillGuard.killedPid = 0;
        AppHolder.init(RuntimeEnvironment.getApplication());
        TopActivityHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyFragment.show(new PrivacyPolicyFragment.AgreeCallback() {
            @Override
            public void onAgree() {
                agreed++;
            }
        });
        // Runs the posted show so that a dialog exists before any test calls getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String id) {
        // Always targets the most recent dialog, so once a link has opened a browser dialog this
        // no longer reaches the consent dialog.
        ShadowDialog.getLatestDialog().findViewById(ResUtils.getId(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean consentStored() {
        // Reads false when the key was never written, as after a refusal.
        return SharedPrefsUtils.getSharedPrefs("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
    }

    @Test
    public void firstDenyWarnsThenAgreeStoresConsentAndGoesOn() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click("lg_privacy_policy_deny");

        // The first deny only warns: the toast shows, the dialog stays open and no agreement is
        // counted.
        assertEquals(ResUtils.getString("lg_privacy_policy_waring_toast"), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, agreed);

        click("lg_privacy_policy_agree");

        assertEquals(1, agreed);
        assertTrue(consentStored());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void secondDenyLeavesTheGame() {
        click("lg_privacy_policy_deny");
        click("lg_privacy_policy_deny");

        assertTrue(activity.isFinishing());
        // The kill targets this process's own pid, as recorded by KillGuard.
        assertEquals(Process.myPid(), KillGuard.killedPid);
        assertEquals(0, agreed);
        assertFalse(consentStored());
    }

    /**
     * Taps the link over the given phrase and returns the URL the page that opens loads.
     */
    private static String openLink(Dialog consent, String phraseName) {
        TextView text = consent.findViewById(ResUtils.getId("lg_privacy_policy_webView"));
        Spanned spanned = (Spanned) text.getText();
        // Finds the phrase in the rendered text by its string resource; if the phrase is missing,
        // indexOf gives -1 and the span lookup below no longer targets it.
        int at = spanned.toString().indexOf(ResUtils.getString(phraseName));
        // Calls onClick of the first span covering the phrase's first character directly, instead
        // of simulating a touch.
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("lg_browser_web_view"));
        // The URL comes from the newest dialog, the one the span click opened, not from the
        // consent dialog.
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void eachLinkOpensItsOwnDocument() {
        Dialog consent = ShadowDialog.getLatestDialog();
        // Both links are opened through the same consent reference, because openLink leaves a
        // browser dialog as the latest one.
        assertEquals(CoreUrls.userAgreementUrl(), openLink(consent, "lg_privacy_policy_desc_user_agreement"));
        assertEquals(CoreUrls.privacyPolicyUrl(), openLink(consent, "lg_privacy_policy_desc_privacy_policy"));
    }
}
