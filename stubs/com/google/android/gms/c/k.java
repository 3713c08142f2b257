// Stand-in for Google Play services' failure listener wrapper (shrunk name k): runs its listener
// on its executor only when the task failed.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

final class k<TResult> implements n<TResult> {
    private final Executor executor;
    private final b listener;

    k(Executor executor, b listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final e<TResult> task) {
        if (!task.b()) {
            executor.execute(() -> listener.a(task.d()));
        }
    }
}
