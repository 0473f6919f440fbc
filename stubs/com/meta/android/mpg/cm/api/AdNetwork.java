/*
 * Stand-in for the ad network SDK's show calls: an ad service that is not rebuilt here. Showing
 * an ad calls onAdShow() and keeps its callback as the ad on screen; what a person or the network
 * does to that ad (click, close, skip, watch to the end, fail to show) is played by calling the
 * callback. Nothing here rewards or closes by itself.
 */
package com.meta.android.mpg.cm.api;

public final class AdNetwork {

    /** The callback of the ad shown last. */
    public static IAdCallback onScreen;

    private AdNetwork() {
    }

    public static void showBannerAd(IAdCallback callback) {
        show(callback);
    }

    public static void showInterstitialAd(IAdCallback callback) {
        show(callback);
    }

    public static void showVideoAd(IAdCallback.IVideoIAdCallback callback) {
        show(callback);
    }

    private static void show(IAdCallback callback) {
        onScreen = callback;
        callback.onAdShow();
    }
}
