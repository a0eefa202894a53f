/*
 * Stand-in for Google Mobile Ads' banner AdView (the ads SDK is not served here): an empty view that
 * logs its request; no ad ever fills it, so it takes no room on the screen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner requested: " + adUnitId);
    }
}
