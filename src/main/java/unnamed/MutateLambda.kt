/*
 * Calls mutate on the given state with Default priority when mode is 0 and UserInput priority for
 * any other mode.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.CoroutineScope

class MutateLambda(
    val state: ConnectionState2,
    val mode: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val priority = if (mode == 0) MutatePriority.Default else MutatePriority.UserInput
        state.mutate(priority)
    }
}
