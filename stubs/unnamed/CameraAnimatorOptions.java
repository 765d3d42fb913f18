// Stand-in for the Mapbox Maps SDK's camera animator options (not served; the tree's BearingAnimator takes them
// under this name): the values an animator runs through after its start.
package unnamed;

public final class CameraAnimatorOptions {
    public final Object[] targets;

    public CameraAnimatorOptions(Object... targets) {
        this.targets = targets;
    }
}
