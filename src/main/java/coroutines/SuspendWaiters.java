/*
 * An abstract contract for testing a candidate and for extracting the waiting continuations from a
 * state.
 */
package coroutines;

import kotlin.coroutines.Continuation;

public abstract class SuspendWaiters {
    public abstract boolean matches(Object candidate);

    public abstract Continuation[] collectWaiters(Object state);
}
