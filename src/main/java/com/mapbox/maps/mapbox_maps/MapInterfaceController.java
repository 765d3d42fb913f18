/*
 * Forwards Dart's feature-state and tile-cache-budget calls to one MapboxMap. Feature states cross
 * the channel as JSON text converted with ExtentionsKt. SDK results wrapped in Expected are
 * unwrapped by StyleController.check, which turns an error into a FlutterError.
 */
package com.mapbox.maps.mapbox_maps;

import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.TileCacheBudget;
import com.mapbox.maps.mapbox_maps.pigeons._MapInterface;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.tilecache.TileCacheBudgetSwitchMap;

/**
 * Dart's map calls on one map: feature states and the tile cache budget.
 */
public final class MapInterfaceController implements _MapInterface {
    private final MapboxMap map;

    public MapInterfaceController(MapboxMap map) {
        this.map = map;
    }

    @Override
    public void setFeatureState(String sourceId, String sourceLayerId, String featureId, String state) {
        // The state text must parse to a JSON object; e.g. {"hover": true} becomes a one-entry
        // map.
        StyleController.check(map.setFeatureState(sourceId, sourceLayerId, featureId, (Map<String, Object>) ExtentionsKt.fromJson(state)));
    }

    @Override
    public String getFeatureState(String sourceId, String sourceLayerId, String featureId) {
        return ExtentionsKt.toJson(StyleController.check(map.getFeatureState(sourceId, sourceLayerId, featureId)));
    }

    @Override
    public void removeFeatureState(String sourceId, String sourceLayerId, String featureId, String stateKey) {
        StyleController.check(map.removeFeatureState(sourceId, sourceLayerId, featureId, stateKey));
    }

    @Override
    public void setTileCacheBudget(List<Object> budget) {
        // The budget is [size, type index]; the index selects from TileCacheBudget.Type.values()
        // in declaration order, so an index out of range throws ArrayIndexOutOfBoundsException.
        long size = ((Number) budget.get(0)).longValue();
        if (size < 0) throw new IllegalArgumentException("Tile cache budget must not be negative: " + size);
        map.setTileCacheBudget(TileCacheBudget.valueOf(TileCacheBudget.Type.values()[((Number) budget.get(1)).intValue()], size));
    }

    @Override
    public List<Object> getTileCacheBudget() {
        TileCacheBudget budget = map.getTileCacheBudget();
        // A map without a budget yields null to Dart.
        if (budget == null) return null;
        // The switch map converts the type's ordinal to a case number; the two known cases are
        // sent as type index 0 and 1 in the [size, index] form that setTileCacheBudget reads, and
        // any other case throws.
        switch (TileCacheBudgetSwitchMap.$SwitchMap$com$mapbox$maps$TileCacheBudget$Type[budget.getTypeInfo().ordinal()]) {
            case 1:
                return Arrays.asList(budget.getSize(), 0);
            case 2:
                return Arrays.asList(budget.getSize(), 1);
            default:
                throw new IllegalStateException("Unknown tile cache budget type " + budget.getTypeInfo());
        }
    }
}
