// Stand-in for the ad SDK's full-screen content callback (see interstitial.InterstitialAd).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** The ad could not be shown. */
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
