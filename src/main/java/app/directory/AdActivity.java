/*
 * Counts calls to maybeShowAd and, once the count reaches the current threshold, shows a loading
 * dialog that cannot be cancelled for one second and then an interstitial ad. Calls below the
 * threshold run the caller's action at once and start a new interstitial request through
 * loadInterstitial, whose callback stores the loaded ad in interstitialAd. AdDismissCallback
 * clears that field and loads again when a shown ad is closed.
 */
package app.directory;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dravero.westerncape.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class AdActivity extends AppCompatActivity {
    protected InterstitialAd interstitialAd;
    private Dialog loadingDialog;
    protected int showCount = 0;
    private int adIndex = 0;
    /**
     * Calls needed before each ad, used in turn: with adIndex 0 the ad comes on the 3rd call, then
     * adIndex becomes 1 so the next ad needs 5 more calls, then (1+1)%2 brings it back to 3.
     */
    private final int[] thresholds = {3, 5};


    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showAdThen(AdCompletionAction action) {
        dismissLoadingDialog();
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new AdDismissCallback(this, action));
            // The action runs before show is called, so the caller's next step starts underneath
            // the ad; the dismiss callback does not run it again.
            action.onComplete();
            interstitialAd.show(this);
            showCount = 0;
            adIndex = (adIndex + 1) % thresholds.length;
        } else {
            // With no ad loaded the action still runs, but showCount and adIndex stay as they are,
            // so the next maybeShowAd call again reaches the threshold and shows the dialog.
            action.onComplete();
        }
    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_ad);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void maybeShowAd(AdCompletionAction action) {
        showCount++;
        if (showCount >= thresholds[adIndex]) {
            showLoadingDialog();
            // The one-second delay keeps the loading dialog on screen before showAdThen dismisses
            // it.
            new Handler(Looper.getMainLooper()).postDelayed(() -> showAdThen(action), 1000);
        } else {
            action.onComplete();
            loadInterstitial();
        }
    }


    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitialAd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Each call starts a new load, so a failure here also drops an ad that an earlier
                // call had stored.
                interstitialAd = null;
                Log.d("DEBUG", "Ad Failed to Load: " + adError.getMessage());
            }

            @Override
            public void onAdLoaded(InterstitialAd loaded) {
                onInterstitialLoaded(loaded);
            }

            public void onInterstitialLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.d("DEBUG", "Ad Loaded Successfully");
            }
        });
    }
}
