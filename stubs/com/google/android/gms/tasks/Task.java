// Stand-in for Google Play services' Task, which the first commit's r implements.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    /** Adds a listener run on completion. */
    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    /** Adds a listener run on failure. */
    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    /** Adds a listener run on success. */
    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    /** Whether the task is complete. */
    public abstract boolean isComplete();

    /** Whether the task completed with a result. */
    public abstract boolean isSuccessful();

    /** The result; the failure is rethrown wrapped in a RuntimeExecutionException. */
    public abstract TResult getResult();

    /** The failure, or null. */
    public abstract Exception getException();
}
