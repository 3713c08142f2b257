// Stand-in for Google Play services' completion listener wrapper (shrunk name i): runs its
// listener on its executor when the task completes.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

final class i<TResult> implements n<TResult> {
    private final Executor executor;
    private final a_2<TResult> listener;

    i(Executor executor, a_2<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final e<TResult> task) {
        executor.execute(() -> listener.a(task));
    }
}
