/*
 * Holds two shared ModifierState constants, one built from SpecContent.fade and one from
 * SpecContent.scale, both created once at class initialization.
 */
package unnamed;

public abstract class AnimationSpecs2 {
    public static final ModifierState fadeSpec;
    public static final ModifierState scaleSpec;

    static {
        SpecContent fadeSource = SpecContent.fade;
        fadeSpec = new ModifierState(fadeSource, false, -138972091);

        SpecContent scaleSource = SpecContent.scale;
        scaleSpec = new ModifierState(scaleSource, false, -23487167);
    }
}
