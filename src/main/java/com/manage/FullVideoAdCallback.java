/*
 * Listens to the full-screen video started by AdsManager.fullvideo and logs each event. The only
 * shared state it touches is AdsManager.showCha, which it sets to true when the ad closes. Unlike
 * the rewarded video callback, a reward event here reaches neither the game nor AdsManager.
 */
package com.manage;

import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

final class FullVideoAdCallback implements IAdCallback.IVideoIAdCallback {
    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShow() {//展示回调
        Log.d("fullvideo", "onAdShow");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShowFailed(int code, String message) {//请求广告失败回调
        //视情况而定，可选择是否继续请求广告
        Log.d("fullvideo", "onAdShowFailed： " + message);
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClick() {//点击回调
        Log.d("fullvideo", "onAdClick");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClose() {//关闭回调
        Log.d("fullvideo", "onAdClose");
        // Only this no-argument close sets showCha; the onAdClose(Boolean) overload below just
        // logs.
        AdsManager.showCha = true;
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback.IVideoIAdCallback
    public void onAdClose(Boolean bool) {
        Log.d("fullvideo", "onAdClose");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback.IVideoIAdCallback
    public void onAdClickSkip() {
        Log.d("fullvideo", "onAdClickSkip");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback.IVideoIAdCallback
    public void onAdReward() {//广告获取奖励
        Log.d("fullvideo", "onAdReward");
    }
}
