// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapboxMap (the SDK is a renderer, not served): keeps
// the style (MapboxStyleManager), the camera that the app sets, the view's size and the tile cache budget,
// and tells the camera's listeners each change (none when nothing changed); screen points come from Web Mercator at the camera's zoom,
// centre and bearing (pitch is kept, not projected). It draws and fetches nothing.
package com.mapbox.maps;

import com.mapbox.common.Cancelable;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap extends MapboxStyleManager {
    private final Projection projection = new Projection();
    private final List<CameraChangedCallback> cameraCallbacks = new ArrayList<>();
    private CameraState camera = new CameraState(Point.fromLngLat(0, 0), new EdgeInsets(0, 0, 0, 0), 0, 0, 0);
    private double width;
    private double height;
    private TileCacheBudget tileCacheBudget;

    public void setCamera(CameraOptions options) {
        CameraState before = camera;
        camera = new CameraState(
                options.center != null ? options.center : camera.center,
                options.padding != null ? options.padding : camera.padding,
                options.zoom != null ? Math.max(0, Math.min(22, options.zoom)) : camera.zoom,
                options.bearing != null ? ((options.bearing % 360) + 360) % 360 : camera.bearing,
                options.pitch != null ? Math.max(0, Math.min(85, options.pitch)) : camera.pitch);
        if (camera.center.equals(before.center) && camera.zoom == before.zoom && camera.bearing == before.bearing && camera.pitch == before.pitch
                && camera.padding.getTop() == before.padding.getTop() && camera.padding.getLeft() == before.padding.getLeft()
                && camera.padding.getBottom() == before.padding.getBottom() && camera.padding.getRight() == before.padding.getRight()) return;
        for (CameraChangedCallback callback : new ArrayList<>(cameraCallbacks)) callback.run(camera);
    }

    public CameraState getCameraState() {
        return camera;
    }

    public Cancelable subscribeCameraChanged(CameraChangedCallback callback) {
        cameraCallbacks.add(callback);
        return () -> cameraCallbacks.remove(callback);
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public Projection getProjection() {
        return projection;
    }

    public ScreenCoordinate pixelForCoordinate(Point point) {
        double scale = Math.pow(2, camera.zoom);
        MercatorCoordinate at = projection.project(point, scale), center = projection.project(camera.center, scale);
        double dx = at.getX() - center.getX(), dy = at.getY() - center.getY(), angle = Math.toRadians(-camera.bearing);
        return new ScreenCoordinate(focusX() + dx * Math.cos(angle) - dy * Math.sin(angle), focusY() + dx * Math.sin(angle) + dy * Math.cos(angle));
    }

    public Point coordinateForPixel(ScreenCoordinate pixel) {
        double scale = Math.pow(2, camera.zoom), angle = Math.toRadians(camera.bearing);
        double dx = pixel.getX() - focusX(), dy = pixel.getY() - focusY();
        MercatorCoordinate center = projection.project(camera.center, scale);
        return projection.unproject(new MercatorCoordinate(center.getX() + dx * Math.cos(angle) - dy * Math.sin(angle), center.getY() + dx * Math.sin(angle) + dy * Math.cos(angle)), scale);
    }

    /** The screen point of the camera's centre: the middle of the view inside its padding. */
    private double focusX() {
        return camera.padding.getLeft() + (width - camera.padding.getLeft() - camera.padding.getRight()) / 2;
    }

    private double focusY() {
        return camera.padding.getTop() + (height - camera.padding.getTop() - camera.padding.getBottom()) / 2;
    }

    public void setTileCacheBudget(TileCacheBudget budget) {
        tileCacheBudget = budget;
    }

    public TileCacheBudget getTileCacheBudget() {
        return tileCacheBudget;
    }
}
