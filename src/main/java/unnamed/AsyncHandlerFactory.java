/*
 * Obtains an asynchronous Handler for a Looper by calling Handler.createAsync through reflection,
 * and rethrows any failure unchecked. The static initializer runs that call once for the main
 * looper. It wraps the outcome in a kotlin Result, so a failure there is caught instead of
 * escaping class initialization.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import kotlin.Result;

public abstract class AsyncHandlerFactory {
    public static final int zeroValue = 0;
    private static volatile Choreographer choreographer;

    // Builds the main-looper async handler once; the result is not kept.
    static {
        Object result;
        try {
            result = Result.constructor_impl(new HandlerWrapper(createAsyncHandler(Looper.getMainLooper())));
        } catch (Throwable th) {
            result = SupportFunctions.createFailure(th);
        }
        // A failed Result maps to null, so wrapper is null exactly when building the handler
        // threw.
        HandlerWrapper wrapper = (HandlerWrapper) (Result.isFailure_impl(result) ? null : result);
    }

    public static final Handler createAsyncHandler(Looper looper) {
        try {
            // createAsync is static, so invoke gets a null receiver; reflection failures such as a
            // missing method land in the catch below.
            Object invoke = Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
            return (Handler) invoke;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
