// Stand-in for the permission SDK's per-permission result.
package com.bytedance.sdk.permission.dynamic_permission.entity;

public enum DynamicPermissionResult {
    GRANTED,
    DENIED
}
