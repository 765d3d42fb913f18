package app.chat.state

/**
 * Runs [action] with the anchors held by [state] and the scope it is invoked on.
 */
class StateCollectingLambda(
    private val action: suspend (AnchorPositions, AnchorDragContext) -> Unit,
    private val state: c6.q_2
) : suspend (AnchorDragContext) -> Unit {

    override suspend fun invoke(scope: AnchorDragContext) {
        // Fails with ClassCastException when state.n is not AnchorPositions.
        action(state.n as AnchorPositions, scope)
    }
}
