/*
 * Value type naming one or more cameras by id, with an optional compat id. The constructor rejects
 * an empty id list. getInternalId2 returns the single id, and its state check fails unless exactly
 * one id is held. Equality and hashing cover both fields, and toString joins the ids with commas.
 */
package unnamed;

import java.util.ArrayList;

public final class CameraIdentifier {
    public final ArrayList cameraIds;
    public final CompatId compatId;

    public CameraIdentifier(ArrayList arrayList, CompatId compatId) {
        this.cameraIds = arrayList;
        this.compatId = compatId;
        // The non-empty condition is checked only after both fields are assigned. An empty list
        // makes the constructor fail rather than yield an object.
        HttpStatusUtils.checkArgument("Camera ID set cannot be empty.", !arrayList.isEmpty());
    }

    public final String getInternalId2() {
        HttpStatusUtils.checkState(
            "getInternalId() is only available for single-camera identifiers.",
            this.cameraIds.size() == 1
        );
        // The state check above is what guarantees single() sees a one-element list.
        return (String) CollectionUtilsKt.single(this.cameraIds);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraIdentifier)) {
            return false;
        }
        CameraIdentifier cameraIdentifier = (CameraIdentifier) obj;
        return this.cameraIds.equals(cameraIdentifier.cameraIds)
            && StringUtils.equalsStrings(this.compatId, cameraIdentifier.compatId);
    }

    @Override
    public final int hashCode() {
        // A null compatId adds 0. Example: an id-list hash of 7 and a null compatId give 217.
        return this.cameraIds.hashCode() * 31 + (this.compatId != null ? this.compatId.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CameraIdentifier{cameraIds=");
        sb.append(CollectionUtilsKt.joinToString(this.cameraIds, ",", null, null, null, 62));
        CompatId compatId = this.compatId;
        // The compatId part is appended only when present. Without it the output is just the ids,
        // e.g. CameraIdentifier{cameraIds=0,1}.
        return StringAppender.finish(sb, compatId != null ? ", compatId=" + compatId : "", '}');
    }
}
