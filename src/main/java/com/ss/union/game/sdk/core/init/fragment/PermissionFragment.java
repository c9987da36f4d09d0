/*
 * Runs a runtime-permission request inside a dialog fragment and reports which of the caller's
 * permissions end up granted and which end up denied. startRequest sorts the permissions into
 * granted, denied and to-request, using either every ungranted permission or a throttled subset.
 * If nothing needs requesting it answers the callback at once; otherwise it shows this fragment
 * with the subset as arguments. After a short delay the fragment hides its panel, asks the system,
 * re-checks the live grant state and may show a deny or go-to-settings panel, whose buttons loop
 * back into a request or end through finishRequest. Request times are kept in shared preferences
 * and drive the throttling.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogPresenter;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SettingsUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter> {

    private static final String TAG = "PermissionRequest";

    /**
     * Argument key for bypassing the time limit; when true, checkPermissionResult judges every
     * target permission rather than only phone state.
     */
    public static final String KEY_SKIP_TIME_SPACE = "key_skip_time_space";
    private boolean skipTimeSpace = false;

    /**
     * Argument key for the subset that is actually sent to the system prompt.
     */
    public static final String KEY_TARGET_PERMISSION = "key_target_permission";
    private String[] targetPermissions;
    /**
     * Argument key for every permission the caller passed; finishRequest reports on these, not
     * only on the subset.
     */
    public static final String KEY_ALL_PERMISSION = "key_all_permission";
    private String[] allPermissions;
    /**
     * Filled only by finishRequest, just before the callback runs.
     */
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;

    private View contentView;
    private TextView titleView;
    private TextView warningView;
    private TextView allowButton;
    private TextView denyButton;

    /**
     * Starts at -1 so the first onConfigurationChanged call always reapplies the container width.
     */
    private int lastOrientation = -1;

    /**
     * Request code for the settings screen; onActivityResult re-checks permissions only for this
     * code.
     */
    public static final int REQUEST_CODE_SETTING = 10010;
    /**
     * Minimum gap of 172,800,000 ms, which is 48 hours, between two requests for the same
     * non-phone permission when throttling applies.
     */
    public static final int TIME_SPACE_MILLIS = 172800000;

    /**
     * Returns -1 when nothing is stored or the read throws, and classifyWithTimeLimit treats -1 as
     * never requested.
     */
    private static long getLastRequestTime(String permission) {
        long time = -1;
        try {
            // The key is the permission name plus "_time", for example
            // "android.permission.CAMERA_time", in the "lg_init_config" preferences.
            time = SharedPrefsUtils.getSharedPrefs("lg_init_config").getLong(permission + "_time", -1);
        } catch (Throwable ignored) {

        }
        return time;
    }

    /**
     * Without throttling, every ungranted permission is both denied and to be requested, so
     * toRequest always equals denied.
     */
    private static PermissionSplit classifyPermissions(Activity activity, String[] targetPermissions) {
        PermissionSplit result = new PermissionSplit();
        for (String permission : targetPermissions) {
            if (PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                result.granted.add(permission);
            } else {
                result.denied.add(permission);
                result.toRequest.add(permission);
            }
        }
        return result;
    }

    /**
     * Result of classification: granted and denied together split the input, and toRequest is a
     * subset of denied.
     */
    private static class PermissionSplit {
        List<String> toRequest = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
    }

    // Phone state is always requested; other permissions only when never requested before,
    // or when the time space has passed and they are not permanently denied.
    private static PermissionSplit classifyWithTimeLimit(Activity activity, String[] targetPermissions) {
        PermissionSplit result = new PermissionSplit();
        for (String permission : targetPermissions) {
            if (PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                result.granted.add(permission);
            } else {
                result.denied.add(permission);
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    result.toRequest.add(permission);
                } else {
                    long lastRequestTimeMillis = getLastRequestTime(permission);
                    boolean previouslyHaveRecord = lastRequestTimeMillis != -1;
                    // With no record the subtraction uses -1, but exceedTime is only read when a
                    // record exists. Example: a record from 30 hours ago is under 48 hours, so the
                    // permission stays only in denied. A record from 50 hours ago that is not
                    // marked no-prompt is requested again.
                    boolean exceedTime = System.currentTimeMillis() - lastRequestTimeMillis >= TIME_SPACE_MILLIS;
                    if (previouslyHaveRecord) {
                        // A permission the user set to no-prompt is never requested again on this
                        // path, however much time has passed.
                        if (exceedTime && shouldShowRationale(activity, permission)) {
                            result.toRequest.add(permission);
                        }
                    } else {
                        result.toRequest.add(permission);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Puts the flag and both arrays into the arguments so checkArguments can read them back; the
     * callback is attached with setData and is not in the bundle.
     */
    private static PermissionFragment newInstance(boolean skipTimeSpace, String[] requestPermission,
                                                  String[] allPermission, LGRequestPermissionCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SKIP_TIME_SPACE, skipTimeSpace);
        bundle.putStringArray(KEY_TARGET_PERMISSION, requestPermission);
        bundle.putStringArray(KEY_ALL_PERMISSION, allPermission);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        fragment.setData(callback);
        return fragment;
    }

    /**
     * The dialog asks only for toRequest, but the final callback from finishRequest reports every
     * passed permission, as the no-dialog path does.
     */
    public static void startRequest(boolean skipTimeSpace, String[] permissions,
                                    LGRequestPermissionCallback callback) {
        // Uses whichever activity is on top at call time. With no activity, or with null or empty
        // permissions, the callback gets an empty granted list and every passed permission as
        // denied.
        Activity activity = TopActivityHolder.getTopActivity();
        if (activity != null && permissions != null && permissions.length > 0) {
            PermissionSplit split = skipTimeSpace ? classifyPermissions(activity, permissions) : classifyWithTimeLimit(activity, permissions);

            // When something needs requesting, the fragment gets toRequest as its targets and the
            // full list for the final report.
            if (split.toRequest.size() > 0) {
                Logger.error(TAG, "startRequestPermission: " + split.toRequest);
                String[] requestPermissions = split.toRequest
                        .toArray(new String[split.toRequest.size()]);
                DialogPresenter dialogPresenter = new DialogPresenter(
                        newInstance(skipTimeSpace, requestPermissions, permissions, callback));
                dialogPresenter.setAnimationType(DialogPresenter.AnimationType.NONE).show();
            } else {
                Logger.error(TAG, "startRequestPermission There is no permission to request");

                if (callback != null) {
                    // No dialog: the answer is given synchronously from the classification, so
                    // throttled permissions appear in denied.
                    callback.onRequestPermissionResult(split.granted, split.denied);
                }
            }
        } else {
            Logger.error(TAG, "startRequestPermission error IllegalArgumentException");
            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<String>(),
                        permissions != null ? Arrays.asList(permissions) : new ArrayList<String>());
            }
        }
    }

    /**
     * Stamps every requested permission with the same current time before asking, so the request
     * counts for throttling whatever the outcome.
     */
    private void requestSystemPermissions(String[] permissions) {
        long requestTime = System.currentTimeMillis();
        for (String permission : permissions) {
            saveRequestTime(permission, requestTime);
        }

        // The result map is ignored; checkPermissionResult reads the current grant state again
        // after a 100 ms delay.
        PermissionMaster.createDynamicPermissionMaster().requestPermission(getActivity(),
                new DynamicPermissionCallback() {
                    @Override
                    public void onResult(Map<String, DynamicPermissionResult> map, boolean isAllSuccess) {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkPermissionResult();
                            }
                        }, 100);
                    }
                }, permissions);
    }

    /**
     * Callers check isGranted first, so this only separates an ordinary denial from a no-prompt
     * one.
     */
    private static boolean shouldShowRationale(Activity activity, String permission) {
        return !PermissionMaster.createDynamicPermissionMaster().isSelectedNoPrompt(activity, permission);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return PermissionMaster.createDynamicPermissionMaster().isGranted(context, permission);
    }


    /**
     * Hides the panel so only the system prompt is visible; it runs both on first display and from
     * the deny panel's allow button, and with no targets it ends at once.
     */
    private void requestTargetPermissions() {
        hideContentView();
        if (hasTargetPermissions()) {
            requestSystemPermissions(targetPermissions);
        } else {
            finishRequest();
        }
    }

    @Override
    protected boolean checkArguments(Bundle arguments) {
        if (arguments != null) {
            skipTimeSpace = arguments.getBoolean(KEY_SKIP_TIME_SPACE, false);
            targetPermissions = arguments.getStringArray(KEY_TARGET_PERMISSION);
            allPermissions = arguments.getStringArray(KEY_ALL_PERMISSION);
            Logger.error(TAG, "PermissionFragment argument isSkipTime =" + skipTimeSpace);
            Logger.error(TAG, "PermissionFragment argument permissions =" + Arrays.toString(targetPermissions));
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        // contentView is set by initData; when it was not found, no request is started and the
        // fragment stays open.
        if (contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestTargetPermissions();
                }
            }, 100);
        }
    }

    @Override
    protected void bindEvents() {
    }

    private boolean hasTargetPermissions() {
        return targetPermissions != null && targetPermissions.length > 0;
    }

    @Override
    protected void initData() {
        contentView = findViewByName("lg_request_permission_content");
        titleView = (TextView) findViewByName("lg_request_permission_title");
        warningView = (TextView) findViewByName("lg_request_permission_waring");
        allowButton = (TextView) findViewByName("lg_request_permission_allow");
        denyButton = (TextView) findViewByName("lg_request_permission_deny");
    }

    /**
     * Panel for an ordinary denial: allow runs the system request again, which restamps the
     * request times, and deny ends with the current states. Does nothing if the content view was
     * not found.
     */
    private void showDenyDialog() {
        if (contentView != null) {
            PageStater.V1.onEvent("device_authority", "forbid_show");

            contentView.setVisibility(View.VISIBLE);

            String warningText = ResUtils.getString("lg_request_permission_waring1");
            warningView.setText(warningText);

            String allowText = ResUtils.getString("lg_request_permission_allow");
            allowButton.setText(allowText);
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageStater.V1.onEvent("device_authority", "click_allow");
                    requestTargetPermissions();
                }
            });

            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageStater.V1.onEvent("device_authority", "click_forbid_one");
                    finishRequest();
                }
            });
        }
    }

    /**
     * Panel for a no-prompt denial: allow opens settings for a result so onActivityResult can
     * re-check, and deny ends the request.
     */
    private void showForeverDenyDialog() {
        if (contentView != null) {
            PageStater.V1.onEvent("device_authority", "forbid_never_show");

            contentView.setVisibility(View.VISIBLE);
            String warningText = ResUtils.getString("lg_request_permission_waring2");
            warningView.setText(warningText);

            String allowText = ResUtils.getString("lg_request_permission_go_setting");
            allowButton.setText(allowText);
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageStater.V1.onEvent("device_authority", "click_to_setup");
                    SettingsUtils.Navigator.startForResult(PermissionFragment.this, REQUEST_CODE_SETTING);
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageStater.V1.onEvent("device_authority", "click_forbid_two");
                    finishRequest();
                }
            });
        }
    }

    private void hideContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs one analytics value per group: 1 granted, 2 denied but can still prompt, 3 no-prompt.
     * These three groups are checked whichever permissions were requested. Storage counts as 1
     * only when read and write are both granted, and as 2 only when both can still prompt; for
     * example, read denied normally with write set to no-prompt gives 3.
     */
    private void reportPermissionStates() {
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit Location GET");
            PageStater.V1.onEvent("system_authority", "location_authorize", "1");
        } else if (
                shouldShowRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit Location DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "2");
        } else {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit Location FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "3");
        }

        if (
                PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&
                        PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit SD GET");
            PageStater.V1.onEvent("system_authority", "file_authorize", "1");
        } else if (
                shouldShowRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&
                        shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit SD DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "2");
        } else {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit SD FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "3");
        }

        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit phone GET");
            PageStater.V1.onEvent("system_authority", "device_authorize", "1");
        } else if (
                shouldShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)
        ) {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit phone DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "2");
        } else {
            Logger.error(TAG, "PermissionFragment permission result TimeLimit phone FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "3");
        }
    }

    /**
     * Picks the next step from live grant state after a system prompt or a return from settings.
     */
    private void checkPermissionResult() {
        if (hasTargetPermissions()) {
            // The first ungranted target decides, because the loop breaks there. If it can still
            // prompt, the deny panel shows; if it is no-prompt, the settings panel shows; only
            // when all targets are granted does the request end. Example: targets [A, B] with A
            // granted and B no-prompt shows the settings panel.
            if (skipTimeSpace) {
                boolean mustBeShowDeny = false;
                boolean hadForeverDenied = false;
                for (String permission : targetPermissions) {
                    if (!PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                        if (shouldShowRationale(getActivity(), permission)) {
                            mustBeShowDeny = true;
                            break;
                        } else {
                            hadForeverDenied = true;
                            break;
                        }
                    }
                }
                if (mustBeShowDeny) {
                    Logger.error(TAG, "PermissionFragment permission result show deny dialog");
                    showDenyDialog();
                } else if (hadForeverDenied) {
                    Logger.error(TAG, "PermissionFragment permission result show forever deny dialog");
                    showForeverDenyDialog();
                } else {
                    Logger.error(TAG, "PermissionFragment permission result get permission");
                    finishRequest();
                }
            } else {
                // Throttled path: only phone state can keep the user in the panels; the other
                // permissions are only reported, and the request ends whatever their state.
                reportPermissionStates();
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    finishRequest();
                } else {
                    if (
                            shouldShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)
                    ) {
                        Logger.error(TAG, "PermissionFragment permission result TimeLimit show deny dialog");
                        showDenyDialog();
                    } else {
                        Logger.error(TAG, "PermissionFragment permission result TimeLimit show forever deny dialog");
                        showForeverDenyDialog();
                    }
                }
            }
        } else {
            // No targets means nothing was requested, so the request ends straight away.
            finishRequest();
        }

    }

    /**
     * Re-reads the state of every permission the caller passed instead of reusing earlier lists,
     * so grants made in settings are counted. The callback runs before the fragment is popped.
     */
    private void finishRequest() {
        Logger.error(TAG, "PermissionFragment permission end");
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (allPermissions != null) {
            for (String permission : allPermissions) {
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        // Kept in fields as well as passed to the callback.
        grantedPermissions = granted;
        deniedPermissions = denied;

        if (getData() != null) {
            getData().onRequestPermissionResult(grantedPermissions, deniedPermissions);
        }
        popSelf();
    }

    /**
     * Uses the same key format as getLastRequestTime; a failing write is ignored.
     */
    public void saveRequestTime(String permission, long requestTime) {
        try {
            SharedPrefsUtils.getSharedPrefs("lg_init_config").putLong(permission + "_time", requestTime);
        } catch (Throwable ignored) {

        }
    }

    @Override
    protected void onPageReady() {
    }

    @Override
    protected boolean consumesBackPress() {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_permission";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SETTING:
                // Returning from settings runs the same decision again, so a grant made there can
                // end the request and a remaining denial shows a panel again.
                checkPermissionResult();
                break;
            default:
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // An unchanged orientation leaves the layout alone; otherwise the container width is read
        // again from the dimension resource.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;

        ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
        contentLayoutParams.width = ResUtils.getDimen("lg_request_permission_container_width");
        contentView.setLayoutParams(contentLayoutParams);

    }
}
