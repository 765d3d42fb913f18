package unnamed

/**
 * Emits the elements of [owner]'s storage in link order, starting at the head slot, and stores
 * each visited slot in [cursor] before emitting its element.
 */
class LockRetryCoroutine(private val owner: OrderedSetView, private val cursor: SlotCursor) {

    /**
     * If the head is already Int.MAX_VALUE, nothing is emitted.
     */
    suspend operator fun invoke(sink: ValueSink) {
        val storage = owner.storage
        val nodes = storage.nodes
        var index = storage.head
        // Int.MAX_VALUE ends the chain; the next slot sits in the 31 bits above the low 31 bits of a node.
        while (index != Int.MAX_VALUE) {
            // The next slot is read before emitting.
            val next = ((nodes[index] shr 31) and 0x7fffffffL).toInt()
            // While the sink handles an element, the cursor names that element's slot.
            cursor.current = index
            sink.emit(owner.storage.elements[index])
            index = next
        }
    }
}
