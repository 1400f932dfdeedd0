package app.directory;

import q2.b_2;
import q2.l_2;

/**
 * Ad callback that clears the used ad and loads the next one.
 */
class AdDismissCallback extends l_2 {
    final AdCompletionAction action;
    final AdActivity adActivity;

    AdDismissCallback(AdActivity adActivity, AdCompletionAction action) {
        this.adActivity = adActivity;
        this.action = action;
    }

    @Override
    public void b() {
        // An interstitial is shown once, so it is cleared before loading another.
        adActivity.interstitialAd = null;
        adActivity.loadInterstitial();
    }

    @Override
    public void c(b_2 adError) {
        // showAdThen has already run the action, so a failed show does not run it again.
        super.c(adError);
    }
}
