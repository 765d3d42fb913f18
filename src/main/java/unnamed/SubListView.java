/*
 * Read-only view of a range of another list that adds an offset to indexes instead of copying
 * elements; nested views stay flat.
 */
package unnamed;

import java.util.List;

public final class SubListView extends ListBase {
    public final ListSource list;
    public final int offset;
    public final int size;

    public SubListView(ListSource listSource, int fromIndex, int toIndex) {
        super(0);
        this.list = listSource;
        this.offset = fromIndex;
        // The range is checked against the source size before the size is computed, so a bad range
        // throws instead of producing a negative size.
        Ranges.checkRange(fromIndex, toIndex, listSource.size());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final Object get(int i) {
        Ranges.checkIndex(i, this.size);
        // The index is checked against this view's size, not the source's, then shifted by the
        // offset.
        return this.list.get(this.offset + i);
    }

    @Override // unnamed.ListBase
    public final int getSize() {
        return this.size;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        Ranges.checkRange(fromIndex, toIndex, this.size);
        int i3 = this.offset;
        // Builds the new view on the root list with offsets combined; for example offset 3 and
        // subList(1, 4) covers root indexes 4 to 7.
        return new SubListView(this.list, fromIndex + i3, i3 + toIndex);
    }
}
