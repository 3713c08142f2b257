// Stand-in for Google Play services' +1 button creator interface (shrunk name a), which b
// implements.
package com.google.android.gms.plus.a;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface a_2 extends IInterface {
    IObjectWrapper a(IObjectWrapper wrapped, int first, int second, String text, int third);
}
