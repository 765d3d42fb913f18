/*
 * Immutable range between two cut objects, checked for order in the constructor. apply tests
 * membership against both cuts. A shared ALL range stays a single instance after deserialisation.
 */
package unnamed;

import java.io.Serializable;

public final class LongRange2 implements kj8, Serializable {
    /**
     * Spans from the wf2.b cut to the uf2.b cut.
     */
    public static final LongRange2 ALL;
    private static final long serialVersionUID = 0L;
    public final yf2 lowerBound;
    public final yf2 upperBound;

    static {
        ALL = new LongRange2(wf2.b, uf2.b);
    }

    public LongRange2(yf2 lowerBound, yf2 upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        // Rejects a lower cut above the upper cut, and rejects the sentinels on the wrong side:
        // uf2.b may only be an upper bound and wf2.b only a lower one. The message shows the range
        // in lower..upper form.
        if(lowerBound.a(upperBound) > 0 || lowerBound == uf2.b || upperBound == wf2.b) {
            StringBuilder builder = new StringBuilder(16);
            lowerBound.b(builder);
            builder.append("..");
            upperBound.c(builder);
            SdkLogMessage.throwIllegalArgumentText("Invalid range: " + builder.toString());
            throw null;
        }
    }

    public static LongRange2 closed(Long lower, Long upper) {
        // Both ends are wrapped so each endpoint itself falls inside the range.
        xf2 lowerCut = new xf2(lower);
        vf2 upperCut = new vf2(upper);
        return new LongRange2(lowerCut, upperCut);
    }

    @Override
    public boolean apply(Object input) {
        Comparable comparable = (Comparable)input;
        comparable.getClass();
        // A null input fails at getClass. A value is inside when the lower cut's e accepts it and
        // the upper cut's e rejects it.
        return this.lowerBound.e(comparable) && !this.upperBound.e(comparable);
    }

    @Override
    public boolean equals(Object other) {
        if(other instanceof LongRange2) {
            return this.lowerBound.equals(((LongRange2)other).lowerBound) && this.upperBound.equals(((LongRange2)other).upperBound);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two cut hashes as 31 * lower + upper, consistent with equals.
        return this.upperBound.hashCode() + this.lowerBound.hashCode() * 0x1F;
    }

    public Object readResolve() {
        // Swaps an equal deserialised copy for the shared ALL instance.
        return this.equals(LongRange2.ALL) ? LongRange2.ALL : this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(16);
        this.lowerBound.b(builder);
        builder.append("..");
        this.upperBound.c(builder);
        return builder.toString();
    }
}
