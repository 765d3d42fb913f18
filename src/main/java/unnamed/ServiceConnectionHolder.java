/*
 * Pairs a BoundConnection with a ComponentName, both fixed at construction and read directly.
 */
package unnamed;

import android.content.ComponentName;

public final class ServiceConnectionHolder {
    public final BoundConnection connection;
    public final ComponentName componentName;

    public ServiceConnectionHolder(BoundConnection connection, ComponentName componentName) {
        this.connection = connection;
        this.componentName = componentName;
    }
}
