// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here): there is no ads SDK
// to start, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
