/*
 * Checks that VAppEventReporter's twelve report methods each send exactly one analytics event, in
 * call order, with the expected category and name. It reads only the events added after the test
 * begins, because AnalyticsServer keeps earlier tests' events, and joins each one as category/name
 * so a single string comparison covers count, order and content.
 */
package com.ss.union.game.sdk.core.vapp;

import static org.junit.Assert.assertEquals;

import com.ss.union.game.sdk.server.AnalyticsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VAppEventReporterTest {

    @Test
    public void eachMethodSendsItsEventPair() {
        Runnable[] reports = {
                VAppEventReporter::reportClickAdFree, VAppEventReporter::reportClickFloatBall,
                VAppEventReporter::reportCloseFloatBall, VAppEventReporter::reportClickFloatBallAd,
                VAppEventReporter::reportClickCloseFloatBall, VAppEventReporter::reportBindingWindowShowVg,
                VAppEventReporter::reportBindingWindowShowGv, VAppEventReporter::reportAlreadyBindingWindow,
                VAppEventReporter::reportClickConfirmVg, VAppEventReporter::reportClickConfirmGv,
                VAppEventReporter::reportClickThinkVg, VAppEventReporter::reportClickThinkGv};
        // Same order as reports; reportClickCloseFloatBall is filed under ad_free, not
        // close_floating.
        String expected = "ad_free/click_ad_free click_floating/click_floating_ball "
                + "close_floating/close_floating_ball click_floating/click_floating_ball_ad "
                + "ad_free/click_close_floating_ball binding_window/binding_window_show_vg "
                + "binding_window/binding_window_show_gv binding_window/already_binding_window "
                + "click_confirm/click_confirm_vg click_confirm/click_confirm_gv "
                + "click_think/click_think_vg click_think/click_think_gv";
        int before = AnalyticsServer.events().size();
        for (Runnable report : reports) {
            report.run();
        }
        List<JSONObject> events = AnalyticsServer.events();
        StringBuilder got = new StringBuilder();
        for (JSONObject event : events.subList(before, events.size())) {
            // Category sits at the top level of the event, the name inside its nested fields
            // object.
            got.append(got.length() == 0 ? "" : " ").append(event.optString("category"))
                    .append('/').append(event.optJSONObject("fields").optString("name"));
        }
        assertEquals(expected, got.toString());
    }
}
