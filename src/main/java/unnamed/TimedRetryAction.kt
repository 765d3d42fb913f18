/*
 * Invokes the stored action with the context and a Timestamp built from delayConfig.time.
 */
package unnamed

internal class TimedRetryAction(
    private val delayedAction: AnimationSpec,
    private val context: BooleanSource,
    private val delayConfig: ContentMarkerConfig,
    private val kind: Int,
) {

    suspend fun run() {
        val targetTime = Timestamp(delayConfig.time)
        delayedAction.invoke(context, targetTime)
    }
}
