/*
 * Holds four output collections, with equality, hash and text built field by field. postviewOutput
 * is compared and hashed in a way that accepts null, while the list and both maps are dereferenced
 * directly and so must be non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class OutputConfigurations {
    public final ArrayList all;
    public final LinkedHashMap deferred;
    public final LinkedHashMap outputSurfaceMap;
    public final PostviewOutput postviewOutput;

    /**
     * The argument order differs from the field order: the postview output comes third and the
     * surface map last.
     */
    public OutputConfigurations(ArrayList arrayList, LinkedHashMap linkedHashMap, PostviewOutput postviewOutput, LinkedHashMap linkedHashMap2) {
        this.all = arrayList;
        this.deferred = linkedHashMap;
        this.postviewOutput = postviewOutput;
        this.outputSurfaceMap = linkedHashMap2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OutputConfigurations)) {
            return false;
        }
        OutputConfigurations outputConfigurations = (OutputConfigurations) obj;
        // Two instances are equal when all four parts are equal. Map equality ignores insertion
        // order even though LinkedHashMap keeps it.
        return this.all.equals(outputConfigurations.all) && this.deferred.equals(outputConfigurations.deferred) && StringUtils.safeEquals(this.postviewOutput, outputConfigurations.postviewOutput) && this.outputSurfaceMap.equals(outputConfigurations.outputSurfaceMap);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination in the order all, deferred, postviewOutput,
        // outputSurfaceMap, with a null postview counting as 0. For example, part hashes 1, 2,
        // null and 3 give (2+31)*31 = 1023, then 3 + 1023*31 = 31716.
        int iHashCode = (this.deferred.hashCode() + (this.all.hashCode() * 31)) * 31;
        PostviewOutput postviewOutput = this.postviewOutput;
        return this.outputSurfaceMap.hashCode() + ((iHashCode + (postviewOutput == null ? 0 : postviewOutput.hashCode())) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "OutputConfigurations(all=" + this.all + ", deferred=" + this.deferred + ", postviewOutput=" + this.postviewOutput + ", outputSurfaceMap=" + this.outputSurfaceMap + ')';
    }
}
