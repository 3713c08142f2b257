// Stand-in for Google Play services' precondition checks.
package com.google.android.gms.common.internal;

/**
 * Failed checks throw, the message passed through String.valueOf.
 */
public final class Preconditions {
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
