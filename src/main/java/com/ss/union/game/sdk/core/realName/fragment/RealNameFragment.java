/*
 * Shows a dialog form for real-name verification: it collects a name and an ID card number, checks
 * the card number as it is typed, and hands the submission to a presenter. The text watchers on
 * the two fields set the flags nameEmpty and cardError. updateSubmitState combines those flags
 * with the field contents to enable or disable submit. A submit click first requires the agreement
 * checkbox, then shows the loading bar and calls the presenter's no-user or standard method,
 * depending on SdkMode. The presenter answers through onSuccess, onSuccessWithoutReport, onFail or
 * onNetworkFail, and readArguments sets the bundleType and closeBtnVisible values that the view
 * setup reads.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.agreement.AgreementNavigator;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.account.SdkMode;
import com.ss.union.game.sdk.core.feature.config.account.realname.rule.NoUserLoginConfig;
import com.ss.union.game.sdk.core.feature.config.account.realname.rule.UserLoginConfig;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.mvp.RealNameContract;
import com.ss.union.game.sdk.core.realName.mvp.RealNamePresenter;
import com.ss.union.game.sdk.core.realName.report.RealNameReporter;
import com.ss.union.game.sdk.core.realName.stats.RealNameStats;

import com.ss.union.game.sdk.common.util.KeyboardHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpanBuilder;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证
 **/
public class RealNameFragment extends BaseFragment<LGRealNameCallback, RealNamePresenter> implements RealNameContract.RealNameView {
    /**
     * Public type codes accepted by newInstance and show; inside this class only CODE_108 (which
     * forces the close button and picks the active-show stat) and CODE_109 (which swaps in the
     * payment message) change behaviour.
     */
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    /**
     * 实名支付
     */
    public static final int CODE_109 = 109;
    /**
     * Bundle keys written by newInstance and read back in readArguments, so each key must stay
     * identical in both places.
     */
    private static final String KEY_BUNDLE_TYPE = "key_bundle_type";
    private static final String KEY_SHOW_CLOSE_BTN = "key_show_close_btn";
    /**
     * States for showCardError: STATE_ERROR marks the field and sets cardError to true, while
     * STATE_NORMAL hides the error text and sets cardError to false.
     */
    private static final int STATE_ERROR = 1;
    private static final int STATE_NORMAL = 2;
    private static final String ID_TOO_LONG_MSG = "身份证长度不能超过18位！";
    private static final String ID_ILLEGAL_MSG = "身份证有非法字符！";
    private static final String FORMAT_ERROR_MSG = "填写格式不正确";
    LinearLayout llContainer;
    ImageView closeBtn;
    /**
     * 姓名输入框删除按钮
     */
    ImageView nameDelIv;
    /**
     * 身份证输入框删除按钮
     */
    ImageView cardDelIv;
    EditText nameEt;
    EditText cardEt;
    TextView cardErrorTv;
    TextView nameErrorTv;
    TextView nextBtn;
    ProgressBar loadingBar;
    FrameLayout submitLayout;
    TextView msgTv;
    ImageView backBtn;
    View rootView;
    /**
     * Stays 0 when the Bundle lacks the type key, because readArguments passes the current value
     * as the default; it is also sent with the result and close stats.
     */
    private int bundleType;
    /**
     * 软键盘界面滑动辅助类
     */
    private KeyboardHelper.Watcher keyboardWatcher;
    /**
     * Starts as true, but readArguments overwrites it from the arguments or the login config, and
     * initListeners applies it to closeBtn.
     */
    private boolean closeBtnVisible = true;
    /*姓名是否为空*/
    boolean nameEmpty = true;
    /*身份证是否有错*/
    boolean cardError = true;

    /*隐私协议*/
    private CheckBox privacyCheckBox;
    private TextView privacyTv;

    public RealNameFragment() {
    }

