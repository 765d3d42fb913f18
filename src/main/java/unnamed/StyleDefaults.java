/*
 * Holds one shared ModifierState, built at class load from StyleContent.INSTANCE.
 */
package unnamed;

public abstract class StyleDefaults {
    public static final ModifierState defaultStyle = new ModifierState(StyleContent.INSTANCE, false, 772935366);
}
