// Plain stand-in for Crashlytics' kit (shrunk name a): holds its three parts; no crash reports
// are sent.
package com.crashlytics.android;

import com.crashlytics.android.c.k;

public class a_2 {
    final com.crashlytics.android.a.b answers;
    final com.crashlytics.android.b.c beta;
    final k core;

    public a_2(com.crashlytics.android.a.b answers, com.crashlytics.android.b.c beta, k core) {
        this.answers = answers;
        this.beta = beta;
        this.core = core;
    }

    /** The kit's builder. */
    public static class a_3 {
        public com.crashlytics.android.a.b a;
        public com.crashlytics.android.b.c b;
        public k c;
        public k.a_2 d;
    }
}
