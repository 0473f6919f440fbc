package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.manage.AdsManager;

/**
 * The game's launcher activity: it starts the ad manager and tells the game's scripts of video
 * ad results through the engine's JS bridge.
 */
public class AppActivity extends Activity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before AdsManager.adsInit(); the tests expect both AppActivity.activity and
        // AdsManager.context to be this activity afterwards.
        activity = this;
        AdsManager.adsInit();
    }

    /**
     * Each string is evaluated as a script call, so these names must match the functions the
     * game's scripts define.
     */
    public static void videoAdScucc() {
        CocosJavascriptJavaBridge.evalString("videoAdScucc()");
    }

    public static void videoAdFail() {
        CocosJavascriptJavaBridge.evalString("videoAdFail()");
    }
}
