/*
 * Drives the mapbox_maps_flutter plugin inside the app's Flutter engine. setUp sends a
 * platform_views create for a 320 x 400 map view with id 7, and tests then call pigeon host APIs
 * on channels named API + method + ".7". Messages the plugin sends to Dart pass through dart.dart,
 * which decodes camera frames into cameraChanges and logs every other channel, without the API
 * prefix, in toDart. Touches arrive through the same platform_views channel and the main looper is
 * idled after each one. Gestures, annotation hits, viewport following and the attribution dialog
 * are therefore tested as the engine would deliver them.
 */
package com.mapbox.maps.mapbox_maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MapView;
import com.mapbox.maps.interactions.FeaturesetFeature;
import com.talravel.android.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnnotationInteractionHandler;
import unnamed.AnnotationManager;
import unnamed.BaseAnnotation;
import unnamed.CircleAnnotation;
import unnamed.OnAnnotationInteractionListener;

/** mapbox_maps_flutter as the app's engine registers it: Dart creates a map view and calls its host APIs. */
@RunWith(RobolectricTestRunner.class)
public class MapboxMapsPluginTest
{
    /**
     * Every pigeon channel starts with this prefix; call and the listener check both add the view
     * id suffix .7.
     */
    private static final String API = "dev.flutter.pigeon.mapbox_maps_flutter.";
    private DartExecutor dart;
    /**
     * One decoded onCameraChanged frame per entry: [center, padding, zoom, bearing, pitch], as the
     * easeTo test reads it.
     */
    private final List<List<Object>> cameraChanges = new ArrayList<>();
    /**
     * Channels of all other messages to Dart, in arrival order; tests clear it between gestures
     * they compare.
     */
    private final List<String> toDart = new ArrayList<>();

    @Before
    public void setUp()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        // Every message to Dart gets a null reply, whichever list it was logged in.
        dart.dart = (channel, message, reply) -> {
            if (channel.startsWith(API + "CameraChangedListener.onCameraChanged.7"))
                cameraChanges.add((List<Object>) ((List<Object>) StandardMessageCodec.INSTANCE.decodeMessage(message)).get(0));
            else toDart.add(channel.substring(API.length()));
            reply.reply(null);
        };
        Map<String, Object> params = new HashMap<>();
        params.put("styleUri", "mapbox://styles/mapbox/streets-v12");
        // Camera options as [center, padding, anchor, zoom, bearing, pitch]: the map starts at
        // zoom 11 with bearing 30 and pitch 0, while padding and anchor are left null.
        params.put("cameraOptions", Arrays.asList(point(-9.14, 38.72), null, null, 11.0, 30.0, 0.0));
        Map<String, Object> create = new HashMap<>();
        create.put("id", 7);
        create.put("viewType", "plugins.flutter.io/mapbox_maps");
        create.put("width", 320);
        create.put("height", 400);
        create.put("params", params);
        // The create reply is ignored; idling lets the view be created before any test calls it.
        dart.dispatchMessageFromDart("flutter/platform_views", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("create", create)), r -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> point(double lng, double lat)
    {
        // A GeoJSON point map with longitude first, the same shape as the centers the plugin
        // returns, so it can be compared with them by equals.
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("type", "Point");
        point.put("coordinates", Arrays.asList(lng, lat));
        return point;
    }

