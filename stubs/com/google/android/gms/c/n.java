// Stand-in for Google Play services' queued completion listener: what p holds and runs.
package com.google.android.gms.c;

interface n<TResult> {
    void a(e<TResult> task);
}
