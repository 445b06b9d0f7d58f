/*
 * Tests MySDKWrapper's static entry points on an activity from GameStart.startApp. Outcomes are
 * read as the scripts the engine bridge evaluated after setUp noted the list's size; scripts(n)
 * idles the main looper and polls until n new ones exist. Dialogs are answered by finding views by
 * resource name and clicking them. tearDown drains the engine thread and resets the static clock
 * and config that single tests change.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ConfigUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.server.RealNameServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySDKWrapperTest {

    private AppActivity activity;
    private int scriptsBefore;

    @Before
    public void setUp() {
        activity = GameStart.startApp();
        scriptsBefore = Cocos2dxJavascriptJavaBridge.scripts().size();
    }

    @After
    public void tearDown() throws Exception {
        // Drains the engine thread first so scripts queued by this test can't land in the next
        // test's window.
        GameStart.drainEngine(activity);
        RealNameServer.setClock(null);
        // Clears the static config that the init-failure test overwrites.
        configField().set(null, null);
    }

    private static Field configField() throws Exception {
        Field field = ConfigUtils.class.getDeclaredField("config");
        field.setAccessible(true);
        return field;
    }

    /** Waits (bounded) until the engine thread has evaluated the given number of new scripts. */
    private List<String> scripts(int count) throws InterruptedException {
        // Up to 200 rounds with 10 ms sleeps, about two seconds, since the engine thread runs on
        // its own; on timeout it returns what has arrived so the size checks fail instead of
        // hanging.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> all = Cocos2dxJavascriptJavaBridge.scripts();
            if (all.size() - scriptsBefore >= count) {
                return all.subList(scriptsBefore, all.size());
            }
            Thread.sleep(10);
        }
        return Cocos2dxJavascriptJavaBridge.scripts().subList(scriptsBefore, Cocos2dxJavascriptJavaBridge.scripts().size());
    }

    private View view(String name) {
        // Idles first so a dialog posted to the main looper is on screen before its view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(ResourceUtils.getId(name, "id"));
    }

    private static int exitStatus(Runnable action) {
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so the previous manager can be restored in finally;
        // checkExit records the code and throws so the JVM keeps running, and status stays -1 if
        // no exit is called.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the exit the test stopped
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    @Test
    public void startHoldsActivityAndGlobalCallbacksReachScript() throws Exception {
        assertSame(activity, MySDKWrapper.getInstance().getContext());
        // The global real-name callback sets the flag in the script; each expected script starts
        // with the bridge's log line.
        LGSDKDevKit.getRealNameManager().notifySuccess(true, true);
        assertEquals(List.of("cc.log(\"Javascript Java bridge!\");cc.jsbJava.isRealName = true"), scripts(1));

        // A minor on a Wednesday morning: the anti-addiction callback ends the game.
        RealNameServer.setClock(1709690400000L);
        // With the clock fixed, the call reaches System.exit, which exitStatus turns into a status
        // of 0.
        int status = exitStatus(() -> LGSDKDevKit.getRealNameManager().notifySuccess(true, false));
        assertEquals(0, status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initGameAsksConsentThenTellsScriptAndSendsOaid() throws Exception {
        MySDKWrapper.initGame("");
        GameStart.tap(activity, "lg_privacy_policy_agree");
        // Consent is tapped first; then come the init callback with 0 and a sendOaid script with
        // app id, name, OS string, the IMEI from startApp and a 36-character id.
        List<String> got = scripts(2);
        assertEquals("cc.log(\"Javascript Java bridge!\");cc.jsbJava.onInitGameCallback(0)", got.get(0));
        assertTrue(got.get(1), got.get(1).matches("cc\\.jsbJava\\.sendOaid\\(\\{appid:\"org\\.example\\.dgppq\",appname:\".+\",os:\""
                + MySDKWrapper.getOs().replace(".", "\\.") + "\",imei1:\"867530912345678\",oaid:\"[0-9a-f-]{36}\"\\}\\)"));
    }

    @Test
    public void initFailureTellsScriptMinusOneAndNoOaid() throws Exception {
        ConfigUtils.getString("app_id");
        // A config with app_name but no app_id makes init report -1 and, by the expected list,
        // send no sendOaid script.
        configField().set(null, new JSONObject("{\"app_name\":\"Game\"}"));
        MySDKWrapper.initGame("");
        assertEquals(List.of("cc.log(\"Javascript Java bridge!\");cc.jsbJava.onInitGameCallback(-1)"), scripts(1));
    }

    @Test
    public void checkDeviceRealNameSetsFlagAfterFormAndAnswersAtOnceNextTime() throws Exception {
        MySDKWrapper.checkDeviceRealName();
        ((TextView) view("lg_rl_name_et")).setText("张三");
        ((TextView) view("lg_rl_card_et")).setText("11010119900307123X");
        ((CheckBox) view("lg_privacy_checkbox")).setChecked(true);
        view("lg_submit_fl").performClick();
        // The game's own callback and the global one both set the flag.
        String flag = "cc.log(\"Javascript Java bridge!\");cc.jsbJava.isRealName = true";
        assertEquals(List.of(flag, flag), scripts(2));

        // Once verified, a second call answers at once with one more flag and no form.
        MySDKWrapper.checkDeviceRealName();
        assertEquals(List.of(flag, flag, flag), scripts(3));
    }

    @Test
    public void scriptCallsReachScriptOrOpenPages() throws Exception {
        MySDKWrapper.closeRewardVideoAdCallback(true);
        MySDKWrapper.closeRewardVideoAdCallback(false);
        scripts(2); // the engine thread has run both before the pages open
        MySDKWrapper.onDsfsdklb();
        MySDKWrapper.onGrxxsjqd();
        MySDKWrapper.onXtqx();
        // The open-page calls run on the calling thread, the reward flag on the engine thread.
        List<String> got = scripts(5);
        // Each of the three page calls yields one openURL script, and the two reward scripts stay
        // next to each other in order.
        assertEquals(3, got.stream().filter(script -> script.startsWith("cc.sys.openURL(\"https://")).count());
        assertTrue(got.indexOf("cc.log(\"Javascript Java bridge!\");cc.jsbJava.closeRewardVideoAdCallback(true)")
                + 1 == got.indexOf("cc.log(\"Javascript Java bridge!\");cc.jsbJava.closeRewardVideoAdCallback(false)"));
        assertEquals(5, got.size());

        MySDKWrapper.onYfxy();
        // These two start an activity whose data is a URL from resources instead of going through
        // the script; getNextStartedActivity takes each intent off the queue in turn.
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResourceUtils.getString("lg_url_user_agreement"), user.getDataString());
        MySDKWrapper.onYszc();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResourceUtils.getString("lg_url_privacy_policy"), privacy.getDataString());
    }

    @Test
    public void deviceInfoAndOaid() throws Exception {
        assertEquals(Build.MODEL + " /Android OS " + Build.VERSION.RELEASE + " / API-" + Build.VERSION.SDK_INT,
                MySDKWrapper.getOs());
        assertEquals("867530912345678", MySDKWrapper.getImei());
        // getOAID is empty here, yet start-up alone, with no initGame, already sent a sendOaid
        // script.
        assertEquals("", MySDKWrapper.getOAID());
        assertTrue(scripts(1).get(0).startsWith("cc.jsbJava.sendOaid({appid:"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Without the phone-state permission the IMEI is empty rather than an exception.
        assertEquals("", MySDKWrapper.getImei());
    }

    @Test
    public void exitGameFinishesThenEndsProcess() {
        // exitGame finishes the activity and then exits with 0; it is not destroyed, as no
        // lifecycle step is run after finish.
        int status = exitStatus(MySDKWrapper::exitGame);
        assertEquals(0, status);
        assertTrue(activity.isFinishing());
        assertFalse(activity.isDestroyed());
    }
}
