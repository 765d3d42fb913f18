/*
 * Holds one shared ModifierState, built once at class load.
 */
package unnamed;

public abstract class Presets {
    public static final ModifierState PRESET = new ModifierState(SwitchComposableLambda.LAMBDA_25, false, -1783408023);
}
