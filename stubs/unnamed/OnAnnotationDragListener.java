// Stand-in for the Mapbox Maps SDK's annotation drag listener (not served), which the tree's
// AnnotationInteractionHandler notifies: a drag of a draggable annotation, started, moved and finished.
package unnamed;

public interface OnAnnotationDragListener {
    void onAnnotationDragStarted(BaseAnnotation annotation);

    void onAnnotationDrag(BaseAnnotation annotation);

    void onAnnotationDragFinished(BaseAnnotation annotation);
}
