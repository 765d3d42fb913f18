package unnamed;

import com.mapbox.maps.mapbox_maps.annotation.AnnotationController;

/**
 * An annotation manager's click listener: kind names the annotation type (0 circle, 1 point, 2 polygon,
 * 3 polyline), callback the Dart API that hears the click.
 */
public final class ClickListenerEntry {
    public final int kind;
    public final AnnotationController owner;
    public final String callback;

    public ClickListenerEntry(AnnotationController owner, String callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }
}
