/*
 * Bridges an Android OutcomeReceiver to a Kotlin coroutine Continuation, using the inherited
 * AtomicBoolean as a flag that records whether an outcome has arrived.
 */
package outcome;

import android.os.OutcomeReceiver;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicBoolean;

// Resumes the continuation with the first outcome only; later outcomes are ignored.
final class OutcomeContinuationReceiver extends AtomicBoolean implements OutcomeReceiver {
    private final Continuation continuation;

    public OutcomeContinuationReceiver(Continuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    @Override
    public void onError(final Throwable error) {
        // compareAndSet succeeds for exactly one caller, even when onError and onResult race on
        // different threads, so the continuation is resumed at most once.
        if (compareAndSet(false, true)) {
            // Wrapping the error in a failure result makes the suspended caller see it as a thrown
            // exception.
            this.continuation.resumeWith(ResultKt.createFailure(error));
        }
    }

    @Override
    public void onResult(final Object result) {
        if (compareAndSet(false, true)) {
            this.continuation.resumeWith(result);
        }
    }

    @Override
    public String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ')';
    }
}
