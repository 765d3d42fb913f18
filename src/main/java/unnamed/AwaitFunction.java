/*
 * One shared three-argument function object. It passes the third argument back unless that
 * argument is a CallbackSlot, in which case it throws the slot's cause.
 */
package unnamed;

public final class AwaitFunction extends FunctionReferenceBase implements ContentRenderer {
    public static final AwaitFunction INSTANCE = new AwaitFunction(3, Job2.class, "onAwaitInternalProcessResFunc", "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        try {
            Job2 job2 = (Job2) obj;
            int i = Job2.count;
            // The first argument must be a Job2. A different type fails the cast, and null fails
            // at getClass.
            job2.getClass();
            if (obj3 instanceof CallbackSlot) {
                throw ((CallbackSlot) obj3).cause;
            }
            return obj3;
        } catch (Throwable th) {
            // Every caught throwable, including a slot's cause, leaves unwrapped through
            // sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    public AwaitFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
