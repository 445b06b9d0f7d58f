/*
 * Shows a privacy-policy consent dialog whose text carries two orange clickable links, to the user
 * agreement and the privacy policy. Agreeing sets a flag and dismisses, and onDestroy then
 * persists the consent and calls onAgree. The first disagree only shows a warning toast. A second
 * disagree sends an event and exits the app whether sending succeeds or fails. Views are wired in
 * onActivityCreated.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.agreement.AgreementNavigator;
import com.ss.union.game.sdk.core.base.event.NoneDidUploadStrategy;

import com.ss.union.game.sdk.common.mvp.InitPresenter;
import com.ss.union.game.sdk.common.util.ActivityStack;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.SpannableUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;

/**
 * 隐私政策fragment
 */
public class PrivacyPolicyFragment extends BaseFragment<PrivacyPolicyFragment.AgreeCallback, InitPresenter> {

    public static final String TAG = "PrivacyPolicyFragment";
    /**
     * Static and shared: exitApp reads it and then resets it to true, so setting false skips
     * moving the task to back for one exit only.
     */
    public static boolean shouldMoveToBack = true;

    private View bodyView; // 主视图
    private View contentView; // 内容视图
    private TextView titleView; // 标题视图
    private TextView agreementTextView; // agreement text with its links
    private View disagreeButton; // 不同意按钮
    private View agreeButton; // 同意按钮
    private boolean firstDisagree = true; // 是否第一次点击不同意
    private boolean agreed = false; // 是否已同意
    private Activity activity; // 活动实例
    private int orientation = -1; // 屏幕方向

    public static void show(AgreeCallback callback) {
        new FragmentDialog(newInstance(callback)).show();
    }

    public static PrivacyPolicyFragment newInstance(AgreeCallback callback) {
        PrivacyPolicyFragment dialog = new PrivacyPolicyFragment();
        dialog.setCallback(callback);
        return dialog;
    }

    /**
     * agreed must be set before dismiss so that onDestroy sees it and persists the consent.
     */
    private void markAgreed() {
        agreed = true;
        bodyView.setVisibility(View.GONE);
        dismiss();
    }

    /**
     * The start offsets come from indexOf, so both link strings must appear verbatim inside the
     * description. Example: with text "Read A and B", the link "A" spans 5 to 6 and "B" spans 11
     * to 12.
     */
    private void setupAgreementText() {
        String agreeText = ResourceUtils.getString("lg_privacy_policy_desc");
        String userAgree = ResourceUtils.getString("lg_privacy_policy_desc_user_agreement");
        String privacyPolicy = ResourceUtils.getString("lg_privacy_policy_desc_privacy_policy");
        int agreeStart = agreeText.indexOf(userAgree);
        int agreeEnd = agreeStart + userAgree.length();
        int privacyStart = agreeText.indexOf(privacyPolicy);
        int privacyEnd = privacyStart + privacyPolicy.length();
        int foregroundColor = Color.parseColor("#FF8A00");

        agreementTextView.setText(
                SpannableUtils.builder(agreeText)
                        .setColor(foregroundColor, agreeStart, agreeEnd)
                        .setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                openUserAgreement();
                            }

                            // The empty override stops ClickableSpan's default underline and link
                            // colour, so only the orange set by setColor shows.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // 重写但不处理
                            }
                        }, agreeStart, agreeEnd)
                        .setColor(foregroundColor, privacyStart, privacyEnd)
                        .setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                openPrivacyPolicy();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // 重写但不处理
                            }
                        }, privacyStart, privacyEnd)
                        .build()
        );
        // The transparent highlight hides the tap flash, and LinkMovementMethod is what makes the
        // spans receive clicks.
        agreementTextView.setHighlightColor(Color.TRANSPARENT);
        agreementTextView.setMovementMethod(new LinkMovementMethod());
    }

    private void openPrivacyPolicy() {
        AgreementNavigator.openPrivacyPolicy(this);
    }

    private void openUserAgreement() {
        AgreementNavigator.openUserAgreement(this);
    }

    /**
     * firstDisagree turns the first press into a toast plus two events. Any later press logs a
     * second event and exits only from its send callback, on success or failure alike.
     */
    private void onDisagreeClicked() {
        if (firstDisagree) {
            NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_disagree");
            NoneDidUploadStrategy.getInstance().onEvent("confirm_show", "toast_show");
            firstDisagree = false;
            ToastUtils.getInstance().show(ResourceUtils.getString("lg_privacy_policy_waring_toast"));
        } else {
            NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_disagree_second", new NoneDidUploadStrategy.SendLogCallback() {
                @Override
                public void onSuccess() {
                    exitApp();
                }

                @Override
                public void onFailure() {
                    exitApp();
                }
            });
        }
    }

    /**
     * Order: optionally move the task back, finish all tracked activities, kill the process, then
     * System.exit; any throwable is ignored.
     */
    private void exitApp() {
        try {
            if (shouldMoveToBack) {
                activity.moveTaskToBack(true);
            }
            shouldMoveToBack = true;
            ActivityStack.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Throwable ignored) {

        }
    }

    @Override
    protected void initViews() {
        bodyView = findViewByName("lg_privacy_policy_body");
        contentView = findViewByName("lg_privacy_policy_content");
        agreementTextView = findViewByName("lg_privacy_policy_webView");
        agreeButton = findViewByName("lg_privacy_policy_agree");
        disagreeButton = findViewByName("lg_privacy_policy_deny");
        setupAgreementText();
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisagreeClicked();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "click_agree");
                markAgreed();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
            return;
        }
        initViews();
        NoneDidUploadStrategy.getInstance().onEvent("privacy_show", "privacy_window_show");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;
        ViewGroup.MarginLayoutParams agreementTextParams = (ViewGroup.MarginLayoutParams) agreementTextView.getLayoutParams();
        agreementTextParams.height = ResourceUtils.getDimen("lg_privacy_policy_web_height");
        agreementTextView.setLayoutParams(agreementTextParams);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentParams.height = ResourceUtils.getDimen("lg_privacy_policy_container_height");
        contentParams.width = ResourceUtils.getDimen("lg_privacy_policy_container_width");
        contentView.setLayoutParams(contentParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (agreed) {
            // success
            try {
                // 同意隐私政策
                SpUtils.getSp("lg_init_config").putBoolean("key_is_agree_privacy_policy", true);
            } catch (Throwable throwable) {
            }
            if (getCallback() != null) {
                getCallback().onAgree();
            }
        }

    }

    @Override
    protected boolean readArguments(Bundle args) {
        return true;
    }

    @Override
    protected void onPreShow() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onPostShow() {

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_privacy_policy";
    }

    /**
     * Receives a single notification after consent has been written to preferences.
     */
    public interface AgreeCallback {

        void onAgree();
    }
}
