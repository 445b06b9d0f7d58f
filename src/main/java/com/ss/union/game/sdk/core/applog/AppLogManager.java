/*
 * Holds the device's ids and app id once start registers the device, and queues AppLogCallbacks
 * that arrive earlier. start stores the ids under the lock, drains the queue and posts each queued
 * callback to the main thread. It then reads the AB config from the config file, compares it with
 * the copy saved last time and tells every AB listener whether it changed. Callbacks registered
 * after start are posted right away.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import com.ss.union.game.sdk.common.util.ConfigUtils;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.log.LogUtils;
import com.ss.union.game.sdk.server.DeviceRegisterServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's ids from the device-registration service, and the AB config. Callbacks registered
 * before the ids are known run once they are.
 */
public final class AppLogManager {

    private static final String TAG = "AppLogManager";
    private static final String SP_NAME = "lg_app_log";
    private static final AppLogManager INSTANCE = new AppLogManager();

    private final List<AppLogCallback> callbacks = new ArrayList<>();
    private final List<AppLogAbConfigGetListener> abConfigListeners = new ArrayList<>();
    private String appId;
    private String[] ids;

    private AppLogManager() {
    }

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    /** Registers the device and answers {deviceId, installId, ssId, userUniqueId}. */
    public String[] start(Context context, String appId) {
        String[] registered = DeviceRegisterServer.register(context, appId);
        LogUtils.log(TAG, "device id " + registered[0]);
        List<AppLogCallback> pending;
        synchronized (this) {
            this.appId = appId;
            this.ids = registered;
            // The queue is copied and cleared inside the lock and delivered outside it. A callback
            // registered concurrently is therefore either queued here or delivered directly by
            // registerCallback, never both or neither.
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (AppLogCallback callback : pending) {
            deliver(callback);
        }
        dispatchAbConfig();
        return registered;
    }

    public void registerCallback(AppLogCallback callback) {
        synchronized (this) {
            if (ids == null) {
                callbacks.add(callback);
                return;
            }
        }
        deliver(callback);
    }

    public void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        synchronized (this) {
            abConfigListeners.add(listener);
        }
    }

    private void deliver(final AppLogCallback callback) {
        // appId and ids are copied into locals so the posted runnable uses the values current at
        // posting. Both callers reach deliver only after ids is set.
        final String app = appId;
        final String uuid = ids[0];
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(app, uuid);
            }
        });
    }

    /** The AB config the service serves is the one the config file holds. */
    private void dispatchAbConfig() {
        String abConfig = ConfigUtils.getString("lg_ab_config", "{}");
        String previous = SpUtils.getInstance(SP_NAME).getString("ab_config", "");
        SpUtils.getInstance(SP_NAME).put("ab_config", abConfig);
        // changed compares against the copy saved by the previous start; for example, a second
        // start with an unchanged config reports false.
        final boolean changed = !previous.equals(abConfig);
        List<AppLogAbConfigGetListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(abConfigListeners);
        }
        for (AppLogAbConfigGetListener listener : listeners) {
            listener.onRemoteAbConfigGet(changed, abConfig);
        }
    }
}
