package com.google.android.gms.tasks;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

public final class r<TResult> extends Task<TResult> {
    boolean c;
    Exception e;
    final Object a = new Object();
    final p<TResult> b = new p<>();
    TResult d;

    r() {
    }

    // Notifies the queued listeners only once the task has completed.
    private final void f() {
        synchronized (this.a) {
            if (!this.c) {
                return;
            }
        }
        this.b.a(this);
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        this.b.a(new i(executor, listener));
        f();
        return this;
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        this.b.a(new k(executor, listener));
        f();
        return this;
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.b.a(new m(executor, listener));
        f();
        return this;
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.a) {
            return this.c;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.a) {
            return this.c && this.e == null;
        }
    }

    @Override
    public final TResult getResult() {
        synchronized (this.a) {
            Preconditions.checkState(this.c, "Task is not yet complete");
            if (this.e != null) {
                throw new RuntimeExecutionException(this.e);
            }
            return this.d;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (this.a) {
            return this.e;
        }
    }

    public final boolean trySetException(Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
            this.e = e;
        }
        this.b.a(this);
        return true;
    }

    public final boolean trySetResult(TResult result) {
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
            this.d = result;
        }
        this.b.a(this);
        return true;
    }

    final void e() {
        Preconditions.checkState(!this.c, "Task is already complete");
    }
}
