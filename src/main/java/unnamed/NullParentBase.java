/*
 * Abstract base that always passes null to the NullableBase constructor.
 */
package unnamed;

public abstract class NullParentBase extends NullableBase {
    protected NullParentBase() {
        super(null);
    }
}
