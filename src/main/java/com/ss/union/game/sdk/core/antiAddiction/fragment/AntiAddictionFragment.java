/*
 * Shows the layout lg_fragment_anti_addiction in a dialog through DialogPresenter, and each show()
 * makes a new fragment. It accepts any arguments, and its lifecycle hooks do nothing, so
 * everything on screen comes from the layout.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

/**
 * The blocking page shown when today's play time is used up. It has no close button, and the
 * dialog it sits in ignores back and outside taps.
 */
public class AntiAddictionFragment extends BaseFragment<Object, BasePresenter> {

    public static void show() {
        new DialogPresenter(new AntiAddictionFragment()).show();
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void onPageReady() {

    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_anti_addiction";
    }
}
