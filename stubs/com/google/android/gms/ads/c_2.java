// Plain stand-in for Google Mobile Ads' AdRequest (shrunk name c): no ad network here.
package com.google.android.gms.ads;

public final class c_2 {
    private c_2() {
    }

    public static final class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
