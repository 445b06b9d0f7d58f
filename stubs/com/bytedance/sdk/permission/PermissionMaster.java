package com.bytedance.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the permission library: hands on to Android's own permission calls
 * (checkSelfPermission, shouldShowRequestPermissionRationale, requestPermissions). A request adds a
 * headless fragment to the activity; it asks the system and passes the answer to the callback.
 */
public class PermissionMaster {

    static final String TAG = "PermissionMaster";
    static final int REQUEST_CODE = 0x5e1;

    public static PermissionMaster createDynamicPermissionMaster() {
        return new PermissionMaster();
    }

    public boolean isGranted(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        int state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.checkSelfPermission(permission)
                : context.checkPermission(permission, Process.myPid(), Process.myUid());
        return state == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission is refused and the system will not show its prompt again. */
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(activity, permission)) {
            return false;
        }
        return !activity.shouldShowRequestPermissionRationale(permission);
    }

    public void requestPermission(Activity activity, DynamicPermissionCallback callback, String... permissions) {
        boolean missing = false;
        for (String permission : permissions) {
            missing |= !isGranted(activity, permission);
        }
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !missing) {
            // Nothing to ask the system: answer from the current state.
            Map<String, DynamicPermissionResult> results = new LinkedHashMap<>();
            boolean all = true;
            for (String permission : permissions) {
                boolean granted = isGranted(activity, permission);
                all &= granted;
                results.put(permission, new DynamicPermissionResult(permission, granted, isSelectedNoPrompt(activity, permission)));
            }
            deliver(callback, results, all);
            return;
        }
        Log.i(TAG, "request " + String.join(",", permissions));
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    static void deliver(DynamicPermissionCallback callback, Map<String, DynamicPermissionResult> results, boolean all) {
        Log.i(TAG, "result " + results.values() + " allGranted=" + all);
        if (callback != null) {
            callback.onResult(results, all);
        }
    }

    /** Headless fragment that owns one system request and receives its answer. */
    public static class RequestFragment extends Fragment {

        DynamicPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray("permissions"), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Map<String, DynamicPermissionResult> results = new LinkedHashMap<>();
            boolean all = permissions.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                all &= granted;
                results.put(permissions[i], new DynamicPermissionResult(permissions[i], granted,
                        !granted && !getActivity().shouldShowRequestPermissionRationale(permissions[i])));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            deliver(callback, results, all);
        }
    }
}
