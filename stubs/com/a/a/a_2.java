// Stand-in for the sound library's detection base (shrunk name a): a() sets the parameters, and
// a(byte[]) hands the buffer on to musicg's DetectionApi with them.
package com.a.a;

import com.a.d.b;
import com.musicg.api.DetectionApi;

public class a_2 extends DetectionApi {
    protected double e, f, g, h, i, j;
    protected int k, l, m, n, q;

    public a_2(b format) {
        super(format.toWaveHeader());
    }

    @Override
    protected final void init() {
        a();
    }

    /** Sets the detection parameters. */
    protected void a() {
    }

    /** Whether the buffer holds the sound. */
    public boolean a(byte[] buffer) {
        minFrequency = e;
        maxFrequency = f;
        minIntensity = g;
        maxIntensity = h;
        minStandardDeviation = i;
        maxStandardDeviation = j;
        highPass = k;
        lowPass = l;
        minNumZeroCross = m;
        maxNumZeroCross = n;
        numRobust = q;
        return isSpecificSound(buffer);
    }
}
