/*
 * Describes a settings node through its enabled flag, callback, options, initialized flag and a
 * zero-argument function, creating SettingsResult nodes from them and updating existing nodes in
 * place. Both create and update always pass false and two nulls for the remaining node parameters,
 * and equals and hashCode mirror the same inputs.
 */
package ui.element

import app.contextmenu.functions.ZeroArgFunction
import app.holder.HandlerHolder
import app.node.ElementBase
import app.node.NodeUpdater
import app.options.Options

internal class StateNodeElement(
    private val enabled: Boolean,
    private val callback: HandlerHolder?,
    private val initializer: Options?,
    private val isInitialized: Boolean,
    private val lifecycleOwner: ZeroArgFunction
) : ElementBase<SettingsResult>() {

    override fun create(): SettingsResult {
        val node = SettingsResult(
            callback,
            initializer,
            false,
            isInitialized,
            null,
            null,
            lifecycleOwner
        )
        node.enabled = enabled
        return node
    }

    override fun update(node: SettingsResult) {
        // Invalidation is requested only when enabled changes; every other input is reapplied
        // through updateState on each call.
        if (node.enabled != enabled) {
            node.enabled = enabled
            NodeUpdater.invalidate(node);
        }

        node.updateState(
            callback,
            initializer,
            false,
            isInitialized,
            null,
            null,
            lifecycleOwner
        )
    }

    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + (callback?.hashCode() ?: 0)
        result = 31 * result + (initializer?.hashCode() ?: 0)
        result = 31 * result + false.hashCode()
        result = 31 * result + isInitialized.hashCode()
        // the unset optional value contributes 0
        result = 31 * result
        result = 31 * result + lifecycleOwner.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // lifecycleOwner is compared by reference while the other fields use equals; each compared
        // field also feeds hashCode, so equal elements hash alike.
        return this === other || other != null && StateNodeElement::class.java == other.javaClass &&
                enabled == (other as StateNodeElement).enabled &&
                callback == other.callback &&
                initializer == other.initializer &&
                isInitialized == other.isInitialized &&
                lifecycleOwner === other.lifecycleOwner
    }
}
