/*
 * Starts suspend code on the kotlinx dispatched-continuation path. Each entry point intercepts a
 * continuation and resumes it cancellably with Unit. On any throwable, it first resumes a
 * completion with that failure and then rethrows the same throwable unchecked through sneakyThrow.
 */
package coroutines;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineRunner {
    /**
     * The completion is resumed before the throw, so it receives the failed Result even though the
     * caller's stack also gets the exception.
     */
    private static final void resumeWithException(Continuation continuation, Throwable th) {
        continuation.resumeWith(ResultKt.createFailure(th));
        throw sneakyThrow(th);
    }

    public static final void runCoroutine(Continuation continuation, Continuation fatalCompletion) {
        try {
            // intercepted wraps the continuation with the dispatcher of its context, so the resume
            // can run on that dispatcher instead of the calling thread.
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE, null);
        } catch (Throwable th) {
            // Failures resume fatalCompletion, not continuation.
            resumeWithException(fatalCompletion, th);
        }
    }

    public static final void runWithReceiver(Function2 suspendBlock, Object receiver, Continuation continuation) {
        try {
            // Builds a coroutine that is not yet started; it runs suspendBlock with receiver as
            // its receiver and completes into continuation.
            Continuation coroutine = IntrinsicsKt.createCoroutineUnintercepted(suspendBlock, receiver, continuation);
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(coroutine), Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns normally.
        throw (T) thrown;
    }
}
