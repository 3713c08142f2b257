package com.google.android.gms.c;

import com.google.android.gms.common.internal.aa;

import java.util.concurrent.Executor;

public final class r<TResult> extends e<TResult> {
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

    @Override // com.google.android.gms.c.e
    public final e<TResult> a(Executor executor, a_2<TResult> listener) {
        this.b.a(new i(executor, listener));
        f();
        return this;
    }

    @Override // com.google.android.gms.c.e
    public final e<TResult> a(Executor executor, b listener) {
        this.b.a(new k(executor, listener));
        f();
        return this;
    }

    @Override // com.google.android.gms.c.e
    public final e<TResult> a(Executor executor, c<? super TResult> listener) {
        this.b.a(new m(executor, listener));
        f();
        return this;
    }

    @Override // com.google.android.gms.c.e
    public final boolean a() {
        synchronized (this.a) {
            return this.c;
        }
    }

    @Override // com.google.android.gms.c.e
    public final boolean b() {
        synchronized (this.a) {
            return this.c && this.e == null;
        }
    }

    @Override // com.google.android.gms.c.e
    public final TResult c() {
        synchronized (this.a) {
            aa.a(this.c, "Task is not yet complete");
            if (this.e != null) {
                throw new d(this.e);
            }
            return this.d;
        }
    }

    @Override // com.google.android.gms.c.e
    public final Exception d() {
        synchronized (this.a) {
            return this.e;
        }
    }

    public final boolean a(Exception e) {
        aa.a(e, "Exception must not be null");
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

    public final boolean a(TResult result) {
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
        aa.a(!this.c, "Task is already complete");
    }
}
