/*
 * Drives the real-name dialog end to end under Robolectric. Each test asks the shared manager to
 * check the device, idles the main looper so RealNameFragment appears, and types into its fields.
 * It then reads back the views, the per-call callback list, the global callback list and the
 * anti-addiction list. setUp registers the global and anti-addiction callbacks and pins
 * RealNameServer's clock, and tearDown unpins it. A result accepted earlier in a test is answered
 * again by a later check in that test without the dialog.
 */
package com.ss.union.game.sdk.core.realName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SdkInitProvider;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.server.AnalyticsServer;
import com.ss.union.game.sdk.server.RealNameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {
    /**
     * In a mainland ID, digits seven to fourteen hold the birth date: 19900307 here, so the holder
     * is 34 on the pinned March 2024 dates.
     */
    private static final String ADULT_ID = "11010119900307123X";
    /**
     * Birth date 20100101, so the holder is 14 in March 2024, which the tests expect to come back
     * as valid but not adult.
     */
    private static final String MINOR_ID = "110101201001011234";

    /**
     * Lines from the callback passed to each checkDeviceRealName call; global and antiAddiction
     * collect the two manager-wide callbacks.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<String> global = new ArrayList<>();
    private final List<LGAntiAddictionGlobalResult> antiAddiction = new ArrayList<>();
    private Activity activity;

    /**
     * Turns each callback into one string so a test can compare the whole sequence with one
     * equals, e.g. "success true false" for a valid minor.
     */
    private static LGRealNameCallback recorder(final List<String> into) {
        return new LGRealNameCallback() {
            @Override
            public void onFail(int code, String message) {
                into.add("fail " + code + " " + message);
            }

            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                into.add("success " + isRealNameValid + " " + isAdult);
            }
        };
    }

    /** China time (the stand-in's zone) on a day of March 2024; the 6th is a Wednesday. */
    private static void setServerTime(int day, int hour, int minute) {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // clear() wipes the current seconds and milliseconds, so the pinned instant is exactly the
        // given minute.
        time.clear();
        time.set(2024, Calendar.MARCH, day, hour, minute);
        RealNameServer.setClock(time.getTimeInMillis());
    }

    @Before
    public void setUp() {
        // Runs the SDK's init provider as app start would, before any manager call in setUp.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(recorder(global));
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(antiAddiction::add);
        // Default for every test: Wednesday 6 March, 10:00.
        setServerTime(6, 10, 0);
    }

    @After
    public void tearDown() {
        // Null releases the pinned time so it does not carry into the next test.
        RealNameServer.setClock(null);
    }

    private RealNameFragment dialog() {
        // Fragment shows and dismissals run on the main looper; idling first lets a pending one
        // finish, so null means the dialog is really gone.
        shadowOf(Looper.getMainLooper()).idle();
        return (RealNameFragment) activity.getFragmentManager().findFragmentByTag(RealNameFragment.class.getName());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        // Ids are looked up by resource name; the unchecked cast lets callers assign the result to
        // any View subtype.
        return (T) activity.findViewById(ResourceUtils.getId(name, "id"));
    }

    private void fill(String name, String card, boolean agree) {
        ((TextView) view("lg_rl_name_et")).setText(name);
        ((TextView) view("lg_rl_card_et")).setText(card);
        ((CheckBox) view("lg_privacy_checkbox")).setChecked(agree);
    }

    private void submit() {
        view("lg_submit_fl").performClick();
        // Lets anything the click posted, such as a toast, a callback or the dismissal, run before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String cardError() {
        TextView error = view("lg_card_error_tv");
        // Null stands for a hidden error view, so assertNull means no error is on screen.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void firstCheckShowsFormThatChecksTheIdShape() {
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(recorder(answers));
        assertNotNull(dialog());
        View submitButton = view("lg_submit_fl");
        assertFalse(submitButton.isEnabled());

        // Same length as a valid ID, but the last character A fails the shape check.
        fill("张三", "11010119900307123A", true);
        assertEquals("填写格式不正确", cardError());
        assertFalse(submitButton.isEnabled());

        // Nineteen characters brings up the length message instead.
        fill("张三", ADULT_ID + "1", true);
        assertEquals("身份证长度不能超过18位！", cardError());
        assertFalse(submitButton.isEnabled());

        fill("张三", ADULT_ID, true);
        assertNull(cardError());
        assertTrue(submitButton.isEnabled());
        // An empty name keeps submit disabled even with a well-formed ID.
        fill("", ADULT_ID, true);
        assertFalse(submitButton.isEnabled());
    }

    @Test
    public void uncheckedAgreementOnlyToasts() {
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(recorder(answers));
        dialog();
        fill("张三", ADULT_ID, false);
        submit();

        assertEquals("阅读并同意底部协议才可进行实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view("lg_rl_loading").getVisibility());
        assertTrue(answers.isEmpty());
        assertNotNull(dialog());
    }

    @Test
    public void adultPassesIsStoredAndAnsweredWithoutDialogNextTime() {
        // AnalyticsServer keeps events from earlier tests, so only those after this index are
        // searched.
        int from = AnalyticsServer.events().size();
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(recorder(answers));
        dialog();
        fill("张三", ADULT_ID, true);
        submit();

        assertEquals(List.of("success true true"), answers);
        assertEquals(List.of("success true true"), global);
        assertNull(dialog());
        assertTrue(antiAddiction.isEmpty());
        List<JSONObject> events = AnalyticsServer.events();
        assertTrue(events.subList(from, events.size()).toString().contains("is_adult"));

        // The stored adult result answers the second check straight away: no dialog, one more
        // success line.
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(recorder(answers));
        assertNull(dialog());
        assertEquals(List.of("success true true", "success true true"), answers);
    }

    @Test
    public void minorTriggersAntiAddictionOnlyOutsideAllowedHours() {
        // Friday 8 March at 20:30 falls inside the 20:00 to 21:00 window the later message names,
        // so no anti-addiction call is made.
        setServerTime(8, 20, 30);
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(recorder(answers));
        dialog();
        fill("李四", MINOR_ID, true);
        submit();
        assertEquals(List.of("success true false"), answers);
        assertEquals(List.of("success true false"), global);
        assertTrue(antiAddiction.isEmpty());

        // Sunday 10 March at 21:00: the stored minor result is answered without a dialog, and the
        // anti-addiction callback fires once.
        setServerTime(10, 21, 0);
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(recorder(answers));
        assertNull(dialog());
        assertEquals("success true false", answers.get(1));
        assertEquals(1, antiAddiction.size());
        assertEquals(RealNameServer.CODE_MINOR_NOT_ALLOWED, antiAddiction.get(0).getErrNo());
        assertTrue(antiAddiction.get(0).getErrMsg().contains("20时至21时"));
    }

    @Test
    public void refusedIdShowsErrorAndCloseCancels() {
        LGSDKDevKit.getRealNameManager().checkDeviceRealName(recorder(answers));
        dialog();
        // Passes the form's shape check, but its birth-date digits read 19900230, a day that does
        // not exist; the refusal arrives only after submit.
        fill("张三", "110101199002301234", true);
        submit();

        assertEquals("身份证号不合法", cardError());
        assertNotNull(dialog());
        assertTrue(answers.isEmpty());

        // Closing reports code -1004 to both the per-call and the global callback.
        view("lg_rl_close").performClick();
        assertNull(dialog());
        assertEquals(List.of("fail -1004 取消实名认证"), answers);
        assertEquals(List.of("fail -1004 取消实名认证"), global);
    }

    @Test
    public void paymentTypeShowsPaymentMessage() {
        // Showing the fragment directly with CODE_109 selects the payment wording from resources
        // instead of the default message.
        RealNameFragment.show(RealNameFragment.CODE_109, recorder(answers));
        assertNotNull(dialog());
        assertEquals(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"),
                ((TextView) view("real_name_msg_tv")).getText().toString());
    }
}
