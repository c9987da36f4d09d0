/*
 * Drives the mediation ad service end to end under Robolectric: each test loads one ad type
 * through LGMediationAdService, lets the paused main looper run, and checks the ordered list of
 * callback names plus what the ad added to or removed from the activity. setUp brings up the app
 * holders, a live activity, and then the config, app id and ad components in that order before the
 * service is fetched. Callbacks record through on, which tags any event delivered off the main
 * thread, so each expected list also proves main-thread delivery.
 */
package com.ss.union.game.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.DebugServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.config.AdConfigManager;

@RunWith(RobolectricTestRunner.class)
public class LGAdManagerTest {

    /**
     * Event names in arrival order, shared by all callbacks of one test; JUnit builds a new
     * instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private LGMediationAdService service;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.init(app);
        TopActivityHolder.init(app);
        // setup runs the activity through create, start and resume, so its content view and window
        // manager exist for the ads to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the start does before the ad component.
        ConfigManager.init();
        AppIdManager.init();
        TTAdComponent.init();
        service = LGAdManager.getMediationAdService();
    }

    /** Records an event and that it came on the main thread. */
    private void on(String event) {
        // A callback on any other thread gets "@worker" appended, so every expected list fails
        // unless delivery was on the main looper.
        events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock. This is
        // enough for posted callbacks but not for delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, for timers such as
        // splash loading and display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<View> windows() {
        // The views added straight to the window manager, where a shown splash appears as its own
        // window rather than inside the content view.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private View topOfContent() {
        // The newest child of the content frame, where banner and video ads are expected to be
        // added.
        return content().getChildAt(content().getChildCount() - 1);
    }

    /** The button with the given text inside a placeholder ad view. */
    private static Button button(View root, String text) {
        // A depth-first search that returns the first Button whose text matches. It returns null
        // when none does, so a missing button ends the test with a NullPointerException at
        // performClick.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void initFinishesAndDebugServiceShowsTheAdSdkVersion() {
        assertTrue(LGAdInit.isAdSDkInitFinish());
        // The debug service's version string is the fixed prefix joined to the ad SDK's own
        // version constant.
        assertEquals("2300 - " + TTAdSdk.SDK_VERSION, DebugServiceImpl.getInstance().getSdkVersion());
    }

    @Test
    public void bannerShowsAtOffsetReportsEventsAndClosesItself() {
        LGMediationAdNativeBannerAdDTO dto = new LGMediationAdNativeBannerAdDTO();
        dto.codeID = "banner_1";
        dto.allowShowCloseBtn = true;
        final LGMediationAdBannerAd[] loaded = new LGMediationAdBannerAd[1];
        service.loadBannerAd(activity, dto, new LGMediationAdService.MediationBannerAdListener() {
            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd ad) {
                on("load");
                loaded[0] = ad;
            }

            @Override
            public void onError(int code, String msg) {
                on("error");
            }
        });
        // After the looper idles, exactly one load event has arrived and no error.
        idle();
        assertEquals("[load]", events.toString());
        loaded[0].setInteractionCallback(new LGMediationAdBannerAd.InteractionCallback() {
            @Override public void onAdShow() { on("show"); }
            @Override public void onAdClicked() { on("click"); }
            @Override public void onAdClosed() { on("close"); }
            @Override public void onAdOpened() { on("open"); }
            @Override public void onAdLeftApplication() { on("left"); }
        });
        int before = content().getChildCount();
        // show takes the activity and the left and top offsets, which come back below as the
        // container's margins.
        loaded[0].show(activity, 20, 40);
        idle();
        View container = topOfContent();
        // Exactly one container was added on top of the content frame, with the asserted width and
        // height.
        assertEquals(before + 1, content().getChildCount());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        assertEquals(600, lp.width);
        assertEquals(150, lp.height);
        assertEquals(20, lp.leftMargin);
        assertEquals(40, lp.topMargin);

