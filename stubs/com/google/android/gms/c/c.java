// Stand-in for Google Play services' OnSuccessListener (shrunk name c).
package com.google.android.gms.c;

public interface c<TResult> {
    void a(TResult result);
}
