/*
 * Shown as a dialog through DialogPresenter. initData finds the two lists and the close button by
 * resource name, and initViews fills them from a snapshot of the record and from the parameter
 * list. onShown puts in a fresh snapshot whenever the page comes back. The lists hold only copies,
 * so checks still being added elsewhere never change an open list.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter.AutomaticDetectionAdapter;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter.ParameterAdapter;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.ParameterItem;

/**
 * Detail page of the automatic detection: the recorded checks and the SDK's parameters. Tapping a
 * parameter copies its value.
 */
public class LGAutomaticDetectionDetailFragment extends BaseFragment<Object, BasePresenter> {
    private ListView detectionList;
    private ListView parameterList;
    private View closeButton;
    private AutomaticDetectionAdapter detectionAdapter;

    public static void show() {
        new DialogPresenter(new LGAutomaticDetectionDetailFragment()).show();
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_automatic_detection_detail";
    }

    @Override
    protected void initData() {
        // initViews and bindEvents use these fields, so initData must run before them.
        detectionList = findViewByName("lg_automatic_detection_detail_list");
        parameterList = findViewByName("lg_automatic_detection_parameter_list");
        closeButton = findViewByName("lg_automatic_detection_detail_close");
    }

    @Override
    protected void initViews() {
        detectionAdapter = new AutomaticDetectionAdapter(LGDetectionManager.getRecord());
        detectionList.setAdapter(detectionAdapter);
        // Parameters are read once here and are not refreshed in onShown, so a did that arrives
        // later shows up only on a new page.
        ParameterAdapter parameterAdapter = new ParameterAdapter(LGDetectionManager.getParameters());
        parameterAdapter.setListener(new ParameterAdapter.OnParameterClickListener() {
            @Override
            public void onParameterClick(ParameterItem item) {
                // The clip's label is the parameter name and its text is the value; the toast
                // confirms the copy.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(item.name, item.getValue()));
                ToastUtils.getInstance().show(ResUtils.getString("lg_automatic_detection_copied"));
            }
        });
        parameterList.setAdapter(parameterAdapter);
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

    /**
     * Shows the checks recorded while the page was away.
     */
    @Override
    protected void onShown() {
        super.onShown();
        // Null until initViews has run, so an onShown that comes first does nothing.
        if (detectionAdapter != null) {
            detectionAdapter.setDetection(LGDetectionManager.getRecord());
        }
    }
}
