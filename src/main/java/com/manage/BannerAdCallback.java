/*
 * Receives banner ad events from the ad network and logs each one. After a failed show or a close,
 * it schedules a new banner request on the main looper, so a banner keeps coming back.
 */
package com.manage;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

final class BannerAdCallback implements IAdCallback {
    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShow() {
        //展示回调
        Log.e("oppenBanner", "banner展示" + "onAdShow");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShowFailed(int code, String message) {
        //请求广告失败回调
        //视情况而定，可选择是否继续请求广告
        Log.e("oppenBanner", "banner失败" + "onAdShowFailed," + code + "," + message);
        // A failed show retries through AdsManager.oppenBanner after 10 seconds, and no attempt
        // count is kept, so repeated failures keep retrying.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.oppenBanner();
            }
        }, 10000);
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClick() {
        //点击回调
        Log.e("oppenBanner", "banner被点击" + "onAdClick");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClose() {
        //关闭回调
        Log.e("oppenBanner", "banner关闭" + "AdClose");
        // A closed banner is requested again after 60 seconds, a longer pause than the failure
        // retry.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.oppenBanner();
            }
        }, 60000);
    }
}
