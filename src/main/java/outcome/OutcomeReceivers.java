/*
 * Turns a coroutine Continuation into an OutcomeReceiver by passing a first-outcome-only
 * OutcomeContinuationReceiver to OutcomeReceiverWrapper.wrap.
 */
package outcome;

import android.os.OutcomeReceiver;

import kotlin.coroutines.Continuation;

public abstract class OutcomeReceivers {
    public static final OutcomeReceiver toOutcomeReceiver(final Continuation continuation) {
        return OutcomeReceiverWrapper.wrap(new OutcomeContinuationReceiver(continuation));
    }
}
