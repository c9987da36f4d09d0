/*
 * A reusable dialog fragment whose title, content, button texts and element visibility come from a
 * DialogParams stored in its argument bundle. show() builds the fragment, attaches the action
 * listener and displays it through a DialogPresenter. initData looks up the views by resource name
 * and notifies the listener. initViews and bindEvents use those view fields, so initData must run
 * before them. Clicks go to the listener, and the dialog closes itself unless the callback reports
 * the click as handled.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;

import listener.DialogActionListener;

import params.DialogParams;

public class StandardFragmentDialog extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which the Serializable DialogParams travel.
     */
    public static final String KEY_PARAMS = "key_params";

    private DialogParams params;

    private ImageView backImage;
    private ImageView closeImage;
    private TextView titleText;
    private TextView contentText;
    private Button weakButton;
    private Button enhanceButton;

    private DialogActionListener listener;

    /**
     * Only params go into the arguments bundle. The listener is set on this instance directly and
     * may be null.
     */
    public static void show(DialogParams params, DialogActionListener listener) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_PARAMS, params);

        StandardFragmentDialog fragment = newInstance(args);
        fragment.setActionListener(listener);
        DialogPresenter presenter = new DialogPresenter(fragment);
        presenter.show();
    }

    private static StandardFragmentDialog newInstance(Bundle args) {
        StandardFragmentDialog fragment = new StandardFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Always accepts. With no arguments, params stays null and initViews leaves the layout's own
     * texts and visibility.
     */
    @Override
    protected boolean checkArguments(Bundle arguments) {
        if (arguments == null) {
            return true;
        }
        // Reads through getArguments() rather than the parameter. A missing key leaves params
        // null.
        params = (DialogParams) getArguments().getSerializable(KEY_PARAMS);
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_sdk_common_dialog";
    }

    @Override
    protected void initViews() {
        // Title, content and button texts come from params. Back, close and the weak button can be
        // hidden, while the enhance button is always shown.
        if (params != null) {
            titleText.setText(params.getTitle());
            contentText.setText(params.getContent());
            enhanceButton.setText(params.getEnhanceText());
            weakButton.setText(params.getWeakText());

            backImage.setVisibility(params.isBackVisible() ? View.VISIBLE : View.GONE);
            closeImage.setVisibility(params.isCloseVisible() ? View.VISIBLE : View.GONE);
            weakButton.setVisibility(params.isWeakVisible() ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void bindEvents() {
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        enhanceButton.setOnClickListener(this);
        weakButton.setOnClickListener(this);
    }

    /**
     * Assigns every view field used by initViews and bindEvents. A missing resource name gives
     * null and fails later when used.
     */
    @Override
    protected void initData() {

        backImage = (ImageView) findViewByName("lg_sdk_common_dialog_iv_back");
        closeImage = (ImageView) findViewByName("lg_sdk_common_dialog_iv_close");
        titleText = (TextView) findViewByName("lg_sdk_common_dialog_tv_title");
        contentText = (TextView) findViewByName("lg_sdk_common_dialog_tv_content");
        weakButton = (Button) findViewByName("lg_sdk_common_weakness_btn");
        enhanceButton = (Button) findViewByName("lg_sdk_common_enhance_btn");

        // The listener sees the dialog once its views are bound, so it can adjust them.
        if (listener != null) {
            listener.onDialogCreated(this);
        }
    }

    @Override
    protected void onPageReady() {

    }

    /**
     * A callback returning true keeps the dialog open. False, an unknown view or no listener
     * closes it via popSelf. For example, onCloseClick returning false dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        boolean handled = false;
        if (listener != null) {
            if (v == backImage) {
                handled = listener.onBackClick(this);
            } else if (v == closeImage) {
                handled = listener.onCloseClick(this);
            } else if (v == weakButton) {
                handled = listener.onWeakClick(this);
            } else if (v == enhanceButton) {
                handled = listener.onEnhanceClick(this);
            }
        }
        if (!handled) {
            popSelf();
        }
    }
}
