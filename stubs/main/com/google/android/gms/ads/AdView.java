// Stand-in for Google Mobile Ads' AdView (play-services-ads is not served here): the banner view; it
// shows no ad and reports that none loaded (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