    /**
     * Unknown statuses, including 0, keep the generic server-error text. -1004 is the local code
     * that the close and back buttons pass through notifyFailure, not a server status.
     */
    private static String getErrorMessage(int status) {
        String errorMsg = "服务器出错,请稍后重试";
        switch (status) {
            case 4:
                errorMsg = "参数错误";
                break;
            case 40000:
                errorMsg = "不能对游客账号进行实名";
                break;
            case 40001:
                errorMsg = "该账号已经完成实名认证";
                break;
            case 40002:
                errorMsg = "身份证号不合法";
                break;
            case 40003:
                errorMsg = "实名认证失败";
                break;
            case 10002:
                errorMsg = "自动登录token不合法";
                break;
            case 41000:
                errorMsg = "当天实名认证次数达到限制";
                break;
            case -1004:
                // 取消实名认证
                errorMsg = "取消实名认证";
                break;
            default:
                break;
        }
        return errorMsg;
    }

    /**
     * The callback is set on the fragment directly rather than stored in the Bundle, so only the
     * type and the close flag are restored from arguments.
     */
    public static RealNameFragment newInstance(int type, boolean showCloseBtn, LGRealNameCallback callback) {
        Bundle args = new Bundle();
        RealNameFragment fragment = new RealNameFragment();
        args.putInt(KEY_BUNDLE_TYPE, type);
        args.putBoolean(KEY_SHOW_CLOSE_BTN, showCloseBtn);
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * Passes true for showCloseBtn, so the close button's visibility is then decided by CODE_108
     * or by the login-mode config in readArguments.
     */
    public static void show(int realNameType, LGRealNameCallback realNameCallback) {
        new FragmentDialog(newInstance(realNameType, true, realNameCallback)).show();
    }

    @Override
    protected boolean readArguments(Bundle arguments) {
        // The checks run in order of precedence: CODE_108 always shows close, then an explicit
        // false hides it, and otherwise the config decides. For example, type 109 with
        // showCloseBtn true in no-user login uses NoUserLoginConfig.isCloseEnabled(). Null
        // arguments return false.
        if (arguments != null) {
            bundleType = arguments.getInt(KEY_BUNDLE_TYPE, bundleType);
            if (bundleType == CODE_108) {
                closeBtnVisible = true;
                return true;
            }
            boolean canCancel = arguments.getBoolean(KEY_SHOW_CLOSE_BTN, true);
            if (!canCancel) {
                closeBtnVisible = false;
                return true;
            }
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                closeBtnVisible = NoUserLoginConfig.isCloseEnabled();
            } else {
                closeBtnVisible = UserLoginConfig.isCloseEnabled();
            }
            return true;
        }
        return false;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_real_name_authentication";
    }

