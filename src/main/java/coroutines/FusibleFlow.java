package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {
    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    public abstract class FusibleFlowDefaults {
        /**
         * The bitmask mask marks which arguments take defaults: bit 1 the context, bit 2 the capacity,
         * bit 4 the overflow policy. For example, mask = 6 keeps the given context and defaults the
         * other two.
         */
        public static Flow fuseDefaults(FusibleFlow instance, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, Object handler) {
            // A non-null handler marks a super call with defaults, which this path rejects.
            if(handler == null) {
                if((mask & 1) != 0) {
                    context = EmptyCoroutineContext.INSTANCE;
                }

                if((mask & 2) != 0) {
                    // -3 is the capacity used when no capacity is given.
                    capacity = -3;
                }

                if((mask & 4) != 0) {
                    onBufferOverflow = BufferOverflow.SUSPEND;
                }

                return instance.fuse(context, capacity, onBufferOverflow);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
        }
    }
}
