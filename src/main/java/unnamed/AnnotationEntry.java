package unnamed;

import com.mapbox.maps.mapbox_maps.annotation.AnnotationController;

public final class AnnotationEntry {
    public final AnnotationController controller;
    public final int layerType;
    public final String sourceId;

    public AnnotationEntry(AnnotationController annotationController, String str, int i) {
        this.layerType = i;
        this.controller = annotationController;
        this.sourceId = str;
    }
}
