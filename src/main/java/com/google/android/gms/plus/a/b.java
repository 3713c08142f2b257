package com.google.android.gms.plus.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.afy;
import com.google.android.gms.internal.aga;

public final class b extends afy implements a_2 {
    b(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.plus.internal.IPlusOneButtonCreator");
    }

    @Override // com.google.android.gms.plus.a.a_2
    public final com.google.android.gms.a.a_2 a(com.google.android.gms.a.a_2 wrapped, int first, int second, String text, int third) {
        // Transaction 1 sends these arguments in exactly this order; the remote side must read
        // them the same way.
        Parcel data = t();
        aga.a(data, wrapped);
        data.writeInt(first);
        data.writeInt(second);
        data.writeString(text);
        data.writeInt(third);
        Parcel reply = a(1, data);
        com.google.android.gms.a.a_2 result = com.google.android.gms.a.a_2.a_3.a(reply.readStrongBinder());
        // Recycled only after the returned binder has been read.
        reply.recycle();
        return result;
    }
}
