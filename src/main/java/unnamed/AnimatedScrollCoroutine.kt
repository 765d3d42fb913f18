/*
 * Moves a scroll toward the float in targetValue inside a delta scope, repeating passes while a
 * shared flag stays set. Each pass measures the gap between that target and the current animated
 * value. Unless the target is marked immediate or the gap is below maxStep, it applies one maxStep
 * jump and then runs a linear tween over the rest; otherwise it applies the whole gap at once. The
 * target, value and target info sit in shared holders, so other code can change them between
 * passes, and ScrollStepAction or awaitNextStep decide whether another pass runs.
 */
package unnamed

import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

class AnimatedScrollCoroutine(
    val targetValue: FloatBox,
    val animationState: ObjectRef<AnimatedValue>,
    val targetInfo: ObjectRef<ScrollTargetInfo>,
    val maxStep: Float,
    val scrollAnimator: ScrollAnimator,
    val speed: Float,
    val flingState: FlingState
) : suspend (ScrollDeltaScope) -> Unit {

    override suspend fun invoke(scope: ScrollDeltaScope) {
        // A BooleanRef rather than a local var, because ScrollStepAction receives it and can set
        // it while the animation runs.
        val keepScrolling = BooleanRef()
        keepScrolling.element = true
        while (keepScrolling.element) {
            // Cleared first so the loop ends unless the animation callback or awaitNextStep sets
            // it again.
            keepScrolling.element = false
            val remaining = targetValue.value - (animationState.element.valueState.value as Number).toFloat()
            if (!targetInfo.element.immediate && !(Math.abs(remaining) < maxStep)) {
                // Jump by one step, then animate the rest of the distance.
                val step = Math.signum(remaining) * maxStep
                scrollAnimator.applyDelta(scope, step)
                val current = animationState.element
                val advanced = current.copyWith((current.valueState.value as Number).toFloat() + step)
                animationState.element = advanced
                // Duration is the distance left divided by speed, rounded and capped at 100; for
                // example 40 / 0.5 = 80 stays 80, and 40 / 0.1 = 400 becomes 100.
                var duration = NumberUtils.roundToInt(
                    Math.abs(targetValue.value - (advanced.valueState.value as Number).toFloat()) / speed
                )
                if (duration > 100) {
                    duration = 100
                }
                val state = animationState.element
                val target = targetValue.value
                val onStep = ScrollStepAction(scrollAnimator, targetInfo, targetValue, flingState, keepScrolling, 3)
                val lastValue = FloatBox()
                lastValue.value = (state.valueState.value as Number).toFloat()
                AnimationRunner.animate(
                    state,
                    target,
                    AnimationSpecs.tween(duration, easing = EasingCurves.linear),
                    true,
                    AnimationFrameAction(lastValue, scrollAnimator, scope, onStep, 10)
                )
                // Waits only if the step action did not already ask for another pass; the wait
                // budget is 50 minus the tween length, for example 20 after a 30 tween.
                if (!keepScrolling.element) {
                    keepScrolling.element = ScrollAnimator.awaitNextStep(
                        scrollAnimator, targetInfo, targetValue, flingState, animationState, 50L - duration
                    )
                }
            } else {
                // An immediate target or a gap smaller than maxStep is applied in one delta,
                // followed by the full 50 wait.
                scrollAnimator.applyDelta(scope, remaining)
                keepScrolling.element = ScrollAnimator.awaitNextStep(
                    scrollAnimator, targetInfo, targetValue, flingState, animationState, 50L
                )
            }
        }
    }
}
