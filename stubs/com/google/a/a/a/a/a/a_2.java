// Stand-in for the throwable-extension helper (shrunk name a): prints the stack trace.
package com.google.a.a.a.a.a;

public final class a_2 {
    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
