package com.mapbox.maps.mapbox_maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** mapbox_maps_flutter as the app's engine registers it: Dart creates a map view and calls its host APIs. */
@RunWith(RobolectricTestRunner.class)
public class MapboxMapsPluginTest
{
    private static final String API = "dev.flutter.pigeon.mapbox_maps_flutter.";
    private DartExecutor dart;
    private final List<List<Object>> cameraChanges = new ArrayList<>();

    @Before
    public void setUp()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.dart = (channel, message, reply) -> {
            if (channel.startsWith(API + "CameraChangedListener.onCameraChanged.7"))
                cameraChanges.add((List<Object>) ((List<Object>) StandardMessageCodec.INSTANCE.decodeMessage(message)).get(0));
            reply.reply(null);
        };
        Map<String, Object> params = new HashMap<>();
        params.put("styleUri", "mapbox://styles/mapbox/streets-v12");
        params.put("cameraOptions", Arrays.asList(point(-9.14, 38.72), null, null, 11.0, 30.0, 0.0));
        Map<String, Object> create = new HashMap<>();
        create.put("id", 7);
        create.put("viewType", "plugins.flutter.io/mapbox_maps");
        create.put("width", 800);
        create.put("height", 600);
        create.put("params", params);
        dart.dispatchMessageFromDart("flutter/platform_views", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("create", create)), r -> { });
    }

    private static Map<String, Object> point(double lng, double lat)
    {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("type", "Point");
        point.put("coordinates", Arrays.asList(lng, lat));
        return point;
    }

    /** The pigeon reply: [result] or [code, message, details]. */
    private List<Object> call(String method, Object... args)
    {
        List<Object>[] reply = new List[1];
        dart.dispatchMessageFromDart(API + method + ".7", StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(args)),
                r -> reply[0] = (List<Object>) StandardMessageCodec.INSTANCE.decodeMessage((ByteBuffer) r));
        return reply[0];
    }

    @Test
    public void createdMapKeepsItsOptionsAndStyle()
    {
        assertEquals(Arrays.asList("mapbox://styles/mapbox/streets-v12"), call("StyleManager.getStyleURI"));
        assertEquals(11.0, (Double) ((List<Object>) call("_CameraManager.getCameraState").get(0)).get(2), 0);
        call("StyleManager.addStyleSource", "stops", "{\"type\":\"geojson\",\"data\":{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]},\"properties\":{}}}");
        call("StyleManager.addStyleLayer", "{\"id\":\"dots\",\"type\":\"circle\",\"source\":\"stops\"}");
        call("StyleManager.addStyleLayer", "{\"id\":\"bg\",\"type\":\"background\"}", "dots");
        assertEquals(Arrays.asList(Arrays.asList("bg", "dots")), call("StyleManager.getStyleLayers"));
        assertTrue(((String) call("StyleManager.getStyleSourceProperties", "stops").get(0)).contains("\"coordinates\":[1,2]"));
    }

    @Test
    public void styleCallsOnUnknownOrUsedIdsAnswerErrors()
    {
        assertEquals(Arrays.asList("MapboxStyleException", "Source nope is not in style", null), call("StyleManager.removeStyleSource", "nope"));
        assertEquals("Source nope of layer l is not in style", call("StyleManager.addStyleLayer", "{\"id\":\"l\",\"type\":\"line\",\"source\":\"nope\"}").get(1));
        call("StyleManager.addStyleSource", "s", "{\"type\":\"geojson\",\"data\":{\"type\":\"FeatureCollection\",\"features\":[]}}");
        call("StyleManager.addStyleLayer", "{\"id\":\"l\",\"type\":\"line\",\"source\":\"s\"}");
        assertEquals("Source s is in use by layer l", call("StyleManager.removeStyleSource", "s").get(1));
        assertEquals("Layer x is not in style", call("StyleManager.addStyleLayer", "{\"id\":\"m\",\"type\":\"line\",\"source\":\"s\"}", "x").get(1));
        assertEquals(3, call("StyleManager.addStyleSource", "bad", "{\"type\":\"geojson\",\"data\":{\"type\":\"Nonsense\"}}").size());
        assertEquals("Source nope is not in style", call("_MapInterface.setFeatureState", "nope", null, "f1", "{\"a\":1}").get(1));
    }

    @Test
    public void easeToTurnsTheShorterWayAndEndsOnTheTarget()
    {
        call("_AnimationManager.easeTo", Arrays.asList(point(-9.15, 38.70), null, null, 13.0, 340.0, 30.0), Arrays.asList(100));
        assertEquals(6, cameraChanges.size());
        for (List<Object> frame : cameraChanges)
        {
            double bearing = (Double) frame.get(3);
            assertTrue("bearing " + bearing, bearing <= 30 || bearing >= 340);
        }
        List<Object> last = cameraChanges.get(5);
        assertEquals(Arrays.asList(point(-9.15, 38.70), 13.0, 340.0, 30.0), Arrays.asList(last.get(0), last.get(2), last.get(3), last.get(4)));
    }

    @Test
    public void flyToZoomsOutOnTheWayAndLandsOnTheTarget()
    {
        call("_AnimationManager.flyTo", Arrays.asList(point(-8.61, 41.15), null, null, 12.0, null, null), Arrays.asList(200));
        double lowest = 99;
        for (List<Object> frame : cameraChanges) lowest = Math.min(lowest, (Double) frame.get(2));
        assertTrue("lowest zoom " + lowest, lowest < 9);
        List<Object> last = (List<Object>) call("_CameraManager.getCameraState").get(0);
        List<Double> center = (List<Double>) ((Map<String, Object>) last.get(0)).get("coordinates");
        assertEquals(-8.61, center.get(0), 1e-9);
        assertEquals(41.15, center.get(1), 1e-9);
        assertEquals(12.0, (Double) last.get(2), 0);
    }

    @Test
    public void featureStateAndTileCacheBudgetAreKept()
    {
        call("StyleManager.addStyleSource", "s", "{\"type\":\"vector\",\"url\":\"mapbox://x\"}");
        call("_MapInterface.setFeatureState", "s", "roads", "f1", "{\"hover\":true}");
        call("_MapInterface.setFeatureState", "s", "roads", "f1", "{\"count\":2}");
        assertEquals("{\"hover\":true,\"count\":2}", call("_MapInterface.getFeatureState", "s", "roads", "f1").get(0));
        call("_MapInterface.removeFeatureState", "s", "roads", "f1", "hover");
        assertEquals("{\"count\":2}", call("_MapInterface.getFeatureState", "s", "roads", "f1").get(0));
        call("_MapInterface.setTileCacheBudget", Arrays.asList(500, 1));
        assertEquals(Arrays.asList(Arrays.asList(500L, 1)), call("_MapInterface.getTileCacheBudget"));
        assertEquals(3, call("_MapInterface.setTileCacheBudget", Arrays.asList(-1, 0)).size());
    }
}
