// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served here): why no ad loaded.
package com.google.android.gms.ads;

public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
