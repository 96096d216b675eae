package outcome;

import android.os.OutcomeReceiver;

import I3.r_2;
import I3.s_2;
import N3.d_2;

import java.util.concurrent.atomic.AtomicBoolean;

// Resumes the continuation with the first outcome only; later outcomes are ignored.
final class OutcomeContinuationReceiver extends AtomicBoolean implements OutcomeReceiver {
    private final d_2 continuation;

    public OutcomeContinuationReceiver(d_2 continuation) {
        // Starts false, meaning no outcome has been received yet. toString reports this flag.
        super(false);
        this.continuation = continuation;
    }

    @Override
    public void onError(final Throwable error) {
        // Only the first call to onError or onResult flips the flag and resumes. Later or
        // concurrent calls see true and do nothing.
        if (compareAndSet(false, true)) {
            final d_2 continuation = this.continuation;
            final r_2.a_2 companion = r_2.c;
            continuation.resumeWith(r_2.b(s_2.a(error)));
        }
    }

    @Override
    public void onResult(final Object result) {
        if (compareAndSet(false, true)) {
            this.continuation.resumeWith(r_2.b(result));
        }
    }

    @Override
    public String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ')';
    }
}
