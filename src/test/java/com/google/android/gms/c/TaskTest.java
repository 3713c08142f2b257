package com.google.android.gms.c;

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
    private final List<String> events = new ArrayList<>();

    /** An executor that runs at once and notes that it ran. */
    private Executor executor(String name) {
        return command -> {
            events.add(name);
            command.run();
        };
    }

    private void addListeners(e<String> task, String when) {
        task.a(executor("complete-executor"), (a_2<String>) done -> events.add(when + " complete"));
        task.a(executor("failure-executor"), (b) failure -> events.add(when + " failure " + failure.getMessage()));
        task.a(executor("success-executor"), (c<String>) result -> events.add(when + " success " + result));
    }

    @Test
    public void successRunsCompleteAndSuccessListenersBeforeAndAfter() {
        f<String> source = new f<>();
        addListeners(source.a, "before");
        assertFalse(source.a.a());
        source.a("done");
        addListeners(source.a, "after");
        assertEquals(List.of("complete-executor", "before complete", "success-executor", "before success done",
                "complete-executor", "after complete", "success-executor", "after success done"), events);
        assertTrue(source.a.b());
        assertEquals("done", source.a.c());
    }

    @Test
    public void failureRunsCompleteAndFailureListenersAndIsRethrownWrapped() {
        f<String> source = new f<>();
        addListeners(source.a, "before");
        Exception failure = new Exception("broken");
        source.a(failure);
        addListeners(source.a, "after");
        assertEquals(List.of("complete-executor", "before complete", "failure-executor", "before failure broken",
                "complete-executor", "after complete", "failure-executor", "after failure broken"), events);
        assertFalse(source.a.b());
        assertSame(failure, source.a.d());
        try {
            source.a.c();
            fail();
        } catch (d wrapped) {
            assertSame(failure, wrapped.getCause());
        }
    }

    @Test
    public void completingTwice() {
        f<String> source = new f<>();
        source.a("first");
        assertFalse(source.b(new Exception("late")));
        try {
            source.a("second");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            source.a(new Exception("late"));
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("first", source.a.c());
    }
}
