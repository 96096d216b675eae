/*
 * Checks that a receiver from OutcomeReceivers.toOutcomeReceiver resumes its continuation exactly
 * once, with whichever of onResult or onError comes first, and ignores the later call. Probe
 * records each resumeWith value so the test can count them and see how a failure is wrapped.
 */
package outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.OutcomeReceiver;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class OutcomeReceiversTest {
    static class Probe implements Continuation<Object> {
        final List<Object> results = new ArrayList<>();

        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        /**
         * Kotlin hands the Result over as a plain Object: a success arrives as the value itself,
         * and a failure as Result.Failure.
         */
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    @Test
    public void resumesOnceWithFirstOutcome() {
        Probe ok = new Probe();
        OutcomeReceiver receiver = OutcomeReceivers.toOutcomeReceiver(ok);
        receiver.onResult("done");
        receiver.onError(new Exception("late"));
        assertEquals(List.of("done"), ok.results);

        Probe failed = new Probe();
        Exception error = new Exception("failed");
        receiver = OutcomeReceivers.toOutcomeReceiver(failed);
        receiver.onError(error);
        receiver.onResult("late");
        assertEquals(1, failed.results.size());
        // The failure carries the very exception instance that was passed to onError.
        assertSame(error, ((Result.Failure) failed.results.get(0)).exception);
    }
}
