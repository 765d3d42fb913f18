/*
 * A padding strategy that ignores its context, policy and builder, and appends a single 0 to the
 * writer. ZERO is the shared instance, built with (0, 0, 3).
 */
package unnamed;

public final class ZeroPaddingStrategy extends PaddingBase {

    public static final ZeroPaddingStrategy ZERO = new ZeroPaddingStrategy(0, 0, 3);

    @Override
    public final void pad(ContextBase pathContext, Policy policy, PathCursor writer, ContextHolder paddingContext, PathBuilder builder) {
        writer.append(0);
    }

    public ZeroPaddingStrategy(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
