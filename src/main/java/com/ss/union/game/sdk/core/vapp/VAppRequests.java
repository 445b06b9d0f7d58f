/*
 * Sends coupon-service requests and turns the answers into VAppModels objects. Each public method
 * builds a JSON parameter object, picks a CouponServer path and wraps the caller's callback in a
 * Reply. send then posts a task to the main thread that calls CouponServer.handle, logs the path
 * and code, and passes data to the Reply. The Reply either parses data into a model for the
 * caller's onSuccess or forwards the code, message and data to its onFailure. No state is kept
 * between calls.
 */
package com.ss.union.game.sdk.core.vapp;

import android.support.annotation.Nullable;

import com.ss.union.game.sdk.common.util.MainThreadUtils;
import com.ss.union.game.sdk.core.vapp.VAppModels.VAppUserInfoResponse;
import com.ss.union.game.sdk.core.vapp.VAppModels.VAppVolumeItem;
import com.ss.union.game.sdk.core.vapp.VAppModels.VAppVolumeResponse;
import com.ss.union.game.sdk.server.CouponServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests to the coupon service.
 */
public final class VAppRequests {

    private VAppRequests() {
    }

    /**
     * Reads and spends a user's coupons, by device (app id and device uuid) or by account (open id
     * and token). Each request is answered later on the main thread.
     */
    public static final class VAppNetworkApi {

        private static final String TAG = "VAppNetworkApi";

        private VAppNetworkApi() {
        }

        public static void refreshDeviceUserInfo(String appId, String uuid, VAppNetworkCallback callback) {
            // Reading user info passes a null source, and put with a null value leaves the key
            // out.
            send(CouponServer.PATH_DEVICE_USER_INFO, params("app_id", appId, "uuid", uuid, null), userInfo(callback));
        }

        public static void refreshAccountUserInfo(String openId, String token, VAppNetworkCallback callback) {
            send(CouponServer.PATH_ACCOUNT_USER_INFO, params("open_id", openId, "token", token, null), userInfo(callback));
        }

        public static void consumeVolume(String appId, String uuid, String source, VAppNetworkAdapter callback) {
            send(CouponServer.PATH_DEVICE_CONSUME, params("app_id", appId, "uuid", uuid, source), consume(callback));
        }

        public static void consumeVolumeWithToken(String openId, String token, String source, VAppNetworkAdapter callback) {
            send(CouponServer.PATH_ACCOUNT_CONSUME, params("open_id", openId, "token", token, source), consume(callback));
        }

        /**
         * org.json's put removes a key when its value is null, so a null id, secret or source
         * gives an object without that key rather than a JSON null. put declares JSONException;
         * the empty catch absorbs it and returns whatever was set before the throw.
         */
        private static JSONObject params(String idKey, String id, String secretKey, String secret, String source) {
            JSONObject params = new JSONObject();
            try {
                params.put(idKey, id);
                params.put(secretKey, secret);
                params.put("source", source);
            } catch (Exception ignored) {
            }
            return params;
        }

        private static void send(final String path, final JSONObject params, final Reply reply) {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject response = CouponServer.handle(path, params);
                    // The request and its parsing both run inside the posted task, so callbacks
                    // run on the main thread. A missing code reads as -1 and a missing message as
                    // an empty string, through the optInt and optString defaults.
                    int code = response.optInt("code", -1);
                    JSONObject data = response.optJSONObject("data");
                    VAppLog.log(TAG, path + " -> " + code);
                    // Success needs both CODE_OK and a data object; an OK code without data goes
                    // to onFailure with data null.
                    if (code == CouponServer.CODE_OK && data != null) {
                        reply.onData(data);
                    } else {
                        reply.onFailure(code, response.optString("message"), data);
                    }
                }
            });
        }

        private static Reply userInfo(final VAppNetworkCallback callback) {
            return new Reply() {
                @Override
                void onData(JSONObject data) {
                    VAppUserInfoResponse response = new VAppUserInfoResponse();
                    JSONArray items = data.optJSONArray("volume_items");
                    // The null check sits in the loop condition, so a missing volume_items array
                    // gives an empty list and onSuccess still fires. A missing type or count reads
                    // as 0.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        VAppVolumeItem item = new VAppVolumeItem();
                        item.type = items.optJSONObject(i).optInt("type");
                        item.count = items.optJSONObject(i).optInt("count");
                        response.volumeItems.add(item);
                    }
                    callback.onSuccess(response);
                }

                @Override
                void onFailure(int code, String msg, JSONObject data) {
                    callback.onFailure(code, msg, data);
                }
            };
        }

        private static Reply consume(final VAppNetworkAdapter callback) {
            return new Reply() {
                @Override
                void onData(JSONObject data) {
                    VAppVolumeResponse response = new VAppVolumeResponse();
                    // A missing type or remaining reads as 0 through optInt.
                    response.type = data.optInt("type");
                    response.remaining = data.optInt("remaining");
                    callback.onSuccess(response);
                }

                @Override
                void onFailure(int code, String msg, JSONObject data) {
                    callback.onFailure(code, msg, data);
                }
            };
        }

        private abstract static class Reply {
            abstract void onData(JSONObject data);

            abstract void onFailure(int code, String msg, JSONObject data);
        }

        public interface VAppNetworkCallback {
            void onSuccess(VAppUserInfoResponse response);

            void onFailure(int code, String msg, @Nullable JSONObject data);
        }

        /**
         * Unlike VAppNetworkCallback, both methods have empty bodies, so a caller may override
         * just one, and the other outcome is then dropped.
         */
        public abstract static class VAppNetworkAdapter {
            public void onSuccess(VAppVolumeResponse response) {
            }

            public void onFailure(int code, String msg, @Nullable JSONObject data) {
            }
        }
    }
}
