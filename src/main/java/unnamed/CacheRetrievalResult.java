/*
 * Value object for the outcome of a cache retrieval: a retrieval type, an error and a list of path
 * strings. It compares, hashes and prints itself by those three fields.
 */
package unnamed;

import io.flutter.plugins.imagepicker.CacheRetrievalType;

import java.util.List;

public final class CacheRetrievalResult {
    public final List<String> paths;
    public final RetrievalError error;
    public final CacheRetrievalType type;

    @Override
    public final boolean equals(Object obj) {
        // Equality requires exactly this runtime class, so subclasses never match. Type, error and
        // paths are then compared pairwise through ObjectUtil.areEqual.
        if (obj != null && obj.getClass().equals(CacheRetrievalResult.class)) {
            if (this == obj) {
                return true;
            }
            CacheRetrievalResult cacheretrievalresult = (CacheRetrievalResult) obj;
            return ObjectUtil.areEqual(this.type, cacheretrievalresult.type) && ObjectUtil.areEqual(this.error, cacheretrievalresult.error) && ObjectUtil.areEqual(this.paths, cacheretrievalresult.paths);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash, then multiplies by 31 before adding each field's hash,
        // folding in type, error and paths in the same order equals compares them.
        return (((((CacheRetrievalResult.class.hashCode() * 31) + ObjectUtil.hashOf(this.type)) * 31) + ObjectUtil.hashOf(this.error)) * 31) + ObjectUtil.hashOf(this.paths);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CacheRetrievalResult(");
        sb.append("type=");
        sb.append(this.type);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", paths=");
        // The paths and the closing ")" are handed to FailureWrapper2.appendTail, which returns
        // the finished string.
        return FailureWrapper2.appendTail(sb, this.paths, ")");
    }

    public CacheRetrievalResult(CacheRetrievalType type, RetrievalError error, List<String> paths) {
        this.type = type;
        this.error = error;
        this.paths = paths;
    }
}
