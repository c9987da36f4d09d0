/*
 * Shown as a dialog through DialogPresenter. initData finds the text view and close button by
 * name, initViews fills the text once, and bindEvents makes close dismiss the dialog. The text is
 * built when the page is created and is not refreshed.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.core.base.debug.DebugServiceImpl;

/**
 * Debug page with the SDK version and the ad SDK version (as DebugServiceImpl.getSdkVersion gives
 * them).
 */
public class SdkVersionFragment extends BaseFragment<Object, BasePresenter> {
    private TextView versionText;
    private View closeButton;

    public static void show() {
        new DialogPresenter(new SdkVersionFragment()).show();
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_sdk_version";
    }

    @Override
    protected void initData() {
        versionText = findViewByName("lg_sdk_version_tv");
        closeButton = findViewByName("lg_sdk_version_close");
    }

    @Override
    protected void initViews() {
        // String.format puts the version into the resource lg_sdk_version_format. Extra arguments
        // are ignored, but a format that asks for more than one argument throws.
        versionText.setText(String.format(ResUtils.getString("lg_sdk_version_format"),
                DebugServiceImpl.getInstance().getSdkVersion()));
    }

    @Override
    protected void bindEvents() {
        closeButton.setOnClickListener(wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }));
    }

    @Override
    protected void onPageReady() {
    }
}
