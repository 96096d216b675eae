package outcome;

import android.os.OutcomeReceiver;

abstract class OutcomeReceiverWrapper {
    // Hands the receiver on as the platform's OutcomeReceiver (API 31).
    static OutcomeReceiver wrap(Object receiver) {
        return (OutcomeReceiver) receiver;
    }
}
