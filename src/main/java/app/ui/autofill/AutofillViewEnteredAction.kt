/*
 * Tells the AutofillManager that the virtual view virtualId was entered, with bounds built from
 * four numbers taken as left, top, right and bottom.
 */
package app.ui.autofill

import android.graphics.Rect
import android.view.autofill.AutofillManager

class AutofillViewEnteredAction(
    val host: AutofillHost,
    val virtualId: Int
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(
        one: Any?,
        two: Any?,
        three: Any?,
        four: Any?
    ): Any {
        // A fresh Rect is made for each call, so the host's rect is not changed.
        val rect = Rect(
            (one as Number).toInt(),
            (two as Number).toInt(),
            (three as Number).toInt(),
            (four as Number).toInt()
        )
        val manager = host.multiDelegate.delegate as AutofillManager
        manager.notifyViewEntered(host.viewId, virtualId, rect)
        return Unit
    }
}
