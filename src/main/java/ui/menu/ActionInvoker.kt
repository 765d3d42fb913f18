/*
 * Packs many small deferred actions into one function object. The integer chosen at construction
 * picks a branch in invoke, and state is cast to the type that branch expects. Some branches run a
 * side effect and return Unit or true. Others build and return a value, such as a
 * SavedStateHandle, an InputMethodManager, a Bundle or a new coroutine scope. Only the two
 * constructor fields are kept, so every invoke reads state afresh. Any selector outside 0 to 28
 * falls to the last case, which expects a BaseInlineInAppMessageView.
 */
package ui.menu

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Z_2
import androidx.lifecycle.l0_2
import androidx.paging.LoadType
import com.google.firebase.messaging.u_2
import compat.ActivityOptionsApi34
import data.buffer.EventBuffer
import data.store.EventStore
import inbox.di.MessagingComponent
import inbox.state.InboxChangeFlow
import inbox.state.InboxStartAction
import inbox.state.InboxStateFlow
import inbox.state.InboxStateModel
import io.customer.messaginginapp.ModuleMessagingInApp
import io.customer.messaginginapp.gist.presentation.SseLifecycleManager
import io.customer.messaginginapp.inbox.data.InboxApi
import io.customer.messaginginapp.state.InAppMessagingManager
import io.customer.messaginginapp.ui.InlineInAppMessageView
import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController
import io.customer.messaginginapp.ui.core.BaseInlineInAppMessageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import navigation.BackStackEntry
import navigation.RouteArgument
import navigation.state.SavedStateHandleViewModel
import paging.events.LoadEvent
import paging.events.LoadResultEvent
import paging.events.PageEventTracker
import paging.refresh.RefreshController
import push.PushPayload
import sdk.SdkServices
import ui.back.BackNavigationHandle
import ui.back.BackNavigationOwner
import ui.draw.DrawingNode
import ui.geometry.PackedOffset
import ui.gesture.TapSource
import ui.input.InputConnectionHost
import ui.input.InputMethodHost
import ui.invalidation.NodeInvalidations
import ui.magnifier.MagnifierAnimation
import ui.menu.model.CaptionTextRange
import ui.menu.model.MenuSession
import ui.menu.node.MenuDataCollector
import ui.menu.node.TextMenuNode
import ui.node.LaunchingNode
import ui.node.PopupNode
import ui.node.TapHandler
import ui.node.ValueHolderNode
import ui.state.ObservableValue
import ui.text.AnnotatedTextLayoutNode
import ui.text.TextLayoutNode
import viewmodel.ViewModelLookup

/**
 * Deferred action that, depending on [unused], acts on or reads from [state].
 */
