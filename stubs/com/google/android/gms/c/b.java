// Stand-in for Google Play services' OnFailureListener (shrunk name b).
package com.google.android.gms.c;

public interface b {
    void a(Exception e);
}
