/*
 * Completes the task it holds once, with a result or an exception: each setter writes the outcome
 * into the task under the task's lock, then calls task.b after releasing it. As TaskTest shows,
 * setResult or setException on a task that is already complete throws IllegalStateException.
 */
package com.google.android.gms.tasks;

import com.google.android.gms.common.internal.Preconditions;

public final class TaskCompletionSource<TResult> {
    public final r<TResult> task = new r<>();

    /**
     * Completes the task with a failure; throws if it is already complete, whereas
     * trySetException returns false.
     */
    public final void setException(Exception e) {
        // The null check comes before the lock, so a null exception throws without touching the
        // task.
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (task.a) {
            task.e();
            task.c = true;
            task.e = e;
        }
        // Listeners run after the lock is released.
        task.b.a(task);
    }

    public final boolean trySetException(Exception e) {
        return this.task.trySetException(e);
    }

    public final void setResult(TResult result) {
        synchronized (task.a) {
            task.e();
            task.c = true;
            task.d = result;
        }
        task.b.a(task);
    }
}
