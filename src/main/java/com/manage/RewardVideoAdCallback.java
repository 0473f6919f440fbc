/*
 * Reports a rewarded video's outcome to the game through static AppActivity calls. The success
 * path goes through onAdReward; the failure path goes through a failed show or a skip. Clicks and
 * closes only log.
 */
package com.manage;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.meta.android.mpg.cm.api.IAdCallback;

final class RewardVideoAdCallback implements IAdCallback.IVideoIAdCallback {
    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShow() {//展示回调
        Log.d("reward", "onAdShow");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdShowFailed(int code, String message) {//请求广告失败回调
        //视情况而定，可选择是否继续请求广告
        Log.d("reward", "onAdShowFailed： " + message);
        // Failure reaches the game only here and on a skip; a close that comes without onAdReward
        // reports nothing.
        AppActivity.videoAdFail();
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClick() {//点击回调
        Log.d("reward", "onAdClick");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback
    public void onAdClose() {//关闭回调
        Log.d("reward", "onAdClose");
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback.IVideoIAdCallback
    public void onAdClose(Boolean bool) {

    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback.IVideoIAdCallback
    public void onAdClickSkip() {
        Log.d("reward", "onAdClickSkip");
        AppActivity.videoAdFail();
    }

    @Override // com.meta.android.mpg.cm.api.IAdCallback.IVideoIAdCallback
    public void onAdReward() {//广告获取奖励
        Log.d("reward", "onAdReward");
        // isreward is set before the success call, so code run by videoAdScucc already sees it
        // true; AdsManager.oppenADS_VIDEO resets it right after asking for the next video.
        AdsManager.isreward = true;
        AppActivity.videoAdScucc();
    }
}
