/*
 * Shows the real-name form dialog, which collects a name and an ID card number, checks them as
 * they are typed, and hands submission to RealNamePresenter; the presenter reports back through
 * the RealNameContract.View methods. checkArguments reads the type and the close-button rule from
 * the arguments set by newInstance. initData finds the views and builds the privacy link, and
 * bindEvents wires listeners that keep cardError and nameEmpty current and call refreshSubmitState
 * after each edit. A logged-in user goes through identity validation and anyone else through
 * device submission. Closing, success, and error code 40001 end the dialog and notify both the
 * callback held as data and RealNameManager; the back button only pops the fragment.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;
import com.ss.union.game.sdk.common.util.DensityUtils;
import com.ss.union.game.sdk.common.util.KeyboardUtils;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SpannableBuilder;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.init.config.InitConfig;
import com.ss.union.game.sdk.core.privacy.PrivacyUtils;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.mvp.RealNameContract;
import com.ss.union.game.sdk.core.realName.mvp.RealNamePresenter;

import java.util.HashMap;
import java.util.Map;

import account.AccountInfo;
import adultstate.AdultStateNotifier;
import eventreport.RealNameEventReporter;

public class RealNameFragment extends BaseFragment<LGRealNameCallback, RealNamePresenter> implements RealNameContract.View {


    /**
     * These are type values passed to newInstance and show. This class branches only on STATUS_108
     * and STATUS_109, and hands any type to RealNameEventReporter.
     */
    public static final int STATUS_100 = 100;


    public static final int STATUS_101 = 101;


    public static final int STATUS_102 = 102;

    public static final int STATUS_103 = 103;

    public static final int STATUS_104 = 104;


    public static final int STATUS_105 = 105;


    public static final int STATUS_106 = 106;


    public static final int STATUS_107 = 107;

    public static final int STATUS_108 = 108;


    public static final int STATUS_109 = 109;

    private static final String BUNDLE_KEY_TYPE = "key_bundle_type";
    private static final String BUNDLE_KEY_SHOW_CLOSE = "key_show_close_btn";
    private static final String FORMAT_ERROR_MSG = "填写格式不正确";
    private static final String LENGTH_ERROR_MSG = "身份证长度不能超过18位！";
    private static final String ILLEGAL_CHAR_MSG = "身份证有非法字符！";
    View rootView;
    LinearLayout formLayout;
    ImageView closeButton;
    ImageView nameClearButton;
    ImageView cardClearButton;
    EditText nameInput;
    EditText cardInput;
    TextView cardErrorText;
    TextView nameErrorText;
    TextView nextButton;
    ProgressBar loadingBar;
    FrameLayout submitContainer;
    TextView messageText;
    ImageView backButton;
    private CheckBox privacyCheckBox;
    private TextView privacyText;
    /**
     * Stays 0 when the arguments carry no type, because checkArguments uses the current value as
     * its default.
     */
    private int bundleType;
    /**
     * bindEvents reads this to show or hide the close button. It stays true unless checkArguments
     * clears it.
     */
    private boolean showCloseButton = true;
    private static final int STATE_ERROR = 1;
    private static final int STATE_NORMAL = 2;
    /**
     * Created in bindEvents and released in onDestroyView.
     */
    private KeyboardUtils.SoftInputListener keyboardListener;

    /**
     * The error state always swaps the background and sets cardError, but it shows the message
     * only when one is given. The normal state hides the message and clears cardError. If called
     * before initData has bound the views, it returns without touching cardError.
     */
    private void showCardError(int errorOrNormal, String msg) {
        if (cardInput == null || cardErrorText == null) {
            return;
        }
        switch (errorOrNormal) {
            case STATE_ERROR:
                if (!TextUtils.isEmpty(msg)) {
                    cardErrorText.setVisibility(View.VISIBLE);
                    cardErrorText.setText(msg);
                }
                cardInput.setBackgroundResource(ResUtils.getDrawableId("lg_real_name_input_error"));
                cardError = true;
                break;
            case STATE_NORMAL:
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    cardErrorText.setVisibility(View.GONE);
                }
                cardInput.setBackgroundResource(ResUtils.getDrawableId("lg_selector_real_name_input"));
                cardError = false;
                break;
        }
    }

    /**
     * A null bundle returns false. STATUS_108 always shows the close button, even when the flag is
     * false. For any other type, an explicit false flag hides the button. Otherwise the closeable
     * setting for a visitor or a user decides. Example: show() always passes true, so a type-100
     * dialog for a visitor takes its close button from InitConfig.
     */
    @Override
    protected boolean checkArguments(Bundle bundle) {
        if (bundle != null) {
            bundleType = bundle.getInt(BUNDLE_KEY_TYPE, bundleType);
            if (bundleType == STATUS_108) {
                showCloseButton = true;
            } else {
                if (!bundle.getBoolean(BUNDLE_KEY_SHOW_CLOSE, true)) {
                    showCloseButton = false;
                    return true;
                }
                //访客
                if (ConfigManager.LoginConfig.isNoUserLogin()) {
                    showCloseButton = InitConfig.Data.RealName.Visitor.isCloseable();
                } else {
                    showCloseButton = InitConfig.Data.RealName.User.isCloseable();
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Uses the views found in initData, so it needs them to be bound already.
     */
    @Override
    protected void bindEvents() {
        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameInput != null) {
                    nameInput.setText("");
                }
            }
        });
        cardClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInput != null) {
                    cardInput.setText("");
                }
            }
        });
        // Runs once before any edit. Because cardError starts true, submit begins disabled.
        refreshSubmitState();
        // Gaining focus clears any shown card error and sets cardError false. It does not call
        // refreshSubmitState, so the submit state stays as it was until the next edit.
        cardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //根据规则改变状态
                if (hasFocus) {
                    showCardError(STATE_NORMAL, null);
                }
            }
        });
        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length decides the check. An empty field resets the error and hides the clear
                // button. Lengths 1 to 14 and 16 to 17 leave the error state unchanged. Lengths 15
                // and 18 run the regex, and anything over 18 shows the length error. Example:
                // typing a 19th digit shows LENGTH_ERROR_MSG; deleting back to 18 re-runs the
                // regex and clears it if the value matches.
                String cardNumber = cardInput.getText().toString();
                if (TextUtils.isEmpty(cardNumber)) {
                    showCardError(STATE_NORMAL, null);
                    if (cardClearButton != null && cardClearButton.getVisibility() == View.VISIBLE) {
                        cardClearButton.setVisibility(View.GONE);
                    }
                } else {
                    int length = cardNumber.length();
                    if (length > 0) {
                        if (length >= 15) {
                            if (length == 15 || length == 18) {
                                if (!isValidIdCard(cardNumber)) {
                                    showCardError(STATE_ERROR, FORMAT_ERROR_MSG);
                                } else {
                                    showCardError(STATE_NORMAL, null);
                                }
                            } else if (length > 18) {
                                //提示最大长度
                                showCardError(STATE_ERROR, LENGTH_ERROR_MSG);
                            }
                        }
                        if (cardClearButton != null && cardClearButton.getVisibility() == View.GONE) {
                            cardClearButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                refreshSubmitState();
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked, so a single space counts as a name.
                if (editable != null && editable.length() > 0) {
                    if (nameClearButton != null && nameClearButton.getVisibility() == View.GONE) {
                        nameClearButton.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    if (nameClearButton != null && nameClearButton.getVisibility() == View.VISIBLE) {
                        nameClearButton.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                refreshSubmitState();
            }
        });
        // -1004 maps to the cancel message in getErrorMessage. This reports a failure to both
        // listeners before the close event is logged.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithStatus(-1004, true);
                RealNameEventReporter.reportClose(bundleType);
                dismissDialog();
            }
        });
        submitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only refreshSubmitState enables this container. The privacy box is checked at
                // click time, and when unticked the click just shows a toast.
                if (!isPrivacyChecked()) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("realname_click", "realname_submit");
                PageStater.onEvent("ohayoo_sdk_realname", map);
                startSubmit();
            }
        });
        // Passing false makes finishWithStatus pop this fragment without notifying the callback or
        // RealNameManager.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithStatus(-1004, false);
            }
        });
        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // The back arrow shows only when there is a back stack, which is what popSelf needs.
        backButton.setVisibility(hasBackStack() ? View.VISIBLE : View.GONE);
        applyPayMessage();

        //监听键盘高度改变
        keyboardListener = KeyboardUtils.createListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                rootView.scrollTo(0, 0);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The view scrolls only while it sits within half of the shift, so repeated show
                // events do not stack. Example: if 85dp is 255 px, the first event at scrollY 0
                // scrolls to 255, and a second event at 255 (not below 127) does nothing. Hiding
                // the keyboard resets the scroll to 0.
                if (rootView.getScrollY() < DensityUtils.dp2px(85.0F) / 2) {
                    rootView.scrollBy(0, DensityUtils.dp2px(85.0F));
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The views are looked up by layout name. Every handler in this class reads these fields,
        // so they stay null until this runs.
        rootView = findViewByName("root_view");

        formLayout = (LinearLayout) findViewByName("lg_rl_ll");

        closeButton = (ImageView) findViewByName("lg_rl_close");

        nameClearButton = (ImageView) findViewByName("lg_name_del_iv");

        cardClearButton = (ImageView) findViewByName("lg_card_del_iv");

        nameInput = (EditText) findViewByName("lg_rl_name_et");

        cardInput = (EditText) findViewByName("lg_rl_card_et");

        cardErrorText = (TextView) findViewByName("lg_card_error_tv");

        nameErrorText = (TextView) findViewByName("lg_name_error_tv");

        nextButton = (TextView) findViewByName("lg_rl_next");

        loadingBar = (ProgressBar) findViewByName("lg_rl_loading");

        submitContainer = (FrameLayout) findViewByName("lg_submit_fl");

        messageText = (TextView) findViewByName("real_name_msg_tv");

        backButton = (ImageView) findViewByName("lg_real_name_back");

        privacyCheckBox = (CheckBox) findViewByName("lg_privacy_checkbox");
        //放大点击范围到36dp
        DensityUtils.expandTouchArea(privacyCheckBox, 36);
        privacyText = (TextView) findViewByName("lg_real_name_privacy_container");

        // highlight and setClickSpan both cover indices 0 to 6, the whole six-character phrase, so
        // any tap on the text opens the agreement.
        SpannableBuilder spanHelper = SpannableBuilder.create("认证服务协议");
        privacyText.setText(spanHelper
                .highlight(0, 6)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        PrivacyUtils.showAgreement(RealNameFragment.this);
                    }

                    // Left empty so that the span does not apply its default link color and
                    // underline.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                },0, 6)
                .build());
        //点击文字后背景透明
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        // Without a LinkMovementMethod the ClickableSpan would not receive taps.
        privacyText.setMovementMethod(new LinkMovementMethod());

        // The window-show event is sent only when logged in. A tourist gets the zhudong name for
        // STATUS_108 and the beidong name for other types, and a non-tourist always gets the
        // nontourist name.
        if (AccountInfo.isLoggedIn()) {
            int behavior = 0;
            if (bundleType == STATUS_108) {
                behavior = 1;
            }
            if (AccountInfo.isTourist()) {
                RealNameEventReporter.reportWindowShow(behavior != 0 ? "realname_window_login_zhudong" : "realname_window_login_beidong");
            } else {
                RealNameEventReporter.reportWindowShow("realname_window_login_nontourist");
            }
        }
    }

    private boolean isPrivacyChecked() {
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().show("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    /**
     * Only STATUS_109 replaces the message text. Other types keep the layout's text.
     */
    private void applyPayMessage() {
        if (bundleType == STATUS_109) {
            messageText.setText(ResUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    /**
     * Both start true, so submit stays disabled until each field has passed its check. The card
     * is also checked as it stands, since lengths 16 and 17 leave cardError from an earlier value.
     */
    boolean cardError = true;
    boolean nameEmpty = true;

    /**
     * nextButton is toggled together with submitContainer so that the label's look follows the
     * click target. Both are skipped while submitContainer is unbound.
     */
    private void refreshSubmitState() {
        if (!TextUtils.isEmpty(nameInput.getText().toString()) && !TextUtils.isEmpty(cardInput.getText().toString())
                && !nameEmpty && !cardError && isValidIdCard(cardInput.getText().toString())) {
            if (submitContainer != null) {
                submitContainer.setEnabled(true);
                nextButton.setEnabled(true);
            }
        } else {
            if (submitContainer != null) {
                submitContainer.setEnabled(false);
                nextButton.setEnabled(false);
            }
        }
    }


    /**
     * The keyboard is hidden before the fields are read. A logged-in user's entries go to identity
     * validation, and otherwise to device submission.
     */
    private void startSubmit() {
        // Loading stays visible, the button hidden and submit disabled until onRealNameSuccess or
        // onRealNameError restores them.
        loadingBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        submitContainer.setEnabled(false);
        hideKeyboard();
        String name = nameInput.getText().toString();
        String card = cardInput.getText().toString();
        if (AccountInfo.isLoggedIn()) {//已登录
            validateRealName(card, name);
        } else {//未登录
            submitRealName(card, name);
        }
    }

    private void submitRealName(String card, String name) {
        presenter.submitRealName(card, name);
    }

    /**
     * Always logs the realname_status event as unnamed. With isRealClose, the manager and then the
     * callback get the status with its message from getErrorMessage, and the dialog closes.
     * Otherwise the fragment only pops itself.
     */
    private void finishWithStatus(int status, boolean isRealClose) {
        Map<String, String> map = new HashMap<>();
        map.put("realname_status", "unnamed");
        PageStater.onEvent("ohayoo_sdk_realname", map);
        if (isRealClose) {
            RealNameManager.getInstance().notifyFail(status, getErrorMessage(status));
            if (null != getData())
                getData().onFail(status, getErrorMessage(status));
            dismissDialog();
        } else {
            popSelf();
        }
    }

    private void validateRealName(String card, String name) {
        presenter.validateIdentity(card, name);
    }

    /**
     * Only the device submission path also calls AdultStateNotifier. The validate path does not.
     */
    @Override
    public void onSubmitSuccess(boolean hasDone, boolean isAdult) {
        onRealNameSuccess(hasDone, isAdult);
        AdultStateNotifier.notifyAdult(isAdult);
    }

    @Override
    public void onValidateSuccess(boolean hasDone, boolean isAdult) {
        onRealNameSuccess(hasDone, isAdult);
    }

    @Override
    public void onSubmitFailed(int code, String msg) {
        onRealNameError(code, msg);
    }

    @Override
    public void onValidateFailed(int code, String msg) {
        onRealNameError(code, msg);
    }

    /**
     * The age-group event goes out only when hasDone is true. The callback held as data is told
     * before RealNameManager, and then the dialog closes.
     */
    private void onRealNameSuccess(boolean hasDone, boolean isAdult) {
        RealNameEventReporter.reportResult(true, bundleType, 0);
        if (hasDone)
            RealNameEventReporter.reportAgeGroup(
                    isAdult ? "adult" : "minor"
            );
        loadingBar.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        if (null != getData())
            getData().onSuccess(hasDone, isAdult);
        RealNameManager.getInstance().notifySuccess(hasDone, isAdult);
        dismissDialog();
    }

    /**
     * Restores the button, and refreshSubmitState re-enables submit if both fields still pass,
     * undoing what startSubmit disabled.
     */
    private void onRealNameError(int code, String errorMsg) {
        RealNameEventReporter.reportResult(false, bundleType, code);

        RealNameEventReporter.reportFailCode(code + "");
        loadingBar.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        refreshSubmitState();
        // 40001 ends the dialog as a failure with that code instead of showing text. Other codes
        // show the server's message, or the fixed text for that code when the message is empty.
        // Example: RealNameApi's 10007 arrives with a message, so that message is shown.
        if (code == 40001) {
            finishWithStatus(code, true);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                cardErrorText.setText(errorMsg);
            } else {
                cardErrorText.setText(getErrorMessage(code));
            }
        }
    }

    /**
     * Any code not listed, such as 10007, falls through to the generic server-error text.
     */
    private static String getErrorMessage(int code) {
        switch (code) {
            case 40001:
                return "该账号已经完成实名认证";
            case 40003:
                return "实名认证失败";
            case 41000:
                return "当天实名认证次数达到限制";
            case 40002:
                return "身份证号不合法";
            case 40000:
                return "不能对游客账号进行实名";
            case 10002:
                return "自动登录token不合法";
            case 4:
                return "参数错误";
            case -1004:
                return "取消实名认证";
        }
        return "服务器出错,请稍后重试";
    }

    /**
     * Checks only the shape: 15 digits, or 17 digits followed by a digit or X. Uppercasing first
     * lets a trailing lowercase x pass. Example: "123456789012345" matches, and 16 digits do not.
     */
    public static boolean isValidIdCard(@NonNull final String idCard) {
        return idCard.toUpperCase().
                matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    /**
     * The type and the close flag travel in the arguments for checkArguments, while the callback
     * is attached with setData and later read through getData.
     */
    public static RealNameFragment newInstance(int type, boolean showCloseButton, LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        RealNameFragment fragment = new RealNameFragment();
        bundle.putInt(BUNDLE_KEY_TYPE, type);
        bundle.putBoolean(BUNDLE_KEY_SHOW_CLOSE, showCloseButton);
        fragment.setArguments(bundle);
        fragment.setData(callback);
        return fragment;
    }

    /**
     * Always passes true for the close flag, so checkArguments leaves the close button to the type
     * and the config.
     */
    public static void show(int type, LGRealNameCallback callback) {
        new DialogPresenter(newInstance(type, true, callback)).show();
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    /**
     * Releases the keyboard listener created in bindEvents.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboardListener != null) {
            keyboardListener.release();
        }
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_real_name_authentication";
    }

    @Override
    protected void onPageReady() {

    }
}
