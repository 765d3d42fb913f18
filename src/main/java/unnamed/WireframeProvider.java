/*
 * Supplies wireframe frames for a CaptureContext. getFrame follows the Kotlin suspend shape with a
 * Continuation, and createSession returns OcclusionBounds synchronously.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface WireframeProvider {

    Object getFrame(final CaptureContext ctx, final Continuation continuation);

    OcclusionBounds createSession(final CaptureContext ctx);

    Object getFrameState(final CaptureContext ctx, final SourceFetchLambda continuation);
}
