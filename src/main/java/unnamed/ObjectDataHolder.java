/*
 * Passes the given object straight to the AbstractDataHolder constructor and adds nothing.
 */
package unnamed;

public final class ObjectDataHolder extends AbstractDataHolder {
    public ObjectDataHolder(Object obj) {
        super(obj);
    }
}
