/*
 * Packs several unrelated callbacks into one function object, with kind choosing the branch. Each
 * branch casts target, extra and the argument p1 to the types it expects, and uses param as its
 * number. Kind 0 adds picked URIs as upload items and starts one load job per item. Kind 1 sets a
 * flag when a gate matches, kind 2 evicts stale keys from an identity map, and kind 3 and every
 * other kind place a child shifted by a scroll offset.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composition
import java.util.UUID

/**
 * The casts in invoke are only checked when it runs, so a kind paired with the wrong target or
 * extra fails there with ClassCastException.
 */
class LambdaDispatcher(val param: Int, val kind: Int, val target: Any?, val extra: Any?) : (Any?) -> Any? {
    /**
     * Builds kind 1, with target as the gate and extra as the flag holder.
     */
    constructor(param: Int, target: LazyIntValue, extra: BooleanState) : this(param, 1, target, extra)
    /**
     * Builds kind 4, which is handled by the default branch; param comes last here, unlike in the
     * kind 1 constructor.
     */
    constructor(target: MeasureArgs, extra: LayoutChild, param: Int) : this(param, 4, target, extra)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val vm = target as ConsentViewModel
                val context = extra as Context

                @Suppress("UNCHECKED_CAST") val uris = p1 as List<Uri>
                // URIs that UriLoader maps to null are skipped, so extracted may be shorter than
                // uris.
                val extracted = uris.mapNotNull { UriLoader.load(context, it) }
                val acc = vm.accumulator
                val scope = CoroutineScopes.of(vm)
                acc.param = param
                var newItems: List<UploadItem> = emptyList()
                var dropped: Int
                // Append as many items as fit under the limit of 10, retrying while the list changes concurrently.
                do {
                    // Each retry reads a fresh snapshot and rebuilds the items with new ids, so
                    // only ids from the attempt that wins the compareAndSet reach the jobs map.
                    // Example: with 7 items present and 5 extracted, remaining is 3, 3 are
                    // accepted and dropped is 2; with 10 or more present, every item is dropped.
                    val current = acc.items.value
                    val remaining = 10 - current.size
                    val accepted = if (remaining <= 0) emptyList() else extracted.take(remaining)
                    dropped = extracted.size - accepted.size

                    newItems = accepted.map { UploadItem(UUID.randomUUID().toString(), it, ItemStatus.DEFAULT) }
                } while (!acc.items.compareAndSet(current, current + newItems))
                for (item in newItems) {
                    val job = CoroutineBuilders.launch(
                        scope,
                        null,
                        null,
                        CacheLoadCompletion(acc, item, param, null),
                        3
                    )
                    // Each job is stored under its item's id.
                    acc.jobs[item.id] = job
                }
                // Any number of dropped items triggers just one refresh on the view model, not one
                // per item.
                if (dropped > 0) CoroutineBuilders.launch(
                    CoroutineScopes.of(vm),
                    vm.scope,
                    null,
                    ConsentRefreshLambda(vm, null, 14),
                    2
                )
                Unit
            }

            1 -> {
                val gate = target as LazyIntValue
                val holder = extra as BooleanState
                @Suppress("UNCHECKED_CAST") val v = p1 as Boolean
                // The value is written only while the gate still reads param; otherwise the call
                // does nothing.
                if (param == gate.getIntValue()) holder.value = v
                Unit
            }

            2 -> {
                val self = target as Holder
                val ids = extra as IdentitySet
                val comp = p1 as Composition
                var shouldEvict = false
                // Nothing is scanned unless the holder's id is param, ids compares equal to its
                // keys, and the composition is a TrackedComposition.
                if (self.id == param && Equality.areEqual(ids, self.keys) && comp is TrackedComposition) {
                    // Walk the occupied slots of the hash map; each metadata word holds eight control bytes.
                    val metadata = ids.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var group = 0
                        while (true) {
                            var slot = metadata[group]
                            // A word whose eight bytes all have the high bit set and the low bit
                            // clear holds no byte below 128, so it is skipped whole.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Count is 8 for each word before lastIndex and 7 for the last
                                // one: with lastIndex 1, group 0 gives inv(-1) = 0 and count 8,
                                // while group 1 gives inv(0) = -1, ushr 31 yields 1, and count is
                                // 7.
                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    // The low byte is the current slot's control byte, and a value
                                    // below 128 means the slot holds an entry.
                                    if ((slot and 0xffL) < 128L) {
                                        // Example: group 2 and j 3 give index 19.
                                        val index = (group shl 3) + j
                                        val key = ids.keys[index]
                                        // Entries whose recorded value differs from param count as
                                        // stale.
                                        shouldEvict = ids.values[index] != param

                                        if (shouldEvict) {
                                            val context = comp

                                            val slots = context.slots
                                            removeIfEqual(slots, key, self)

                                            if (key is ProviderHolder3) {
                                                // The pending entry goes only once no slot still
                                                // holds the key.
                                                if (!slots.contains(key)) removeValue(
                                                    context.pending,
                                                    key
                                                )
                                                val holder = self.slots
                                                holder?.remove(key)
                                            }
                                        }
                                        if (shouldEvict) ids.removeValueAt(index)
                                    }
                                    slot = slot shr 8
                                }
                                // Only the last word yields fewer than 8 slots, so the scan ends
                                // after it.
                                if (count != 8) break
                            }
                            if (group == lastIndex) break
                            group++
                        }
                    }
                }
                Unit
            }

            3 -> {
                val scroll = target as ScrollableNode
                val place = extra as LayoutChild
                val dc = p1 as EmptyResult
                val available = scroll.state.position.getIntValue().coerceAtLeast(0)
                // Offset is the smaller of param and the position clamped at 0. Example: param 50
                // with position 30 gives 30, placed at dy -30 when vertical and at dx -30
                // otherwise.
                val offset = if (param <= available) param else available
                val dx = if (scroll.isVertical) 0 else -offset
                val dy = if (scroll.isVertical) -offset else 0
                // isPlacing stays true only for the duration of this one placement.
                dc.isPlacing = true
                EmptyResult.placeRelative(dc, place, dx, dy)
                dc.isPlacing = false
                Unit
            }

            else -> {
                val args = target as MeasureArgs
                val place = extra as LayoutChild
                val dc = p1 as EmptyResult
                val consumed = CloseUtils.resolveBounds(
                    dc,
                    args.index,
                    args.spec,
                    args.bounds()?.rect,
                    false,
                    place.width
                )
                // Consumed comes from the child's width and feeds the vertical scroll update
                // together with param and the child's height.
                args.scrollState.update(Orientation.Vertical, consumed, param, place.height)
                // The child is shifted up by the rounded offset, so an offset of 12.6 places it at
                // y -13.
                EmptyResult.place(dc, place, 0, Math.round(-args.scrollState.offset.getFloatValue()))
                Unit
            }
        }
    }
}
