// Plain stand-in for Google Mobile Ads' InterstitialAd (shrunk name h): no ad network here, so no
// ad is ever loaded and showing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class h {
    /** Load state: a() says whether an ad is loaded. */
    public static final class a_2 {
        public boolean a() {
            return false;
        }
    }

    public final a_2 a = new a_2();
    private String adUnitId;

    public h(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(c_2 request) {
    }

    public void a() {
    }
}
