/*
 * Rebuilds the floating text toolbar menu from a CaptionTextRange each time populateMenu runs.
 * Clipboard actions get platform ids such as cut or copy. Classifier actions go into the
 * textAssist group. Fallback entries only move later clipboard items into a new group. One running
 * counter gives every item its order, so items appear in list order. Each item gets its own
 * CleanupAction or RemoteActionClickListener as its click listener.
 */
package ui.menu

import android.view.Menu
import android.view.MenuItem
import android.view.View
import ui.menu.model.ActionKind
import ui.menu.model.CaptionTextRange
import ui.menu.model.ClipboardAction
import ui.menu.model.FallbackAction
import ui.menu.model.TextAction

/**
 * Fills the floating text toolbar menu from the data supplied by [provider].
 */
class TextClassificationMenuPopulator(
    @JvmField val state: ToolbarSession,
    @JvmField val provider: LazyTextSupplier,
    @JvmField val fallbackProvider: LazyTextSupplier,
    @JvmField val view: View
) {
    fun populateMenu(menu: Menu): Boolean {
        // A null result leaves the menu untouched and returns false. Otherwise the menu is cleared
        // and refilled.
        val cachedResult = provider.invoke() as CaptionTextRange?
        if (cachedResult == null) {
            return false
        }
        menu.clear()

        // Each separator starts a new menu group.
        var textOffset = 0
        var nonEmptyTextCount = 0
        for (textEntry in cachedResult.items) {
            if (textEntry is ClipboardAction) {
                // Clipboard and classifier items share the order counter. For example, a
                // TextAction followed by a ClipboardAction gets order Menu.NONE+1 = 1, then
                // Menu.FIRST+1 = 2.
                val order = Menu.FIRST + nonEmptyTextCount
                val id = when (textEntry.key) {
                    ActionKind.CUT -> android.R.id.cut
                    ActionKind.COPY -> android.R.id.copy
                    ActionKind.PASTE -> android.R.id.paste
                    ActionKind.SELECT_ALL -> android.R.id.selectAll
                    ActionKind.AUTOFILL -> android.R.id.autofill
                    else -> order
                }
                // The group is Menu.FIRST plus the number of fallback entries seen so far. After
                // two fallback entries, clipboard items land in group 3.
                val item = menu.add(
                    Menu.FIRST + textOffset,
                    id,
                    order,
                    textEntry.label
                )
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                item.setOnMenuItemClickListener(CleanupAction(0, textEntry, this))
                nonEmptyTextCount++
            } else if (textEntry is TextAction) {
                nonEmptyTextCount++
                val ctx = view.context
                val data = textEntry.classification
                val entryIndex = textEntry.actionIndex
                // A negative actionIndex turns the classification's own label and icon into a
                // single textAssist item. Its click goes through CleanupAction kind 1 with the
                // view's context.
                if (entryIndex < 0) {
                    val mi = menu.add(
                        android.R.id.textAssist,
                        android.R.id.textAssist,
                        Menu.NONE + nonEmptyTextCount,
                        data.label
                    )
                    mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    mi.setIcon(data.icon)
                    mi.setOnMenuItemClickListener(CleanupAction(1, ctx, data))
                } else {
                    val remoteAction = data.actions[entryIndex]
                    // Only the first remote action takes the textAssist id, is always shown and
                    // always gets an icon. Later ones go to the overflow menu and get an icon only
                    // when shouldShowIcon allows it.
                    val actionId =
                        if ((entryIndex == 0)) android.R.id.textAssist else Menu.NONE
                    val order = Menu.NONE + nonEmptyTextCount
                    val mi =
                        menu.add(android.R.id.textAssist, actionId, order, remoteAction.title)
                    mi.setShowAsAction(
                        if ((entryIndex == 0)) MenuItem.SHOW_AS_ACTION_ALWAYS else MenuItem.SHOW_AS_ACTION_NEVER
                    )
                    if (entryIndex == 0 || remoteAction.shouldShowIcon()) {
                        mi.setIcon(remoteAction.icon.loadDrawable(ctx))
                    }
                    mi.setOnMenuItemClickListener(RemoteActionClickListener(remoteAction))
                }
            } else if ((textEntry is FallbackAction)) {
                textOffset++
            }
        }

        return true
    }
}
