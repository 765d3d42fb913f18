/*
 * Computes the floating toolbar's inputs only when they are asked for. Kind 0 builds the menu
 * data, and kind 1 gets the position; both run their work inside the helper's
 * snapshotObserver.observeReads, under separate keys and with separate change callbacks. Kind 1
 * does this by running a nested kind-2 supplier, which does the bounds arithmetic.
 */
package ui.menu

import ui.geometry.Bounds
import ui.menu.model.CaptionTextRange
import ui.textclassifier.TextClassifierHolder

/**
 * Supplies, depending on [kind], the menu data (0), the observed menu position (1) or the
 * content bounds in window coordinates (2) for the floating text toolbar.
 */
class LazyTextSupplier(
    @JvmField val owner: SelectionActionModeHelper,
    @JvmField val classifierHolder: TextClassifierHolder,
    @JvmField val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val helper = owner
                val onChanged = helper.onDataChanged
                val block = { classifierHolder.buildMenuData() }
                lateinit var result: Any
                // The lateinit local is assigned inside the block, so it can be read only after
                // observeReads has run the block. Otherwise the read throws
                // UninitializedPropertyAccessException.
                helper.snapshotObserver.observeReads("dataBuilder", onChanged) { result = block() }
                return result as CaptionTextRange
            }
            1 -> {
                val helper = owner
                val onChanged = helper.onPositionChanged
                val block = LazyTextSupplier(helper, classifierHolder, 2)
                lateinit var result: Any
                helper.snapshotObserver.observeReads("positioner", onChanged) { result = block() }
                return result as Bounds
            }
            else -> {
                // Missing or detached coordinates give Bounds.Zero. Otherwise the content bounds
                // are shifted by the window position of the local origin. For example, bounds at
                // (10,20) in a view whose origin sits at (100,300) become (110,320).
                val coordinates = owner.layoutCoordinates().takeIf { it.isAttached }
                return if (coordinates == null) {
                    Bounds.Zero
                } else {
                    classifierHolder.contentBounds(coordinates).translate(coordinates.localToWindow(0L))
                }
            }
        }
    }
}
