// Stand-in for the sound library's whistle detector (shrunk name c): hands on to musicg's
// WhistleApi.
package com.a.a;

import com.a.d.b;
import com.musicg.api.WhistleApi;

public class c {
    private final WhistleApi whistleApi;

    public c(b format) {
        whistleApi = new WhistleApi(format.toWaveHeader());
    }

    public boolean a(byte[] buffer) {
        return whistleApi.isWhistle(buffer);
    }
}
