/*
 * Connects a Cocos2d-x JavaScript game to the LGSDK and to device-identifier lookups through one
 * lazily created singleton that holds the game's AppActivity. Script calls the static entry
 * points, which move work onto the Android UI thread through the stored activity. Results go back
 * to script by evaluating JavaScript on the GL thread with Cocos2dxJavascriptJavaBridge, mostly by
 * setting fields on or calling functions of cc.jsbJava. init must run first, because every entry
 * point except the three page openers reads getContext(). initGame starts the SDK, and only a
 * successful start leads on to getOAID.
 */
package org.cocos2dx.javascript;

import android.os.Build;

import com.github.gzuliyujiang.oaid.b_2;
import com.github.gzuliyujiang.oaid.c_2;
import com.github.gzuliyujiang.oaid.d_2;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Keeps all its state in the singleton, so the static methods reach the activity through
 * getInstance().getContext().
 */
public class MySDKWrapper {
    private static final String InteractionExpressId = "YOUR_INTERACTION_EXPRESS_ID";
    private static final String VideoCodeId = "YOUR_VIDEO_CODE_ID";
    /**
     * Created on the first getInstance call and then returned by every later call, so init on it
     * sets the activity for every static entry point.
     */
    private static MySDKWrapper mInstance;
    /**
     * Stays null until init runs; entry points that call getContext() before then throw
     * NullPointerException when they call a method on it.
     */
    private AppActivity mainActivity = null;
    private boolean initialized = false;
    private static final String SplashId = "YOUR_SPLASH_ID";

