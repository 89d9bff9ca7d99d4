// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads is not served here):
// what InterstitialAd.load reports to; this stand-in only ever reports onAdFailedToLoad.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
