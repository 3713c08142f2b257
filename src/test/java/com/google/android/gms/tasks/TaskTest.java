/*
 * Tests TaskCompletionSource and its task. Listeners added before and after completion both run,
 * each through its own executor, and only the ones matching the outcome fire. A failure is
 * returned unchanged by getException and wrapped by getResult, and a task completes only once.
 */
package com.google.android.gms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {
    /**
     * Executors and listeners both append here, so the expected lists check that each listener
     * went through its executor and in what order.
     */
    private final List<String> events = new ArrayList<>();

    /** An executor that runs at once and notes that it ran. */
    private Executor executor(String name) {
        // Runs the command on the calling thread at once, so events fills in a fixed order during
        // setResult, setException or the add call itself.
        return command -> {
            events.add(name);
            command.run();
        };
    }

    /**
     * Adds complete, failure and success listeners in that order. Only two of them fire for any
     * outcome, so each call yields four events.
     */
    private void addListeners(Task<String> task, String when) {
        task.addOnCompleteListener(executor("complete-executor"), done -> events.add(when + " complete"));
        task.addOnFailureListener(executor("failure-executor"), failure -> events.add(when + " failure " + failure.getMessage()));
        task.addOnSuccessListener(executor("success-executor"), result -> events.add(when + " success " + result));
    }

    @Test
    public void successRunsCompleteAndSuccessListenersBeforeAndAfter() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        addListeners(source.task, "before");
        assertFalse(source.task.isComplete());
        // The before listeners fire here. The after listeners fire inside addListeners, because
        // the task is already complete.
        source.setResult("done");
        addListeners(source.task, "after");
        assertEquals(List.of("complete-executor", "before complete", "success-executor", "before success done",
                "complete-executor", "after complete", "success-executor", "after success done"), events);
        assertTrue(source.task.isSuccessful());
        assertEquals("done", source.task.getResult());
    }

    @Test
    public void failureRunsCompleteAndFailureListenersAndIsRethrownWrapped() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        addListeners(source.task, "before");
        Exception failure = new Exception("broken");
        source.setException(failure);
        addListeners(source.task, "after");
        assertEquals(List.of("complete-executor", "before complete", "failure-executor", "before failure broken",
                "complete-executor", "after complete", "failure-executor", "after failure broken"), events);
        assertFalse(source.task.isSuccessful());
        assertSame(failure, source.task.getException());
        try {
            // getResult on a failed task throws RuntimeExecutionException, with the original
            // exception as its cause.
            source.task.getResult();
            fail();
        } catch (RuntimeExecutionException wrapped) {
            assertSame(failure, wrapped.getCause());
        }
    }

    @Test
    public void completingTwice() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.setResult("first");
        // trySetException reports the refusal by returning false, while the two setters below
        // throw; the first result survives all three.
        assertFalse(source.trySetException(new Exception("late")));
        try {
            source.setResult("second");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            source.setException(new Exception("late"));
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("first", source.task.getResult());
    }
}
