/*
 * Checks two paths of CoroutineRunner with a Continuation that records what it receives.
 * runWithReceiver runs the block with the receiver and resumes the completion with the block's
 * return value. When resuming the first continuation throws, runCoroutine rethrows that exception
 * and also passes it as a failed result to the second continuation.
 */
package coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class CoroutineRunnerTest {
    // Records what it is resumed with; throws `fault` from resumeWith when set.
    static class Probe implements Continuation<Object> {
        final List<Object> results = new ArrayList<>();
        RuntimeException fault;

        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
            results.add(result);
            if (fault != null) {
                throw fault;
            }
        }
    }

    @Test
    public void startsBlockAndRoutesFailure() {
        Probe completion = new Probe();
        // The block returns "go!" at once without suspending, so the completion must be resumed
        // exactly once, with that value.
        CoroutineRunner.runWithReceiver((receiver, continuation) -> receiver + "!", "go", completion);
        assertEquals(List.of("go!"), completion.results);

        Probe failing = new Probe();
        failing.fault = new IllegalStateException("dispatch");
        Probe fatal = new Probe();
        assertSame(failing.fault, assertThrows(IllegalStateException.class, () -> CoroutineRunner.runCoroutine(failing, fatal)));
        // throwOnFailure rethrows the exception held in a failed Result, which proves the very
        // same fault object reached fatal.
        assertSame(failing.fault, assertThrows(IllegalStateException.class, () -> ResultKt.throwOnFailure(fatal.results.get(0))));
    }
}
