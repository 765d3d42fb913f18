/*
 * Builder view over a ListMessage held in the inherited message field. Every getter casts message
 * to ListMessage and reads through it, and every setter calls ensureMutable before it writes
 * through the same cast. A ClassCastException follows if message holds any other type.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListMessageBuilder extends AbstractMessageBuilder {
    public final List getItemList() {
        // Callers get a read-only view, and writing through it throws
        // UnsupportedOperationException, so items can be added only through addItem or
        // addItemBuilder.
        return Collections.unmodifiableList(((ListMessage) message).getItemsList());
    }

    public final int getItemCount() {
        return ((ListMessage) message).getItemsCount();
    }

    public final ProtoRecord getItem(int index) {
        return ((ListMessage) message).getItemAt(index);
    }

    public final void addItem(ProtoRecord item) {
        ensureMutable();
        ((ListMessage) message).addItem(item);
    }

    /**
     * Adds the result of builder.build(), cast to ProtoRecord, as one item, after the same
     * ensureMutable check that addItem makes.
     */
    public final void addItemBuilder(ListItemBuilder builder) {
        ensureMutable();
        ((ListMessage) message).addItem((ProtoRecord) builder.build());
    }

    public final void setCapacity(int capacity) {
        ensureMutable();
        ((ListMessage) message).setCapacity(capacity);
    }

    public final String getName() {
        return ((ListMessage) message).getName();
    }

    public final void setName(String name) {
        ensureMutable();
        ((ListMessage) message).setName(name);
    }

    public final long getTimestamp() {
        return ((ListMessage) message).getTimestamp();
    }

    public final void setTimestamp(long timestamp) {
        ensureMutable();
        ((ListMessage) message).setTimestamp(timestamp);
    }

    public final boolean isEnabled() {
        return ((ListMessage) message).isEnabled();
    }

    public final void setOffset(long offset) {
        ensureMutable();
        ((ListMessage) message).setOffset(offset);
    }

    public final boolean isVisible() {
        return ((ListMessage) message).isVisible();
    }

    public ListMessageBuilder(BuilderParent parent) {
        super(parent);
    }
}
