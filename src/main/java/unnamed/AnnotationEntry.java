/*
 * Immutable record that pairs a Mapbox annotation controller with a source id and an integer layer
 * type.
 */
package unnamed;

import com.mapbox.maps.mapbox_maps.annotation.AnnotationController;

public final class AnnotationEntry {
    public final AnnotationController controller;
    public final int layerType;
    public final String sourceId;

    /**
     * The constructor takes sourceId before layerType, the reverse of the field order.
     */
    public AnnotationEntry(AnnotationController annotationController, String sourceId, int layerType) {
        this.layerType = layerType;
        this.controller = annotationController;
        this.sourceId = sourceId;
    }
}
