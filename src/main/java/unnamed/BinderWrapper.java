/*
 * Wraps an IBinder as both a BinderInterface and an IInterface; asBinder returns the wrapped
 * binder itself.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderWrapper implements BinderInterface, IInterface {
    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
