// Plain stand-in for Google Mobile Ads' AdSize (shrunk name d): a width and height in dp.
package com.google.android.gms.ads;

public final class d {
    public static final d a = new d(320, 50);

    final int width;
    final int height;

    private d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
