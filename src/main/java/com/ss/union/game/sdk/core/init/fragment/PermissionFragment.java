/*
 * Runs a runtime-permission request for the current activity inside a dialog. startRequest sorts
 * the permissions into granted and still-to-ask lists. It can skip permissions asked too recently,
 * using per-permission timestamps kept in the "lg_init_config" preferences. If none need asking it
 * reports straight to the callback; otherwise it shows this fragment. onPreShow then triggers the
 * system prompt, and about 100 ms after the system answers, handlePermissionResult rechecks the
 * live state. It either shows a retry view, shows a go-to-settings view, or calls
 * finishWithResult, which reports and dismisses. Returning from settings re-enters
 * handlePermissionResult.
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
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import com.ss.union.game.sdk.common.mvp.InitPresenter;
import com.ss.union.game.sdk.common.util.ActivityStack;
import com.ss.union.game.sdk.common.util.AppSettings;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 权限申请的fragment
 */
public class PermissionFragment extends BaseFragment<LGRequestPermissionCallback, InitPresenter> {

    private static final String LOG_TAG = "PermissionRequest"; // 日志标签
    public static final String SKIP_TIME_SPACE_KEY = "key_skip_time_space"; // 是否跳过时间限制的键
    public static final String TARGET_PERMISSION_KEY = "key_target_permission"; // 目标权限的键
    /**
     * 2 * 24 * 3600 * 1000 = 172,800,000 ms (two days), which still fits in an int, so no overflow
     * occurs here.
     */
    public static final int SKIP_TIME_SPACE_MILLIS = 2 * 24 * 3600 * 1000; // 两次申请之间的最小间隔（毫秒）
    public static final int SETTING_REQUEST_CODE = 10010; // 设置请求码

    private View contentView; // 内容视图
    private TextView titleView; // 标题视图
    private TextView warningView; // 警告视图
    private TextView allowButton; // 允许按钮
    private TextView denyButton; // 拒绝按钮
    private String[] targetPermissions; // 目标权限数组
    private List<String> grantedPermissions; // 已授权的权限列表
    private List<String> deniedPermissions; // 被拒绝的权限列表
    private boolean skipTimeSpace = false; // 是否跳过时间间隔

    /**
     * Reads the timestamp that saveRequestTime wrote under "<permission>_time"; -1 means never
     * stored or that reading threw, and classifyWithTimeLimit treats -1 as never requested.
     */
    private static long getLastRequestTime(String permissionName) {
        try {
            return SpUtils.getSp("lg_init_config").getLong(permissionName + "_time", -1);
        } catch (Throwable throwable) {
            return -1;
        }
    }

    /**
     * Ignores request history: every permission not currently granted lands in both deniedList and
     * requestList. For example, [CAMERA granted, LOCATION not] gives granted=[CAMERA],
     * denied=request=[LOCATION].
     */
    private static PermissionCheckResult classifyPermissions(Activity activityContext, String[] permissionNames) {
        PermissionCheckResult result = new PermissionCheckResult(); // 结果对象
        for (String permissionValue : permissionNames) {
            if (!PermissionMaster.createDynamicPermissionMaster().isGranted(activityContext, permissionValue)) {
                result.deniedList.add(permissionValue);
                result.requestList.add(permissionValue);
                continue;
            }
            result.grantedList.add(permissionValue);
        }
        return result;
    }

