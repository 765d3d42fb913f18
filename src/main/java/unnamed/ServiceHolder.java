/*
 * Builds three ReceiverRegistry instances over the application context and one shared callback,
 * with indexes 0, 1 and 2, and keeps the original context.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class ServiceHolder {

    public final Context context;
    public final ReceiverRegistry first;
    public final ReceiverRegistry second;
    public final ReceiverRegistry third;

    public ServiceHolder(final Context context, final ReceiverCallback callback) {
        // requireNonNull throws if the application context is null, before any field is set.
        this.first = new ReceiverRegistry(Objects.requireNonNull(context.getApplicationContext()), callback, 0);
        this.second = new ReceiverRegistry(Objects.requireNonNull(context.getApplicationContext()), callback, 1);
        this.third = new ReceiverRegistry(Objects.requireNonNull(context.getApplicationContext()), callback, 2);
        // The caller's context is kept as given, not its application context.
        this.context = context;
    }
}
