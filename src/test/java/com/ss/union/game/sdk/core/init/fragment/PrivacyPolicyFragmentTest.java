/*
 * Tests PrivacyPolicyFragment's consent dialog under Robolectric. setUp shows the dialog with a
 * callback that sets agreed and finds it by tag once the main looper has run; click presses a view
 * by resource name and runs the looper again. One test drives the two-step refusal, a warning
 * toast and then process exit, with System.exit caught by a temporary SecurityManager. The other
 * checks that the agreement links and the dev-kit calls open the expected pages from the fragment,
 * the foreground activity or the application context.
 */
package com.ss.union.game.sdk.core.init.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SdkInitProvider;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.server.AnalyticsServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {

    /**
     * Kept so the second test can take the activity through pause, stop and destroy.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private PrivacyPolicyFragment dialog;
    /**
     * Set only by the agree callback given in setUp.
     */
    private boolean agreed;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SdkInitProvider.class);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        PrivacyPolicyFragment.show(() -> agreed = true);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (PrivacyPolicyFragment) activity.getFragmentManager()
                .findFragmentByTag(PrivacyPolicyFragment.class.getName());
    }

    private void click(String name) {
        dialog.getView().findViewById(ResourceUtils.getId(name, "id")).performClick();
        // Runs posted tasks so the click's effects, such as toasts and removals, are visible to
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the privacy events the analytics stand-in received since index from. */
    private static List<String> eventsSince(int from) {
        List<String> names = new ArrayList<>();
        List<JSONObject> events = AnalyticsServer.events();
        for (JSONObject event : events.subList(from, events.size())) {
            // Each entry is "category/name"; every event is expected to carry a fields object.
            names.add(event.optString("category") + "/" + event.optJSONObject("fields").optString("name"));
        }
        return names;
    }

    @Test
    public void disagreeWarnsOnceThenExits() {
        int from = AnalyticsServer.events().size();
        // The last event before this test's mark is the show event sent during setUp.
        assertEquals(List.of("privacy_show/privacy_window_show"), eventsSince(from - 1));

        click("lg_privacy_policy_deny");
        assertEquals(ResourceUtils.getString("lg_privacy_policy_waring_toast"), ShadowToast.getTextOfLatestToast());
        // The first refusal only warns: the dialog stays and the activity keeps running.
        assertTrue(dialog.isAdded());
        assertFalse(activity.isFinishing());

        final int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is emptied so no other check fails while installed; checkExit records
        // the status and throws, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit stopped by the test");
            }
        });
        // finally restores the previous manager even if the click throws.
        try {
            click("lg_privacy_policy_deny");
        } finally {
            System.setSecurityManager(previous);
        }
        // The second refusal exits with status 0, kills the process and finishes the activity,
        // without storing consent or calling back.
        assertEquals(0, exitStatus[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        assertFalse(agreed);
        assertFalse(SpUtils.getSp("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
        assertEquals(List.of("privacy_show/click_disagree", "confirm_show/toast_show",
                "privacy_show/click_disagree_second"), eventsSince(from));
    }

    @Test
    public void linksAndDevKitOpenTheAgreementPages() {
        String user = ResourceUtils.getString("lg_url_user_agreement");
        String privacy = ResourceUtils.getString("lg_url_privacy_policy");
        TextView text = dialog.getView().findViewById(ResourceUtils.getId("lg_privacy_policy_webView", "id"));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The first span opens the user agreement and the second the privacy policy.
        links[0].onClick(text);
        assertPage(shadowOf(activity).getNextStartedActivity(), user, false);
        links[1].onClick(text);
        assertPage(shadowOf(activity).getNextStartedActivity(), privacy, false);

        // Without a fragment, the foreground activity opens them.
        LGSDKDevKit.openUserProtocol();
        assertPage(shadowOf(activity).getNextStartedActivity(), user, false);
        LGSDKDevKit.openPrivacyProtocol();
        assertPage(shadowOf(activity).getNextStartedActivity(), privacy, false);

        // With no activity left, the app context opens them in a new task.
        controller.pause().stop().destroy();
        LGSDKDevKit.openPrivacyProtocol();
        Application app = RuntimeEnvironment.getApplication();
        assertPage(shadowOf(app).getNextStartedActivity(), privacy, true);
    }

    /**
     * Checks a view intent for the url, and that FLAG_ACTIVITY_NEW_TASK is set exactly when
     * newTask is true.
     */
    private static void assertPage(Intent intent, String url, boolean newTask) {
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        assertEquals(newTask, (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
