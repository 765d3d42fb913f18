/*
 * Holds one shared LazyValue, built at class load around TrackerInitializer.collectActionsMethod.
 */
package unnamed;

public abstract class ChannelDefaults {
    public static final LazyValue defaultInstance;

    static {
        TrackerInitializer initializer = TrackerInitializer.collectActionsMethod;
        defaultInstance = new LazyValue(initializer);
    }
}
