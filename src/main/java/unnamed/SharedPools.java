/*
 * Holds four static shared instances, each created once when the class initializes.
 */
package unnamed;

public abstract class SharedPools {
    public static final LockObject bufferPool = new LockObject(28);
    public static final IndexedHandler cache = new IndexedHandler(20);
    public static final FrameCaptureHelper queue = new FrameCaptureHelper(28);
    public static final DefaultHandler lock = new DefaultHandler();
}
