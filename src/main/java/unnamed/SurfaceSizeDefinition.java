/*
 * Immutable value type that holds three Size values (analysis, preview and record) and six
 * LinkedHashMaps. It requires only analysisSize to be non-null. equals compares all nine fields,
 * and hashCode combines all nine in the same order, so equal objects hash alike. toString lists
 * each field by name in declaration order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.Size;

import java.util.LinkedHashMap;

public final class SurfaceSizeDefinition {
    public final Size analysisSize;
    public final LinkedHashMap s720pSizeMap;
    public final Size previewSize;
    public final LinkedHashMap s1440pSizeMap;
    public final Size recordSize;
    public final LinkedHashMap maximumSizeMap;
    public final LinkedHashMap maximum4x3SizeMap;
    public final LinkedHashMap maximum16x9SizeMap;
    public final LinkedHashMap ultraMaximumSizeMap;

    public SurfaceSizeDefinition(Size analysisSize, LinkedHashMap s720pSizeMap, Size previewSize,
            LinkedHashMap s1440pSizeMap, Size recordSize, LinkedHashMap maximumSizeMap,
            LinkedHashMap maximum4x3SizeMap, LinkedHashMap maximum16x9SizeMap, LinkedHashMap ultraMaximumSizeMap) {
        // Only analysisSize is checked: a null there throws a NullPointerException with the
        // message "Null analysisSize". The other eight arguments are stored as given.
        if (analysisSize == null) {
            Intrinsics.throwJavaNpe("Null analysisSize");
            throw null;
        }
        this.analysisSize = analysisSize;
        this.s720pSizeMap = s720pSizeMap;
        this.previewSize = previewSize;
        this.s1440pSizeMap = s1440pSizeMap;
        this.recordSize = recordSize;
        this.maximumSizeMap = maximumSizeMap;
        this.maximum4x3SizeMap = maximum4x3SizeMap;
        this.maximum16x9SizeMap = maximum16x9SizeMap;
        this.ultraMaximumSizeMap = ultraMaximumSizeMap;
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference is equal at once. Otherwise the argument must be a
        // SurfaceSizeDefinition whose nine fields are all equal, and maps compare by Map.equals,
        // so their entry order does not matter.
        if (o != this) {
            if (o instanceof SurfaceSizeDefinition) {
                SurfaceSizeDefinition other = (SurfaceSizeDefinition) o;
                if (analysisSize.equals(other.analysisSize) && s720pSizeMap.equals(other.s720pSizeMap)
                        && previewSize.equals(other.previewSize) && s1440pSizeMap.equals(other.s1440pSizeMap)
                        && recordSize.equals(other.recordSize) && maximumSizeMap.equals(other.maximumSizeMap)
                        && maximum4x3SizeMap.equals(other.maximum4x3SizeMap)
                        && maximum16x9SizeMap.equals(other.maximum16x9SizeMap)
                        && ultraMaximumSizeMap.equals(other.ultraMaximumSizeMap)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The seed is analysisSize's hash XOR 0xf4243 (1000003), multiplied by 1000003. Each later
        // field's hash is XORed in and followed by another multiply, and ultraMaximumSizeMap is
        // XORed in last with no final multiply.
        int h = ((((((((analysisSize.hashCode() ^ 0xf4243) * 1000003 ^ s720pSizeMap.hashCode()) * 1000003
                ^ previewSize.hashCode()) * 1000003 ^ s1440pSizeMap.hashCode()) * 1000003 ^ recordSize.hashCode())
                * 1000003 ^ maximumSizeMap.hashCode()) * 1000003 ^ maximum4x3SizeMap.hashCode()) * 1000003
                ^ maximum16x9SizeMap.hashCode()) * 1000003;
        return this.ultraMaximumSizeMap.hashCode() ^ h;
    }

    @Override
    public final String toString() {
        // Sizes and maps are printed through their own toString, so a map shows its entries in
        // insertion order.
        return "SurfaceSizeDefinition{analysisSize=" + analysisSize + ", s720pSizeMap=" + s720pSizeMap
                + ", previewSize=" + previewSize + ", s1440pSizeMap=" + s1440pSizeMap + ", recordSize=" + recordSize
                + ", maximumSizeMap=" + maximumSizeMap + ", maximum4x3SizeMap=" + maximum4x3SizeMap
                + ", maximum16x9SizeMap=" + maximum16x9SizeMap + ", ultraMaximumSizeMap=" + ultraMaximumSizeMap + "}";
    }
}
