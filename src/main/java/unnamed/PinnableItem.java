/*
 * Counts how many times an item is pinned, adding it to its owner's items on the first pin and
 * removing it on the last release. The first pin also pins whatever item nextState holds at that
 * moment, and the final release releases that same captured item, so pins spread down a chain of
 * items.
 */
package unnamed;

public final class PinnableItem
{
    public final Object value;
    public final PinnedItemRegistry owner;
    public final MutableState2 nextState;
    public int slot;
    public PinnableItem pinnedNext;
    public int pinCount;
    public boolean disposed;

    public PinnableItem(final Object value, final PinnedItemRegistry owner) {
        this.value = value;
        this.owner = owner;
        this.slot = -1;
        this.nextState = AnimateRunner.createState(null);
    }

    public final PinnableItem pin() {
        if (this.disposed) {
            StateChecks.illegalState("Pin should not be called on an already disposed item ");
        }
        // Only the first pin, moving the count from 0 to 1, registers the item and captures the
        // chained item; later pins only increment the count.
        if (this.pinCount == 0) {
            this.owner.items.add(this);
            final PinnableItem pinnedNext = (PinnableItem)this.nextState.getValue();
            PinnableItem pin;
            if (pinnedNext != null) {
                pin = pinnedNext.pin();
            }
            else {
                pin = null;
            }
            this.pinnedNext = pin;
        }
        ++this.pinCount;
        return this;
    }

    public final void release() {
        if (!this.disposed) {
            if (this.pinCount <= 0) {
                StateChecks.illegalState("Release should only be called once");
            }
            final int pinCount = this.pinCount - 1;
            this.pinCount = pinCount;
            // Reaching zero undoes the first pin: it unregisters, releases the item captured then
            // and drops the link, even if nextState has changed since.
            if (pinCount == 0) {
                this.owner.items.remove(this);
                final PinnableItem pinnedNext = this.pinnedNext;
                if (pinnedNext != null) {
                    pinnedNext.release();
                }
                this.pinnedNext = null;
            }
        }
    }
}
