package app.directory;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Ad callback that clears the used ad and loads the next one.
 */
class AdDismissCallback extends FullScreenContentCallback {
    final AdCompletionAction action;
    final AdActivity adActivity;

    AdDismissCallback(AdActivity adActivity, AdCompletionAction action) {
        this.adActivity = adActivity;
        this.action = action;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // An interstitial is shown once, so it is cleared before loading another.
        adActivity.interstitialAd = null;
        adActivity.loadInterstitial();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // showAdThen has already run the action, so a failed show does not run it again.
        super.onAdFailedToShowFullScreenContent(adError);
    }
}
