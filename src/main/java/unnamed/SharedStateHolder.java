/*
 * Holds one process-wide AtomicReference, which starts at MixedPolicyCodec.sharedMarker and can be
 * read and swapped atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class  SharedStateHolder {
    public static final AtomicReference sharedState =
            new AtomicReference(MixedPolicyCodec.sharedMarker);

}
