/*
 * Adapts a SendChannel into a FlowCollector, so each value emitted to it is sent to that channel.
 */
package coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorAdapter implements FlowCollector {
    private final SendChannel collector;

    public CollectorAdapter(SendChannel targetCollector) {
        this.collector = targetCollector;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object resumed = collector.send(value, continuation);
        // send returns the suspension marker when it must wait; returning that marker lets the
        // caller suspend, and otherwise Unit reports the send as done.
        if(resumed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return resumed;
        }
        return Unit.INSTANCE;
    }
}
