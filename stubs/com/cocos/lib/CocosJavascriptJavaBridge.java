/*
 * Stand-in for the Cocos engine's JavaScript bridge. The engine is a host program that is not
 * rebuilt here: this only logs the script that the game would run, and does nothing more.
 */
package com.cocos.lib;

import android.util.Log;

public final class CocosJavascriptJavaBridge {

    private CocosJavascriptJavaBridge() {
    }

    public static void evalString(String script) {
        Log.d("CocosJavascriptJavaBridge", "evalString: " + script);
    }
}
