package com.bytedance.sdk.permission.dynamic_permission.callback;

import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

import java.util.Map;

/**
 * Stand-in for the permission library's callback: the system's answer to one request.
 */
public interface DynamicPermissionCallback {

    /** One result per asked permission; allGranted is true when every one was granted. */
    void onResult(Map<String, DynamicPermissionResult> results, boolean allGranted);
}
