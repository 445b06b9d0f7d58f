package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x script engine's entry from Java: there is no script engine here, so
 * each script it is given is logged and printed, in order, and kept in memory.
 */
public final class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "JavascriptJavaBridge";

    private static final List<String> SCRIPTS = new ArrayList<>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static synchronized int evalString(String script) {
        SCRIPTS.add(script);
        Log.i(TAG, script);
        System.out.println("evalString: " + script);
        // Nothing runs here; the engine evaluates the script.
        return 1;
    }

    /** The scripts evaluated so far, oldest first. */
    public static synchronized List<String> scripts() {
        return new ArrayList<>(SCRIPTS);
    }
}
