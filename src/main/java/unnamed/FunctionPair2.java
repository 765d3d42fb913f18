/*
 * Immutable pair of optional one-argument functions, compared by reference.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FunctionPair2 {
    /**
     * Mask 63 sets bits 4 and 16, so DEFAULT holds two nulls.
     */
    public static final FunctionPair2 DEFAULT = new FunctionPair2(null, null, 63);
    public final Function1 first;
    public final Function1 second;

    // Bits 4 and 16 of the mask mark arguments left at their default.
    public FunctionPair2(Function1 function1, Function1 function12, int i) {
        function1 = (i & 4) != 0 ? null : function1;
        function12 = (i & 16) != 0 ? null : function12;
        this.first = function1;
        this.second = function12;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FunctionPair2)) {
            return false;
        }
        FunctionPair2 functionPair = (FunctionPair2) obj;
        // Functions match only when they are the same instances, so two lambdas that behave alike
        // still make unequal pairs.
        return this.first == functionPair.first && this.second == functionPair.second;
    }

    public final int hashCode() {
        Function1 function1 = this.first;
        // With hashes h1 and h2 the result is (961*h1 + h2)*31; a null function contributes 0, so
        // DEFAULT hashes to 0.
        int hashCode = (function1 != null ? function1.hashCode() : 0) * 961;
        Function1 function12 = this.second;
        return (hashCode + (function12 != null ? function12.hashCode() : 0)) * 31;
    }
}
