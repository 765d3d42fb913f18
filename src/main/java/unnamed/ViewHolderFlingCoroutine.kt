package unnamed

import androidx.compose.ui.viewinterop.AndroidViewHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Dispatches [velocity] through the holder's nested scroll dispatcher, as the first or the
 * second argument depending on [fromStart].
 */
class ViewHolderFlingCoroutine(
    val fromStart: Boolean,
    val holder: AndroidViewHolder,
    val velocity: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dispatcher = holder.a
        // The unused argument is always 0. velocity goes second unless fromStart.
        if (!fromStart) {
            dispatcher.a(0L, velocity)
        } else {
            dispatcher.a(velocity, 0L)
        }
    }
}
