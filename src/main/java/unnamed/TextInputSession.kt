/*
 * Starts a platform text input session for an attached modifier node. It refuses when a node is
 * found under the session key, and otherwise hands the session body to the node's host.
 */
package unnamed

val textInputSessionKey = NodeKey(1, NodeKeyFactories.textInput)

suspend fun PlatformTextInputModifierNode.establishTextInputSession(
    session: suspend PlatformTextInputSession.() -> Nothing
): Nothing {
    // Checked first, because the host and layout node lookups below assume an attached node.
    if (!this.node.isAttached) {
        throwPreconditionFailure("establishTextInputSession called from an unattached node")
    }
    val host = requireHost(this)
    val nodes = requireLayoutNode(this).nodes as NodeChain
    // A node found under the session key prevents starting a new session
    if (findNode(nodes, textInputSessionKey) != null) {
        failNestedSession()
    }
    platformSpecificTextInputSession(host, session)
}

/**
 * The Nothing return type means this never returns normally; it only delegates to the host.
 */
suspend fun platformSpecificTextInputSession(
    host: TextInputHost,
    session: suspend PlatformTextInputSession.() -> Nothing
): Nothing = host.textInputSession(session)
