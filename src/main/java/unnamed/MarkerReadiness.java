/*
 * Records whether a marker is ready as a paint count and two flags about the web view's geometry
 * and sampling. It compares these field by field for equality and supplies a matching hash and a
 * readable string.
 */
package unnamed;

public final class MarkerReadiness
{
    public final int paintCount;
    public final boolean webViewGeometryStable;
    public final boolean webViewSampled;
    
    public MarkerReadiness(final int paintCount, final boolean webViewGeometryStable, final boolean webViewSampled) {
        this.paintCount = paintCount;
        this.webViewGeometryStable = webViewGeometryStable;
        this.webViewSampled = webViewSampled;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MarkerReadiness)) {
            return false;
        }
        final MarkerReadiness markerReadiness = (MarkerReadiness)o;
        return this.paintCount == markerReadiness.paintCount && this.webViewGeometryStable == markerReadiness.webViewGeometryStable && this.webViewSampled == markerReadiness.webViewSampled;
    }
    
    @Override
    public final int hashCode() {
        // The hash is (paintCount * 31 + hash(geometryStable)) * 31 + hash(sampled); for example,
        // 2, false, true gives (62 + 1237) * 31 + 1231 = 41500.
        return Boolean.hashCode(this.webViewSampled) + (Integer.hashCode(this.paintCount) * 31 + Boolean.hashCode(this.webViewGeometryStable)) * 31;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("MarkerReadiness(paintCount=");
        sb.append(this.paintCount);
        sb.append(", webViewGeometryStable=");
        sb.append(this.webViewGeometryStable);
        sb.append(", webViewSampled=");
        return sb.append(this.webViewSampled).append(')').toString();
    }
}
