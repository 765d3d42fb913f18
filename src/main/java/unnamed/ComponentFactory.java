/*
 * Creates a BaseAnnotation for a named property using the given AnnotationManager.
 */
package unnamed;

public interface ComponentFactory {
    BaseAnnotation create(String propertyName, AnnotationManager manager);
}
