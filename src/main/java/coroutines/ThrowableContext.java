/*
 * A CoroutineContext that forwards every operation to a wrapped context while also exposing a
 * Throwable in a public field. Lookups and folds behave exactly as on the delegate. plus and
 * minusKey return the delegate's own result, so any context derived from this one no longer
 * carries the throwable.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ThrowableContext implements CoroutineContext {
    private final CoroutineContext delegate;
    public final Throwable throwable;

    public ThrowableContext(Throwable th, CoroutineContext delegate) {
        this.delegate = delegate;
        this.throwable = th;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }
}
