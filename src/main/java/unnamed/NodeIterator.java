/*
 * Walks a linked list of LinkNode objects from its head. It stays valid when the node it last
 * returned is removed, because it then steps its cursor back to that node's predecessor.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends LinkedIterable implements Iterator {

    public final ListHead list;

    public boolean isFirst;

    public LinkNode current;

    public NodeIterator(ListHead list) {
        this.list = list;
        this.isFirst = true;
    }

    @Override
    public final void remove(LinkNode element) {
        LinkNode current = this.current;
        if (element == current) {
            this.current = current.prev;
            // When there is no predecessor, the iterator returns to its start state, so the next
            // call begins again from the list head.
            this.isFirst = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.isFirst) {
            return this.list.head != null;
        } else {
            LinkNode current = this.current;
            return current != null && current.next != null;
        }
    }

    @Override
    public final Object next() {
        if (this.isFirst) {
            this.isFirst = false;
            this.current = this.list.head;
            return this.current;
        } else {
            // Past the end, or when the cursor is empty, next returns null rather than throwing.
            LinkNode n = this.current != null ? this.current.next : null;
            this.current = n;
            return n;
        }
    }
}
