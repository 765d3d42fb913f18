/*
 * Runs one of several suspend jobs, picked by kind, as a function object over a coroutine scope.
 * The secondary constructors fix kind 4, 0 and 2; any other kind comes only through the primary
 * constructor. delayMillis is a duration for kind 0 and the timeout branch, but a plain value for
 * kinds 1 to 4: a stored preference value, a packed offset or an animation target. effectId and
 * extra hold different types per kind and are cast only inside the matching branch. Every branch
 * returns Unit, except the fallback, which returns the awaited result or null.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class ScreenCaptureWorker(
    private val kind: Int,
    private val delayMillis: Long,
    private val effectId: Any?,
    private val extra: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Kind 4 animates the state's animatable toward the value packed into delayMillis, using the
     * settings' spec.
     */
    constructor(state: AnimatedState, delayMillis: Long, settings: AnimationSettings) :
        this(4, delayMillis, state, settings)

    constructor(delayMillis: Long, session: FinalizableSession) :
        this(0, delayMillis, null, session)

    constructor(owner: GestureCallbacks, delayMillis: Long) :
        this(2, delayMillis, null, owner)

    /**
     * A kind paired with effectId or extra of the wrong type fails with ClassCastException inside
     * its branch.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                Log.d("CXCP", "Finalizing $scope in $delayMillis ms")
                // The whole wait happens here, so finalizeIn gets zero and runs at once after the
                // delay.
                delay(delayMillis)
                (extra as FinalizableSession).finalizeIn(0L)
                return Unit
            }
            1 -> {
                val store = (effectId as PreferencesRepository).dataStore
                // Here delayMillis is data handed to the edit block, not a wait.
                val block = PreferenceEditBlock(extra as String, delayMillis, null, 0)
                PreferenceEdits.edit(store, block)
                return Unit
            }
            2 -> {
                val onStart = (extra as GestureCallbacks).onStart
                // The long is read as a packed position for the start callback, not as a time.
                val position = PackedOffset(delayMillis)
                onStart(scope, position)
                return Unit
            }
            3 -> {
                val key = PreferenceKey(effectId as String)
                val context = (extra as PreferenceOwner).context
                val store = PreferenceStores.of(context)
                val block = PreferenceEditBlock(key, delayMillis, null, 2)
                PreferenceEdits.edit(store, block)
                return Unit
            }
            4 -> {
                val settings = extra as AnimationSettings
                val state = effectId as AnimatedState
                val animatable = state.animatable
                val target = PackedAnimationValue(delayMillis)
                val spec = settings.animationSpec
                animatable.animateTo(target, spec).endReason
                return Unit
            }
            else -> {
                val runner = effectId as ScopedRunner
                val context = runner.context
                val function = extra as Function1<*, *>
                // Start the work in the runner's scope and wait for its result at most delayMillis
                val deferred = runner.scope.async(context, block = SuspendCall(2, null, function))
                val awaiting = DeferredAwait(deferred, null, 17)
                // Returns null if the deferred has not finished within delayMillis.
                return withTimeoutOrNull(delayMillis, awaiting)
            }
        }
    }
}
