package com.ss.union.game.sdk.server;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the coupon service (a server) that holds each player's coupons (type 1: ad coupons,
 * 广告券), per device (app id + device uuid) or per account (open id). Coupons live in memory; every
 * user starts with none and gets some only through grant. Spending one that isn't there fails.
 */
public final class CouponServer {

    public static final String TAG = "CouponServer";

    public static final String PATH_DEVICE_USER_INFO = "/vapp/device/user_info";
    public static final String PATH_ACCOUNT_USER_INFO = "/vapp/account/user_info";
    public static final String PATH_DEVICE_CONSUME = "/vapp/device/consume";
    public static final String PATH_ACCOUNT_CONSUME = "/vapp/account/consume";

    public static final int CODE_OK = 0;
    public static final int CODE_BAD_REQUEST = 40001;
    public static final int CODE_NO_COUPON = 40002;

    private static final int AD_COUPON = 1;

    /** user -> coupon type -> count */
    private static final Map<String, Map<Integer, Integer>> COUPONS = new HashMap<>();

    private CouponServer() {
    }

    /** Gives a device's user count more coupons of a type. */
    public static synchronized void grantDevice(String appId, String uuid, int type, int count) {
        grant("device:" + appId + "/" + uuid, type, count);
    }

    /** Gives an account count more coupons of a type. */
    public static synchronized void grantAccount(String openId, int type, int count) {
        grant("account:" + openId, type, count);
    }

    private static void grant(String user, int type, int count) {
        Map<Integer, Integer> coupons = coupons(user);
        coupons.put(type, coupons.getOrDefault(type, 0) + count);
        Log.i(TAG, "grant " + user + " type " + type + " +" + count + " -> " + coupons.get(type));
    }

    /** Answers one request: {code, message, data}. */
    public static synchronized JSONObject handle(String path, JSONObject params) {
        String user = user(path, params);
        if (user == null) {
            return reply(path, CODE_BAD_REQUEST, "missing user credentials", null);
        }
        Map<Integer, Integer> coupons = coupons(user);
        try {
            if (path.endsWith("/user_info")) {
                JSONArray items = new JSONArray();
                for (Map.Entry<Integer, Integer> entry : coupons.entrySet()) {
                    items.put(new JSONObject().put("type", entry.getKey()).put("count", entry.getValue()));
                }
                return reply(path + " " + user, CODE_OK, "success", new JSONObject().put("volume_items", items));
            }
            String source = params.optString("source");
            if (source.isEmpty()) {
                return reply(path, CODE_BAD_REQUEST, "missing source", null);
            }
            int left = coupons.getOrDefault(AD_COUPON, 0);
            JSONObject data = new JSONObject().put("type", AD_COUPON);
            if (left <= 0) {
                return reply(path + " " + user + " source " + source, CODE_NO_COUPON, "no ad coupon left",
                        data.put("remaining", 0));
            }
            coupons.put(AD_COUPON, left - 1);
            return reply(path + " " + user + " source " + source, CODE_OK, "success", data.put("remaining", left - 1));
        } catch (Exception e) {
            return reply(path, CODE_BAD_REQUEST, String.valueOf(e.getMessage()), null);
        }
    }

    private static String user(String path, JSONObject params) {
        if (PATH_DEVICE_USER_INFO.equals(path) || PATH_DEVICE_CONSUME.equals(path)) {
            String appId = params.optString("app_id");
            String uuid = params.optString("uuid");
            return appId.isEmpty() || uuid.isEmpty() ? null : "device:" + appId + "/" + uuid;
        }
        if (PATH_ACCOUNT_USER_INFO.equals(path) || PATH_ACCOUNT_CONSUME.equals(path)) {
            String openId = params.optString("open_id");
            String token = params.optString("token");
            return openId.isEmpty() || token.isEmpty() ? null : "account:" + openId;
        }
        return null;
    }

    private static Map<Integer, Integer> coupons(String user) {
        Map<Integer, Integer> coupons = COUPONS.get(user);
        if (coupons == null) {
            coupons = new TreeMap<>();
            COUPONS.put(user, coupons);
        }
        return coupons;
    }

    private static JSONObject reply(String what, int code, String message, JSONObject data) {
        Log.i(TAG, what + " -> " + code + " " + message + (data == null ? "" : " " + data));
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code).put("message", message).put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception ignored) {
        }
        return reply;
    }
}
