// Stand-in for Google Play services' completion listener wrapper (shrunk name i): runs its
// listener on its executor when the task completes.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class i<TResult> implements n<TResult> {
    private final Executor executor;
    private final OnCompleteListener<TResult> listener;

    i(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final Task<TResult> task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
