/*
 * Manages one GeoJSON source on a map style. The constructor copies the builder's options and
 * properties into lazily created maps. attach stores the style manager, registers the source using
 * the options, and applies each property. It then replays any data stored earlier. setData
 * converts the GeoJson and, once a manager is present, posts an EncodeTask on the lazily obtained
 * handler. geoJson and dataId always hold the last accepted data, so data set before attach is not
 * lost.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.Value;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.GeoJson;
import com.mapbox.geojson.Geometry;
import com.mapbox.maps.GeoJSONSourceData;
import com.mapbox.maps.MapboxStyleException;
import com.mapbox.maps.MapboxStyleManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GeoJsonSource {
    /**
     * Started once in the static initializer, when the class loads, and shared by every instance.
     */
    public static final HandlerThread parserThread;
    public final String sourceId;
    /**
     * The values are SourceProperty entries. buildOptions reads only each entry's name and value,
     * never the map keys.
     */
    public final LazyValue sourceOptions;
    public final LazyValue sourceProperties;
    public MapboxStyleManager styleManager;
    /**
     * Holds the last data accepted by setData, together with dataId, so that attach can resend it.
     * Both are still null and "" when no data has been set.
     */
    public GeoJson geoJson;
    public String dataId;
    public final LazyValue handler;
    public final LazyValue workerHandler;

    public GeoJsonSource(GeoJsonSourceBuilder geoJSONSourceBuilder) {
        String sourceId = geoJSONSourceBuilder.sourceId;
        this.sourceId = sourceId;
        this.sourceOptions = new LazyValue(new BoundFactory(16, this));
        this.sourceProperties = new LazyValue(TrackerInitializer.emptyMap);
        ((HashMap)this.sourceOptions.getValue()).putAll(geoJSONSourceBuilder.options);
        ((HashMap)this.sourceProperties.getValue()).putAll(geoJSONSourceBuilder.properties);
        this.geoJson = null;
        this.dataId = "";
        this.handler = new LazyValue(LocalDefaultFactory.handler);
        this.workerHandler = new LazyValue(LocalDefaultFactory.workerHandler);
    }

    public final void attach(MapboxStyleManager mapboxStyleManager) {
        // Calling getClass throws NullPointerException when the manager is null, before any state
        // changes.
        mapboxStyleManager.getClass();
        this.styleManager = mapboxStyleManager;
        String sourceId = this.sourceId;
        // When adding the source fails, the options are logged and a MapboxStyleException is
        // thrown. styleManager has already been assigned at that point.
        Expected addStyleSource = mapboxStyleManager.addStyleSource(sourceId, buildOptions());
        String str = (String)addStyleSource.getError();
        if (str != null) {
            Log.e("Mbgl-Source", buildOptions().toString());
            throw new MapboxStyleException("Add source failed: ".concat(str));
        }
        Iterator iterator = ((HashMap)this.sourceProperties.getValue()).entrySet().iterator();
        while (iterator.hasNext()) {
            SourceProperty sourceProperty = (SourceProperty)((Map.Entry)iterator.next()).getValue();
            MapboxStyleManager mapboxStyleManager2 = this.styleManager;
            // styleManager was set at the start of attach, so on this thread this check passes.
            if (mapboxStyleManager2 != null) {
                Expected styleSourceProperty = mapboxStyleManager2.setStyleSourceProperty(sourceId, sourceProperty.name, sourceProperty.value);
                String error = (String)styleSourceProperty.getError();
                if (error != null) {
                    StringBuilder builder = new StringBuilder("Set source property \"");
                    // The message reads: Set source property "name" failed:, then Error: plus the
                    // error, then Value set: plus the value, each on its own line.
                    StringBuilderUtils.appendAll(builder, sourceProperty.name, "\" failed:\nError: ", error, "\nValue set: ");
                    throw new MapboxStyleException(builder.append(sourceProperty.value).toString());
                }
            }
        }
        GeoJson geoJson = this.geoJson;
        // Data given before attach is replayed now. Because a manager exists at this point,
        // setData posts an encode task.
        if (geoJson != null) {
            setData(geoJson, this.dataId);
        }
    }

    public final Value buildOptions() {
        // A fresh map from name to value is built on each call. If two options share a name, the
        // one iterated last wins.
        HashMap hashMap = new HashMap();
        Iterator it = ((HashMap)this.sourceOptions.getValue()).values().iterator();
        while (it.hasNext()) {
            SourceProperty sourceProperty = (SourceProperty)it.next();
            hashMap.put(sourceProperty.name, sourceProperty.value);
        }
        return new Value(hashMap);
    }

    public final void setData(GeoJson geoJson, String str) {
        GeoJSONSourceData valueOf;
        // Throws NullPointerException when the data is null.
        geoJson.getClass();
        if (geoJson instanceof Feature) {
            valueOf = GeoJSONSourceData.valueOf((Feature)geoJson);
            valueOf.getClass();
        }
        else if (geoJson instanceof Geometry) {
            valueOf = GeoJSONSourceData.valueOf((Geometry)geoJson);
            valueOf.getClass();
        }
        else if (geoJson instanceof FeatureCollection) {
            // A collection is passed to GeoJSONSourceData as its list of features.
            valueOf = GeoJSONSourceData.valueOf(((FeatureCollection)geoJson).features());
            valueOf.getClass();
        }
        else {
            // Any other GeoJson type is reported and the method returns early. The previous
            // geoJson and dataId are kept.
            Logger2.reportError("Incorrect GeoJson data format");
            return;
        }
        // Without a manager, the data is only stored, and attach sends it later.
        MapboxStyleManager mapboxStyleManager = this.styleManager;
        if (mapboxStyleManager != null) {
            // Only the most recent data update is kept pending
            LazyValue lazyHandler = this.handler;
            ((Handler)lazyHandler.getValue()).removeCallbacksAndMessages(null);
            ((Handler)lazyHandler.getValue()).post(new EncodeTask(mapboxStyleManager, this, str, valueOf, 6));
        }
        // The data is recorded even when nothing was posted.
        this.geoJson = geoJson;
        this.dataId = str;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[sourceId = ");
        sb.append(this.sourceId);
        sb.append(", ");
        // The output is "[sourceId = " followed by the id, a comma, and the option values joined
        // with ValueFormatters.PROPERTY.
        Collection values = ((HashMap)this.sourceOptions.getValue()).values();
        values.getClass();
        String joined = CollectionContains.joinToString(values, null, null, null, ValueFormatters.PROPERTY, 31);
        return StringFormatter.appendTail(joined, "}]", sb);
    }

    static {
        // Priority 0 is the default Android thread priority. The thread is started before the
        // field is published.
        HandlerThread handlerThread = new HandlerThread("GEOJSON_PARSER", 0);
        handlerThread.start();
        parserThread = handlerThread;
    }
}
