package outcome;

import android.os.OutcomeReceiver;

import N3.d_2;

public abstract class OutcomeReceivers {
    /**
     * The returned receiver resumes the continuation at most once, on the first result or error.
     */
    public static final OutcomeReceiver toOutcomeReceiver(final d_2 continuation) {
        return OutcomeReceiverWrapper.wrap(new OutcomeContinuationReceiver(continuation));
    }
}
