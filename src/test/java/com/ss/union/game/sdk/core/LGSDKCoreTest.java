/*
 * Tests the SDK's init entry point under Robolectric. A first init shows the privacy-consent
 * dialog and reports nothing until agree is clicked; then ids, the success flag and the AB config
 * arrive, and a later init reuses the stored consent. A second test swaps the static config for
 * one without an app id and expects a failure code. Before each test the static success flag is
 * forced to false and the static config is captured, and after each test the config is written
 * back, so a test may replace it freely.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ConfigUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SdkInitProvider;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LGSDKCoreTest {

    private Activity activity;
    /**
     * Value of ConfigUtils' static config field just after setUp's first read; tearDown writes it
     * back.
     */
    private Object savedConfig;

    /** Records what init reports. */
    private static class Result implements LGSdkInitCallback {
        /**
         * Stays null until onInitSuccess runs, so a null check tells whether success was reported.
         */
        String[] ids;
        /**
         * Stays 0 unless onInitFailed runs.
         */
        int failCode;

        @Override
        public void onInitSuccess(String deviceId, String installId, String ssId, String userUniqueID) {
            ids = new String[]{deviceId, installId, ssId, userUniqueID};
        }

        @Override
        public void onInitFailed(int code, String message) {
            failCode = code;
        }
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(SdkInitProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reads a key before the field is captured, so savedConfig holds what the field contains
        // after a normal read.
        ConfigUtils.getString("app_id");
        savedConfig = configField().get(null);
        // The success flag is static, so it is forced to false to give each test the uninitialized
        // state whatever ran before.
        Field success = LGSDKCore.class.getDeclaredField("sdkInitSuccess");
        success.setAccessible(true);
        success.set(null, false);
    }

    @After
    public void tearDown() throws Exception {
        configField().set(null, savedConfig);
    }

    private static Field configField() throws Exception {
        Field field = ConfigUtils.class.getDeclaredField("config");
        field.setAccessible(true);
        return field;
    }

    private PrivacyPolicyFragment dialog() {
        // The dialog is added through the main looper, so pending tasks must run before the
        // lookup; a null result means no dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (PrivacyPolicyFragment) activity.getFragmentManager()
                .findFragmentByTag(PrivacyPolicyFragment.class.getName());
    }

    @Test
    public void firstInitAsksConsentThenReportsIdsAndAbConfig() {
        // One-slot array because the lambda can only capture an effectively final local.
        final String[] ab = new String[1];
        LGSDKCore.registerAbConfigGetListener((changed, abConfigs) -> ab[0] = abConfigs);
        Result first = new Result();
        LGSDKCore.init(activity, first);
        PrivacyPolicyFragment dialog = dialog();
        assertNotNull(dialog);
        // Init waits on consent: no ids and no success until the user agrees.
        assertNull(first.ids);
        assertFalse(LGSDKCore.isSdkInitSuccess());

        // Both link labels are orange and clickable inside the description.
        Spanned text = (Spanned) ((TextView) dialog.getView().findViewById(
                ResourceUtils.getId("lg_privacy_policy_webView", "id"))).getText();
        for (String name : new String[]{"lg_privacy_policy_desc_user_agreement", "lg_privacy_policy_desc_privacy_policy"}) {
            String label = ResourceUtils.getString(name);
            // The label's first occurrence gives the range whose spans are checked; colors[0] is
            // the first color span over that range.
            int start = text.toString().indexOf(label);
            assertTrue(start >= 0);
            ForegroundColorSpan[] colors = text.getSpans(start, start + label.length(), ForegroundColorSpan.class);
            assertEquals(0xFFFF8A00, colors[0].getForegroundColor());
            assertEquals(1, text.getSpans(start, start + label.length(), ClickableSpan.class).length);
        }

        dialog.getView().findViewById(ResourceUtils.getId("lg_privacy_policy_agree", "id")).performClick();
        // Agreeing removes the dialog, stores consent in prefs and completes the same init call's
        // callback.
        assertNull(dialog());
        assertTrue(SpUtils.getSp("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
        assertNotNull(first.ids);
        assertFalse(first.ids[0].isEmpty());
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertEquals("{\"lg_new_user_guide\":\"v1\"}", ab[0]);

        // A later init finds the consent: no dialog, the same ids.
        Result second = new Result();
        // Stored consent makes this init skip the dialog and report the same ids as the first one.
        LGSDKCore.init(activity, second);
        assertNull(dialog());
        assertArrayEquals(first.ids, second.ids);
    }

    @Test
    public void configWithoutAppIdFailsInit() throws Exception {
        // Replacing the static config here is undone by tearDown.
        configField().set(null, new JSONObject("{\"app_name\":\"Game\"}"));
        Result result = new Result();
        LGSDKCore.init(activity, result);
        // A missing app id fails init before any dialog appears.
        assertEquals(LGSDKCore.CODE_NO_APP_ID, result.failCode);
        assertNull(result.ids);
        assertNull(dialog());
        assertFalse(LGSDKCore.isSdkInitSuccess());
    }
}
