// Plain stand-in for Crashlytics' core kit (shrunk name k), with its builder a_2.
package com.crashlytics.android.c;

public class k {
    final boolean disabled;

    public k() {
        this(false);
    }

    k(boolean disabled) {
        this.disabled = disabled;
    }

    public static class a_2 {
        /** Whether crash reporting is disabled. */
        public boolean a;

        public k a() {
            return new k(a);
        }
    }
}
