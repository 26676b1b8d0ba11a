/*
 * Rethrows the given AbortFlowException unless its owner field is the expected object, compared by
 * identity.
 */
package coroutines;

import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class AbortFlowChecks {
    public static final void checkOwner(AbortFlowException ownerObject, Object expectedOwner) {
        if(ownerObject.owner != expectedOwner) {
            throw ownerObject;
        }
    }
}