    public static MySDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new MySDKWrapper();
        }
        return mInstance;
    }

    /**
     * Stores the activity before registering the SDK callbacks, since those callbacks reach the
     * activity through getContext() when they fire.
     */
    public void init(AppActivity context) {
        this.mainActivity = context;
        initialized = true;
        // When the anti-addiction rule triggers, the handler finishes the activity and then ends
        // the whole process. The result fields only feed a local string.
        LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
            @Override
            public void onTriggerAntiAddiction(LGAntiAddictionGlobalResult authGlobalResult) {
                String s = "onTriggerAntiAddiction()：exit: " + authGlobalResult.autoPopup + " | errno : " + authGlobalResult.getErrNo() +
                        " | errorMsg: " + authGlobalResult.getErrMsg();
                MySDKWrapper.getInstance().getContext().finish();
                // finish() alone would close only the activity; exit(0) also ends the process, so
                // the game cannot keep running.
                System.exit(0);
            }
        });

        // Global real-name results are pushed into script as cc.jsbJava.isRealName. onFail sends
        // nothing, so script keeps whatever value it had before.
        LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                String s = "onFail errorCode : " + errorCode + "--errorMsg = " + errorMsg;
            }

            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                String s = "onSuccess isRealNameValid : " + isRealNameValid + "--isAdult = " + isAdult;
                // Cocos2d-x script evaluation has to happen on the GL thread, so the SDK callback
                // hands the update over instead of evaluating in place.
                MySDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRealNameValid) {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.isRealName = true");
                        }else {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.isRealName = false");
                        }
                    }
                });
            }
        });
        // The AB-config result is only formatted into a local string; nothing reaches script.
        LGSDKCore.registerAbConfigGetListener(new AppLogAbConfigGetListener() {
            @Override
            public void onRemoteAbConfigGet(boolean isChanged, String abConfigs) {
                String s = "ab config get. changed = " + isChanged + " abConfig = " + abConfigs;
            }
        });
    }

    public AppActivity getContext() {
        return this.mainActivity;
    }

    public void onDestroy(){
    }



    /**
     * Runs the device real-name check on the UI thread and maps the answer the same way as the
     * global callback: valid sets isRealName to true, otherwise false. isAdult is only logged into
     * a local string.
     */
    public static void checkDeviceRealName(){
        MySDKWrapper.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LGSDKDevKit.getRealNameManager().checkDeviceRealName(new LGRealNameCallback() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        String s = "isRealNameVaild onfail:" + errorCode + ",:" + errorMsg;
                    }

                    @Override
                    public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                        String s = "isRealNameVaild onsuc:" + isRealNameValid + ".isAdult:" + isAdult;
                        MySDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isRealNameValid) {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.isRealName = true");
                                }else {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.isRealName = false");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Forwards the reward flag to script on the GL thread; for example, isRewarded true evaluates
     * cc.jsbJava.closeRewardVideoAdCallback(true).
     */
    public static void closeRewardVideoAdCallback(final boolean isRewarded){
        MySDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (isRewarded) {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.closeRewardVideoAdCallback(true)");
                }else {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.closeRewardVideoAdCallback(false)");
                }
            }
        });
    }



    /**
     * Neither eventId nor dataStr is read; only a local map is built on the UI thread.
     */
    public static void sendEventData(final String eventId,final String dataStr)
    {
        MySDKWrapper.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String,Object> dataMap = new HashMap<String,Object>();
                dataMap.put("click","click");
            }
        });
    }



    /**
     * Same shutdown sequence as the anti-addiction handler, but posted to the UI thread at
     * script's request.
     */
    public static void exitGame(){
        MySDKWrapper.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MySDKWrapper.getInstance().getContext().finish();
                System.exit(0);
            }
        });
    }


    /**
     * Opens the SDK's user protocol screen; posted to the UI thread because it shows UI.
     */
    public static void onYfxy(){
        MySDKWrapper.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LGSDKDevKit.openUserProtocol();
            }
        });
    }

    /**
     * Same as onYfxy, but opens the SDK's privacy protocol screen.
     */
    public static void onYszc(){
        MySDKWrapper.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LGSDKDevKit.openPrivacyProtocol();

            }
        });
    }

    /**
     * Asks script to open a fixed page with cc.sys.openURL. It evaluates on the calling thread
     * with no hand-off, and it does not touch the activity.
     */
    public static void onDsfsdklb(){
        Cocos2dxJavascriptJavaBridge.evalString("cc.sys.openURL(\"https://lf26-cdn-tos.draftstatic.com/obj/ies-hotsoon-draft/88888888/891e0706-8a6d-4c39-8f93-cc85b376000f.html\")");
    }



    /**
     * Same pattern as onDsfsdklb, with a different fixed page.
     */
    public static void onGrxxsjqd(){
        Cocos2dxJavascriptJavaBridge.evalString("cc.sys.openURL(\"https://lf26-cdn-tos.draftstatic.com/obj/ies-hotsoon-draft/88888888/6a373809-cdb5-4769-a779-d080b9c941d9.html\")");
    }

    /**
     * Same pattern again, with a third fixed page.
     */
    public static void onXtqx(){
        Cocos2dxJavascriptJavaBridge.evalString("cc.sys.openURL(\"https://lf26-cdn-tos.draftstatic.com/obj/ies-hotsoon-draft/88888888/1e28e277-8873-4886-8fcb-c39d4239a3c3.html\")");
    }

    /**
     * Posts a runnable with an empty body; id is not read.
     */
    public static void showInterstialAd(final String id){
        MySDKWrapper.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Returns whatever c_2.e gives for the activity, or "" if that call throws.
     */
    public static String getImei(){
        String imei = "";
        try {
            imei = c_2.e(MySDKWrapper.getInstance().getContext());

        }catch (Exception e){

        }
        return imei;
    }

    /**
     * Joins the model, release and SDK level. For example, model M, release R and level 30 give "M
     * /Android OS R / API-30". Returns "" if building the string throws.
     */
    public static String getOs(){
        String os = "";
        try {
            os=android.os.Build.MODEL+" /Android OS "+ android.os.Build.VERSION.RELEASE+" / API-"+android.os.Build.VERSION.SDK_INT;
        }catch (Exception e){

        }
        return os;
    }

    /**
     * Always returns "" at once; any OAID reaches script later through d_2's a callback. If b_2.w
     * returns false, or anything throws, script receives nothing.
     */
    public static String getOAID(){
        try {
            if(b_2.w(MySDKWrapper.getInstance().getContext())){
                b_2.l(MySDKWrapper.getInstance().getContext(), new d_2() {
                @Override
                public void a(String oaid) {
                    // The payload fields are a fixed package name, a fixed app name literal,
                    // getOs(), getImei() (which may be "") and the OAID from the callback.
                    String script = "cc.jsbJava.sendOaid({appid:\""+"org.example.dgppq"+"\",appname:\""+"\u52a8\u611f\u4e52\u4e53\u7403"+"\",os:\""+getOs()+"\",imei1:\""+getImei()+"\",oaid:\""+oaid+"\"})";
                    MySDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // the payload is built again here so os and imei are read on the GL thread
                            Cocos2dxJavascriptJavaBridge.evalString("cc.jsbJava.sendOaid({appid:\""+"org.example.dgppq"+"\",appname:\""+"\u52a8\u611f\u4e52\u4e53\u7403"+"\",os:\""+getOs()+"\",imei1:\""+getImei()+"\",oaid:\""+oaid+"\"})");
                        }
                    });
                }
                // The error path sends nothing, so script gets no sendOaid call when the lookup
                // fails.
                @Override
                public void b(Exception error) {
                }
            });
            }
        }catch (Exception e){

        }
        return "";
    }

    /**
     * dataStr is not read. The SDK is started on the UI thread with the application context so it
     * does not hold on to the activity.
     */
    public static void initGame(final String dataStr)
    {
        MySDKWrapper.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SDK callbacks may arrive off the GL thread, so both outcomes hand their script
                // call to the GL thread.
                LGSDKCore.init(MySDKWrapper.getInstance().getContext().getApplicationContext(), new LGSdkInitCallback() {
                    @Override
                    public void onInitFailed(int errorCode, String errorMsg) {
                        String s = "sdk init failed, code = " + errorCode + " message = " + errorMsg;
                        // Failure is reported to script as onInitGameCallback(-1). The code and
                        // message only go into a local string.
                        MySDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.onInitGameCallback(-1)");
                            }
                        });
                    }

                    @Override
                    public void onInitSuccess(String deviceId, String installId, String ssId, String userUniqueID) {
                        String s = "sdk init success" + "deviceID = " + deviceId + "installID = " +
                                installId + "ssID = " + ssId + "uuID = " + userUniqueID;
                        // Success is reported as onInitGameCallback(0). The device and user IDs
                        // only go into a local string.
                        MySDKWrapper.getInstance().getContext().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc.log(\"Javascript Java bridge!\");cc.jsbJava.onInitGameCallback(0)");
                            }
                        });
                        // The OAID lookup starts only after a successful start, so a failed init
                        // never reaches sendOaid. It runs right after the success report is
                        // posted, on the SDK's callback thread.
                        getOAID();
                    }
                });
            }
        });
    }
}
