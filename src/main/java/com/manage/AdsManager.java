package com.manage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cocos.game.AppActivity;
import com.meta.android.mpg.cm.api.AdNetwork;

import java.lang.ref.WeakReference;

public class AdsManager {

    public enum ADS_TYPE {
        ADS_OPEN_BANNER,    //显示banner
        ADS_CLOSE_BANNER,   //关闭banner
        ADS_PLAQUE,         //插屏广告
        ADS_VIDEO,          //激励视频
        ADS_FIVESTAR,       //好评五星
        ADS_NATIVE,         //显示原生模版大图
        ADS_CLOSE_NATIVE,   //关闭原生广告
        ADS_FULL_VIDEO      //全屏视频
    }

    public static final int MSG_TYPE_ADS = 0;
    public static ADS_TYPE AdsType = ADS_TYPE.ADS_OPEN_BANNER;
    public static Handler handler;
    public static Context context;
    public static int AdsIndex = -1;
    public static int isShowChap = 0;//是否显示插屏
    public static int showFullVieo = 0;
    public static int showbanner = 0;
    public static boolean isshow233Video = true;
    public static boolean isShowBanner = true;
    public static boolean isShowVideo = false;
    public static boolean timeover = true;
    public static boolean IsShowVideo = true;
    public static int showReward = 0;
    public static int SendTime = 20000;
    public static int showCtrFullSeensVideo = 0;
    public static boolean showCtrRewardVideo = false;
    public static boolean showCha = true;
    public static boolean showquan = false;
    public static int SendTimeFullVideo = 10000;
    public static boolean isreward = false;


    /**
     * Must run before sendAds, otherwise handler is null and sendAds throws NullPointerException.
     */
    public static void adsInit() {
        context = AppActivity.activity;
        // The cast fails if AppActivity.activity is not an AppActivity; the handler binds to the
        // calling thread's looper.
        handler = new JniAdsHandler((AppActivity) context);
    }

    public static class JniAdsHandler extends Handler {
        WeakReference<AppActivity> mActivity;

        JniAdsHandler(AppActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Cases not listed, including banner and native types, do nothing.
         */
        public void handleMessage(Message msg) {
            // Dispatches on the message's own kind, so a later sendAds call made before this
            // message runs does not change the ad kind handled here.
            switch (ADS_TYPE.values()[msg.what]) {
                case ADS_VIDEO:
                    oppenADS_VIDEO();
                    break;
                case ADS_PLAQUE:
                    oppenADS_PLAQUE();
                    break;
                case ADS_FULL_VIDEO:
                    oppenADS_FULL();
                    break;
                case ADS_FIVESTAR:
                    Intent goToMarket = new Intent();
                    goToMarket.setAction(Intent.ACTION_VIEW);
                    // Opens this game's page in the store; with no app to handle the market
                    // scheme nothing opens.
                    goToMarket.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; here context is the activity set by adsInit.
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void playAds() {
    }

    public static void oppenBanner() {
        // Posts to the main looper so banner() runs on the UI thread whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                banner();
            }
        }, 0);
    }

    public static void banner() {
        AdNetwork.showBannerAd(new BannerAdCallback());
    }

    public static void oppenADS_NATIVEsmall() {

    }

    public static void oppenADS_NATIVEBig() {

    }

    public static void oppenADS_CLOSE_NATIVE() {

    }

    /**
     * Shows a rewarded video and clears isreward; the network's onAdReward sets it and tells the
     * game of success, a failed show or a skip tells it of failure.
     */
    public static void oppenADS_VIDEO() {
        reward();
        AdsManager.isreward = false;
    }

    public static void reward() {
        AdNetwork.showVideoAd(new RewardVideoAdCallback());
    }

    public static void oppenADS_PLAQUE() {
        chap();
    }

    public static void chap() {
        AdNetwork.showInterstitialAd(new InterstitialAdCallback());
    }

    public static void oppenADS_FULL() {
        fullvideo();

    }

    public static void fullvideo() {
        AdNetwork.showVideoAd(new FullVideoAdCallback());
    }

    public static boolean getTimejg() {
        return timeover;
    }


    /**
     * Returns false when the package is not found; the exception is only logged.
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void sendAds(int adsType, int index) {
        Message msg = new Message();
        msg.what = adsType;
        // Throws ArrayIndexOutOfBoundsException when adsType is negative or not below the number
        // of ADS_TYPE values; AdsType records the latest choice, the handler reads msg.what.
        AdsType = ADS_TYPE.values()[adsType];
        AdsIndex = index;
        handler.sendMessage(msg);
    }
}
