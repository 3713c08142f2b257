// Stand-in for Google Play services' success listener wrapper (shrunk name m): runs its listener
// on its executor only when the task succeeded.
package com.google.android.gms.c;

import java.util.concurrent.Executor;

final class m<TResult> implements n<TResult> {
    private final Executor executor;
    private final c<? super TResult> listener;

    m(Executor executor, c<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final e<TResult> task) {
        if (task.b()) {
            executor.execute(() -> listener.a(task.c()));
        }
    }
}
