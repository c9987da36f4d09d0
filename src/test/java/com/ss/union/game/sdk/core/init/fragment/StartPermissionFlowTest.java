/*
 * Drives PermissionFragment.startRequest under Robolectric and checks what the
 * LGRequestPermissionCallback receives; the callback appends the granted list and then the denied
 * list to result, so one report makes a two-element list. answerPermissionRequest plays the player
 * at the system prompt: it grants the chosen permissions, returns the pending activity result,
 * then idles the main looper for 300 ms. The deny test walks the fragment's own dialog. A first
 * denial with rationale shows the first warning; Allow asks again; a denial without rationale
 * switches to the second warning and a settings button; Deny then ends the flow with a report.
 */
package com.ss.union.game.sdk.core.init.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartPermissionFlowTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Holds granted and denied as consecutive entries; an empty list means the callback has not
     * fired yet.
     */
    private final List<List<String>> result = new ArrayList<>();
    private final LGRequestPermissionCallback callback = new LGRequestPermissionCallback() {
        @Override
        public void onRequestPermissionResult(List<String> granted, List<String> denied) {
            result.add(granted);
            result.add(denied);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        AppHolder.init(RuntimeEnvironment.getApplication());
        TopActivityHolder.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Answers the system prompt the flow is waiting on, granting the given permissions first.
     */
    public static void answerPermissionRequest(Activity activity, String... grant) {
        // The result returned below carries null data, so the grants made here are the only way
        // the flow can see a permission as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grant);
        // Takes the next recorded startActivityForResult; if the flow started none, request is
        // null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static void idle() {
        // Advances a fixed 300 ms of looper time, so work the flow posts with a longer delay would
        // still be pending afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResUtils.getId(id))).getText().toString();
    }

    @Test
    public void grantingReportsEveryPermissionGranted() {
        PermissionFragment.startRequest(false, new String[]{PHONE, LOCATION}, callback);
        idle();
        answerPermissionRequest(activity, PHONE, LOCATION);

        // Both permissions were granted at the prompt, so denied is empty.
        assertEquals(Arrays.asList(Arrays.asList(PHONE, LOCATION), Collections.<String>emptyList()), result);
    }

    @Test
    public void permissionGrantedBeforeTheDialogIsReportedToo() {
        // LOCATION is granted before the request and only PHONE at the prompt, yet the expectation
        // lists both in request order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        PermissionFragment.startRequest(false, new String[]{PHONE, LOCATION}, callback);
        idle();
        answerPermissionRequest(activity, PHONE);

        assertEquals(Arrays.asList(Arrays.asList(PHONE, LOCATION), Collections.<String>emptyList()), result);
    }

    @Test
    public void denyingWarnsAsksAgainThenSendsToSettingsAndReportsDenied() {
        // With rationale true, the first denial counts as a plain refusal and leads to the first
        // warning text.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        PermissionFragment.startRequest(false, new String[]{PHONE}, callback);
        idle();
        answerPermissionRequest(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ResUtils.getString("lg_request_permission_waring1"), text(dialog, "lg_request_permission_waring"));
        // No report yet, because the dialog keeps the flow open after a denial.
        assertTrue(result.isEmpty());

        // "Allow" asks the system again; this time the player picks "don't ask again".
        dialog.findViewById(ResUtils.getId("lg_request_permission_allow")).performClick();
        idle();
        // On Android, rationale false after a denial means "don't ask again", which switches the
        // dialog to its settings variant.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        answerPermissionRequest(activity);

        assertEquals(ResUtils.getString("lg_request_permission_waring2"), text(dialog, "lg_request_permission_waring"));
        assertEquals(ResUtils.getString("lg_request_permission_go_setting"), text(dialog, "lg_request_permission_allow"));
        dialog.findViewById(ResUtils.getId("lg_request_permission_deny")).performClick();
        idle();

        // Deny in the settings variant reports nothing granted and PHONE denied.
        assertEquals(Arrays.asList(Collections.<String>emptyList(), Collections.singletonList(PHONE)), result);
    }
}
