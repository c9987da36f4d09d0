/*
 * Setup and helpers shared by the real-name tests. startGame initialises the holders, restarts
 * StandInServer, runs the AppIdManager and AppLogComponent init, builds a live activity and blocks
 * until AppLogManager has a did, so callers can rely on a did from the start. waitFor is the
 * common polling loop: it alternates main looper idles with short sleeps, so callbacks posted back
 * from network threads get to run. shownPage finds a dialog fragment by its class's simple name
 * and returns the inner page with the same tag, and verifyDevice submits a device verification
 * directly through RealNameApi.
 */
package com.ss.union.game.sdk.core.realName;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.component.AppLogComponent;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.realName.api.RealNameApi;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the real-name and anti-addiction tests share: the start a game makes before them, and
 * finding the page a dialog shows.
 */
public final class RealNameTestSupport {
    /** Well-formed ID numbers (check digit included): born 1990-03-07 and 2015-01-01. */
    public static final String ADULT_ID = "110105199003071239";
    public static final String MINOR_ID = "110105201501011239";

    private RealNameTestSupport() {
    }

    /**
     * The SDK's start up to the device id (app ids, AppLog and its common request params), with
     * a fresh stand-in server and a live game activity.
     */
    public static ActivityController<Activity> startGame() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.init(app);
        TopActivityHolder.init(app);
        // A fresh server: no device or user verified yet.
        StandInServer.stop();
        StandInServer.start();
        AppIdManager.init();
        AppLogComponent.init();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // If no did arrives within waitFor's limit, the test fails here instead of in the test
        // body.
        waitFor(() -> !TextUtils.isEmpty(AppLogManager.getInstance().getDid()));
        return controller;
    }

    /**
     * Runs the main looper until the condition holds (network answers come from other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds with a 10 ms sleep each, so roughly 10 seconds of sleeping plus idle
        // time before the test fails.
        for (int i = 0; i < 1000; i++) {
            // The condition is checked only after an idle, so even a condition that already holds
            // costs one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is wrapped unchecked, so callers of waitFor need no throws clause.
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * The page of the given class shown in a dialog on the activity, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shownPage(Activity activity, Class<T> page) {
        // Idles first so that pending fragment transactions are committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        String tag = page.getSimpleName();
        Fragment dialog = activity.getFragmentManager().findFragmentByTag(tag);
        // A dialog fragment that is added but has no dialog yet, or whose dialog is dismissed,
        // counts as not shown.
        if (!(dialog instanceof DialogFragment) || ((DialogFragment) dialog).getDialog() == null
                || !((DialogFragment) dialog).getDialog().isShowing()) {
            return null;
        }
        // The page is a child fragment of the dialog under the same simple-name tag; it is null if
        // that child has not been added.
        return (T) dialog.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Verifies this device on the server, as the real-name form would, and waits for the answer.
     */
    public static void verifyDevice(String idNumber) {
        // A one-element array lets the anonymous callback set a flag that the lambda below reads.
        final boolean[] done = new boolean[1];
        RealNameApi.submitDeviceRealName(idNumber, "张三", new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean hasDone, boolean isAdult) {
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                fail("verification failed " + code + " " + msg);
            }
        });
        // done is set only by onSuccess; otherwise waitFor fails once its limit is reached.
        waitFor(() -> done[0]);
    }
}
