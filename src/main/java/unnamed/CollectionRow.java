/*
 * Wraps a single RowData as a row value whose equality, hash code and text form all come from that
 * wrapped data, so two rows holding equal data compare equal and hash alike.
 */
package unnamed;

public final class CollectionRow extends RowBase {

    public final RowData rowData;

    public CollectionRow(RowData rowData) {
        this.rowData = rowData;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CollectionRow)) {
            return false;
        }
        return this.rowData.equals(((CollectionRow) obj).rowData);
    }

    public final int hashCode() {
        return this.rowData.hashCode();
    }

    public final String toString() {
        return "CollectionRow(rowData=" + this.rowData + ")";
    }
}
