// Stand-in for the Mapbox Maps SDK's camera animator defaults (not served; the tree's MapDefaults and
// BearingAnimator name them so): the configurations an animator starts from.
package unnamed;

public final class DefaultAnimatorConfig {
    public static final DefaultAnimatorConfig defaultConfig = new DefaultAnimatorConfig();
    public static final DefaultAnimatorConfig startConfig = new DefaultAnimatorConfig();
    public static final DefaultAnimatorConfig endConfig = new DefaultAnimatorConfig();
}
