/*
 * Undoes a registration when disposed, with kind choosing which teardown branch runs and what
 * types owner, target and handle are cast to. Kinds 0 through 4 each have their own branch, and
 * any other value takes the last one. Each branch detaches a listener, entry or provider, then
 * removes, releases or cancels the paired record. Passing a value of the wrong type for a kind
 * fails with a cast exception when dispose runs.
 */
package unnamed

import kotlin.jvm.internal.Ref

@Suppress("unused")
class DisposableHandle(val kind: Int, val owner: Any?, val target: Any?, val handle: Any?) : Disposable {

    /**
     * Fixes kind to 3 and reorders the arguments: the w26 becomes owner, the observer removed from
     * target's lifecycle, and the reference becomes handle, whose element is released.
     */
    constructor(target: f36?, owner: w26?, handle: Ref.ObjectRef<Any?>?) : this(3, owner, target, handle)

    override fun dispose() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val cb = owner as () -> Unit
                // The callback runs before the observer is removed, so it still runs while the
                // observer is attached.
                cb()
                val lo = target as f36
                lo.lifecycle.removeObserver(handle as LifecycleListener)
            }
            1 -> {
                (owner as yw9).remove(target)
                val mgr = handle as FragmentArgs
                mgr.registry.unregister(target)
            }
            2 -> {
                val registryOwner = owner as RegistryOwner
                val entry = target as RegistryEntry
                registryOwner.registry().detach(entry)
                (handle as yw9).remove(entry)
            }
            3 -> {
                val lo = target as f36
                lo.lifecycle.removeObserver(owner as w26)
                // When the reference's element is null, release is skipped, but the observer has
                // already been removed.
                val ref = handle as Ref.ObjectRef<*>
                (ref.element as Releasable?)?.release()
            }
            4 -> {
                val mgr = owner as LifecycleTracker
                val listener = target as LifecycleListener
                mgr.removeObserver(listener)
                (handle as ActiveSubscription).cancel()
            }
            else -> {
                // Only the handle that is still registered writes its values back.
                val registry = owner as StateRegistry
                // The value take yields for target is compared by identity with this handle's
                // snapshot, so an equal but different snapshot writes nothing.
                val removed = registry.providers.take(target)
                val snapshot = handle as NotConfigurable
                if (removed === snapshot) {
                    val entries = registry.entries
                    val values = snapshot.values()
                    // An empty snapshot deletes target's entry instead of storing an empty
                    // collection.
                    if (values.isEmpty()) {
                        entries.remove(target)
                    } else {
                        entries[target] = values
                    }
                }
            }
        }
    }
}
