/*
 * Proxy for the binder interface named in the constructor: the method packs a wrapped object,
 * three ints and a string in a fixed order, sends them as call code 1 and turns the reply's binder
 * into an IObjectWrapper.
 */
package com.google.android.gms.plus.a;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.afy;
import com.google.android.gms.internal.aga;

public final class b extends afy implements a_2 {
    b(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.plus.internal.IPlusOneButtonCreator");
    }

    @Override
    public final IObjectWrapper a(IObjectWrapper wrapped, int first, int second, String text, int third) {
        Parcel data = t();
        aga.a(data, wrapped);
        data.writeInt(first);
        data.writeInt(second);
        data.writeString(text);
        data.writeInt(third);
        Parcel reply = a(1, data);
        // The reply is recycled only after its binder has been read.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
