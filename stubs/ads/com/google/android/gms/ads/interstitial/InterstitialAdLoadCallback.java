// Stand-in for the ad SDK's interstitial load callback (see InterstitialAd).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /** The load failed. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The ad loaded and can be shown. */
    public void onAdLoaded(InterstitialAd ad) {
    }
}
