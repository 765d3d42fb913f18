// Stand-in for the Mapbox Maps SDK's annotation drag listener (not served), under the name that the tree's
// AnnotationInteractionHandler gives it: a drag of a draggable annotation, started, moved and finished.
package unnamed;

public interface AnnotationInteractionEmitter {
    void onAnnotationDragStarted(BaseAnnotation annotation);

    void onAnnotationDrag(BaseAnnotation annotation);

    void onAnnotationDragFinished(BaseAnnotation annotation);
}
