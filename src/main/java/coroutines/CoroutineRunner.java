package coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineRunner {
    /**
     * Hands th to continuation.resumeWith, then rethrows it unchecked, so the caller fails as
     * well.
     */
    private static final void resumeWithException(Continuation continuation, Throwable th) {
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(ResultKt.createFailure(th));
        // sneakyThrow never returns; this throw only gives the call a form Java accepts.
        throw sneakyThrow(th);
    }

    public static final void runCoroutine(Continuation continuation, Continuation continuation2) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            // Failures resume continuation2, not continuation.
            resumeWithException(continuation2, th);
        }
    }

    public static final void runWithReceiver(Function2 suspendBlock, Object obj, Continuation continuation) {
        try {
            Continuation createCoroutineUnintercepted = IntrinsicsKt.createCoroutineUnintercepted(suspendBlock, obj, continuation);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(createCoroutineUnintercepted), Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
