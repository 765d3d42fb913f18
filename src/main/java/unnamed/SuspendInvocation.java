/*
 * Continuation for BitmapTransformer.transform. On resume it stores the incoming result and flags
 * the label, then calls transform again with itself. Unless the call suspends again, it wraps the
 * outcome in a Kotlin Result.
 */
package unnamed;

import kotlin.Result;

public final class SuspendInvocation extends ContinuationBase {
    public Object result;
    public int label;
    public final BitmapTransformer owner;

    public SuspendInvocation(BitmapTransformer owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, which the Kotlin coroutine state machine reads as a resumed call.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.transform(null, null, this);
        return outcome == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? outcome : boxResult(outcome);
    }

    private static Object boxResult(Object value) {
        try {
            // Reaches Result's box-impl by reflection; any reflective failure surfaces as
            // IllegalStateException.
            java.lang.reflect.Method box = Result.class.getDeclaredMethod("box-impl", Object.class);
            return box.invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
