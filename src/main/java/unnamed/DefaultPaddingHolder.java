/*
 * Holds one shared DragAnimationSpec, built once when the class loads.
 */
package unnamed;

public abstract class DefaultPaddingHolder {
    public static final DragAnimationSpec DEFAULT_SPEC = new DragAnimationSpec(15, 0, DragDefaults.ZERO);
}
