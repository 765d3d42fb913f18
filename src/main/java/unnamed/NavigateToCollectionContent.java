/*
 * Value holder for one collection id, with equality, hash code and text form all derived from that
 * single field; two instances are equal exactly when their ids are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NavigateToCollectionContent {
    public final String collectionId;

    public NavigateToCollectionContent(String collectionId) {
        // getClass throws NullPointerException for a null id, so the field is never null and
        // hashCode can dereference it directly.
        collectionId.getClass();
        this.collectionId = collectionId;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavigateToCollectionContent)) {
            return false;
        }
        NavigateToCollectionContent other2 = (NavigateToCollectionContent)other;
        if (!Intrinsics.areEqual(this.collectionId, other2.collectionId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.collectionId.hashCode();
    }

    public final String toString() {
        // Output has the form NavigateToCollectionContent(collectionId=abc).
        StringBuilder sb = new StringBuilder("NavigateToCollectionContent(collectionId=");
        return sb.append(this.collectionId).append(')').toString();
    }
}
