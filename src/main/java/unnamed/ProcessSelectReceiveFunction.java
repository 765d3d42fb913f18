/*
 * A three-argument function reference to ChannelBuffer's processResultSelectReceive. It passes a
 * select result through unchanged unless it is the CLOSED marker, in which case it throws the
 * channel's receive exception. INSTANCE is one shared, ready-made reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class ProcessSelectReceiveFunction extends FunctionReferenceBase implements ContentRenderer {
    public static final ProcessSelectReceiveFunction INSTANCE = new ProcessSelectReceiveFunction(3, ChannelBuffer.class, "processResultSelectReceive",
            "processResultSelectReceive(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    public ProcessSelectReceiveFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object ch, Object ignoredParam, Object selectResult) {
        try {
            ChannelBuffer channel = (ChannelBuffer) ch;
            AtomicLongFieldUpdater updater = ChannelBuffer.longFieldUpdater;
            if (selectResult == ChannelSymbols.CLOSED) {
                throw channel.receiveException();
            }
            return selectResult;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave invoke, which declares none; the original
            // throwable is rethrown as it is, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
