// Stand-in for the permission SDK's request callback: told once the system has answered.
package com.bytedance.sdk.permission.dynamic_permission.callback;

import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

import java.util.Map;

public interface DynamicPermissionCallback {
    void onResult(Map<String, DynamicPermissionResult> results, boolean isAllSuccess);
}
