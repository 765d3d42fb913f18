/*
 * Describes a scroll axis through two suppliers read lazily. toString invokes both on every call,
 * so it prints their current values; each must return a Number, and reverseScrolling always prints
 * false.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ScrollAxisRange {
    public final Function0 value;
    public final Function0 maxValue;

    public ScrollAxisRange(Function0 value, Function0 maxValue) {
        this.value = value;
        this.maxValue = maxValue;
    }

    @Override
    public final String toString() {
        return "ScrollAxisRange(value=" + ((Number)this.value.invoke()).floatValue() + ", maxValue=" + ((Number)this.maxValue.invoke()).floatValue() + ", reverseScrolling=false)";
    }
}
