// Stand-in for Google Play services' queued completion listener: what p holds and runs.
package com.google.android.gms.tasks;

interface n<TResult> {
    void a(Task<TResult> task);
}
