/*
 * Asks the AutofillManager to start autofill for one layout node, taking the four numeric
 * arguments as left, top, right and bottom.
 */
package app.ui.autofill

import android.view.autofill.AutofillManager
import androidx.compose.ui.node.LayoutNode

class AutofillRequestAction(
    val host: AutofillHost,
    val node: LayoutNode
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(
        one: Any?,
        two: Any?,
        three: Any?,
        four: Any?
    ): Any {
        // The host's shared rect is overwritten in place on every call, so it holds the latest
        // request's bounds.
        val rect = host.rect
        rect.set(
            (one as Number).toInt(),
            (two as Number).toInt(),
            (three as Number).toInt(),
            (four as Number).toInt()
        )
        // node.b is used as the virtual id.
        val id = node.b
        val manager = host.multiDelegate.delegate as AutofillManager
        manager.requestAutofill(host.viewId, id, host.rect)
        return Unit
    }
}
