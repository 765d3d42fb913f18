/*
 * Concrete frame constraints that pass an empty-box name, width and height unchanged to
 * FrameConstraints.
 */
package unnamed;

public final class DefaultFrameConstraints extends FrameConstraints
{
    public DefaultFrameConstraints(final EmptyBoxName emptyBoxName, final int width, final int height) {
        super(emptyBoxName, width, height);
    }
}
