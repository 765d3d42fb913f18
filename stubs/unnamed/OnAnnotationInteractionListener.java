// Stand-in for the Mapbox Maps SDK's annotation interaction listener (not served), which the tree's
// AnnotationInteractionHandler notifies when a click selects or deselects an active annotation.
package unnamed;

public interface OnAnnotationInteractionListener {
    void onSelectAnnotationItem(BaseAnnotation annotation);

    void onDeselectAnnotationItem(BaseAnnotation annotation);
}