    @Override
    protected void initViews() {
        // Each view is looked up by its resource name, so these strings must match the ids in the
        // lg_fragment_real_name_authentication layout.
        rootView = findViewByName("root_view");
        llContainer = findViewByName("lg_rl_ll");
        closeBtn = findViewByName("lg_rl_close");
        nameDelIv = findViewByName("lg_name_del_iv");
        cardDelIv = findViewByName("lg_card_del_iv");
        nameEt = findViewByName("lg_rl_name_et");
        cardEt = findViewByName("lg_rl_card_et");
        cardErrorTv = findViewByName("lg_card_error_tv");
        nameErrorTv = findViewByName("lg_name_error_tv");
        nextBtn = findViewByName("lg_rl_next");
        loadingBar = findViewByName("lg_rl_loading");
        submitLayout = findViewByName("lg_submit_fl");
        msgTv = findViewByName("real_name_msg_tv");
        backBtn = findViewByName("lg_real_name_back");

        privacyCheckBox = findViewByName("lg_privacy_checkbox");
        // Enlarges the small checkbox's touch target so it is easier to tap.
        UIUtils.expandTouchArea(privacyCheckBox, 36);

        privacyTv = findViewByName("lg_real_name_privacy_container");
        // The span covers characters 0 to 6, the whole six-character link text. updateDrawState is
        // left empty, so the default link colour and underline are not applied.
        privacyTv.setText(SpanBuilder.of("认证服务协议").styleRange(0, 6).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AgreementNavigator.openRealNameAgreement(RealNameFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 保持文字原有样式
            }
        }, 0, 6).build());
        // LinkMovementMethod is required for the ClickableSpan to receive taps, and the
        // transparent highlight stops a coloured block from showing on press.
        privacyTv.setHighlightColor(Color.TRANSPARENT);
        privacyTv.setMovementMethod(new LinkMovementMethod());
        // The window-show stat is only sent in no-user mode. Tourist mode picks the event name
        // from whether the type is CODE_108 (type 1) or not (type 0).
        if (SdkMode.isNoUserMode()) {
            int type = bundleType == CODE_108 ? 1 : 0;
            if (SdkMode.isTouristMode()) {
                RealNameStats.reportWindowShow(type != 0 ? "realname_window_login_zhudong" : "realname_window_login_beidong");
            } else {
                RealNameStats.reportWindowShow("realname_window_login_nontourist");
            }
        }
    }

    @Override
    protected void initListeners() {
        // Clearing the text fires the name watcher, which hides this icon, sets nameEmpty and
        // re-evaluates submit.
        nameDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameEt != null) {
                    nameEt.setText("");
                }

            }
        });
        cardDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardEt != null) {
                    cardEt.setText("");
                }
            }
        });
        // Both nameEmpty and cardError start as true, so this first call leaves submit disabled
        // until both fields pass.
        updateSubmitState();
        cardEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus clears the error display; cardError keeps its value, so a flagged
                // card number still keeps submit disabled.
                if (hasFocus) {
                    //获取焦点
                    boolean flagged = cardError;
                    showCardError(STATE_NORMAL, null);
                    cardError = flagged;
                }
            }
        });
        /**
         * 输入身份证号事件监听
         */
        cardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from cardEt instead of s; both hold the same content at this
                // point.
                String cardNum = cardEt.getText().toString();
                if (!TextUtils.isEmpty(cardNum)) {
                    int length = cardNum.length();
                    if (length > 0) {
                        // Below 15 characters no error is shown while the number is being typed,
                        // but cardError is set and keeps submit disabled. It is only cleared by a
                        // valid 15- or 18-character match, or by emptying the field.
                        cardError = true;
                        if (length >= 15) {
                            // Lengths 16 and 17 show no error either, and submit stays disabled.
                            if (length != 15 && length != 18) {
                                if (length > 18) {
                                    //长度超过了18位
                                    showCardError(STATE_ERROR, ID_TOO_LONG_MSG);
                                }
                            } else {
                                // Only exact lengths of 15 or 18 reach the format check. For
                                // example, 17 digits followed by "x" passes because isValidIdCard
                                // upper-cases the input first.
                                if (!isValidIdCard(cardNum)) {
                                    showCardError(STATE_ERROR, FORMAT_ERROR_MSG);
                                } else {
                                    showCardError(STATE_NORMAL, null);
                                }
                            }
                        }
                        // The delete icon appears as soon as any text exists, whatever its
                        // validity.
                        if (cardDelIv != null && cardDelIv.getVisibility() == View.GONE) {
                            cardDelIv.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // An empty field clears the error and sets cardError to false, but submit
                    // stays disabled because updateSubmitState also requires non-empty text.
                    showCardError(STATE_NORMAL, null);
                    if (cardDelIv != null && cardDelIv.getVisibility() == View.VISIBLE) {
                        cardDelIv.setVisibility(View.GONE);
                    }
                }
                // Runs after every edit, so the enabled state always reflects the latest card text
                // and flags.
                updateSubmitState();
            }
        });
        /**
         * 输入姓名事件监听
         */
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty name counts, including whitespace only; no further name validation
                // happens here.
                if (s != null && s.length() > 0) {
                    if (nameDelIv != null && nameDelIv.getVisibility() == View.GONE) {
                        nameDelIv.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    if (nameDelIv != null && nameDelIv.getVisibility() == View.VISIBLE) {
                        nameDelIv.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                updateSubmitState();
            }
        });


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button reports -1004 as a failure and dismisses the dialog.
                // notifyFailure already dismisses in this branch, so the dismiss below runs
                // a second time.
                notifyFailure(-1004, true);
                // The close stat is reported with the type code after the failure callbacks have
                // already run.
                RealNameStats.reportClose(bundleType);
                dismiss();
            }
        });
        submitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With the agreement unchecked, isPrivacyChecked shows a toast, and neither the
                // click event nor the submission happens.
                if (!isPrivacyChecked()) {
                    return;
                }
                // The click event is logged before submit, so it is recorded even if verification
                // later fails.
                Map<String, String> map = new HashMap<String, String>();
                map.put("realname_click", "realname_submit");
                PageStater.onEvent("ohayoo_sdk_realname", map);
                submit();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back takes the cancel branch: it calls neither RealNameManager nor the
                // callback's onFail, and only onCancel runs after the unnamed-status event.
                notifyFailure(-1004, false);
            }
        });
        // The visibility comes from closeBtnVisible, which readArguments has already set.
        if (closeBtnVisible) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
        backBtn.setVisibility(isBackVisible() ? View.VISIBLE : View.GONE);

        updateMsgForPay();

        // When the keyboard opens, the form scrolls up by 85dp, but only if the current scroll is
        // below half that amount, so repeated shows don't stack. For example, with 85dp equal to
        // 255px, scrollY 0 becomes 255, and a second show at 255 does nothing. Hiding the keyboard
        // resets the scroll to 0.
        keyboardWatcher = KeyboardHelper.observe(getActivity(), new KeyboardHelper.KeyboardListener() {
            @Override
            public void onHidden(int height) {
                rootView.scrollTo(0, 0);
            }

            @Override
            public void onShown(int height) {
                if (rootView.getScrollY() < UIUtils.dp2px(85) / 2) {
                    rootView.scrollBy(0, UIUtils.dp2px(85));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewReady() {

    }

    /**
     * Server failures and network failures both go through onVerifyFail with the presenter's
     * status and message.
     */
    @Override
    public void onFail(int status, String errorMessage) {
        onVerifyFail(status, errorMessage);
    }

    /**
     * Shares onVerifyFail with onFail, so a network error is also shown under the card field and
     * the dialog stays open.
     */
    @Override
    public void onNetworkFail(int status, String errorMessage) {
        onVerifyFail(status, errorMessage);
    }

    /**
     * onSuccess additionally reports the adult flag through RealNameReporter, which
     * onSuccessWithoutReport skips; the rest of the handling is the same.
     */
    @Override
    public void onSuccess(boolean isRealNameValid, boolean adult) {
        onVerifySuccess(isRealNameValid, adult);
        RealNameReporter.reportAdult(adult);
    }

    @Override
    public void onSuccessWithoutReport(boolean isRealNameValid, boolean adult) {
        onVerifySuccess(isRealNameValid, adult);
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is created in initListeners and released here, so its callbacks stop once
        // rootView is gone.
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
    }

    /**
     * 通知失败
     *
     * @param code
     * @param reportAndClose true 回调失败并关闭，false 取消
     */
    private void notifyFailure(int code, boolean reportAndClose) {
        // The unnamed-status event is sent on both branches, before any callback runs.
        Map<String, String> map = new HashMap<String, String>();
        map.put("realname_status", "unnamed");
        PageStater.onEvent("ohayoo_sdk_realname", map);

        // When reportAndClose is true, both the manager and the fragment callback are notified with
        // the same code and message, then the dialog closes. When it is false, only onCancel runs.
        // The unnamed-status event is sent in both cases.
        if (reportAndClose) {
            RealNameManager.getInstance().notifyFail(code, getErrorMessage(code));
            if (getCallback() != null) {
                getCallback().onFail(code, getErrorMessage(code));
            }
            dismiss();
        } else {
            onCancel();
        }
    }

    private void verifyStandard(String cardText, String nameText) {
        presenter.submitStandard(cardText, nameText);
    }

    /**
     * The age group is reported only when the real name is valid.
     */
    private void onVerifySuccess(boolean isRealNameValid, boolean isAdult) {
        // A success is reported with status 0, and the age group is added only when
        // isRealNameValid is true.
        RealNameStats.reportResult(true, bundleType, 0);
        if (isRealNameValid) {
            RealNameStats.reportAgeGroup(isAdult ? "adult" : "minor");
        }
        // The loading bar and next button are restored before the callbacks run; dismiss then
        // closes the dialog.
        loadingBar.setVisibility(View.GONE);

        nextBtn.setVisibility(View.VISIBLE);
        if (getCallback() != null) {
            getCallback().onSuccess(isRealNameValid, isAdult);
        }
        RealNameManager.getInstance().notifySuccess(isRealNameValid, isAdult);
        dismiss();
    }

    private void onVerifyFail(int status, String errorMsg) {
        // Each failure is reported twice: once as a result with the type code, and once as the
        // bare status string.
        RealNameStats.reportResult(false, bundleType, status);
        RealNameStats.reportFailCode(status + "");
        loadingBar.setVisibility(View.GONE);
        cardErrorTv.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        // Status 40001 ends the flow: notifyFailure calls back with the mapped message and closes
        // the dialog. Every other status leaves the dialog open with a message under the card
        // field so the user can retry.
        if (status == 40001) {
            //该账号已经完成实名认证
            notifyFailure(status, true);
        } else {
            // The server's message takes priority, and getErrorMessage is used only when that
            // message is empty.
            if (!TextUtils.isEmpty(errorMsg)) {
                cardErrorTv.setText(errorMsg);
            } else {
                cardErrorTv.setText(getErrorMessage(status));
            }
        }
    }

    private void showCardError(int state, String errorMsg) {
        // Does nothing until both views are bound, which also leaves cardError unchanged in that
        // case.
        if (cardEt != null && cardErrorTv != null) {
            switch (state) {
                case STATE_ERROR:
                    // An error with an empty message still sets the error background and
                    // cardError, but leaves the error text view as it was.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        cardErrorTv.setVisibility(View.VISIBLE);
                        cardErrorTv.setText(errorMsg);
                    }
                    cardEt.setBackgroundResource(ResourceUtils.getDrawableId("lg_real_name_input_error"));
                    cardError = true;
                    break;
                case STATE_NORMAL:
                    if (cardErrorTv.getVisibility() == View.VISIBLE) {
                        cardErrorTv.setVisibility(View.GONE);
                    }
                    cardEt.setBackgroundResource(ResourceUtils.getDrawableId("lg_selector_real_name_input"));
                    cardError = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only CODE_109 replaces the message text; every other type keeps the text from the layout.
     */
    private void updateMsgForPay() {
        if (bundleType == CODE_109) {
            msgTv.setText(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    /**
     * 提交实名信息，按账号模式选择认证接口
     */
    private void submit() {
        // The button stays hidden until a presenter callback restores it, so a second tap can't
        // submit while a request is pending.
        loadingBar.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        hideKeyboard();
        String name = nameEt.getText().toString();
        String card = cardEt.getText().toString();
        // Both presenter methods take the card number first and the name second, which is the
        // reverse of the order they are read above.
        if (SdkMode.isNoUserMode()) {
            verifyNoUser(card, name);
        } else {
            verifyStandard(card, name);
        }
    }

    private void verifyNoUser(String card, String name) {
        presenter.submitNoUser(card, name);
    }

    /**
     * 判断是否勾选了隐私协议
     *
     * @return true：勾选
     * false: 未勾选
     */
    private boolean isPrivacyChecked() {
        // The toast is shown on every rejected tap, and the checkbox state is only checked at
        // submit time.
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().show("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // All four conditions must hold. For example, a 16-digit card keeps cardError true from
        // the watcher, so submit stays off even though both fields are non-empty.
        if (!TextUtils.isEmpty(nameEt.getText().toString()) && !TextUtils.isEmpty(cardEt.getText().toString()) && !nameEmpty && !cardError) {
            // The null check on submitLayout guards both setEnabled calls, and nextBtn is enabled
            // or disabled together with it.
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextBtn.setEnabled(true);
            }
        } else {
            if (submitLayout != null) {
                submitLayout.setEnabled(false);
                nextBtn.setEnabled(false);
            }
        }

    }

    /**
     * 校验身份证号是否合格  true：合格，false:格式有误
     *
     * @param cardNum 身份证号
     */
    public static boolean isValidIdCard(String cardNum) {
        // Checks only length and characters: either 15 digits, or 17 digits followed by a digit or
        // X.
        String upperCase = cardNum.toUpperCase();
        String regEx = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";// 15位 和 18位身份证验证,最后一位可能是数字，也可能是X
        return upperCase.matches(regEx);
    }
}
