/*
 * Loads the native datastore_shared_counter library and then creates one NativeSharedCounter, both
 * once during class initialization; a failed load throws UnsatisfiedLinkError.
 */
package unnamed;

import androidx.datastore.core.NativeSharedCounter;

public final class SharedCounterHolder {
    public static final SharedCounterHolder INSTANCE = new SharedCounterHolder();
    public static final NativeSharedCounter sharedCounter;

    static {
        System.loadLibrary("datastore_shared_counter");
        sharedCounter = new NativeSharedCounter();
    }
}
