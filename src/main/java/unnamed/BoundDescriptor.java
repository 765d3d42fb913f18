/*
 * Abstract descriptor that passes its target, class, two strings and an int unchanged to
 * BaseDescriptor.
 */
package unnamed;

public abstract class BoundDescriptor extends BaseDescriptor {
    public BoundDescriptor(Object target, Class cls, String str, String str2, int i) {
        super(target, cls, str, str2, i);
    }
}
