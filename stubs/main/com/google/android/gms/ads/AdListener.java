// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served here): the callbacks an
// ad view reports to; this stand-in's views only ever report onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
