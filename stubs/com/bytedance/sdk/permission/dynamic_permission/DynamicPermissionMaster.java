// Stand-in for the permission SDK's runtime permission helper: checks grants with Android and asks
// for permissions through a headless fragment added to the given activity.
package com.bytedance.sdk.permission.dynamic_permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

import java.util.HashMap;
import java.util.Map;

public class DynamicPermissionMaster {

    public boolean isGranted(Context context, String permission) {
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is missing and the system would no longer explain it, which after
     * a request means the user chose "don't ask again".
     */
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        return !isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Shows the system prompt; the callback gets each permission's state once it is answered.
     */
    public void requestPermission(Activity activity, DynamicPermissionCallback callback, String... permissions) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(permissions, RequestFragment.REQUEST_CODE);
    }

    /**
     * Headless fragment that receives the system's answer and removes itself.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "lg_permission_request";
        static final int REQUEST_CODE = 10086;
        String[] permissions;
        DynamicPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || permissions == null) {
                return;
            }
            // The state is read again rather than taken from the arrays, which may be empty when
            // the request was cancelled.
            Map<String, DynamicPermissionResult> results = new HashMap<>();
            boolean allGranted = true;
            for (String permission : permissions) {
                boolean granted = getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                results.put(permission, granted ? DynamicPermissionResult.GRANTED : DynamicPermissionResult.DENIED);
                allGranted &= granted;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(results, allGranted);
            }
        }
    }
}
