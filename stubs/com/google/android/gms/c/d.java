// Stand-in for Google Play services' RuntimeExecutionException (shrunk name d): wraps a task's
// failure.
package com.google.android.gms.c;

public final class d extends RuntimeException {
    public d(Throwable cause) {
        super(cause);
    }
}
