/*
 * Mutable holder of two HashMaps whose values are EnumMaps, plus two default EnumMaps keyed by
 * OcclusionType. copy rebuilds every map level, so adding or removing entries in one store does
 * not affect the other, though keys and stored values stay shared. equals, hashCode and toString
 * cover all four maps.
 */
package unnamed;

import com.uxcam.screenshot.occlusion.OcclusionType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SourceStore {
    public final HashMap screenFull;
    public final EnumMap defaultFull;
    public final HashMap screenView;
    public final EnumMap defaultView;

    public SourceStore(HashMap sf, EnumMap df, HashMap sv, EnumMap dv) {
        super();
        screenFull = sf;
        defaultFull = df;
        screenView = sv;
        defaultView = dv;
    }

    /**
     * Creates an empty store. Both default maps are keyed by OcclusionType, which EnumMap requires
     * at construction.
     */
    public SourceStore() {
        this(new HashMap(), new EnumMap(OcclusionType.class), new HashMap(), new EnumMap(OcclusionType.class));
    }

    public final SourceStore copy() {
        // Pre-sized through mapCapacity for the current entry count, so the temporary map does not
        // need to grow while it is filled.
        Map screenFullMap = new LinkedHashMap(CountryCodeNormalizer.mapCapacity(this.screenFull.size()));
        Set entries1 = this.screenFull.entrySet();
        Iterator iterator = entries1.iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value1 = entry.getValue();
            // Each value must be an EnumMap, or a ClassCastException is thrown. The EnumMap copy
            // constructor keeps the key type even when the inner map is empty, where copying from
            // a plain Map would throw.
            Object copy = new EnumMap((EnumMap)value1);
            screenFullMap.put(entry.getKey(), copy);
        }
        // The ordered temporary map is copied into a plain HashMap, so the copy has the same field
        // types as the original.
        HashMap screenFullCopy = new HashMap(screenFullMap);

        Map screenViewMap = new LinkedHashMap(CountryCodeNormalizer.mapCapacity(this.screenView.size()));
        entries1 = this.screenView.entrySet();
        iterator = entries1.iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value1 = entry.getValue();
            Object copy = new EnumMap((EnumMap)value1);
            screenViewMap.put(entry.getKey(), copy);
        }
        HashMap screenViewCopy = new HashMap(screenViewMap);
        // The default maps are copied into new EnumMaps, but their values are shared.
        return new SourceStore(screenFullCopy, new EnumMap(this.defaultFull), screenViewCopy, new EnumMap(this.defaultView));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof SourceStore) {
            SourceStore store = (SourceStore)other;
            if (EqualityChecks.areEqual(this.screenFull, store.screenFull) && EqualityChecks.areEqual(this.defaultFull, store.defaultFull) && EqualityChecks.areEqual(this.screenView, store.screenView) && EqualityChecks.areEqual(this.defaultView, store.defaultView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the four map hashes with a multiplier of 31, in the order screenFull,
        // defaultFull, screenView, defaultView.
        return ((((this.screenFull.hashCode() * 31 + this.defaultFull.hashCode()) * 31 + this.screenView.hashCode()) * 31) + this.defaultView.hashCode());
    }

    @Override
    public String toString() {
        return "SourceStore(screenFull=" + (this.screenFull) + ", defaultFull=" + (this.defaultFull) + ", screenView=" + (this.screenView) + ", defaultView=" + (this.defaultView) + ')';
    }
}
