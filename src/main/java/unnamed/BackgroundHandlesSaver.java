/*
 * Stores two numeric handles sent as a map: both values are read as longs, written together into a
 * shared-preferences file of the application context, and only then is the bound receiver
 * published as the static BackgroundHandles instance.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class BackgroundHandlesSaver extends FunctionReferenceImpl implements Function1 {
    public BackgroundHandlesSaver(int arity, int flags, Class owner, Object boundReceiver, String name, String signature) {
        super(arity, boundReceiver, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Map params = (Map) obj;
        BackgroundHandles receiver = (BackgroundHandles) this.receiver;
        // Both handles are required; a missing or non-numeric value fails with a NullPointerException.
        Number dispatcherNumber = null;
        if (params.containsKey("dispatcherHandle")) {
            Object value = params.get("dispatcherHandle");
            if (value instanceof Number) {
                dispatcherNumber = (Number) value;
            }
        }
        long dispatcherHandle = dispatcherNumber.longValue();
        Number handlerNumber = null;
        if (params.containsKey("handlerHandle")) {
            Object value = params.get("handlerHandle");
            if (value instanceof Number) {
                handlerNumber = (Number) value;
            }
        }
        long handlerHandle = handlerNumber.longValue();
        Context context = receiver.context;
        // Both handles go through one editor, so they are saved together; apply() updates the
        // in-memory preferences at once and writes to disk in the background, and mode 0 is
        // MODE_PRIVATE.
        context.getApplicationContext().getSharedPreferences("io.customer.customer_io.background_push", 0).edit().putLong("dispatcher_handle", dispatcherHandle).putLong("handler_handle", handlerHandle).apply();
        // Set after the write, so the instance only becomes visible once its handles are stored.
        BackgroundHandles.instance = receiver;
        return Unit.INSTANCE;
    }
}
