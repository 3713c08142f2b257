// Stand-in for Google Play services' failure listener wrapper (shrunk name k): runs its listener
// on its executor only when the task failed.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class k<TResult> implements n<TResult> {
    private final Executor executor;
    private final OnFailureListener listener;

    k(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final Task<TResult> task) {
        if (!task.isSuccessful()) {
            executor.execute(() -> listener.onFailure(task.getException()));
        }
    }
}
