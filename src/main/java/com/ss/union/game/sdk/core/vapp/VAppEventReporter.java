/*
 * Sends float ball, ad-free and binding window interactions to analytics: each public method
 * passes a fixed event type and event name to reportEvent, which forwards them to
 * PageStater.V1.onEvent. Several methods share one type and differ only in name, so the type
 * groups related actions.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.base.event.PageStater;

public class VAppEventReporter {

    public static void reportClickAdFree() {
        reportEvent("ad_free", "click_ad_free");
    }

    public static void reportClickFloatBall() {
        reportEvent("click_floating", "click_floating_ball");
    }

    public static void reportCloseFloatBall() {
        reportEvent("close_floating", "close_floating_ball");
    }

    public static void reportClickFloatBallAd() {
        reportEvent("click_floating", "click_floating_ball_ad");
    }

    public static void reportClickCloseFloatBall() {
        reportEvent("ad_free", "click_close_floating_ball");
    }

    public static void reportBindingWindowShowVg() {
        reportEvent("binding_window", "binding_window_show_vg");
    }

    public static void reportBindingWindowShowGv() {
        reportEvent("binding_window", "binding_window_show_gv");
    }

    public static void reportAlreadyBindingWindow() {
        reportEvent("binding_window", "already_binding_window");
    }

    public static void reportClickConfirmVg() {
        reportEvent("click_confirm", "click_confirm_vg");
    }

    public static void reportClickConfirmGv() {
        reportEvent("click_confirm", "click_confirm_gv");
    }

    public static void reportClickThinkVg() {
        reportEvent("click_think", "click_think_vg");
    }

    public static void reportClickThinkGv() {
        reportEvent("click_think", "click_think_gv");
    }

    /**
     * Single path for every event in this class; the first argument is the group and the second
     * the specific action, so changing the sink here changes it for all reporter methods.
     */
    private static void reportEvent(String type, String name) {
        PageStater.V1.onEvent(type, name);
    }
}
