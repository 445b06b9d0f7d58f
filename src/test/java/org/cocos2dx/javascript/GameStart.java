package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SdkInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): Robolectric hosts AppActivity, then this plays the game script's part,
 * calling MySDKWrapper's static methods as the script would; the engine stand-in prints each
 * script that reaches evalString, and the player's taps are made where a dialog asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /** The device's and the system's part, then the launcher starts the game's activity. */
    static AppActivity startApp() {
        // Sets the device values before the SDK starts; MySDKWrapperTest expects this IMEI back
        // from getImei.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("867530912345678");
        // Without READ_PHONE_STATE, getImei returns "" (see MySDKWrapperTest).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The SDK provider must be set up before the activity is built.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void tap(AppActivity activity, String viewName) {
        // Idling first shows any pending dialog; idling after runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ResourceUtils.getId(viewName, "id")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws InterruptedException {
        AppActivity activity = startApp();
        System.out.println("started " + MySDKWrapper.getInstance().getContext());

        // initGame shows the consent dialog, and the tap agrees to it.
        MySDKWrapper.initGame("");
        tap(activity, "lg_privacy_policy_agree");

        MySDKWrapper.checkDeviceRealName();
        // Idles so the real-name form is shown before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(ResourceUtils.getId("lg_rl_name_et", "id"))).setText("张三");
        ((TextView) activity.findViewById(ResourceUtils.getId("lg_rl_card_et", "id"))).setText("11010119900307123X");
        ((CheckBox) activity.findViewById(ResourceUtils.getId("lg_privacy_checkbox", "id"))).setChecked(true);
        tap(activity, "lg_submit_fl");

        System.out.println("getOs: " + MySDKWrapper.getOs());
        System.out.println("getImei: " + MySDKWrapper.getImei());
        System.out.println("getOAID: \"" + MySDKWrapper.getOAID() + "\"");
        MySDKWrapper.closeRewardVideoAdCallback(true);
        // onDsfsdklb opens its page through a script, so the next started activity is the one
        // onYfxy started.
        MySDKWrapper.onDsfsdklb();
        MySDKWrapper.onYfxy();
        System.out.println("opened " + shadowOf(activity).getNextStartedActivity().getDataString());
        // Drains so every queued script is printed before the test ends.
        drainEngine(activity);
    }

    /** Waits until the engine thread has run all that was queued on it. */
    static void drainEngine(AppActivity activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A task queued now runs after the ones already queued on the engine thread.
        activity.runOnGLThread(done::countDown);
        // Waits at most 5 seconds and returns even on timeout.
        done.await(5, TimeUnit.SECONDS);
    }
}
