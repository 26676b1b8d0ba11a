/*
 * Three shared Symbol markers named NULL, UNINITIALIZED and DONE; each is a distinct instance.
 */
package coroutines;

import kotlinx.coroutines.internal.Symbol;

public abstract class Symbols {
    public static final Symbol nullSymbol = new Symbol("NULL");
    public static final Symbol uninitializedSymbol = new Symbol("UNINITIALIZED");
    public static final Symbol doneSymbol = new Symbol("DONE");
}
