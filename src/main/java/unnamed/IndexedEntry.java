/*
 * Pairs a list element with an integer index. Both values are fixed at construction.
 */
package unnamed;

public class IndexedEntry {
    public final ListElement value;

    public final int index;

    public IndexedEntry(ListElement value, int index) {
        this.value = value;
        this.index = index;
    }

}
