// Stand-in for the permission SDK's entry class (com.bytedance.sdk.permission.PermissionMaster),
// which is not served: hands out the runtime permission helper.
package com.bytedance.sdk.permission;

import com.bytedance.sdk.permission.dynamic_permission.DynamicPermissionMaster;

public class PermissionMaster {

    public static DynamicPermissionMaster createDynamicPermissionMaster() {
        return new DynamicPermissionMaster();
    }
}
