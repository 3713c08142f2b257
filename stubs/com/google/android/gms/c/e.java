// Stand-in for Google Play services' Task (shrunk name e), which the first commit's r implements.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

public abstract class e<TResult> {
    /** Adds a listener run on completion. */
    public abstract e<TResult> a(Executor executor, a_2<TResult> listener);

    /** Adds a listener run on failure. */
    public abstract e<TResult> a(Executor executor, b listener);

    /** Adds a listener run on success. */
    public abstract e<TResult> a(Executor executor, c<? super TResult> listener);

    /** Whether the task is complete. */
    public abstract boolean a();

    /** Whether the task completed with a result. */
    public abstract boolean b();

    /** The result; the failure is rethrown wrapped in d. */
    public abstract TResult c();

    /** The failure, or null. */
    public abstract Exception d();
}
