package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.server.RealNameServer;

import org.json.JSONObject;

/**
 * The device's real-name state: answers a check from the stored result or shows the form, tells
 * the game's global callbacks, and stops a minor outside the allowed play time.
 */
public final class RealNameManager {

    private static final String TAG = "RealNameManager";
    private static final String SP_NAME = "lg_real_name";
    private static final String KEY_PASSED = "passed";
    private static final String KEY_VALID = "real_name_valid";
    private static final String KEY_ADULT = "adult";
    private static final RealNameManager INSTANCE = new RealNameManager();

    private LGRealNameCallback globalRealNameCallback;
    private LGAntiAddictionGlobalCallback antiAddictionCallback;

    private RealNameManager() {
    }

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both global callbacks are single fields: a later set replaces the earlier one, and null
     * turns it off.
     */
    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        this.globalRealNameCallback = callback;
    }

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        this.antiAddictionCallback = callback;
    }

    /** Answers at once when this device has passed before; otherwise shows the form (type 108). */
    public void checkDeviceRealName(LGRealNameCallback callback) {
        SpUtils sp = SpUtils.getInstance(SP_NAME);
        // Only a pass is stored; after a failed or closed form, the next check shows the form
        // again.
        if (sp.getBoolean(KEY_PASSED, false)) {
            boolean adult = sp.getBoolean(KEY_ADULT, false);
            LogUtils.log(TAG, "device passed before, adult " + adult);
            if (callback != null) {
                // A stored pass without the valid flag reads as valid.
                callback.onSuccess(sp.getBoolean(KEY_VALID, true), adult);
            }
            // A minor who passed before is checked against play time again on every check.
            checkAntiAddiction(adult);
            return;
        }
        // The form reports back through notifySuccess or notifyFail; the callback given here goes
        // to the form.
        RealNameFragment.show(RealNameFragment.CODE_108, callback);
    }

    /** The form passed: stores the answer and tells the global callback. */
    public void notifySuccess(boolean isRealNameValid, boolean isAdult) {
        SpUtils sp = SpUtils.getInstance(SP_NAME);
        sp.putBoolean(KEY_VALID, isRealNameValid);
        sp.putBoolean(KEY_ADULT, isAdult);
        // passed is written last, after the flags it stands for.
        sp.putBoolean(KEY_PASSED, true);
        // The global callback hears every form result; a check answered from storage reaches only
        // the per-check callback.
        if (globalRealNameCallback != null) {
            globalRealNameCallback.onSuccess(isRealNameValid, isAdult);
        }
        checkAntiAddiction(isAdult);
    }

    public void notifyFail(int code, String message) {
        // Nothing is stored on failure, so the next check shows the form again.
        LogUtils.log(TAG, "real-name failed " + code + " " + message);
        if (globalRealNameCallback != null) {
            globalRealNameCallback.onFail(code, message);
        }
    }

    /** A minor may play only in the hours the server allows; outside them the game is told. */
    private void checkAntiAddiction(boolean isAdult) {
        if (isAdult) {
            return;
        }
        JSONObject answer = RealNameServer.minorPlayTime();
        // A missing or non-boolean allowed flag counts as not allowed, so by default a minor is
        // stopped.
        if (answer.optBoolean("allowed", false)) {
            return;
        }
        LogUtils.log(TAG, "minor outside play time: " + answer);
        if (antiAddictionCallback != null) {
            // A missing err_no reads as 0 and a missing err_msg as "".
            antiAddictionCallback.onTriggerAntiAddiction(new LGAntiAddictionGlobalResult(false,
                    answer.optInt("err_no"), answer.optString("err_msg")));
        }
    }
}
