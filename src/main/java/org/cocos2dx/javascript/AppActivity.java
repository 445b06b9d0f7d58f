package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity and the app's start: the engine runs the game's script, which calls
 * MySDKWrapper's static methods.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised after super.onCreate, so the activity is already created when the wrapper
        // receives it.
        MySDKWrapper.getInstance().init(this);
    }
}
