/*
 * Robolectric tests of AdsManager's ad flow as the game drives it. Each test starts AppActivity
 * afresh, which runs AdsManager.adsInit. It then calls sendAds or oppenBanner, runs the main
 * looper so the posted work happens, and reads the ad callback left in AdNetwork.onScreen. Calls
 * into the game's scripts are observed through the CocosJavascriptJavaBridge log tag, where the
 * tests expect "evalString: " followed by the script. AdsManager and AdNetwork keep static state,
 * so start() resets it and each flag test sets its flag first.
 */
package com.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.meta.android.mpg.cm.api.AdNetwork;
import com.meta.android.mpg.cm.api.IAdCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private AppActivity activity;

    @Before
    public void start() {
        // onScreen and the log outlive a test, so they are reset before the activity starts;
        // otherwise a callback or script left by an earlier test could satisfy these asserts.
        AdNetwork.onScreen = null;
        ShadowLog.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Returns just the messages, in logged order, so they can be compared directly with
     * List.of(...).
     */
    private static List<String> scripts() {
        return ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * idle runs every task that is already due on the main looper, without moving the clock
     * forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsActivityAndBindsHandler() {
        assertSame(activity, AppActivity.activity);
        assertSame(activity, AdsManager.context);
        assertTrue(AdsManager.handler instanceof AdsManager.JniAdsHandler);
    }

    @Test
    public void rewardedVideoTellsSuccessOnRewardAndFailureOnSkip() {
        // isreward starts true so the assert below proves that showing the video clears it, and
        // that only the reward sets it again.
        AdsManager.isreward = true;
        AdsManager.sendAds(3, 0);
        idle();
        IAdCallback.IVideoIAdCallback video = (IAdCallback.IVideoIAdCallback) AdNetwork.onScreen;
        assertTrue(video instanceof RewardVideoAdCallback);
        assertFalse(AdsManager.isreward);
        // Nothing reaches the game's scripts until the player is rewarded.
        assertTrue(scripts().isEmpty());

        video.onAdReward();
        assertTrue(AdsManager.isreward);
        assertEquals(List.of("evalString: videoAdScucc()"), scripts());

        ShadowLog.clear();
        // A skip and a failed show each send videoAdFail once. The log is cleared before each of
        // them so only that call's script is counted.
        video.onAdClickSkip();
        assertEquals(List.of("evalString: videoAdFail()"), scripts());
        ShadowLog.clear();
        video.onAdShowFailed(1, "no fill");
        assertEquals(List.of("evalString: videoAdFail()"), scripts());
    }

    @Test
    public void interstitialCloseSetsShowquan() {
        // The flag is static and may still be true from another test, so it is set false before
        // the close is checked.
        AdsManager.showquan = false;
        AdsManager.sendAds(2, 0);
        idle();
        assertTrue(AdNetwork.onScreen instanceof InterstitialAdCallback);
        AdNetwork.onScreen.onAdClose();
        assertTrue(AdsManager.showquan);
    }

    @Test
    public void fullVideoCloseSetsShowCha() {
        // Set false first for the same reason as showquan: the static flag may carry over from
        // another test.
        AdsManager.showCha = false;
        AdsManager.sendAds(7, 0);
        idle();
        assertTrue(AdNetwork.onScreen instanceof FullVideoAdCallback);
        AdNetwork.onScreen.onAdClose();
        assertTrue(AdsManager.showCha);
    }

    @Test
    public void fiveStarOpensOwnStorePageAndSurvivesNoMarket() {
        AdsManager.sendAds(4, 0);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());

        // With checkActivities(true), startActivity throws when no activity matches the intent, as
        // on a device with no app store. The test then expects no crash and nothing started.
        shadowOf(activity.getApplication()).checkActivities(true);
        AdsManager.sendAds(4, 0);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerRetriesAfterFailureAndReturnsAfterClose() {
        AdsManager.oppenBanner();
        idle();
        IAdCallback banner = AdNetwork.onScreen;
        assertTrue(banner instanceof BannerAdCallback);

        // onScreen is cleared so that only a newly shown banner can set it again.
        AdNetwork.onScreen = null;
        banner.onAdShowFailed(1, "no fill");
        // After a failure the banner is expected back at exactly 10000 ms: nothing at 9999 ms,
        // then a new BannerAdCallback after one more millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertNull(AdNetwork.onScreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(AdNetwork.onScreen instanceof BannerAdCallback);

        AdNetwork.onScreen = null;
        banner.onAdClose();
        // After a close the wait is 60000 ms, checked the same way: nothing at 59999 ms, then a
        // banner after 1 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59999));
        assertNull(AdNetwork.onScreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotNull(AdNetwork.onScreen);
    }

    @Test
    public void twoQuickRequestsAreEachHandledAsTheirOwnKind() {
        // Both requests are queued before the looper runs, so each must keep its own kind when it
        // is handled. The tags reward and oppenchap, each logged exactly once, show that kind 3
        // and kind 2 each ran once.
        AdsManager.sendAds(3, 0);
        AdsManager.sendAds(2, 0);
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("reward").size());
        assertEquals(1, ShadowLog.getLogsForTag("oppenchap").size());
    }

    @Test
    public void isPkgInstalledTellsInstalledFromMissing() {
        // Registers a package with the shadow package manager, so the first name resolves and the
        // second does not.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.market";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(AdsManager.isPkgInstalled(activity, "com.example.market"));
        assertFalse(AdsManager.isPkgInstalled(activity, "com.example.missing"));
    }
}
