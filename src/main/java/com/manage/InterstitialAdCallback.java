/*
 * Handles the interstitial shown by AdsManager.chap: it logs show, failure and click, and sets
 * AdsManager.showquan to true when the ad closes.
 */
package com.manage;

import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

final class InterstitialAdCallback implements IAdCallback {
    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShow() {
        Log.e("oppenchap", "chap展示");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShowFailed(int code, String message) {
        Log.e("oppenchap", "chap失败" + "onAdShowFailed," + code + "," + message);
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClick() {
        Log.e("oppenchap", "chap被点击");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClose() {
        Log.e("oppenchap", "chap关闭");
        // A failed show leaves showquan unchanged; only a close sets it.
        AdsManager.showquan = true;
    }
}