        ((ViewGroup) container).getChildAt(0).performClick();
        // The container's first child was clicked just above; the close button is found by its "×"
        // text, and the click both reports close and takes the container out of the content frame.
        button(container, "×").performClick();
        idle();
        // The order proves show came before the click and close came last.
        assertEquals("[load, show, click, close]", events.toString());
        assertEquals(before, content().getChildCount());
    }

    @Test
    public void fullScreenVideoIsOneAdThatCanBeSkippedAndClosed() {
        LGMediationAdFullScreenVideoAdDTO dto = new LGMediationAdFullScreenVideoAdDTO();
        dto.codeID = "full_1";
        final List<LGMediationAdFullScreenVideoAd> ads = new ArrayList<>();
        service.loadFullScreenVideoAd(activity, dto, new LGMediationAdService.MediationFullScreenVideoAdListener() {
            // Load and cached both fire and, as assertSame checks, hand over the same ad object.
            @Override public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) { on("load"); ads.add(ad); }
            @Override public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) { on("cached"); ads.add(ad); }
            @Override public void onError(int code, String msg) { on("error"); }
        });
        idle();
        assertEquals("[load, cached]", events.toString());
        assertSame(ads.get(0), ads.get(1));
        LGMediationAdFullScreenVideoAd ad = ads.get(0);
        // A cached ad reports ready before it is shown.
        assertTrue(ad.isReady());
        ad.setInteractionCallback(new LGMediationAdFullScreenVideoAd.InteractionCallback() {
            @Override public void onFullVideoAdShow() { on("show"); }
            @Override public void onFullVideoAdClick() { on("click"); }
            @Override public void onFullVideoAdClosed() { on("close"); }
            @Override public void onVideoComplete() { on("complete"); }
            @Override public void onSkippedVideo() { on("skip"); }
            @Override public void onVideoError() { on("videoError"); }
        });
        int before = content().getChildCount();
        ad.showFullScreenVideoAd(activity);
        idle();
        View box = topOfContent();
        // Showing consumes the ad: isReady is now false.
        assertFalse(ad.isReady());
        // Clicking the ad box, then Skip, then Close gives click, skip and close in that order,
        // and the list holds no complete event.
        box.performClick();
        button(box, "Skip").performClick();
        button(box, "Close").performClick();
        idle();
        assertEquals("[load, cached, show, click, skip, close]", events.toString());
        // Closing removes the box, so the child count is back where it started.
        assertEquals(before, content().getChildCount());
    }

    @Test
    public void rewardVideoLoadedOffTheMainThreadPaysTheSlotRewardWhenPlayedThrough() throws Exception {
        final LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.codeID = "reward_1";
        dto.rewardName = "coin";
        // The slot's reward name and amount are what onRewardVerify reports later.
        dto.rewardAmount = 5;
        final LGMediationAdRewardVideoAd[] loaded = new LGMediationAdRewardVideoAd[1];
        // The load call is made on a plain thread that is joined before idling, so the callbacks
        // carry no "@worker" tag only if the service posts them to the main looper.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                service.loadRewardVideoAd(activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
                    @Override public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) { on("load"); loaded[0] = ad; }
                    @Override public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) { on("cached"); }
                    @Override public void onError(int code, String message) { on("error"); }
                });
            }
        });
        worker.start();
        worker.join();
        idle();
        assertEquals("[load, cached]", events.toString());
        loaded[0].setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
            // The float amount prints as 5.0, so a reward of 5 "coin" appears as "reward true 5.0
            // coin".
            @Override public void onRewardVerify(boolean verify, float amount, String name) { on("reward " + verify + " " + amount + " " + name); }
            @Override public void onRewardClick() { on("click"); }
            @Override public void onRewardedAdShow() { on("show"); }
            @Override public void onRewardedAdClosed() { on("close"); }
            @Override public void onVideoComplete() { on("complete"); }
            @Override public void onVideoError() { on("videoError"); }
            @Override public void onSkippedVideo() { on("skip"); }
        });
        loaded[0].showRewardVideoAd(activity);
        idle();
        View box = topOfContent();
        // Five seconds of looper time let the video play through, which yields complete followed
        // by the reward; Close then reports close.
        idleFor(5000);
        button(box, "Close").performClick();
        idle();
        assertEquals("[load, cached, show, complete, reward true 5.0 coin, close]", events.toString());
    }

    @Test
    public void splashTimesOutOrShowsOverTheActivityThenDismissesOrIsSkippedOrIsDiscarded() {
        LGMediationAdSplashAdDTO dto = new LGMediationAdSplashAdDTO();
        dto.codeID = "splash_1";
        final List<LGMediationAdSplashAd> ads = new ArrayList<>();
        LGMediationAdService.MediationSplashAdListener listener = new LGMediationAdService.MediationSplashAdListener() {
            @Override public void onSplashAdLoad(LGMediationAdSplashAd ad) { on("load"); ads.add(ad); }
            @Override public void onTimeout() { on("timeout"); }
            @Override public void onError(int code, String msg) { on("error"); }
        };
        // With a 1 ms timeout, advancing by the splash load delay yields only timeout and delivers
        // no ad.
        dto.timeOut = 1;
        service.loadSplashAd(activity, dto, listener);
        idleFor(TTSplashAd.LOAD_MS);
        assertEquals("[timeout]", events.toString());
        assertTrue(ads.isEmpty());

        events.clear();
        // A 3000 ms timeout lets three separate loads each deliver an ad within the same delay.
        dto.timeOut = 3000;
        for (int i = 0; i < 3; i++) {
            service.loadSplashAd(activity, dto, listener);
        }
        idleFor(TTSplashAd.LOAD_MS);
        // A game may discard a splash it never showed and never gave a callback.
        ads.get(2).destroy();
        LGMediationAdSplashAd.InteractionCallback callback = new LGMediationAdSplashAd.InteractionCallback() {
            @Override public void onAdClicked() { on("click"); }
            @Override public void onAdShow() { on("show"); }
            @Override public void onAdSkip() { on("skip"); }
            @Override public void onAdDismiss() { on("dismiss"); }
        };
        // The window count before any splash is shown, which is the baseline both shows return to.
        int windows = windows().size();
        ads.get(0).setInteractionCallback(callback);
        ads.get(0).showAd(activity);
        idle();
        // The first splash opens one extra window over the activity.
        assertEquals(windows + 1, windows().size());
        // Three seconds later it has dismissed itself and its window is gone, and the destroyed
        // third ad has added no events.
        idleFor(3000);
        assertEquals("[load, load, load, show, dismiss]", events.toString());
        assertEquals(windows, windows().size());

        events.clear();
        ads.get(1).setInteractionCallback(callback);
        ads.get(1).showAd(activity);
        idle();
        // The newest window is the second splash; pressing its Skip gives skip, then dismiss.
        button(windows().get(windows().size() - 1), "Skip").performClick();
        idle();
        // Running the clock on afterwards checks that dismiss is reported once, not again when the
        // display time runs out.
        idleFor(3000);
        assertEquals("[show, skip, dismiss]", events.toString());
        assertEquals(windows, windows().size());
    }

    @Test
    public void emptyCodeIdReachesOnErrorForEveryAdType() {
        LGMediationAdNativeBannerAdDTO banner = new LGMediationAdNativeBannerAdDTO();
        LGMediationAdFullScreenVideoAdDTO full = new LGMediationAdFullScreenVideoAdDTO();
        LGMediationAdRewardVideoAdDTO reward = new LGMediationAdRewardVideoAdDTO();
        LGMediationAdSplashAdDTO splash = new LGMediationAdSplashAdDTO();
        // Only the splash DTO has its code id set, to empty; the other three keep the code id
        // their DTO starts with.
        splash.codeID = "";
        service.loadBannerAd(activity, banner, new LGMediationAdService.MediationBannerAdListener() {
            @Override public void onBannerAdLoad(LGMediationAdBannerAd ad) { on("banner load"); }
            // Each error handler records whether its message was non-empty, so "true" means a
            // message was given.
            @Override public void onError(int code, String msg) { on("banner error " + !msg.isEmpty()); }
        });
        service.loadFullScreenVideoAd(activity, full, new LGMediationAdService.MediationFullScreenVideoAdListener() {
            @Override public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) { on("full load"); }
            @Override public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) { on("full cached"); }
            @Override public void onError(int code, String msg) { on("full error " + !msg.isEmpty()); }
        });
        service.loadRewardVideoAd(activity, reward, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) { on("reward load"); }
            @Override public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) { on("reward cached"); }
            @Override public void onError(int code, String message) { on("reward error " + !message.isEmpty()); }
        });
        service.loadSplashAd(activity, splash, new LGMediationAdService.MediationSplashAdListener() {
            @Override public void onSplashAdLoad(LGMediationAdSplashAd ad) { on("splash load"); }
            @Override public void onTimeout() { on("splash timeout"); }
            @Override public void onError(int code, String msg) { on("splash error " + !msg.isEmpty()); }
        });
        // Advancing by the splash load delay covers the splash path as well; the four errors
        // arrive in the order the loads were made.
        idleFor(TTSplashAd.LOAD_MS);
        assertEquals("[banner error true, full error true, reward error true, splash error true]", events.toString());
    }

    @Test
    public void blockingPersonalizedAdsIsKeptAcrossAReInit() {
        // Before any choice the status is "-1"; blocking sets "0" and stores it in shared
        // preferences under lg_personal_ads_type.
        assertEquals("-1", service.personalizedAdsStatus());
        service.blockPersonalizedAds(true);
        assertEquals("0", service.personalizedAdsStatus());
        assertEquals("0", SharedPrefsUtils.getInstance().getString("lg_personal_ads_type"));

        // Re-initialising the ad config keeps the stored "0" and puts it into the config data as
        // the personal_ads_type entry.
        AdConfigManager.init();
        assertEquals("0", service.personalizedAdsStatus());
        assertTrue(AdConfigManager.getData().contains("{\"name\":\"personal_ads_type\",\"value\":\"0\"}"));
        service.blockPersonalizedAds(false);
        // Unblocking switches the status to "1".
        assertEquals("1", service.personalizedAdsStatus());
    }
}
