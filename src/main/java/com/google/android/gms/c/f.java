package com.google.android.gms.c;

import com.google.android.gms.common.internal.aa;

public final class f<TResult> {
    public final r<TResult> a = new r<>();

    /**
     * Completes the task with a failure; throws if it is already complete, whereas b returns
     * false.
     */
    public final void a(Exception e) {
        r<TResult> task = this.a;
        aa.a(e, "Exception must not be null");
        synchronized (task.a) {
            task.e();
            task.c = true;
            task.e = e;
        }
        // Listeners run after the lock is released.
        task.b.a(task);
    }

    public final boolean b(Exception e) {
        return this.a.a(e);
    }

    public final void a(TResult result) {
        r<TResult> task = this.a;
        synchronized (task.a) {
            task.e();
            task.c = true;
            task.d = result;
        }
        task.b.a(task);
    }
}
