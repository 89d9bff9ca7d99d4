// Stand-in for Google Mobile Ads' BaseAdView (play-services-ads is not served here): an empty view that
// shows no ad; every loadAd tells its AdListener on the main thread that none loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // There is no ad to fetch: the listener set by the time the main thread gets to it hears
    // "no fill" (code 3).
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    // A destroyed view reports nothing more.
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
