/*
 * Stand-in for the ad network SDK's callback types, with the members that the game's ad
 * callbacks implement. The ad network itself is a service that is not rebuilt here.
 */
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdClose(Boolean bool);

        void onAdClickSkip();

        void onAdReward();
    }
}
