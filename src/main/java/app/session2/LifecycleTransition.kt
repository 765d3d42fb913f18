/*
 * Pairs a next SessionState2 with its effects list and an epoch number.
 */
package app.session2

internal data class LifecycleTransition(
        val state: SessionState2,
        val effects: ArrayList<SessionEffect>,
        val epoch: Long
)
