/*
 * Holds one shared zero-length Continuation array for callers that need an empty result.
 */
package coroutines;

import kotlin.coroutines.Continuation;

public abstract class ContinuationArrays {
    public static final Continuation[] empty = new Continuation[0];
}
