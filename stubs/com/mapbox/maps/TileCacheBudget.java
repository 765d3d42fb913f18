// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.TileCacheBudget (not served): how much tile data a
// map may keep, in megabytes or in tiles.
package com.mapbox.maps;

public final class TileCacheBudget {
    public enum Type { TILE_CACHE_BUDGET_IN_MEGABYTES, TILE_CACHE_BUDGET_IN_TILES }

    private final Type type;
    private final long size;

    private TileCacheBudget(Type type, long size) {
        this.type = type;
        this.size = size;
    }

    public static TileCacheBudget valueOf(Type type, long size) {
        return new TileCacheBudget(type, size);
    }

    public Type getTypeInfo() {
        return type;
    }

    public long getSize() {
        return size;
    }
}
