/*
 * An abstract base that builds a NullableBase with a null argument, for subclasses that have
 * nothing to pass.
 */
package unnamed;

public abstract class NullContextBase extends NullableBase {

    protected NullContextBase() {
        super(null);
    }
}
