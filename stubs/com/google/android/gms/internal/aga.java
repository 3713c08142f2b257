// Stand-in for Google Play services' parcel helper (shrunk name aga).
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.Parcel;

public final class aga {
    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
