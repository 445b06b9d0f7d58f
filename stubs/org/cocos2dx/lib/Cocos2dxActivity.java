package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's activity: the engine (renderer, script engine) is not part of
 * this project. It gives the game's activity its one engine thread, where runOnGLThread runs work in
 * order.
 */
public class Cocos2dxActivity extends Activity {

    public static final String TAG = "Cocos2dxActivity";

    private HandlerThread glThread;
    private Handler glHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain thread without GL context, unlike the engine's render thread.
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        Log.i(TAG, "engine started");
    }

    /** Runs the work on the engine thread, after what was queued before it. */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        glThread.quitSafely();
        Log.i(TAG, "engine stopped");
    }
}
