/*
 * Drives the real-name dialog opened by RealNameManager.showRealNameDialog against StandInServer,
 * which RealNameTestSupport.startGame restarts for each test. Two recorders append to one list,
 * one passed to the dialog and one set as the manager's global callback, so the assertions check
 * both which callbacks fired and in what order: on success the dialog's comes first, on cancel the
 * global one does. Local input checks show through the submit button's enabled state and
 * lg_card_error_tv, and server errors show through the same text view while the dialog stays up.
 * tearDown clears the global callback, signs out and stops the server, so no state carries into
 * the next test.
 */
package com.ss.union.game.sdk.core.realName;

import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.ADULT_ID;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.shownPage;
import static com.ss.union.game.sdk.core.realName.RealNameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.core.R;
import com.ss.union.game.sdk.core.realName.cache.DeviceRealNameStore;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import account.AccountInfo;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    private Activity activity;
    /** What the dialog's callback and the manager's global listener heard, in order. */
    private final List<String> results = new ArrayList<>();

    /**
     * Each entry is prefixed with who, so the list's toString shows the order of the dialog and
     * global callbacks.
     */
    private LGRealNameCallback recorder(final String who) {
        return new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean hasDone, boolean isAdult) {
                results.add(who + " ok " + hasDone + " " + isAdult);
            }

            @Override
            public void onFail(int code, String msg) {
                results.add(who + " fail " + code + " " + msg);
            }
        };
    }

    @Before
    public void setUp() {
        activity = RealNameTestSupport.startGame().get();
        RealNameManager.getInstance().setRealNameCallback(recorder("global"));
    }

    @After
    public void tearDown() {
        RealNameManager.getInstance().setRealNameCallback(null);
        AccountInfo.signOut();
        StandInServer.stop();
    }

    /** The game asks for the dialog. */
    private void showDialog() {
        RealNameManager.getInstance().showRealNameDialog(recorder("dialog"));
    }

    private View view(int id) {
        RealNameFragment page = shownPage(activity, RealNameFragment.class);
        // shownPage returns null when the dialog is not showing, so this case fails with a message
        // instead of a NullPointerException.
        assertNotNull("real-name dialog not shown", page);
        return page.getView().findViewById(id);
    }

    private void fill(String name, String idNumber) {
        ((EditText) view(R.id.lg_rl_name_et)).setText(name);
        ((EditText) view(R.id.lg_rl_card_et)).setText(idNumber);
    }

    private void submit() {
        ((CheckBox) view(R.id.lg_privacy_checkbox)).setChecked(true);
        assertTrue(view(R.id.lg_submit_fl).isEnabled());
        view(R.id.lg_submit_fl).performClick();
    }

    @Test
    public void validIdClosesWithSuccessAndAdultFlagStoredForDevice() {
        showDialog();
        fill("张三", ADULT_ID);
        submit();
        // The server answers on another thread, so waitFor idles the looper until a callback has
        // arrived.
        waitFor(() -> !results.isEmpty());

        // On success the dialog's callback runs before the global one, and both report done and
        // adult.
        assertEquals("[dialog ok true true, global ok true true]", results.toString());
        // With no signed-in account, the result is stored for the device.
        assertTrue(DeviceRealNameStore.RealNamePrefs.isDeviceHasDone());
        assertTrue(DeviceRealNameStore.RealNamePrefs.isDeviceAdult());
        assertNull(shownPage(activity, RealNameFragment.class));
    }

    @Test
    public void malformedIdKeepsSubmitDisabled() {
        showDialog();
        // An 18-character value ending in a letter is refused locally: submit stays disabled and
        // the card error shows.
        fill("张三", "11010519900307123A");
        assertFalse(view(R.id.lg_submit_fl).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.lg_card_error_tv).getVisibility());

        ((EditText) view(R.id.lg_rl_card_et)).setText(ADULT_ID);
        assertTrue(view(R.id.lg_submit_fl).isEnabled());
        // One digit short after a valid number: 17 characters is no ID number either.
        ((EditText) view(R.id.lg_rl_card_et)).setText(ADULT_ID.substring(0, 17));
        assertFalse(view(R.id.lg_submit_fl).isEnabled());
        ((EditText) view(R.id.lg_rl_card_et)).setText(ADULT_ID + "1");
        assertFalse(view(R.id.lg_submit_fl).isEnabled());
        // A valid number with no name.
        ((EditText) view(R.id.lg_rl_card_et)).setText(ADULT_ID);
        ((EditText) view(R.id.lg_rl_name_et)).setText("");
        assertFalse(view(R.id.lg_submit_fl).isEnabled());
    }

    @Test
    public void serverErrorShowsItsMessageAndKeepsTheDialog() {
        showDialog();
        // Well formed, but the check digit is wrong, which only the server finds.
        fill("张三", ADULT_ID.substring(0, 17) + "0");
        submit();
        TextView error = (TextView) view(R.id.lg_card_error_tv);
        // Waits until the server's message appears in the error view; this error does not close
        // the dialog.
        waitFor(() -> "身份证号不合法".contentEquals(error.getText()));

        assertEquals(View.VISIBLE, error.getVisibility());
        // The lg_rl_next view stays visible, and neither callback has fired.
        assertEquals(View.VISIBLE, view(R.id.lg_rl_next).getVisibility());
        assertTrue(results.isEmpty());
        // A refused check stores nothing for the device.
        assertFalse(DeviceRealNameStore.RealNamePrefs.isDeviceHasDone());
    }

    @Test
    public void closeReportsCancel() {
        showDialog();
        view(R.id.lg_rl_close).performClick();

        // Cancel reaches the global callback first, the reverse of the success order, with code
        // -1004.
        assertEquals("[global fail -1004 取消实名认证, dialog fail -1004 取消实名认证]", results.toString());
        assertNull(shownPage(activity, RealNameFragment.class));
    }

    @Test
    public void fifteenDigitNumberVerifiesButANameOfSpacesIsRefused() {
        // Born 1990-03-07 (19yyMMdd from digits 7-12).
        String adult15 = "110105900307123";
        showDialog();
        // A name of only spaces passes the local checks, since submit asserts the button is
        // enabled, and it is the server that refuses it.
        fill("   ", adult15);
        submit();
        TextView error = (TextView) view(R.id.lg_card_error_tv);
        waitFor(() -> "参数错误: identify_name".contentEquals(error.getText()));
        assertTrue(results.isEmpty());

        // The same dialog is still shown, so filling in again and resubmitting works without
        // reopening it.
        fill("张三", adult15);
        submit();
        waitFor(() -> !results.isEmpty());
        assertEquals("[dialog ok true true, global ok true true]", results.toString());
    }

    @Test
    public void signedInUserIsValidatedAsAccountNotDevice() {
        // Signed in, so the result is expected on the account rather than on the device.
        AccountInfo.signIn("user_1", "token_1", false);
        showDialog();

        fill("张三", ADULT_ID);
        submit();
        waitFor(() -> !results.isEmpty());

        assertEquals("[dialog ok true true, global ok true true]", results.toString());
        assertTrue(AccountInfo.isRealNameDone());
        assertTrue(AccountInfo.isAdult());
        // The device flag stays unset when an account took the verification.
        assertFalse(DeviceRealNameStore.RealNamePrefs.isDeviceHasDone());
    }
}
