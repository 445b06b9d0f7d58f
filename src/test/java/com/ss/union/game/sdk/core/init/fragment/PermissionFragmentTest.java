/*
 * Tests PermissionFragment's runtime permission flow under Robolectric, with the test playing the
 * system: systemAnswers reads the pending request, grants the listed names, marks others as
 * askable again and delivers the results. start launches a request and records the granted and
 * denied lists given to the callback; null lists mean no answer yet, and a finished request also
 * removes the fragment. Tests cover answers without a dialog, the retry dialog for refusals that
 * may be asked again, the settings-page dialog for those that may not, the two-day limit kept in
 * prefs under "<permission>_time" keys, and the analytics events sent.
 */
package com.ss.union.game.sdk.core.init.fragment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SdkInitProvider;
import com.ss.union.game.sdk.common.util.SpUtils;
import com.ss.union.game.sdk.server.AnalyticsServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    /**
     * One hour in milliseconds, used to back-date stored request times.
     */
    private static final long HOUR = 3600_000L;

    private Activity activity;
    private List<String> granted;
    private List<String> denied;
    /**
     * Size of the event list when the test began, so events() skips entries from earlier tests.
     */
    private int eventMark;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SdkInitProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        eventMark = AnalyticsServer.events().size();
    }

    private void start(boolean skipTimeSpace, String... permissions) {
        // Cleared so an answer left from an earlier start in the same test cannot pass as the new
        // one.
        granted = null;
        denied = null;
        PermissionFragment.startRequest(skipTimeSpace, permissions, (g, d) -> {
            granted = g;
            denied = d;
        });
        // Runs the main looper so the fragment is added, and any answer needing no system request
        // is delivered, before start returns.
        idle();
    }

    private void idle() {
        // Advances the main looper's clock by 300 ms and runs what falls due, so tasks posted with
        // delays up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    /** Plays the system's part: answers the pending request, granting some, the others refused. */
    private String[] systemAnswers(List<String> grant, String... askable) {
        // Robolectric records the permission request as an activity started for result; this call
        // also removes it, so each call answers one request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Names not in grant are answered as denied.
            boolean yes = grant.contains(names[i]);
            if (yes) {
                // Granting in the application shadow makes later permission checks see the grant,
                // not only this result array.
                shadowOf(activity.getApplication()).grantPermissions(names[i]);
            }
            results[i] = yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        for (String permission : askable) {
            // Marks a refused name as one the system would still ask for, which decides between
            // the retry and the settings dialog.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Delivers names and results in matching order to the activity, as the system would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
        // The names actually requested, so tests can check which ones were skipped.
        return names;
    }

    private PermissionFragment fragment() {
        return (PermissionFragment) activity.getFragmentManager().findFragmentByTag(PermissionFragment.class.getName());
    }

    private <T extends View> T view(String name) {
        return fragment().getView().findViewById(ResourceUtils.getId(name, "id"));
    }

    private void assertDialog(String warning, String allow) {
        assertEquals(View.VISIBLE, view("lg_request_permission_content").getVisibility());
        assertEquals(ResourceUtils.getString(warning), ((TextView) view("lg_request_permission_waring")).getText().toString());
        assertEquals(ResourceUtils.getString(allow), ((TextView) view("lg_request_permission_allow")).getText().toString());
    }

    private void assertResult(List<String> expectGranted, List<String> expectDenied) {
        assertEquals(expectGranted, granted);
        assertEquals(expectDenied, denied);
        // A finished request leaves no fragment behind.
        assertNull(fragment());
    }

    /** The events sent since the test began, as "type name value". */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (JSONObject e : AnalyticsServer.events().subList(eventMark, AnalyticsServer.events().size())) {
            JSONObject f = e.optJSONObject("fields");
            // trim drops the trailing space when an event has no value.
            out.add((e.optString("category") + " " + f.optString("name") + " " + f.optString("value")).trim());
        }
        return out;
    }

    @Test
    public void allGranted_answersAtOnceWithoutDialog() {
        // All names already granted: the callback fires during start and no system request is
        // made.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, READ_PHONE_STATE);
        start(true, ACCESS_FINE_LOCATION, READ_PHONE_STATE);

        assertResult(Arrays.asList(ACCESS_FINE_LOCATION, READ_PHONE_STATE), Collections.emptyList());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void skipMode_asksForMissingOnes_grantedClosesFragment() {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        start(true, ACCESS_FINE_LOCATION, READ_PHONE_STATE);
        assertNotNull(fragment());
        assertNull(granted);

        // Only the missing name is requested.
        assertArrayEquals(new String[]{READ_PHONE_STATE}, systemAnswers(Arrays.asList(READ_PHONE_STATE)));
        assertResult(Arrays.asList(READ_PHONE_STATE), Collections.emptyList());
    }

    @Test
    public void refusedAskable_denyDialog_allowAsksAgain_denyEnds() {
        start(true, READ_PHONE_STATE);
        systemAnswers(Collections.emptyList(), READ_PHONE_STATE);
        // A refusal the system may ask again shows the first warning with the allow label.
        assertDialog("lg_request_permission_waring1", "lg_request_permission_allow");

        view("lg_request_permission_allow").performClick();
        idle();
        // Allow hides the dialog content and sends a new system request.
        assertEquals(View.GONE, view("lg_request_permission_content").getVisibility());
        systemAnswers(Collections.emptyList(), READ_PHONE_STATE);
        view("lg_request_permission_deny").performClick();
        idle();

        assertResult(Collections.emptyList(), Arrays.asList(READ_PHONE_STATE));
        // Each dialog showing and each button click is logged, in this order.
        assertEquals(Arrays.asList("device_authority forbid_show", "device_authority click_allow",
                "device_authority forbid_show", "device_authority click_forbid_one"), events());
    }

    @Test
    public void refusedForGood_settingsPage_stateReadAgainOnReturn() {
        start(true, READ_PHONE_STATE);
        // No askable names: the refusal counts as permanent, and the dialog offers the settings
        // page instead.
        systemAnswers(Collections.emptyList());
        assertDialog("lg_request_permission_waring2", "lg_request_permission_go_setting");

        // The same allow button now opens the app's settings page.
        view("lg_request_permission_allow").performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(PermissionFragment.SETTING_REQUEST_CODE, settings.requestCode);
        // The grant happens while settings is open; the returned result code does not matter
        // because the state is read again.
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();

        assertResult(Arrays.asList(READ_PHONE_STATE), Collections.emptyList());
    }

    @Test
    public void timeLimit_recentOnesNotAskedButPhone_statesReported() {
        // A stored request one hour ago, well inside the two-day limit.
        long hourAgo = System.currentTimeMillis() - HOUR;
        SpUtils.getSp("lg_init_config").putLong(ACCESS_FINE_LOCATION + "_time", hourAgo);
        SpUtils.getSp("lg_init_config").putLong(READ_PHONE_STATE + "_time", hourAgo);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        // With the limit applied, a recently requested askable name is reported denied with no new
        // request and no dialog.
        start(false, ACCESS_FINE_LOCATION);
        assertResult(Collections.emptyList(), Arrays.asList(ACCESS_FINE_LOCATION));

        start(false, ACCESS_FINE_LOCATION, READ_PHONE_STATE);
        // The phone permission is requested again despite its recent stored time.
        assertArrayEquals(new String[]{READ_PHONE_STATE}, systemAnswers(Arrays.asList(READ_PHONE_STATE)));

        assertResult(Arrays.asList(READ_PHONE_STATE), Collections.emptyList());
        // Three system_authority events are expected across both starts, in this order.
        assertEquals(Arrays.asList("system_authority location_authorize 2", "system_authority file_authorize 3",
                "system_authority device_authorize 1"), events());
    }

    @Test
    public void noActivityOrEmptyArray_answersAllDenied() {
        // An empty array answers with two empty lists at once.
        start(true);
        assertResult(Collections.emptyList(), Collections.emptyList());

        // With the activity finishing, every requested name is answered as denied.
        activity.finish();
        start(true, READ_PHONE_STATE);
        assertResult(Collections.emptyList(), Arrays.asList(READ_PHONE_STATE));
    }

    @Test
    public void skipMode_askableBeforeForeverRefused_denyDialogWins() {
        start(true, ACCESS_FINE_LOCATION, READ_PHONE_STATE);
        // Location is askable and phone is not; the retry dialog is shown, not the settings
        // dialog.
        systemAnswers(Collections.emptyList(), ACCESS_FINE_LOCATION);
        assertDialog("lg_request_permission_waring1", "lg_request_permission_allow");
    }

    @Test
    public void timeLimit_afterTwoDaysAskedAgainOnlyIfAskable() {
        // Seventy-two hours is past the two-day limit, so stored times alone no longer block a
        // request.
        long threeDaysAgo = System.currentTimeMillis() - 72 * HOUR;
        SpUtils.getSp("lg_init_config").putLong(ACCESS_FINE_LOCATION + "_time", threeDaysAgo);
        SpUtils.getSp("lg_init_config").putLong(WRITE_EXTERNAL_STORAGE + "_time", threeDaysAgo);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        start(false, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);

        // Location is askable again and READ_EXTERNAL_STORAGE has no stored time, so both are
        // asked; WRITE_EXTERNAL_STORAGE, past the limit but not askable, is neither asked nor
        // reported.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE},
                systemAnswers(Arrays.asList(ACCESS_FINE_LOCATION)));
        // Phone was not asked for, so its refusal shows no dialog.
        assertResult(Arrays.asList(ACCESS_FINE_LOCATION), Arrays.asList(READ_EXTERNAL_STORAGE));
    }

    @Test
    public void timeLimit_otherRefusalsEndSilently_refusedPhoneShowsDialog() {
        start(false, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        // With the limit applied, an askable refusal ends the request without a dialog.
        systemAnswers(Arrays.asList(READ_PHONE_STATE), WRITE_EXTERNAL_STORAGE);
        assertResult(Arrays.asList(READ_PHONE_STATE), Arrays.asList(WRITE_EXTERNAL_STORAGE));

        // Revoked so the next start finds phone missing again.
        shadowOf(activity.getApplication()).denyPermissions(READ_PHONE_STATE);
        start(false, READ_PHONE_STATE);
        // Phone refused and not askable: the settings dialog shows even with the limit applied.
        systemAnswers(Collections.emptyList());
        assertDialog("lg_request_permission_waring2", "lg_request_permission_go_setting");
    }
}
