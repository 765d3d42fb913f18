/*
 * Passes one object to the AbstractDataHolder constructor and adds nothing else.
 */
package unnamed;

public final class WrappedObject extends AbstractDataHolder {
    public WrappedObject(Object obj) {
        super(obj);
    }
}
