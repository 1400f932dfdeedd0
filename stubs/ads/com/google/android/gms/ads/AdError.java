// Stand-in for the ad SDK's ad error (see interstitial.InterstitialAd).
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, this carries no code, message or domain.
 */
public class AdError {
}