class ActionInvoker(
    @JvmField val unused: Int,
    @JvmField val state: Any
) : () -> Any? {
    /**
     * Fixes the selector at 21, so invoke runs the tap handler and returns true; the TapSource
     * argument is not kept.
     */
    constructor(status: TapHandler, unusedFlag: TapSource) : this(21, status)

    /**
     * A state object of the wrong type for the selector fails only here, with a ClassCastException
     * at the branch's cast.
     */
    override fun invoke(): Any? {
        val target = state
        return when (unused) {
            0 -> {
                (target as MenuSession).close()
                Unit
            }
            1 -> {
                val pendingIntent = (target as RemoteAction).actionIntent
                // From API 34 the intent is sent with a Bundle built by ActivityOptionsApi34 from
                // ActivityOptions.makeBasic(). Only this path catches CanceledException and logs
                // it; on older versions the exception propagates to the caller.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    try {
                        pendingIntent.send(
                            ActivityOptionsApi34.allowBackgroundActivityStart(ActivityOptions.makeBasic()).toBundle()
                        )
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e")
                    }
                } else {
                    pendingIntent.send()
                }
                Unit
            }
            2 -> {
                val node = target as TextMenuNode
                // A detached node yields CaptionTextRange.Empty instead of collecting menu data
                // from it.
                if (node.isAttached) MenuDataCollector.collect(node) else CaptionTextRange.Empty
            }
            3 -> {
                val impl = (target as BackStackEntry).impl
                // The handle is refused both before the entry is attached and after its lifecycle
                // reaches DESTROYED. Only between those points is the SavedStateHandleViewModel
                // looked up through the entry and its default factory.
                if (!impl.savedStateAttached) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if (impl.lifecycleRegistry.state == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                val factory = impl.defaultFactory.value
                (ViewModelLookup.create(impl.entry, factory)
                    .get(SavedStateHandleViewModel::class) as SavedStateHandleViewModel).handle
            }
            4 -> Z_2.g(target as l0_2)
            5 -> InlineInAppMessageView.b(target as InlineInAppMessageView)
            6 -> target
            // Gets the input method service from the host view's context; "input_method" is the
            // Context.INPUT_METHOD_SERVICE name.
            7 -> ((target as InputMethodHost).view as View).context
                .getSystemService("input_method") as InputMethodManager
            // Passing false builds the connection as one that is not a full text editor.
            8 -> BaseInputConnection((target as InputConnectionHost).view, false)
            9 -> {
                val route = target as String
                RouteArgument(route)
            }
            10 -> (target as ModuleMessagingInApp).inboxEventListener
            11 -> {
                val model = target as InboxStateModel
                // Inbox changes and content changes are each wrapped in InboxChangeFlow, with
                // kinds 0 and 1. An InboxStartAction of kind 2 is combined with the first of
                // these, and the result is wrapped in InboxStateFlow together with the model.
                // model.dispatcher and model.scope are handed to the final calls, whose result is
                // returned.
                val inbox = model.inbox
                val inboxChanges = inbox.observeInboxChanges()
                val mappedInbox = InboxChangeFlow(inboxChanges, 0)
                val initial = InboxStartAction(2, null)
                val withStart = kg.E_2(initial, mappedInbox)
                val contentChanges = inbox.observeContentChanges()
                val merged = kg.z_2.t(withStart, InboxChangeFlow(contentChanges, 1))
                val stateFlow = kg.z_2.r(kg.z_2.l(InboxStateFlow(merged, model, 0)), model.dispatcher)
                val started = kg.p0_2.a(1)
                kg.z_2.u(stateFlow, model.scope, started, 1)
            }
            12 -> {
                val node = target as TextLayoutNode
                // Branches 12 and 13 do the same work for the two text node types. They drop the
                // cached layout before semantics, measurement and draw are invalidated, and they
                // report true.
                node.cachedLayout = null
                NodeInvalidations.invalidateSemantics(node)
                NodeInvalidations.invalidateMeasurement(node)
                NodeInvalidations.invalidateDraw(node)
                true
            }
            13 -> {
                val node = target as AnnotatedTextLayoutNode
                node.cachedLayout = null
                NodeInvalidations.invalidateSemantics(node)
                NodeInvalidations.invalidateMeasurement(node)
                NodeInvalidations.invalidateDraw(node)
                true
            }
            14 -> {
                val bundle = Bundle()
                // Each key and value is cast to String before putString, so a non-String entry
                // throws a ClassCastException.
                for (entry in ((target as PushPayload).message as u_2).a().entries) {
                    bundle.putString(entry.key as String, entry.value as String)
                }
                bundle
            }
            15 -> {
                MagnifierAnimation.offsetConverter
                // Returns a new PackedOffset that carries the same packed value as the observed
                // one.
                val packed = ((target as ObservableValue).value as PackedOffset).packedValue
                PackedOffset(packed)
            }
            16 -> BackNavigationHandle(target as BackNavigationOwner)
            17 -> {
                NodeInvalidations.invalidateDraw(target as DrawingNode)
                Unit
            }
            18 -> {
                // The result is non-null only when the event taken from store.snapshot() is a
                // LoadResultEvent whose loadType is REFRESH. A null event, or any other event,
                // gives null.
                var result: LoadResultEvent? = null
                val store = ((target as PageEventTracker).source.buffer as EventBuffer).store as EventStore
                val last = Gf.p_2.Z0(store.snapshot()) as LoadEvent?
                if (last != null && last is LoadResultEvent) {
                    if (last.loadType == LoadType.REFRESH) {
                        result = last
                    }
                }
                result
            }
            19 -> {
                (target as RefreshController).refreshRequests.offer(Unit)
                Unit
            }
            20 -> {
                val node = target as LaunchingNode
                // The work runs in the node's own scope. invoke returns Unit right after launching
                // and does not wait for the work to finish.
                node.nodeScope().launch { node.runLaunchedWork() }
                Unit
            }
            21 -> {
                (target as TapHandler).invoke()
                true
            }
            22 -> {
                (target as PopupNode).onDismiss.invoke()
                Unit
            }
            23 -> (target as ValueHolderNode).value
            24 -> {
                // Makes sure SdkServices is started, then hands back a new scope on
                // Dispatchers.IO. The SupervisorJob means one failing child does not cancel its
                // siblings.
                val job = SupervisorJob()
                target as MessagingComponent
                SdkServices.instance.ensureStarted()
                CoroutineScope(job + Dispatchers.IO)
            }
            // Branches 25 to 28 and the else case each pass state to a static method of its own
            // class and return whatever that method returns.
            25 -> SseLifecycleManager.a(target as SseLifecycleManager)
            26 -> InboxApi.a(target as InboxApi)
            27 -> InAppMessagingManager.d(target as InAppMessagingManager)
            28 -> InlineInAppMessageViewController.g(target as InlineInAppMessageViewController)
            else -> BaseInlineInAppMessageView.a(target as BaseInlineInAppMessageView)
        }
    }
}
