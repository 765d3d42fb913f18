/*
 * Forwards each frame time to AnimationFrames.step with the fixed start value, spec, config and
 * end callback; targetRef.element must be set before the first frame, or the !! throws.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FrameTimeListener(
    val targetRef: Ref.ObjectRef<AnimationFrameScope?>,
    val startValue: Float,
    val spec: FrameSource,
    val config: AnimationValue,
    val onEnd: (AnimationFrameScope) -> Unit
) : (Long) -> Unit {

    override fun invoke(frameTimeNanos: Long) {
        AnimationFrames.step(targetRef.element!!, frameTimeNanos, startValue, spec, config, onEnd)
    }
}
