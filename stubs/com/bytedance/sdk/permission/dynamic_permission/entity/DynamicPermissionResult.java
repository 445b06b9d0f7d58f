package com.bytedance.sdk.permission.dynamic_permission.entity;

/**
 * Stand-in for the permission library's result entity: one permission's answer from the system.
 */
public class DynamicPermissionResult {

    public final String permission;
    public final boolean granted;
    /** Refused and the system will not prompt for it again ("don't ask again"). */
    public final boolean noPrompt;

    public DynamicPermissionResult(String permission, boolean granted, boolean noPrompt) {
        this.permission = permission;
        this.granted = granted;
        this.noPrompt = noPrompt;
    }

    @Override
    public String toString() {
        return permission + (granted ? "=granted" : noPrompt ? "=denied(no prompt)" : "=denied");
    }
}
