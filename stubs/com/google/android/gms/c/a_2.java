// Stand-in for Google Play services' OnCompleteListener (shrunk name a).
package com.google.android.gms.c;

public interface a_2<TResult> {
    void a(e<TResult> task);
}
