/*
 * Holds shared constants created once at class load: a singleton, a tween spec and a defaults
 * holder.
 */
package unnamed;

public final class DefaultValues {
    public static final DefaultValues INSTANCE = new DefaultValues();
    public static final MotionSpec DEFAULT_SPEC = AppHelpers2.newTweenSpec(0.0f, 0.0f, null, 7);
    public static final DefaultsHolder DEFAULT_HOLDER = new DefaultsHolder();
}
