// Stand-in for Google Play services' listener queue (shrunk name p): a(listener) queues a
// wrapper, a(task) runs each queued one once.
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class p<TResult> {
    private final Queue<n<TResult>> queue = new ArrayDeque<>();

    void a(n<TResult> listener) {
        synchronized (queue) {
            queue.add(listener);
        }
    }

    void a(Task<TResult> task) {
        while (true) {
            n<TResult> next;
            synchronized (queue) {
                next = queue.poll();
            }
            if (next == null) {
                return;
            }
            next.a(task);
        }
    }
}
