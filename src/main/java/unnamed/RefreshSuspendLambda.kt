/*
 * Invoking suspends on target.refresh() when kind is 0, otherwise on target.reload().
 */
package unnamed

class RefreshSuspendLambda(
    val kind: Int,
    val target: RefreshTarget,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> target.refresh()
            else -> target.reload()
        }
    }
}
