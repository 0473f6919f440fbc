package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.manage.AdsManager;
import com.meta.android.mpg.cm.api.AdNetwork;
import com.meta.android.mpg.cm.api.IAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start, run on demand (see README): launches AppActivity, then does what the game's
 * scripts do: asks for each ad kind given in -Dads and opens the banner, while a person watches
 * each video to the end and closes every other ad.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The kinds default to 3,2,7,4. Each is trimmed, so -Dads="3, 2" works, but a non-number
        // throws NumberFormatException.
        for (String kind : System.getProperty("ads", "3,2,7,4").split(",")) {
            System.out.println("game: sendAds(" + kind.trim() + ", 0)");
            AdsManager.sendAds(Integer.parseInt(kind.trim()), 0);
            playPerson();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started activity: " + started.getAction() + " " + started.getData());
            }
        }
        System.out.println("game: oppenBanner()");
        AdsManager.oppenBanner();
        playPerson();
    }

    private static void playPerson() {
        // Cleared first, so an ad left from the previous round is not acted on again.
        AdNetwork.onScreen = null;
        // This runs only tasks already due; delayed banner retries stay queued.
        shadowOf(Looper.getMainLooper()).idle();
        IAdCallback ad = AdNetwork.onScreen;
        if (ad instanceof IAdCallback.IVideoIAdCallback) {
            ((IAdCallback.IVideoIAdCallback) ad).onAdReward();
            ((IAdCallback.IVideoIAdCallback) ad).onAdClose(true);
        }
        if (ad != null) {
            ad.onAdClose();
        }
    }
}
