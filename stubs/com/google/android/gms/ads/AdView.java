// Plain stand-in for Google Mobile Ads' AdView: an empty view in the ad place; no ad network here,
// so loading shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Empty; the real AdView requests and displays an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
