package unnamed

import kotlinx.coroutines.CoroutineScope

// variant 0: loads the action's items and resolves the one at index,
// variant 1: resolves the host's item at index, otherwise: moves the pager to index.
class ItemLoadContinuation(@JvmField val receiver: Any, @JvmField val index: Int, @JvmField val variant: Int) : suspend (CoroutineScope) -> Any? {

    /**
     * Hosts built this way always take variant 1.
     */
    constructor(host: ControlHost, index: Int) : this(host, index, 1)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (variant) {
        0 -> run {
            val action = receiver as SuspendAction
            val l: List<*> = action.loadAll() as List<*>
            // An index at or past the list end yields null rather than throwing, but a negative
            // index still fails in the list lookup.
            if (index < l.size) {
                val element: Loadable = l[index] as Loadable
                element.load()
            } else null
        }
        1 -> run {
            val n = (receiver as ControlHost).itemStore()
            val element: LoadableItem = n.itemAt(index) as LoadableItem
            element.load()
        }
        else -> run {
            val host = receiver as PagerHost
            host.pager.moveTo(index)
            Unit
        }
    }
}
