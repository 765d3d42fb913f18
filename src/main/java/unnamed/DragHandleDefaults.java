/*
 * Holds one shared ModifierState, built once from the default content instance, a false flag and a
 * fixed key.
 */
package unnamed;

public abstract class DragHandleDefaults {

    public static final ModifierState dragHandle;

    static {
        DefaultContent content = DefaultContent.instance;
        dragHandle = new ModifierState(
                content,
                false,
                210148896);
    }
}
