/*
 * View of a range within a root list: indexes are checked against this view's size and shifted by
 * offset before they reach the root, and the view shares the root's backing array.
 */
package unnamed;

public final class OffsetSubList extends ListBase {
    public final transient int offset;
    public final ListBase root;
    public final transient int size;

    public OffsetSubList(ListBase root, int offset, int size) {
        super();
        this.root = root;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final Object[] backingArray() {
        return this.root.backingArray();
    }

    @Override
    public final boolean isPartial() {
        return true;
    }

    @Override
    public final ListBase subList(int fromIndex, int toIndex) {
        // Example: with offset 2 and size 5, subList(1, 3) is checked against 5 and then requests
        // 3 to 5 from the root.
        IndexChecks.checkRange(fromIndex, toIndex, this.size);
        int i = this.offset;
        return this.root.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public final int getEndOffset() {
        return this.root.getStartOffset() + this.offset + this.size;
    }

    @Override
    public final Object get(int index) {
        // Index 0 maps to the root index equal to offset.
        IndexChecks.checkIndex(index, this.size);
        return this.root.get(index + this.offset);
    }

    @Override
    public final int getStartOffset() {
        return this.root.getStartOffset() + this.offset;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
