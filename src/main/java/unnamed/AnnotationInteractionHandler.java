/*
 * Kotlin two-argument function that routes a tapped map feature to an AnnotationManager. The kind
 * field picks the gesture: 0 runs click listeners and flips selection, 1 starts a drag, and any
 * other value runs long-click listeners. Each branch reads the feature's id property, named by
 * manager.getIdPropertyName(), and looks the annotation up in annotationsById. A missing or empty
 * id, or an id with no entry, returns false. The handler reads and writes the manager's listener
 * lists, annotation maps and draggingAnnotation directly, and ignores invoke's second argument.
 */
package unnamed;

import com.mapbox.maps.MapboxLogger;
import com.mapbox.maps.interactions.FeaturesetFeature;
import com.mapbox.maps.mapbox_maps.annotation.AnnotationController;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AnnotationInteractionHandler extends Lambda implements Function2 {
    /**
     * Selects the gesture handled by invoke: 0 for click, 1 for drag start, anything else for long
     * click.
     */
    public final int kind;
    public final AnnotationManager manager;
    /**
     * Maps the id string read off a feature to its annotation; it is only read here, never
     * written.
     */
    public final Map annotationsById;

    public AnnotationInteractionHandler(AnnotationManager manager, Map annotationsById, int kind) {
        // Declares arity 2 to Kotlin's Lambda base, matching invoke's two parameters.
        super(2);
        this.kind = kind;
        this.manager = manager;
        this.annotationsById = annotationsById;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (kind) {
            case 0: {
                // Click listeners first, then the selection of an active annotation is toggled
                FeaturesetFeature feature = (FeaturesetFeature) object;
                // optString returns the given default "" when the property is absent, so a missing
                // id is treated like an empty one.
                String id = feature.getProperties().optString(manager.getIdPropertyName(), "");
                if (!Intrinsics.areEqual(id, "")) {
                    BaseAnnotation annotation = (BaseAnnotation) annotationsById.get(id);
                    if (annotation != null) {
                        boolean handled = false;
                        ArrayList clickListeners = manager.clickListeners;
                        // Listeners run in list order, and the loop stops at the first whose
                        // callback reports the click consumed; later listeners are not called.
                        for (Object item : clickListeners) {
                            ClickListenerEntry entry = (ClickListenerEntry) item;
                            boolean consumed;
                            // entry.kind decides which annotation type the callback expects, and
                            // the annotation is cast to that type. An entry's kind must therefore
                            // match the concrete type of the annotations, or the cast throws
                            // ClassCastException.
                            switch (entry.kind) {
                                case 0:
                                    consumed = AnnotationController.onAnnotationClick(entry.owner, entry.callback, (CircleAnnotation) annotation);
                                    break;
                                case 1:
                                    consumed = AnnotationController.onAnnotationClick(entry.owner, entry.callback, (PointAnnotation) annotation);
                                    break;
                                case 2:
                                    consumed = AnnotationController.onAnnotationClick(entry.owner, entry.callback, (PolygonAnnotation) annotation);
                                    break;
                                default:
                                    consumed = AnnotationController.onAnnotationClick(entry.owner, entry.callback, (TranslatedPolylineAnnotation) annotation);
                                    break;
                            }
                            if (consumed) {
                                handled = true;
                                break;
                            }
                        }
                        // Selection is toggled whether or not a click listener consumed the click.
                        LinkedHashMap dragAnnotationMap = manager.dragAnnotationMap;
                        ArrayList interactionListeners = manager.interactionListeners;
                        LinkedHashMap annotationMap = manager.annotationMap;
                        String annotationId = annotation.id;
                        // The id is checked in annotationMap first and then in dragAnnotationMap.
                        // The annotation is put back into the map it was found in, so toggling
                        // never moves it between them.
                        if (annotationMap.containsKey(annotationId)) {
                            // XOR with true flips the flag: false becomes true on the first click
                            // and goes back to false on the second.
                            annotation.isSelected ^= true;
                            annotationMap.put(annotationId, annotation);
                            // Every interaction listener is told the new state: select after
                            // flipping to true, deselect after flipping to false.
                            for (Object listener : interactionListeners) {
                                if (annotation.isSelected) {
                                    ((OnAnnotationInteractionListener) listener).onSelectAnnotationItem(annotation);
                                } else {
                                    ((OnAnnotationInteractionListener) listener).onDeselectAnnotationItem(annotation);
                                }
                            }
                        } else if (dragAnnotationMap.containsKey(annotationId)) {
                            annotation.isSelected ^= true;
                            dragAnnotationMap.put(annotationId, annotation);
                            for (Object listener : interactionListeners) {
                                if (annotation.isSelected) {
                                    ((OnAnnotationInteractionListener) listener).onSelectAnnotationItem(annotation);
                                } else {
                                    ((OnAnnotationInteractionListener) listener).onDeselectAnnotationItem(annotation);
                                }
                            }
                        } else {
                            // Neither map holds this id, so the flag stays as it was and no
                            // listener is notified; the click result is still returned below.
                            MapboxLogger.logW("AnnotationManagerImpl",
                                    "Can't select annotation: " + annotation
                                    + ", the annotation isn't an active annotation.");
                        }
                        // Reports only whether a click listener consumed the click, autoboxed to
                        // Boolean; the selection outcome does not affect it.
                        return handled;
                    }
                }
                return Boolean.FALSE;
            }
            // Drag start: a draggable annotation notifies every drag listener, becomes
            // manager.draggingAnnotation and returns true. A non-draggable one returns false and
            // changes nothing.
            case 1: {
                FeaturesetFeature feature = (FeaturesetFeature) object;
                String id = feature.getProperties().optString(manager.getIdPropertyName(), "");
                if (!Intrinsics.areEqual(id, "")) {
                    BaseAnnotation annotation = (BaseAnnotation) annotationsById.get(id);
                    if (annotation != null) {
                        boolean handled = true;
                        if (!annotation.isDraggable) {
                            handled = false;
                        } else {
                            for (Object listener : manager.dragListeners) {
                                ((OnAnnotationDragListener) listener).onAnnotationDragStarted(annotation);
                            }
                            // Set after the listeners run, so inside onAnnotationDragStarted
                            // draggingAnnotation still holds its previous value.
                            manager.draggingAnnotation = annotation;
                        }
                        return handled;
                    }
                }
                return Boolean.FALSE;
            }
            // Long click: the same id lookup, then long-click listeners in order until one
            // consumes the gesture.
            default: {
                FeaturesetFeature feature = (FeaturesetFeature) object;
                String id = feature.getProperties().optString(manager.getIdPropertyName(), "");
                if (!Intrinsics.areEqual(id, "")) {
                    BaseAnnotation annotation = (BaseAnnotation) annotationsById.get(id);
                    if (annotation != null) {
                        ArrayList longClickListeners = manager.longClickListeners;
                        // Unlike the click branch there is no selection step, so the first
                        // consuming listener returns true at once.
                        for (Object item : longClickListeners) {
                            LongClickListenerEntry entry = (LongClickListenerEntry) item;
                            boolean consumed;
                            switch (entry.kind) {
                                case 0:
                                    consumed = AnnotationController.onAnnotationLongClick(entry.owner, entry.callback, (CircleAnnotation) annotation);
                                    break;
                                case 1:
                                    consumed = AnnotationController.onAnnotationLongClick(entry.owner, entry.callback, (PointAnnotation) annotation);
                                    break;
                                case 2:
                                    consumed = AnnotationController.onAnnotationLongClick(entry.owner, entry.callback, (PolygonAnnotation) annotation);
                                    break;
                                default:
                                    consumed = AnnotationController.onAnnotationLongClick(entry.owner, entry.callback, (TranslatedPolylineAnnotation) annotation);
                                    break;
                            }
                            if (consumed) {
                                return true;
                            }
                        }
                        // No listener consumed the long click, which includes an empty listener
                        // list.
                        return false;
                    }
                }
                return Boolean.FALSE;
            }
        }
    }
}
