// Stand-in for Google Play services' +1 button creator interface (shrunk name a), which b
// implements.
package com.google.android.gms.plus.a;

import android.os.IInterface;

public interface a_2 extends IInterface {
    com.google.android.gms.a.a_2 a(com.google.android.gms.a.a_2 wrapped, int first, int second, String text, int third);
}
