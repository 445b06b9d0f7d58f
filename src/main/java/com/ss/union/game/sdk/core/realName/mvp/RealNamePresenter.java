package com.ss.union.game.sdk.core.realName.mvp;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.MainThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.server.RealNameServer;

import org.json.JSONObject;

/**
 * Sends the form's name and ID number to the game server's real-name check and hands its answer to
 * the form on the main thread.
 */
public class RealNamePresenter extends BasePresenter<RealNameContract.RealNameView> {

    private static final String TAG = "RealNamePresenter";

    /** Account login: the account system reports the age itself. */
    public void submitStandard(String card, String name) {
        submit(card, name, false);
    }

    /** No-user (device) login: the SDK reports the age. */
    public void submitNoUser(String card, String name) {
        submit(card, name, true);
    }

    /**
     * report only picks onSuccess over onSuccessWithoutReport; the failure paths ignore it.
     */
    private void submit(String card, String name, final boolean report) {
        JSONObject answer;
        try {
            // verify runs on the calling thread, so submit waits for the answer. A
            // RuntimeException is handled like no answer at all.
            answer = RealNameServer.verify(name, card);
        } catch (RuntimeException e) {
            LogUtils.logError(e, "real-name check failed");
            answer = null;
        }
        final JSONObject result = answer;
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been detached before the posted task runs; the answer is then
                // dropped.
                RealNameContract.RealNameView view = getView();
                if (view == null) {
                    return;
                }
                // No answer, or one without a code, counts as a network failure with status -1.
                // Any nonzero code is a refusal.
                if (result == null || !result.has("code")) {
                    view.onNetworkFail(-1, "网络异常，请稍后重试");
                } else if (result.optInt("code") != 0) {
                    view.onFail(result.optInt("code"), result.optString("message"));
                } else if (report) {
                    // Success always reports isRealNameValid as true. A missing adult field reads
                    // as false.
                    view.onSuccess(true, result.optBoolean("adult"));
                } else {
                    view.onSuccessWithoutReport(true, result.optBoolean("adult"));
                }
            }
        });
        LogUtils.log(TAG, "submitted " + (report ? "no-user" : "standard") + " check");
    }
}
