package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface FusibleFlow extends Flow {
    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    public abstract class FusibleFlowDefaults {
        /**
         * Bitmask i marks which arguments take defaults: bit 1 the context, bit 2 the capacity,
         * bit 4 the overflow policy. For example, i = 6 keeps the given context and defaults the
         * other two.
         */
        public static Flow fuseDefaults(FusibleFlow instance, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int i, Object obj) {
            // A non-null obj marks a super call with defaults, which this path rejects.
            if(obj == null) {
                if((i & 1) != 0) {
                    context = EmptyCoroutineContext.INSTANCE;
                }

                if((i & 2) != 0) {
                    // -3 is the capacity used when no capacity is given.
                    capacity = -3;
                }

                if((i & 4) != 0) {
                    onBufferOverflow = BufferOverflow.SUSPEND;
                }

                return instance.fuse(context, capacity, onBufferOverflow);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
        }
    }
}
