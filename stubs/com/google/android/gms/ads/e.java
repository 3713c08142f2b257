// Plain stand-in for Google Mobile Ads' AdView (shrunk name e): an empty view in the ad place; no
// ad network here, so loading shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class e extends View {
    private d adSize;
    private String adUnitId;

    public e(Context context) {
        super(context);
    }

    public void setAdSize(d adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(c_2 request) {
    }
}
