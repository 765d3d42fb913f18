/*
 * Wraps a FrameHolder in a ForwardingNode whose clone() returns copy() and whose delegate()
 * returns frameHolder.
 */
package unnamed;

public final class CloneableFrame extends ForwardingNode implements CloneMarker {
  public CloneableFrame(FrameHolder delegate) {
    super(delegate);
  }

  @Override public final Object clone() {
    return copy();
  }

  @Override
  public final FrameHolder delegate() {
    return frameHolder;
  }
}
