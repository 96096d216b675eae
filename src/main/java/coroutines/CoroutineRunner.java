package coroutines;

import I3.H_2;
import I3.r_2;
import I3.s_2;

import N3.d_2;

import V3.p_2;

import l4.i_2;

import O3.b_2;

public abstract class CoroutineRunner {
    /**
     * Hands th to continuation.resumeWith, then rethrows it unchecked, so the caller fails as
     * well.
     */
    private static final void resumeWithException(d_2 continuation, Throwable th) {
        r_2.a_2 companion = r_2.c;
        continuation.resumeWith(r_2.b(s_2.a(th)));
        // sneakyThrow never returns; this throw only gives the call a form Java accepts.
        throw sneakyThrow(th);
    }

    public static final void runCoroutine(d_2 continuation, d_2 continuation2) {
        try {
            d_2 intercepted = b_2.c(continuation);
            r_2.a_2 companion = r_2.c;
            i_2.b(intercepted, r_2.b(H_2.a));
        } catch (Throwable th) {
            // Failures resume continuation2, not continuation.
            resumeWithException(continuation2, th);
        }
    }

    public static final void runWithReceiver(p_2 suspendBlock, Object obj, d_2 continuation) {
        try {
            d_2 createCoroutineUnintercepted = b_2.a(suspendBlock, obj, continuation);
            r_2.a_2 companion = r_2.c;
            i_2.b(b_2.c(createCoroutineUnintercepted), r_2.b(H_2.a));
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
