/*
 * Holds the shared item and divider composable lambdas and a clamp that fits a span of a given
 * size inside a container.
 */
package app.contextmenu;

import app.lambdas.ComposableLambda;

public abstract class ContextMenuDefaults {

    public static final ComposableLambda defaultColors = new ComposableLambda(false, -1571120048, new ContextMenuItemRenderer());
    public static final ComposableLambda disabledColors = new ComposableLambda(false, -1455401925, new ContextMenuLambdas(0));

    /**
     * Example with container 100 and size 30: toRight keeps 50 and moves 80 to 50, ending the span
     * at the position; otherwise 50 becomes 20 and 10 stays 10. A span at least the container's
     * size pins to 0 or container - size.
     */
    public static final int clampPosition(int position, int size, int containerSize, boolean toRight) {
        if (size >= containerSize) {
            return toRight ? 0 : containerSize - size;
        } else if (!toRight ? size <= position : containerSize - size > position) {
            if (!toRight) {
                return position - size;
            }
        } else if (toRight ? size > position : containerSize - size <= position) {
            return !toRight ? 0 : containerSize - size;
        } else if (toRight) {
            return position - size;
        }
        return position;
    }
}
