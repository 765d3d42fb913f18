/*
 * Wraps System.currentTimeMillis as a Kotlin zero-argument function reference, so the clock can be
 * passed wherever a Function0 is expected; invoke returns the current milliseconds boxed as a
 * Long.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeMillisFunction extends FunctionReferenceImpl implements Function0 {
    /**
     * Shared instance: arity 0 and the descriptor "()J" describe a static method that takes no
     * arguments and returns a long.
     */
    public static final CurrentTimeMillisFunction currentTimeMillisRef = new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
