// Stand-in for Google Play services' success listener wrapper (shrunk name m): runs its listener
// on its executor only when the task succeeded.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class m<TResult> implements n<TResult> {
    private final Executor executor;
    private final OnSuccessListener<? super TResult> listener;

    m(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final Task<TResult> task) {
        if (task.isSuccessful()) {
            executor.execute(() -> listener.onSuccess(task.getResult()));
        }
    }
}
