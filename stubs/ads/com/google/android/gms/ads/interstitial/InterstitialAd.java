// Stand-in for the ad SDK's interstitial ad (the SDK's API module is not served by any registry):
// it loads and "shows" an ad without drawing anything or reaching an ad server.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenCallback;

    /**
     * Loads an interstitial for the ad unit; the answer comes later on the main thread. As with the
     * SDK, an empty ad unit id is refused and a load without a connection fails.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id: it is empty."));
            } else if (network == null || !network.isConnected()) {
                callback.onAdFailedToLoad(new LoadAdError("Network error."));
            } else {
                // The SDK's InterstitialAd is abstract; here a plain instance is passed as the
                // loaded ad.
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenCallback = callback;
    }

    /**
     * Shows the ad. The stand-in draws nothing, so the ad is at once reported as dismissed.
     */
    public void show(Activity activity) {
        if (fullScreenCallback != null) {
            new Handler(Looper.getMainLooper()).post(fullScreenCallback::onAdDismissedFullScreenContent);
        }
    }
}
