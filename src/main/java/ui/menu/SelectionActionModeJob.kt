/*
 * Runs one floating text toolbar session as a single suspending call. It builds the menu
 * populator, starts the action mode on the view's thread, and suspends until the session's
 * completion finishes, then tears the session down. The helper's showRunnable, hideRunnable,
 * actionMode and snapshotObserver are shared with the helper. The finally block resets them, and
 * it also runs when the coroutine is cancelled.
 */
package ui.menu

import android.os.Looper
import android.view.ActionMode
import ui.textclassifier.TextClassifierHolder

/**
 * Shows the floating text action mode for [owner] and hides it again once the session ends.
 */
class SelectionActionModeJob(
    @JvmField val owner: SelectionActionModeHelper,
    @JvmField val classifierWrapper: TextClassifierHolder
) : suspend () -> Unit {
    override suspend fun invoke() {
        val helper = owner
        val session = ToolbarSession()
        val view = helper.view
        val defaultPopulator = TextClassificationMenuPopulator(
            session,
            LazyTextSupplier(helper, classifierWrapper, 0),
            LazyTextSupplier(helper, classifierWrapper, 1),
            view
        )
        // A populatorFactory set on the helper may wrap or replace the default populator.
        val populator = helper.populatorFactory?.invoke(defaultPopulator) ?: defaultPopulator
        if (Looper.myLooper() != view.handler?.looper) {
            // The action mode has to be started on the view's own thread.
            val showTask = Runnable { helper.showActionMode(populator, session) }
                .also { helper.showRunnable = it }
            view.post(showTask)
        } else {
            // If startActionMode returns null, the job returns at once, before the try, so no
            // cleanup runs.
            helper.actionMode =
                view.startActionMode(TextActionModeCallback(populator), ActionMode.TYPE_FLOATING) ?: return
        }
        try {
            session.completion.await()
        } finally {
            helper.snapshotObserver.clear()
            val hostView = helper.view
            if (Looper.myLooper() != hostView.handler?.looper) {
                // The hide runnable is built once, stored on the helper and reused by later
                // sessions.
                val hideTask = helper.hideRunnable
                    ?: Runnable { helper.finishActionMode() }.also { helper.hideRunnable = it }
                hostView.post(hideTask)
            } else {
                helper.actionMode?.finish()
            }
            // Any pending show task is removed, so a show that has not run yet cannot reopen the
            // toolbar after teardown.
            helper.showRunnable?.let { hostView.removeCallbacks(it) }
            helper.actionMode = null
        }
    }
}
