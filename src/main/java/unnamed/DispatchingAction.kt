/*
 * Packs many small callbacks into one class: each instance stores an integer kind and two untyped
 * operands, and invoke casts those operands to the types that kind expects and runs the matching
 * branch. Most branches forward to a listener, set a field or unregister a callback and return
 * Unit; six of them (4, 14, 15, 24, 25, 28) build and return a value. A kind paired with operands
 * of the wrong types is not caught when the instance is created and fails with ClassCastException
 * only when invoke runs. Any kind outside 0 to 28 falls to the last branch, which drops one
 * pending message from a controller's state.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.camera2.CameraManager
import android.view.accessibility.AccessibilityManager

import androidx.work.impl.WorkDatabase

import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.BlockAttachment
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import io.intercom.android.sdk.m5.navigation.transitions.EnterTransitionStyle
import io.intercom.android.sdk.m5.navigation.transitions.ExitTransitionStyle
import io.intercom.android.sdk.m5.navigation.transitions.TransitionArgs

import java.util.UUID

import kotlin.jvm.internal.Ref

/** Runs one of several actions, selected by [kind], on [target] and [argument]. */
class DispatchingAction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : () -> Any? {

    /**
     * Because of type erasure, casts to function types are not checked here; a lambda with the
     * wrong parameter types fails only when it is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> (target as AccessibilityWatcher).updateManager(argument as AccessibilityManager)
            1 -> (target as ActionCallback).invoke(argument as ActionItem)
            // The thunk runs immediately and its result is stored in the ref, where the caller
            // reads it after invoke returns.
            2 -> (target as Ref.ObjectRef<Any?>).element = (argument as () -> Any?).invoke()
            3 -> (target as ValueConsumer).accept(argument)
            4 -> return TextPair(target as String, argument as String)
            // Kinds 5, 6, 23 and 26 share one pattern: unwrap the item's value or payload and pass
            // only that to the callback.
            5 -> (target as (Any?) -> Any?).invoke((argument as OptionItem).value)
            6 -> (target as (Any?) -> Any?).invoke((argument as ChoiceItem).value)
            7 -> {
                val context = target as Context
                val id = (argument as Block).d()
                // The context may be any Context, not only an Activity, and starting an activity
                // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; LOCALE is put
                // explicitly as a null String.
                context.startActivity(
                    Intent(context, IntercomArticleActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("ARTICLE_ID", id)
                        .putExtra("METRIC_PLACE", "conversation")
                        .putExtra("IS_FROM_SEARCH_BROWSE", false)
                        .putExtra("SHOULD_HIDE_REACTIONS", true)
                        .putExtra("LOCALE", null as String?),
                )
            }
            8 -> {
                val attachment = target as BlockAttachment
                val context = argument as Context
                // The data controller's value is read when this branch runs, not when the instance
                // is created.
                AttachmentOpener.open(
                    attachment.f(),
                    context,
                    IntercomDataLayer.get().dataController.current(),
                    false,
                )
            }
            9 -> (target as CallbackHolder).onAction = argument as () -> Unit
            10 -> {
                val node = target as OutlineNode
                val scope = argument as DrawingScope
                // The outline is rebuilt from the scope's current size and layout direction and
                // replaces the previous one, so it follows resizes and direction changes.
                node.outline = node.shape.createOutline(
                    scope.currentSize(),
                    scope.getLayoutDirection(),
                    scope,
                )
            }
            11 -> BackgroundHandlesCleaner(target, argument).invoke()
            12 -> {
                val l = target as ReceiverHolder
                val receiver = argument as ReceiverListener
                val tracker = l.tracker
                // Under the tracker's lock the receiver is unregistered only when this call
                // actually removed the listener and none are left, so an unknown or already
                // removed listener never causes a second unregister.
                synchronized(tracker.lock) {
                    if (tracker.listeners.remove(receiver) && tracker.listeners.isEmpty()) {
                        WorkLog.get().debug(
                            TrackerTags.TAG,
                            tracker.javaClass.simpleName + ": unregistering receiver",
                        )
                        tracker.appContext.unregisterReceiver(tracker.receiver)
                    }
                }
            }
            13 -> {
                val newValue = target as EditorValue
                val restored = argument as BooleanState
                // The stored value is replaced only when the selection or the composition differs;
                // a value that differs in nothing else is not written.
                if (!SelectionRange.same(newValue.selection, (restored.value as EditorValue).selection) ||
                    newValue.composition != (restored.value as EditorValue).composition
                ) {
                    restored.value = newValue
                }
            }
            14 -> {
                val chain = target as TransformChain?
                var text = argument as StyledText
                // A null chain returns the text unchanged. Otherwise every transform runs in order
                // on one shared scope seeded with the cached value, and the result is cached for
                // the next call; with no transforms the cache stays as it was, and a null result
                // also returns the original text.
                if (chain != null) {
                    val transforms = chain.transforms
                    val empty = transforms.isEmpty()
                    var current = chain.cached
                    if (!empty) {
                        val scope = TransformScope(current)
                        for (i in 0 until transforms.size) {
                            (transforms.get(i) as (TransformScope) -> Any?).invoke(scope)
                        }
                        current = scope.result
                    }
                    chain.cached = current
                    if (current != null) {
                        text = current
                    }
                }
                return text
            }
            15 -> {
                val state = target as TaskScope
                val subject = argument as AnimationTarget
                // Launches a LaunchBlock built around the subject with the fixed arguments shown;
                // the branch always returns true.
                Shortcuts.launchDefault(
                    state,
                    null,
                    null,
                    LaunchBlock(subject, null, 0),
                    3,
                )
                return true
            }
            16 -> (target as (InputEvent) -> Any?).invoke(argument as InputEvent)
            // Kinds 17 and 19 make the same call with different callback types, while kind 18
            // takes the CameraManager from the watcher.
            17 -> (target as CameraManager).unregisterAvailabilityCallback(
                argument as CameraAvailabilityCallback,
            )
            18 -> {
                val watcher = target as CameraWatcher
                val listener = argument as AvailabilityListener
                watcher.cameraManager.unregisterAvailabilityCallback(listener)
            }
            19 -> (target as CameraManager).unregisterAvailabilityCallback(
                argument as AvailabilityListener,
            )
            20 -> {
                val runtime = target as WorkRuntime
                val id = argument as UUID
                val database = runtime.workDatabase
                // Passes a DispatchingRunnable of kind 1, holding the runtime and id, to
                // database.o, then runs scheduling with the runtime's configuration, database and
                // schedulers.
                database.o(DispatchingRunnable(1, runtime, id))
                SchedulerUtils.schedule(runtime.configuration, runtime.workDatabase, runtime.schedulers)
            }
            21 -> {
                val workName = target as String
                val runtime = argument as WorkRuntime
                val database: WorkDatabase = runtime.workDatabase
                // Follows the same pattern as kind 20, using a DispatchingTask of kind 10 that
                // holds the work name.
                database.o(DispatchingTask(10, database, workName, runtime))
                SchedulerUtils.schedule(runtime.configuration, database, runtime.schedulers)
            }
            22 -> {
                val service = target as ClipboardAccess
                val message = argument as io.intercom.android.sdk.models.j
                val logger = LogHolder.logger
                // The cast to PlatformClipboard sits inside the try, so a mismatch is logged like
                // any other failure; SecurityException is caught before Exception because it is a
                // subclass of it, and neither case escapes invoke.
                try {
                    val text = MessageText.toStyledText(message)
                    (service as PlatformClipboard).setText(text)
                } catch (e: SecurityException) {
                    logger.log("Clipboard access denied due to user restrictions: ${e.message}")
                } catch (e: Exception) {
                    logger.log("Failed to copy message to clipboard: ${e.message}")
                }
            }
            23 -> (target as (Any?) -> Any?).invoke((argument as ListEntry).value)
            24 -> {
                val responses = target as ContentSource
                val flowWithLifecycle = argument as ContentHandler
                // Returns a one-element list holding the two operands as a pair.
                return listOf(Pair(responses, flowWithLifecycle))
            }
            25 -> {
                val trigger = target as SlotSearch
                val sourceInsertDiff = argument
                val owner = trigger.owner
                val table = owner.table
                // Scans groups in order and stops at the first match: a group's node (checked
                // before its slots, and matching with slot null), then each slot value, either of
                // which may match directly or through NodeWrapper.wrapped. The reader is closed in
                // finally even if the scan throws.
                val reader = table.openReader()
                // Find the group whose node, or the slot whose value, is the argument (directly or wrapped).
                var location: SlotLocation? = null
                try {
                    var group = 0
                    search@ while (group < table.groupCount) {
                        if (reader.isNode(group)) {
                            val node = reader.node(group)
                            if (node === sourceInsertDiff ||
                                (node as? NodeWrapper)?.wrapped === sourceInsertDiff
                            ) {
                                location = SlotLocation(group, null)
                                break@search
                            }
                        }
                        val groups = reader.groups
                        val start = GroupLayout.dataIndex(groups, group)
                        val next = group + 1
                        // groups is a flat array with five ints per group, and field 4 of the next
                        // group marks where this group's slots end; the last group ends at
                        // slotCount. For example, a start of 7 with groups[19] equal to 12 gives
                        // slots 0 to 4.
                        val count = (if (next < reader.groupCount) groups[next * 5 + 4] else reader.slotCount) - start
                        for (slot in 0 until count) {
                            val value = reader.slotAt(group, slot)
                            if (value === sourceInsertDiff ||
                                (value as? NodeWrapper)?.wrapped === sourceInsertDiff
                            ) {
                                location = SlotLocation(group, slot)
                                break@search
                            }
                        }
                        group = next
                    }
                } finally {
                    reader.close()
                }
                // The path is read with a second reader, also closed in finally, and the owner's
                // extra entries are appended; with no match the list is empty but the owner's
                // label is still returned.
                val list = if (location != null) {
                    val pathReader = table.openReader()
                    val path = try {
                        PathBuilder.collectPath(pathReader, location.group, location.slot)
                    } finally {
                        pathReader.close()
                    }
                    path.plus(owner.extraEntries())
                } else {
                    emptyList()
                }
                return SearchResult(list, owner.label)
            }
            26 -> (target as (Any?) -> Any?).invoke((argument as ContentEntry).payload)
            27 -> {
                val state = target as ScreenNavigation
                val bottomSheetHideIntent = argument as Ref.BooleanRef
                // The ref's current boolean is passed, not the ref itself, so later changes to it
                // do not affect this navigation.
                Shortcuts.navigateDefault(
                    state,
                    TransitionArgs(EnterTransitionStyle.SLIDE_UP, ExitTransitionStyle.SLIDE_DOWN),
                    bottomSheetHideIntent.element,
                    1,
                )
            }
            28 -> {
                val services = target as ConversationServices
                val params = argument as ConversationParams
                // Builds new components on every call from the services' store and config plus the
                // given params.
                return ConversationComponents(
                    services.conversationStore,
                    services.appConfig,
                    params,
                )
            }
            else -> {
                // Removes the key message.n from a copy of pendingMessages inside a
                // compare-and-set loop; if the key is absent an equal copy is still written.
                val controller = target as ConversationController
                val message = argument as io.intercom.android.sdk.models.j
                val stateCell = controller.uiState
                do {
                    val current = stateCell.value
                    val state = current as ConversationState
                    val remaining = state.pendingMessages.toMutableMap()
                    remaining.remove(message.n)
                } while (!stateCell.compareAndSet(current, state.copy(pendingMessages = remaining)))
            }
        }
        // Branches that do not return their own value end here and return Unit.
        return Unit
    }
}
