/*
 * Holds a list of collection entries as content state and derives new states from it.
 * replaceFilter strips every filter entry and adds the given filter, and hasFilter scans for any
 * filter entry. Equality, hashing and text output all delegate to the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContentCollections implements CollectionsUiState {
    public final List a;

    public ContentCollections(List list) {
        // A null list is rejected here with NullPointerException.
        list.getClass();
        this.a = list;
    }

    public final ContentCollections replaceFilter(CollectionFilter filter) {
        filter.getClass();
        // Existing filter entries are dropped into a fresh list before the new one is added, so
        // with [A, F1, B] and filter F2 the old F1 never survives next to F2.
        if (hasFilter()) {
            List list = this.a;
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (!((CollectionEntry) next instanceof FilterEntry)) {
                    arrayList.add(next);
                }
            }
            ArrayList updated = CollectionUtilsKt.plus(arrayList, new FilterEntry(filter));
            return new ContentCollections(updated);
        }
        ArrayList updated = CollectionUtilsKt.plus(this.a, new FilterEntry(filter));
        return new ContentCollections(updated);
    }

    public final boolean hasFilter() {
        List list = this.a;
        // An empty list has no filter; otherwise the scan stops at the first FilterEntry it meets.
        if (list != null && list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((CollectionEntry) it.next()) instanceof FilterEntry) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContentCollections)) {
            return false;
        }
        return ObjectChecks.areEqual(this.a, ((ContentCollections) other).a);
    }

    public int hashCode() {
        return this.a.hashCode();
    }

    public String toString() {
        return TextHelpers.closeWithObject(new StringBuilder("Content(collections="), this.a, ')');
    }
}
