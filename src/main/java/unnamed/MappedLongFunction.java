/*
 * Function object whose behaviour is chosen by kind: kinds 0 to 3 apply the wrapped function to
 * one 32-bit half of a packed size and return a packed offset that holds the result in that same
 * half, kind 4 wraps an int in an IntEvent for the callback, and any other kind turns a string
 * flag into a Boolean for the callback.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MappedLongFunction extends LambdaBase implements Function1 {
    public final int kind;
    public final Function1 function;

    public MappedLongFunction(int kind, Function1 function) {
        super(1);
        this.kind = kind;
        this.function = function;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean isOne = false;
        switch (this.kind) {
            case 0: {
                // The upper 32 bits hold the first component.
                int first = (int) (((PackedSize) obj).value >> 32);
                // The other half of the result is zero. Example: a value of 0x00000005_00000003
                // passes 5, and a result of 7 gives 7 << 32.
                long packed = (long) ((Number) this.function.invoke(first)).intValue() << 32;
                return new PackedOffset(packed);
            }
            case 1: {
                // The lower 32 bits hold the second component.
                int second = (int) (((PackedSize) obj).value & 0xffffffffL);
                // The mask stops a negative result from sign-extending into the upper half: -1
                // gives 0x00000000FFFFFFFF.
                long packed = ((Number) this.function.invoke(second)).intValue() & 0xffffffffL;
                return new PackedOffset(packed);
            }
            case 2: {
                int first = (int) (((PackedSize) obj).value >> 32);
                long packed = (long) ((Number) this.function.invoke(first)).intValue() << 32;
                return new PackedOffset(packed);
            }
            case 3: {
                int second = (int) (((PackedSize) obj).value & 0xffffffffL);
                long packed = ((Number) this.function.invoke(second)).intValue() & 0xffffffffL;
                return new PackedOffset(packed);
            }
            case 4: {
                Function1 callback = this.function;
                int intValue = ((Number) obj).intValue();
                callback.invoke(new IntEvent(intValue, null));
                return Unit.INSTANCE;
            }
            default: {
                String it = (String) obj;
                Function1 callback = this.function;
                if (it != null) {
                    String trimmed = StringSplitter.trim(it).toString();
                    String unquoted = StringSplitter.trimChar(trimmed, '\"');
                    // Only text that reads "1" after trim and trimChar on the double-quote
                    // character yields true; "true", "0" and null yield false.
                    if (StringUtils.equalsNullSafe(unquoted, "1")) {
                        isOne = true;
                    }
                }
                callback.invoke(Boolean.valueOf(isOne));
                return Unit.INSTANCE;
            }
        }
    }
}
