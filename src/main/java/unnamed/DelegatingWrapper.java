/*
 * A subclass that only passes its Delegate to DelegateWrapperBase.
 */
package unnamed;

public final class DelegatingWrapper extends DelegateWrapperBase {

    public DelegatingWrapper(Delegate delegate) {
        super(delegate);
    }

}
