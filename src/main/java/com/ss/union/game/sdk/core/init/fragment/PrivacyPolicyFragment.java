/*
 * Shows a privacy-policy consent dialog whose text carries two tappable links, one to the user
 * agreement and one to the privacy policy. Agreeing hides the body and pops the dialog, and only
 * later, in onDestroy with the agreed flag set, is consent stored in shared preferences and the
 * callback told. The first decline only shows a warning toast. A second decline sends an analytics
 * event and, whether it succeeds or fails, finishes all activities and ends the process. initData,
 * which finds and wires the views, is called from onActivityCreated.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.SpannableUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.event.NoneDidUploadStrategy;
import com.ss.union.game.sdk.core.privacy.PrivacyUtils;

/**
 * 隐私政策
 */
public class PrivacyPolicyFragment extends BaseFragment<PrivacyPolicyFragment.AgreeCallback, BasePresenter> {
    public static final String TAG = "PrivacyPolicyFragment";
    /**
     * True until the first decline, which it turns into a warning only.
     */
    private boolean showToastFirst = true;
    /**
     * Set by the agree button and read in onDestroy, so consent is saved only when the dialog is
     * destroyed after agreeing.
     */
    private boolean agreed = false;
    /**
     * Captured in onActivityCreated for use by moveTaskToBack in exitApp.
     */
    private Activity activity;

    private View bodyView;
    private View contentView;
    private TextView titleView;
    private TextView policyTextView;
    private View denyButton;
    private View agreeButton;
    private int lastOrientation = -1;

    public static void show(AgreeCallback agreeCallback) {
        new DialogPresenter(newInstance(agreeCallback)).show();
    }

    /**
     * No arguments are set, and checkArguments accepts anything.
     */
    public static PrivacyPolicyFragment newInstance(AgreeCallback agreeCallback) {
        PrivacyPolicyFragment dialog = new PrivacyPolicyFragment();
        dialog.setData(agreeCallback);
        return dialog;
    }

    /**
     * Hides the body before popping; saving and the callback happen later in onDestroy.
     */
    private void onAgreeClicked() {
        agreed = true;

        bodyView.setVisibility(View.GONE);

        popSelf();
    }

    /**
     * Both declines are logged. The exit waits for the second event's send callback and runs in
     * either branch, so the process ends whether or not the event was sent.
     */
    private void onDenyClicked() {
        if (showToastFirst) {
            NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_disagree");
            NoneDidUploadStrategy.getInstance().onEvent("confirm_show", "toast_show");
            showToastFirst = false;
            ToastUtils.getInstance().show(ResUtils.getString("lg_privacy_policy_waring_toast"));
        } else {
            NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_disagree_second", new NoneDidUploadStrategy.SendLogCallback() {
                @Override
                public void onSuccess() {
                    exitApp();
                }

                @Override
                public void onFailure() {
                    exitApp();

                }
            });
        }
    }

    /**
     * When moveToBackOnExit is set, the task is sent to the background first, and the flag is set
     * back to true for any later exit. Errors during shutdown are ignored.
     */
    private void exitApp() {
        try {
            if (moveToBackOnExit) {
                activity.moveTaskToBack(true);
            }
            moveToBackOnExit = true;
            TopActivityHolder.finishAll();

            // Kills this process, with System.exit as a second way to end it.
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Colours the first match of each link phrase in the description and makes it tappable. Each
     * range runs from its start to start plus phrase length; a phrase found at 10 with length 6
     * covers 10 to 16. The empty updateDrawState overrides leave the paint untouched, so the links
     * show only the orange colour.
     */
    private void setupPolicyText() {
        String policy = ResUtils.getString("lg_privacy_policy_desc");
        String userAgreement = ResUtils.getString("lg_privacy_policy_desc_user_agreement");
        String privacyPolicy = ResUtils.getString("lg_privacy_policy_desc_privacy_policy");
        int userAgreementStart = policy.indexOf(userAgreement);
        int userAgreementEnd = userAgreementStart + userAgreement.length();
        int privacyPolicyStart = policy.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
        int clickColor = Color.parseColor("#FF8A00");

        policyTextView.setText(SpannableUtils.of(policy)
                .color(clickColor, userAgreementStart, userAgreementEnd)
                .span(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openUserAgreement();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                }, userAgreementStart, userAgreementEnd)
                .color(clickColor, privacyPolicyStart, privacyPolicyEnd)
                .span(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openPrivacyPolicy();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }
                }, privacyPolicyStart, privacyPolicyEnd)
                .build());
        // A fully transparent highlight hides the tap highlight, and LinkMovementMethod is what
        // makes the ClickableSpans respond to taps.
        policyTextView.setHighlightColor(Color.parseColor("#00000000"));
        policyTextView.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * 展示用户协议
     */
    private void openUserAgreement() {
        PrivacyUtils.openUserAgreement(this);
    }

    private void openPrivacyPolicy() {
        PrivacyUtils.openPrivacyPolicy(this);
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void initData() {
        bodyView = findViewByName("lg_privacy_policy_body");
        contentView = findViewByName("lg_privacy_policy_content");
        policyTextView = (TextView) findViewByName("lg_privacy_policy_webView");
        agreeButton = findViewByName("lg_privacy_policy_agree");
        denyButton = findViewByName("lg_privacy_policy_deny");

        setupPolicyText();

        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDenyClicked();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agree event is logged before the dialog starts closing.
                NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_agree");

                onAgreeClicked();
            }
        });
    }

    @Override
    protected void onPageReady() {
    }

    /**
     * Called at most once, from onDestroy, after consent has been stored.
     */
    public interface AgreeCallback {
        void onAgree();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity the views are not set up and no show event is logged.
        activity = getActivity();
        if (activity == null) {
            return;
        }

        initData();

        NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "privacy_window_show");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Starting at -1 makes the first call always reapply the text height and container sizes
        // from the dimension resources.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;

        ViewGroup.MarginLayoutParams webLayoutParams = (ViewGroup.MarginLayoutParams) policyTextView.getLayoutParams();
        webLayoutParams.height = ResUtils.getDimen("lg_privacy_policy_web_height");
        policyTextView.setLayoutParams(webLayoutParams);

        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentLayoutParams.height = ResUtils.getDimen("lg_privacy_policy_container_height");
        contentLayoutParams.width = ResUtils.getDimen("lg_privacy_policy_container_width");
        contentView.setLayoutParams(contentLayoutParams);
    }

    /**
     * Read and reset by exitApp; setting it false skips moveTaskToBack for the next exit only.
     */
    public static boolean moveToBackOnExit = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Consent is saved and reported only after the agree button was used; destroying the
        // dialog any other way reports nothing.
        if (agreed) {
            try {
                // Stored under "key_is_agree_privacy_policy" in the "lg_init_config" preferences,
                // and a failing write is ignored.
                SharedPrefsUtils.getSharedPrefs("lg_init_config").putBoolean("key_is_agree_privacy_policy", true);
            } catch (Throwable ignored) {
            }
            if (getData() != null) {
                getData().onAgree();
            }
        }
    }

    @Override
    public boolean consumesBackPress() {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_privacy_policy";
    }
}
