package app.tracking

import androidx.compose.foundation.MutatePriority
import app.async.TaskScope

/** Builds the block that runs an empty scroll on [state] with default priority. */
internal fun scrollMutateCoroutine(state: ItemScrollState): suspend TaskScope.() -> Unit = {
    state.scroll(MutatePriority.Default) { }
}