    /**
     * Entry point. With no current activity or a null/empty array it reports no grants, with every
     * given permission denied (an empty list for null). skipTimeSpace picks the classifier. When a
     * dialog is shown, only the to-request subset becomes the fragment's targets, so the callback
     * later receives lists covering just those permissions. When nothing needs asking, the
     * callback gets the full classification immediately.
     */
    public static void startRequest(boolean skipTimeSpace, String[] permissions, LGRequestPermissionCallback callback) {
        Activity activity = ActivityStack.currentActivity();
        if (activity == null || permissions == null || permissions.length <= 0) {
            LogUtils.e(LOG_TAG, "startRequestPermission error IllegalArgumentException");
            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<>(),
                        permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
            }
            return;
        }
        PermissionCheckResult result = skipTimeSpace ?
                classifyPermissions(activity, permissions) : classifyWithTimeLimit(activity, permissions);
        if (result.requestList.size() > 0) {
            LogUtils.e(LOG_TAG, "startRequestPermission: " + result.requestList);
            String[] permissionList =
                    result.requestList.toArray(new String[result.requestList.size()]);
            PermissionFragment fragment = newInstance(skipTimeSpace, permissionList, callback);
            new FragmentDialog(fragment).setTransition(
                    FragmentDialog.Transition.NONE
            ).show();
            return;
        }
        LogUtils.e(LOG_TAG, "startRequestPermission There is no permission to request");
        if (callback != null) {
            callback.onRequestPermissionResult(result.grantedList, result.deniedList);
        }
    }

    /**
     * Stamps every permission with the same current time before prompting, so a later time-limited
     * call sees them as recently requested even if the prompt is dismissed.
     */
    private void requestSystemPermissions(String[] permissions) {
        long systemCurrentTime = System.currentTimeMillis();
        for (String permission : permissions) {
            saveRequestTime(permission, systemCurrentTime);
        }
        PermissionMaster.createDynamicPermissionMaster()
                .requestPermission(getActivity(), new DynamicPermissionCallback() {
                    @Override
                    public void onResult(Map<String, DynamicPermissionResult> results, boolean allGranted) {
                        // The result is read again through isGranted about 100 ms later instead of
                        // from the results passed in.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handlePermissionResult();
                            }
                        }, 100);
                    }
                }, permissions);
    }

    /**
     * True unless the permission library reports the permission as set to no longer prompt; the
     * deny/forever-deny choice hinges on this.
     */
    private static boolean canShowRationale(Activity activity, String permission) {
        return !PermissionMaster.createDynamicPermissionMaster().isSelectedNoPrompt(activity, permission);
    }

    /**
     * Thin public wrapper over the same isGranted check the class uses internally.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return PermissionMaster.createDynamicPermissionMaster().isGranted(context, permission);
    }

    /**
     * For each ungranted permission: READ_PHONE_STATE is always re-requested, and a
     * never-requested one (-1) is requested. Otherwise it is requested only if two days have
     * passed and the system can still prompt. Example: last asked one day ago gives 86,400,000 <
     * 172,800,000, so it stays in deniedList but is not re-asked. The requested check must come
     * before isTimePassed because -1 would make the subtraction always pass.
     */
    private static PermissionCheckResult classifyWithTimeLimit(
            Activity activity, String[] permissions) {
        PermissionCheckResult result = new PermissionCheckResult();
        for (String permission : permissions) {
            if (!PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                result.deniedList.add(permission);
                // phone，特殊处理
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    result.requestList.add(permission);
                    continue;
                }
                long lastRequestTime = getLastRequestTime(permission);
                boolean requested = lastRequestTime != -1;
                boolean isTimePassed =
                        System.currentTimeMillis() - lastRequestTime >= SKIP_TIME_SPACE_MILLIS;
                if (!requested) {
                    result.requestList.add(permission);
                    continue;
                }
                if (isTimePassed && canShowRationale(activity, permission)) {
                    result.requestList.add(permission);
                }
                continue;
            }
            result.grantedList.add(permission);
        }
        return result;
    }

    /**
     * Mode and targets travel in the arguments Bundle read back by readArguments; the callback is
     * set directly on the instance, not in the Bundle.
     */
    private static PermissionFragment newInstance(boolean isSkipTime, String[] permissions,
                                                  LGRequestPermissionCallback callback) {
        Bundle args = new Bundle();
        args.putBoolean(SKIP_TIME_SPACE_KEY, isSkipTime);
        args.putStringArray(TARGET_PERMISSION_KEY, permissions);
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Hides the explanation view before the system prompt appears. With no targets it reports at
     * once instead of prompting.
     */
    private void requestAgain() {
        hideContent();
        if (hasTargetPermissions()) {
            requestSystemPermissions(targetPermissions);
        } else {
            finishWithResult();
        }
    }

    private boolean hasTargetPermissions() {
        return targetPermissions != null && targetPermissions.length > 0;
    }

    /**
     * Retry view: "allow" calls requestAgain, which restamps request times and prompts the system
     * again; "deny" reports the current state. Nothing happens if the views were never found.
     */
    private void showDenyDialog() {
        if (contentView == null) {
            return;
        }
        PageStater.V1.onEvent("device_authority", "forbid_show");
        contentView.setVisibility(View.VISIBLE);
        warningView.setText(ResourceUtils.getString("lg_request_permission_waring1"));
        allowButton.setText(ResourceUtils.getString("lg_request_permission_allow"));
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageStater.V1.onEvent("device_authority", "click_allow");
                requestAgain();
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageStater.V1.onEvent("device_authority", "click_forbid_one");
                finishWithResult();
            }
        });
    }

    /**
     * Settings view: "allow" opens app settings for a result with SETTING_REQUEST_CODE, and
     * onActivityResult rechecks on return; "deny" reports the current state.
     */
    private void showForeverDenyDialog() {
        if (contentView == null) {
            return;
        }
        PageStater.V1.onEvent("device_authority", "forbid_never_show");
        contentView.setVisibility(View.VISIBLE);
        warningView.setText(ResourceUtils.getString("lg_request_permission_waring2"));
        allowButton.setText(ResourceUtils.getString("lg_request_permission_go_setting"));
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageStater.V1.onEvent("device_authority", "click_to_setup");
                AppSettings.Navigator.startForResult(PermissionFragment.this, SETTING_REQUEST_CODE);
            }
        });
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageStater.V1.onEvent("device_authority", "click_forbid_two");
                finishWithResult();
            }
        });
    }

    private void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one analytics event each for location, storage and phone, whatever was requested: "1"
     * granted, "2" denied but promptable, "3" no longer promptable. Storage counts as "1" only if
     * both READ and WRITE are granted, and "2" only if both can still prompt.
     */
    private void reportPermissionStates() {
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit Location GET");
            PageStater.V1.onEvent("system_authority", "location_authorize", "1");
        } else if (canShowRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit Location DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "2");
        } else {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit Location FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "3");
        }
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit SD GET");
            PageStater.V1.onEvent("system_authority", "file_authorize", "1");
        } else if (canShowRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) && canShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit SD DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "2");
        } else {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit SD FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "3");
        }
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit phone GET");
            PageStater.V1.onEvent("system_authority", "device_authorize", "1");
        } else if (canShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit phone DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "2");
        } else {
            LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit phone FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "3");
        }
    }

    /**
     * Skip mode scans the targets: a promptable denial sets showDeny, and the first non-promptable
     * one sets showForeverDeny and stops the scan, so the order matters. [A promptable, B not]
     * sets both flags and the retry view wins. [B, A] stops at B with showDeny still false, so the
     * settings view appears.
     */
    private void handlePermissionResult() {
        if (!hasTargetPermissions()) {
            finishWithResult();
            return;
        }
        if (skipTimeSpace) {
            boolean showDeny = false, showForeverDeny = false;
            for (String permission : targetPermissions) {
                if (!PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    if (canShowRationale(getActivity(), permission)) {
                        showDeny = true;
                    } else {
                        showForeverDeny = true;
                        break;
                    }
                }
            }
            if (showDeny) {
                LogUtils.e(LOG_TAG, "PermissionFragment permission result show deny dialog");
                showDenyDialog();
            } else if (showForeverDeny) {
                LogUtils.e(LOG_TAG, "PermissionFragment permission result show forever deny dialog");
                showForeverDenyDialog();
            } else {
                LogUtils.e(LOG_TAG, "PermissionFragment permission result get permission");
                finishWithResult();
            }
        } else {
            // In time-limit mode only READ_PHONE_STATE, when it was asked for, decides whether a
            // follow-up dialog appears; other refused permissions end the flow silently.
            reportPermissionStates();
            if (Arrays.asList(targetPermissions).contains(Manifest.permission.READ_PHONE_STATE)
                    && !PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                if (canShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                    LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit show deny dialog");
                    showDenyDialog();
                } else {
                    LogUtils.e(LOG_TAG, "PermissionFragment permission result TimeLimit show forever deny dialog");
                    showForeverDenyDialog();
                }
            } else {
                finishWithResult();
            }
        }
    }

    /**
     * Re-queries each target rather than trusting the system callback's map, stores the lists in
     * fields, notifies the callback if present, then dismisses. With no targets both lists are
     * empty.
     */
    private void finishWithResult() {
        LogUtils.e(LOG_TAG, "PermissionFragment permission end");
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        if (hasTargetPermissions()) {
            for (String targetPermission : targetPermissions) {
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), targetPermission)) {
                    grantedList.add(targetPermission);
                } else {
                    deniedList.add(targetPermission);
                }
            }
        }
        grantedPermissions = grantedList;
        deniedPermissions = deniedList;
        if (getCallback() != null) {
            getCallback().onRequestPermissionResult(grantedPermissions, deniedPermissions);
        }
        dismiss();
    }

    @Override
    protected boolean readArguments(Bundle args) {
        if (args != null) {
            skipTimeSpace = args.getBoolean(SKIP_TIME_SPACE_KEY, false);
            targetPermissions = args.getStringArray(TARGET_PERMISSION_KEY);
            LogUtils.e(LOG_TAG, "PermissionFragment argument isSkipTime =" + skipTimeSpace);
            LogUtils.e(LOG_TAG, "PermissionFragment argument permissions =" + Arrays.toString(targetPermissions));
            return true;
        }
        return false;
    }

    @Override
    protected void onPreShow() {
        if (contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAgain();
                }
            }, 100);
        }
    }

    @Override
    protected void onPostShow() {
    }

    @Override
    protected void initViews() {
        contentView = findViewByName("lg_request_permission_content");
        titleView = findViewByName("lg_request_permission_title");
        warningView = findViewByName("lg_request_permission_waring");
        allowButton = findViewByName("lg_request_permission_allow");
        denyButton = findViewByName("lg_request_permission_deny");
    }

    /**
     * Write failures are swallowed; a lost timestamp makes getLastRequestTime return -1, so that
     * permission counts as never requested.
     */
    public void saveRequestTime(String permissionName, long requestTime) {
        try {
            SpUtils.getSp("lg_init_config").putLong(permissionName + "_time", requestTime);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Starts at -1 so the first configuration change always resizes the content.
     */
    private int orientation = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_REQUEST_CODE) {
            handlePermissionResult();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = ResourceUtils.getDimen("lg_request_permission_container_width");
        contentView.setLayoutParams(params);
    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_permission";
    }

    /**
     * requestList is always a subset of deniedList; grantedList and deniedList partition the input
     * array.
     */
    private static class PermissionCheckResult {
        List<String> requestList = new ArrayList<>();
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
    }

}