    /** The pigeon reply: [result] or [code, message, details]. */
    private List<Object> call(String method, Object... args)
    {
        // Array holder, since the lambda may only capture effectively final locals. call reads it
        // right after dispatch without idling, so it relies on the reply arriving during dispatch.
        List<Object>[] reply = new List[1];
        // Arguments go as one list, the pigeon message form, in the order the host method takes
        // them.
        dart.dispatchMessageFromDart(API + method + ".7", StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(args)),
                r -> reply[0] = (List<Object>) StandardMessageCodec.INSTANCE.decodeMessage((ByteBuffer) r));
        return reply[0];
    }

    @Test
    public void createdMapKeepsItsOptionsAndStyle()
    {
        // A successful reply is a one-element list wrapping the result.
        assertEquals(Arrays.asList("mapbox://styles/mapbox/streets-v12"), call("StyleManager.getStyleURI"));
        // Index 2 of the camera state is the zoom, still 11 from setUp.
        assertEquals(11.0, (Double) ((List<Object>) call("_CameraManager.getCameraState").get(0)).get(2), 0);
        call("StyleManager.addStyleSource", "stops", "{\"type\":\"geojson\",\"data\":{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[1,2]},\"properties\":{}}}");
        call("StyleManager.addStyleLayer", "{\"id\":\"dots\",\"type\":\"circle\",\"source\":\"stops\"}");
        // The third argument names the layer to insert below, so bg ends up before dots in the
        // layer list.
        call("StyleManager.addStyleLayer", "{\"id\":\"bg\",\"type\":\"background\"}", "dots");
        assertEquals(Arrays.asList(Arrays.asList("bg", "dots")), call("StyleManager.getStyleLayers"));
        assertTrue(((String) call("StyleManager.getStyleSourceProperties", "stops").get(0)).contains("\"coordinates\":[1,2]"));
    }

    @Test
    public void styleCallsOnUnknownOrUsedIdsAnswerErrors()
    {
        // An error reply is [code, message, details]; the tests read the message at index 1.
        assertEquals(Arrays.asList("MapboxStyleException", "Source nope is not in style", null), call("StyleManager.removeStyleSource", "nope"));
        assertEquals("Source nope of layer l is not in style", call("StyleManager.addStyleLayer", "{\"id\":\"l\",\"type\":\"line\",\"source\":\"nope\"}").get(1));
        call("StyleManager.addStyleSource", "s", "{\"type\":\"geojson\",\"data\":{\"type\":\"FeatureCollection\",\"features\":[]}}");
        call("StyleManager.addStyleLayer", "{\"id\":\"l\",\"type\":\"line\",\"source\":\"s\"}");
        // A source cannot be removed while a layer still uses it.
        assertEquals("Source s is in use by layer l", call("StyleManager.removeStyleSource", "s").get(1));
        // Inserting below a layer id that does not exist is refused.
        assertEquals("Layer x is not in style", call("StyleManager.addStyleLayer", "{\"id\":\"m\",\"type\":\"line\",\"source\":\"s\"}", "x").get(1));
        // Malformed GeoJSON still answers in the three-element error form and does not throw.
        assertEquals(3, call("StyleManager.addStyleSource", "bad", "{\"type\":\"geojson\",\"data\":{\"type\":\"Nonsense\"}}").size());
        // Feature state calls check the source id just as the style calls do.
        assertEquals("Source nope is not in style", call("_MapInterface.setFeatureState", "nope", null, "f1", "{\"a\":1}").get(1));
    }

    @Test
    public void easeToTurnsTheShorterWayAndMovesThePaddingToTheTarget()
    {
        call("_AnimationManager.easeTo", Arrays.asList(point(-9.15, 38.70), Arrays.asList(40.0, 0.0, 0.0, 0.0), null, 13.0, 340.0, 30.0), Arrays.asList(100));
        assertEquals(6, cameraChanges.size());
        double top = 0;
        for (List<Object> frame : cameraChanges)
        {
            double bearing = (Double) frame.get(3);
            assertTrue("bearing " + bearing, bearing <= 30 || bearing >= 340);
            // the padding grows frame by frame to its target
            double frameTop = (Double) ((List<Object>) frame.get(1)).get(0);
            assertTrue("top " + frameTop, frameTop > top && frameTop <= 40);
            top = frameTop;
        }
        List<Object> last = cameraChanges.get(5);
        assertEquals(Arrays.asList(point(-9.15, 38.70), Arrays.asList(40.0, 0.0, 0.0, 0.0), 13.0, 340.0, 30.0), last);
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
        // A second set merges its keys into the state already there: hover stays and count is
        // added.
        call("_MapInterface.setFeatureState", "s", "roads", "f1", "{\"count\":2}");
        assertEquals("{\"hover\":true,\"count\":2}", call("_MapInterface.getFeatureState", "s", "roads", "f1").get(0));
        // Removing by key drops only that key and leaves the rest of the state.
        call("_MapInterface.removeFeatureState", "s", "roads", "f1", "hover");
        assertEquals("{\"count\":2}", call("_MapInterface.getFeatureState", "s", "roads", "f1").get(0));
        call("_MapInterface.setTileCacheBudget", Arrays.asList(500, 1));
        // The size comes back as a Long, so the expected list uses 500L, while the second value
        // stays an Integer.
        assertEquals(Arrays.asList(Arrays.asList(500L, 1)), call("_MapInterface.getTileCacheBudget"));
        // A negative size is refused with the three-element error form.
        assertEquals(3, call("_MapInterface.setTileCacheBudget", Arrays.asList(-1, 0)).size());
    }

    /** A touch as the engine hands it to the map view: ACTION with the pointers [x, y] at TIME ms from the first down. */
    private void touch(String action, int time, double... xy)
    {
        // One event for view 7. xy holds one x, y pair per pointer, and time counts ms from the
        // first down, so the gap between down and up decides whether it was a tap or a long press.
        // Idling makes sure each event is handled before the next is sent.
        Map<String, Object> args = new HashMap<>();
        List<Object> pointers = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) pointers.add(Arrays.asList(xy[i], xy[i + 1]));
        args.put("id", 7);
        args.put("action", action);
        args.put("pointers", pointers);
        args.put("time", time);
        dart.dispatchMessageFromDart("flutter/platform_views", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("touch", args)), r -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String addAnnotation(String manager, String type, Map<String, Object> geometry, String properties, boolean draggable)
    {
        // The manager for this type is created first. The messenger is then named after the type
        // with its first letter upper-cased, so circle calls _CircleAnnotationMessenger.create,
        // and the id of the new annotation is returned.
        call("_AnnotationManager.create", manager, type);
        Map<String, Object> options = new HashMap<>();
        options.put("geometry", geometry);
        options.put("properties", ExtentionsKt.fromJson(properties));
        options.put("isDraggable", draggable);
        return (String) ((Map<String, Object>) call("_" + Character.toUpperCase(type.charAt(0)) + type.substring(1) + "AnnotationMessenger.create", manager, options).get(0)).get("id");
    }

    @Test
    public void tapsAndLongPressesReachTheAnnotationUnderThem()
    {
        // Index 4 of the camera options is the bearing; setting it to 0 lines the screen axes up
        // with the map for the pixel offsets below.
        call("_CameraManager.setCamera", Arrays.asList(null, null, null, null, 0.0, null));
        addAnnotation("stops", "circle", point(-9.14, 38.72), "{\"circle-radius\":10}", false);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", "LineString");
        line.put("coordinates", Arrays.asList(Arrays.asList(-9.2, 38.70), Arrays.asList(-9.1, 38.70)));
        addAnnotation("routes", "polyline", line, "{\"line-width\":4}", false);
        // the circle's centre is the view's centre (160, 200): within radius + 8 px it is hit, beyond it is not
        touch("down", 0, 177, 200);
        touch("up", 50, 177, 200);
        // x 177 is 17 px from the centre, within 10 + 8 = 18, so it hits; x 180 is 20 px away, so
        // the second tap misses.
        touch("down", 0, 180, 200);
        touch("up", 50, 180, 200);
        // A hit reports onTap before the annotation's click, while the miss reports onTap alone.
        assertEquals(Arrays.asList("GestureListener.onTap.7", "OnCircleAnnotationClickListener.onAnnotationClick.7", "GestureListener.onTap.7"), toDart);
        toDart.clear();
        // The line's pixel row comes from the plugin's own projection, so the press lands 9 px
        // above the line.
        double lineY = (Double) ((List<Object>) call("_CameraManager.pixelForCoordinate", point(-9.15, 38.70)).get(0)).get(1);
        touch("down", 0, 140, lineY - 9);
        // 900 ms between down and up make a long press, reported as onLongTap and then as the
        // polyline's long click.
        touch("up", 900, 140, lineY - 9);
        assertEquals(Arrays.asList("GestureListener.onLongTap.7", "OnPolylineAnnotationClickListener.onAnnotationLongClick.7"), toDart);
        // The messenger checks the manager's type: routes holds lines, so a circle call on it
        // answers an error naming the type it holds.
        assertEquals(Arrays.asList("0", "Manager routes holds line annotations", null), call("_CircleAnnotationMessenger.deleteAll", "routes"));
        // a polygon is hit anywhere inside its outer ring
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("type", "Polygon");
        area.put("coordinates", Arrays.asList(Arrays.asList(Arrays.asList(-9.15, 38.725), Arrays.asList(-9.13, 38.725), Arrays.asList(-9.13, 38.735), Arrays.asList(-9.15, 38.735), Arrays.asList(-9.15, 38.725))));
        addAnnotation("areas", "polygon", area, "{}", false);
        // A point well inside the outer ring, projected to pixels so the tap lands on it.
        List<Object> inside = (List<Object>) call("_CameraManager.pixelForCoordinate", point(-9.14, 38.73)).get(0);
        toDart.clear();
        touch("down", 0, (Double) inside.get(0), (Double) inside.get(1));
        touch("up", 50, (Double) inside.get(0), (Double) inside.get(1));
        assertEquals(Arrays.asList("GestureListener.onTap.7", "OnPolygonAnnotationClickListener.onAnnotationClick.7"), toDart);
    }

    @Test
    public void aClickTogglesTheSelectionAndTellsTheInteractionListeners() throws Exception
    {
        // Built directly, without the engine, so clicks can be handed to the handler without any
        // touch.
        AnnotationManager manager = new AnnotationManager(new MapView(RuntimeEnvironment.getApplication()), "circle", "t");
        manager.annotationMap.put("a", new CircleAnnotation("a", manager, new JsonObject(), Point.fromLngLat(-9.14, 38.72)));
        List<String> heard = new ArrayList<>();
        manager.interactionListeners.add(new OnAnnotationInteractionListener() {
            @Override public void onSelectAnnotationItem(BaseAnnotation annotation) { heard.add("select " + annotation.id); }
            @Override public void onDeselectAnnotationItem(BaseAnnotation annotation) { heard.add("deselect " + annotation.id); }
        });
        // The handler finds the annotation through the feature's annotation-id. Both clicks return
        // false, and they alternately select and then deselect a.
        AnnotationInteractionHandler click = new AnnotationInteractionHandler(manager, manager.annotationMap, 0);
        assertEquals(false, click.invoke(new FeaturesetFeature(new JSONObject().put("annotation-id", "a")), null));
        assertEquals(false, click.invoke(new FeaturesetFeature(new JSONObject().put("annotation-id", "a")), null));
        assertEquals(Arrays.asList("select a", "deselect a"), heard);
    }

    @Test
    public void aPointManagersSymbolPropertiesReachItsLayerAsStyleValues()
    {
        addAnnotation("places", "point", point(-9.14, 38.72), "{\"icon-size\":1.5}", false);
        // [null] means no text anchor has been set on places yet.
        assertEquals(Arrays.asList((Object) null), call("_PointAnnotationMessenger.getTextAnchor", "places"));
        // Sent as 6 and 3, they reach the layer as top-right and both, and getTextAnchor answers 6
        // again.
        call("_PointAnnotationMessenger.setTextAnchor", "places", 6);
        call("_PointAnnotationMessenger.setIconTextFit", "places", 3);
        // The manager's layer id is mbx-annotation-layer- followed by the manager id.
        Map<String, Object> layer = (Map<String, Object>) ExtentionsKt.fromJson((String) call("StyleManager.getStyleLayerProperties", "mbx-annotation-layer-places").get(0));
        assertEquals("top-right", layer.get("text-anchor"));
        assertEquals("both", layer.get("icon-text-fit"));
        assertEquals(Arrays.asList(6), call("_PointAnnotationMessenger.getTextAnchor", "places"));
        addAnnotation("stops", "circle", point(-9.14, 38.72), "{}", false);
        // A point property call on a circle manager is refused with a message naming the type it
        // holds.
        assertEquals("Manager stops holds circle annotations", call("_PointAnnotationMessenger.setTextAnchor", "stops", 6).get(1));
    }

    @Test
    public void aDragMovesADraggableAnnotationElseTheCamera()
    {
        // The draggable circle sits at the map centre, which is the view's centre (160, 200).
        String id = addAnnotation("stops", "circle", point(-9.14, 38.72), "{\"circle-radius\":10}", true);
        touch("down", 0, 160, 200);
        // Four moves of 15 px, 20 ms apart, carry the finger 60 px to the right, ending at x 220.
        for (int step = 1; step <= 4; step++) touch("move", 20 * step, 160 + 15 * step, 200);
        touch("up", 100, 220, 200);
        assertTrue(toDart.contains("OnCircleAnnotationClickListener.onAnnotationDragEnd.7"));
        // The drag moved the annotation, so no camera frame was sent.
        assertTrue(cameraChanges.isEmpty());
        // The annotation source is named mbx-annotation-source- plus the manager id, and its data
        // holds the moved feature.
        Map<String, Object> source = (Map<String, Object>) ExtentionsKt.fromJson((String) call("StyleManager.getStyleSourceProperties", "mbx-annotation-source-stops").get(0));
        Map<String, Object> moved = (Map<String, Object>) source.get("data");
        Map<String, Object> feature = (Map<String, Object>) ((List<Object>) moved.get("features")).get(0);
        assertEquals(id, feature.get("id"));
        List<Object> pixel = (List<Object>) call("_CameraManager.pixelForCoordinate", ((Map<String, Object>) feature.get("geometry"))).get(0);
        // The moved point now projects to x 220, within 1 px.
        assertEquals(220, (Double) pixel.get(0), 1);
        // a drag elsewhere, here on an annotation that is not draggable, pans the camera: the map point under the finger when the drag began follows it
        addAnnotation("fixed", "circle", (Map<String, Object>) call("_CameraManager.coordinateForPixel", Arrays.asList(100.0, 300.0)).get(0), "{\"circle-radius\":10}", false);
        // The finger first moves 20 px to y 280, and the pan starts there. This map point, under
        // the finger at that moment, must end at (100, 220), so the first 20 px move the camera
        // nowhere.
        Object under = call("_CameraManager.coordinateForPixel", Arrays.asList(100.0, 280.0)).get(0);
        touch("down", 0, 100, 300);
        for (int step = 1; step <= 4; step++) touch("move", 20 * step, 100, 300 - 20 * step);
        touch("up", 100, 100, 220);
        List<Object> pixelNow = (List<Object>) call("_CameraManager.pixelForCoordinate", under).get(0);
        assertEquals(100, (Double) pixelNow.get(0), 0.5);
        assertEquals(220, (Double) pixelNow.get(1), 0.5);
        // Only the draggable circle reported a drag start; the drag on the fixed circle reported
        // none.
        assertEquals(1, toDart.stream().filter(event -> event.contains("onAnnotationDragStarted")).count());
    }

    @Test
    public void aPinchZoomsAboutItsFocus()
    {
        touch("down", 0, 130, 200);
        // Both pairs have their focus at x 160, the view centre, moving from 60 px apart to 200 px
        // apart by the last move.
        touch("pointer_down", 10, 130, 200, 190, 200);
        touch("move", 30, 120, 200, 200, 200);
        touch("move", 50, 100, 200, 220, 200);
        touch("move", 70, 60, 200, 260, 200);
        touch("pointer_up", 90, 60, 200, 260, 200);
        touch("up", 100, 60, 200);
        List<Object> state = (List<Object>) call("_CameraManager.getCameraState").get(0);
        double zoom = (Double) state.get(2);
        // The whole spread would add log2(200 / 60), about 1.74, to zoom 11; the zoom must land
        // above 11.5 and no higher than that.
        assertTrue("zoom " + zoom, zoom > 11.5 && zoom < 11 + Math.log(200 / 60.0) / Math.log(2) + 1e-9);
        List<Double> center = (List<Double>) ((Map<String, Object>) state.get(0)).get("coordinates");
        assertEquals(-9.14, center.get(0), 1e-6);
        // Since the focus stayed on the view centre, the centre coordinate is unchanged.
        assertEquals(38.72, center.get(1), 1e-6);
    }

    private void deviceAt(double lat, double lon)
    {
        // Enables location on the shadow LocationManager and pushes one GPS fix stamped with both
        // the current wall clock and elapsed realtime; idling delivers it to the listeners.
        LocationManager manager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, Object> map(Object... pairs)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        // Keys and values alternate, and the map keeps insertion order; an odd count of arguments
        // throws on the missing value.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void theViewportFollowsThePuckUntilTheUserDragsOrPinches()
    {
        // Following the puck is refused until some fix has arrived.
        assertEquals("The location puck has no position yet", call("_ViewportMessenger.transition", map("type", "followPuck"), null).get(1));
        deviceAt(38.7139, -9.1394);
        call("_LocationComponentSettingsInterface.updateSettings", map("enabled", true, "locationPuck", map("opacity", 0.5)));
        assertEquals(0.5, (Double) ((Map<String, Object>) ((Map<String, Object>) call("_LocationComponentSettingsInterface.getSettings").get(0)).get("locationPuck")).get("opacity"), 0);
        // An immediate transition to follow the puck at zoom 15; the next fix moves the centre
        // onto it.
        call("_ViewportMessenger.transition", map("type", "followPuck", "zoom", 15.0), map("type", "immediate"));
        deviceAt(38.7150, -9.1410);
        List<Object> state = (List<Object>) call("_CameraManager.getCameraState").get(0);
        assertEquals(point(-9.1410, 38.7150), state.get(0));
        assertEquals(15.0, (Double) state.get(2), 0);
        touch("down", 0, 160, 300);
        for (int step = 1; step <= 3; step++) touch("move", 20 * step, 160, 300 - 20 * step);
        // A vertical drag of 60 px ends following, and the viewport state turns idle.
        touch("up", 80, 160, 240);
        assertEquals(Arrays.asList("idle"), call("_ViewportMessenger.getState"));
        deviceAt(38.7160, -9.1420);
        // A later fix no longer moves the centre onto it.
        assertTrue(!point(-9.1420, 38.7160).equals(((List<Object>) call("_CameraManager.getCameraState").get(0)).get(0)));
        // a pinch ends following too
        call("_ViewportMessenger.transition", map("type", "followPuck", "zoom", 15.0), map("type", "immediate"));
        touch("down", 0, 130, 200);
        touch("pointer_down", 10, 130, 200, 190, 200);
        // Each step moves the two fingers 20 px further apart about x 160, so the gesture is a
        // spread with a fixed focus.
        for (int step = 1; step <= 3; step++) touch("move", 10 + 20 * step, 130 - 20 * step, 200, 190 + 20 * step, 200);
        touch("pointer_up", 90, 70, 200, 250, 200);
        touch("up", 100, 70, 200);
        assertEquals(Arrays.asList("idle"), call("_ViewportMessenger.getState"));
    }

    @Test
    public void anOverviewFitsTheGeometryInsideThePadding()
    {
        Map<String, Object> route = map("type", "LineString", "coordinates", Arrays.asList(Arrays.asList(-9.1394, 38.7139), Arrays.asList(-8.6110, 41.1496)));
        // 20 px of padding on each side leaves a 280 x 360 box inside the 320 x 400 view. The
        // route spans more in height, so its lower end lands on y 380 and its upper end on y 20.
        call("_ViewportMessenger.transition", map("type", "overview", "geometry", route, "padding", Arrays.asList(20.0, 20.0, 20.0, 20.0)), map("type", "immediate"));
        List<Object> a = (List<Object>) call("_CameraManager.pixelForCoordinate", point(-9.1394, 38.7139)).get(0);
        List<Object> b = (List<Object>) call("_CameraManager.pixelForCoordinate", point(-8.6110, 41.1496)).get(0);
        // the route is taller than wide: its ends touch the top and bottom padding
        assertEquals(380, (Double) a.get(1), 1e-6);
        assertEquals(20, (Double) b.get(1), 1e-6);
        // Across, both ends stay inside the side padding.
        assertTrue((Double) a.get(0) > 20 && (Double) b.get(0) < 300);
    }

    @Test
    public void theAttributionDialogListsTheSourcesAndAsksForTelemetryConsent()
    {
        call("StyleManager.addStyleSource", "a", "{\"type\":\"vector\",\"attribution\":\"<a href=\\\"https://osm.example/c\\\">&copy; OSM</a>\"}");
        call("StyleManager.addStyleSource", "b", "{\"type\":\"raster\",\"attribution\":\"&copy; OSM\"}");
        // the attribution button: 24 x 24 dp, 92 dp from the left and 4 dp from the bottom of the 400 px view
        touch("down", 0, 100, 385);
        touch("up", 50, 100, 385);
        // getLatestAlertDialog returns the newest dialog: first the attribution list, then the
        // consent dialog opened from its second item.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListAdapter items = dialog.getListView().getAdapter();
        assertEquals(Arrays.asList("\u00a9 OSM", "Telemetry Settings"), Arrays.asList(items.getItem(0), items.getItem(1)));
        assertEquals(2, items.getCount());
        shadowOf(dialog).clickOnItem(1);
        android.app.AlertDialog consent = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The negative button declines, which turns telemetryEnabled off in the attribution
        // settings.
        consent.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, ((Map<String, Object>) call("AttributionSettingsInterface.getSettings").get(0)).get("telemetryEnabled"));
    }

    @Test
    public void twoFingerTurnsRotateAndVerticalDragsTiltPastTheirThresholds()
    {
        // a tap that jitters less than the touch slop stays a tap and leaves the camera
        touch("down", 0, 160, 200);
        // A jitter of 2 px by 1 px stays under the touch slop.
        touch("move", 20, 162, 201);
        touch("up", 40, 162, 201);
        assertEquals(Arrays.asList("GestureListener.onTap.7"), toDart);
        assertTrue(cameraChanges.isEmpty());
        // a clockwise turn of the two fingers about (160, 200) by 40 degrees, in steps, turns the map with them: the bearing falls once past the threshold
        touch("down", 0, 100, 200);
        // The fingers start 120 px apart about (160, 200), each 60 px from the centre; every step
        // turns them 5 degrees further, reaching 40 after eight steps.
        touch("pointer_down", 10, 100, 200, 220, 200);
        for (int step = 1; step <= 8; step++)
        {
            double angle = Math.toRadians(5 * step);
            touch("move", 10 + 20 * step, 160 - 60 * Math.cos(angle), 200 - 60 * Math.sin(angle), 160 + 60 * Math.cos(angle), 200 + 60 * Math.sin(angle));
        }
        touch("pointer_up", 200, 120, 160, 200, 240);
        touch("up", 210, 120, 160);
        double bearing = (Double) ((List<Object>) call("_CameraManager.getCameraState").get(0)).get(3);
        // The bearing starts at 30; it must fall by more than 5 and by less than the full
        // 40-degree turn, so part of the turn is taken up by the threshold.
        assertTrue("bearing " + bearing, bearing < 30 - 5 && bearing > 30 - 40);
        // both fingers up by 90 px: the pitch rises, 0.1 degree a pixel past the shove threshold
        touch("down", 0, 120, 300);
        // Both fingers rise 15 px a step for six steps, 90 px in all, and keep their 80 px
        // spacing.
        touch("pointer_down", 10, 120, 300, 200, 300);
        for (int step = 1; step <= 6; step++) touch("move", 10 + 20 * step, 120, 300 - 15 * step, 200, 300 - 15 * step);
        touch("pointer_up", 150, 120, 210, 200, 210);
        touch("up", 160, 120, 210);
        double pitch = (Double) ((List<Object>) call("_CameraManager.getCameraState").get(0)).get(4);
        // At 0.1 degree a pixel, 90 px give at most 9 degrees, and the part within the shove
        // threshold adds none, so the pitch lands above 0 and at most 9.
        assertTrue("pitch " + pitch, pitch > 0 && pitch <= 9);
    }
}
