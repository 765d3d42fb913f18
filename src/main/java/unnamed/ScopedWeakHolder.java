/*
 * Bundles a callback, scope and config with an owner held only weakly, and stamps each instance
 * with an id taken from a shared static counter starting at 1.
 */
package unnamed;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function2;

public final class ScopedWeakHolder {
    public static int nextId = 1;
    public final Function2 listener;
    public final Scope scope;
    public final Config config;
    public final int id;
    public final WeakReference ownerRef;

    public ScopedWeakHolder(Owner owner, Function2 callback, Scope scope, Config config) {
        this.listener = callback;
        this.scope = scope;
        this.config = config;
        this.id = nextId++;
        this.ownerRef = new WeakReference<>(owner);
    }
}
