/*
 * Bundles many small callbacks into one function object. caseIndex picks the branch that invoke
 * runs, and the three untyped arguments are cast to the types that branch expects. The branches
 * cover an atomic counter update, layout and scroll requests, event forwarding, channel calls,
 * coroutine launches, a save-and-restore of host state and permission checks. Branches with their
 * own return hand back a value, and the rest fall through to return Unit. Any caseIndex other than
 * 0 to 28 goes to openSuggestion, and an argument of the wrong type throws ClassCastException when
 * invoke runs.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.compose.material3.SheetValue
import androidx.compose.ui.node.NodeCoordinator

import io.customer.messaginginapp.gist.data.model.InboxMessage
import io.customer.messaginginapp.gist.data.model.Message
import io.customer.messaginginapp.gist.data.model.MessagePosition
import io.customer.messaginginapp.gist.presentation.hostwindow.HostWindowModalPresenter
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import io.intercom.android.sdk.m5.home.data.SuggestedArticle
import io.intercom.android.sdk.models.PoweredBy

import kotlin.Result
import kotlin.jvm.internal.Ref

/**
 * The references are all val, so every invoke runs the same branch on the same arguments, though
 * the state those arguments point to may change between calls.
 */
class SwitchedLambda(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
) : () -> Any?
{
    /**
     * Builds a case-11 lambda from the host, key and handle; params is accepted but not stored, so
     * it has no effect on invoke.
     */
    constructor(sessionHost: SessionHost, key: SessionKey, handle: SessionState5, params: SessionParams) : this(
        11,
        sessionHost,
        key,
        handle
    )
    /**
     * Each call re-reads the arguments and the state behind them, so repeated invokes can act
     * differently as that state changes.
     */
    override fun invoke(): Any? {
        when (this.caseIndex) {
            0 -> {
                val callback = this.firstArg as Callback2
                val holder = this.secondArg as ActiveCounter
                val attempt = this.thirdArg as AttemptCounter
                // The callback runs before the counter update, so it fires even when the counter
                // is left unchanged.
                callback.onSuccess()
                // Example: with generation 3 and a stored value of (3 shl 27) + 5, the stored
                // value becomes (3 shl 27) + 4; with generation 2 the same value is written back.
                val counter = holder.counter as AtomicState
                val generation = attempt.generation
                // Decrements only when bits 27-30 carry this generation, otherwise stores the value unchanged
                do {
                    // The compare-and-set retries until no other thread has changed the value
                    // between the read and the write.
                    val int = counter.get()
                } while (!counter.compareAndSet(int, if ((int ushr 27 and 15) == generation) int - 1 else int))
            }
            1 -> {
                val factory = this.firstArg as InstanceFactory
                val serviceProvidersUpdater = this.secondArg as TaskScope
                val userDataUpdater = this.thirdArg as MutableValueState<Boolean>
                // Only while the factory is pending: it launches a coroutine on the scope, then
                // sets the flag to false at once without waiting for that coroutine.
                if (factory.isPending()) {
                    Launcher.start(serviceProvidersUpdater, null, null, CoroutineHolder3(factory, null, 3), 3)
                    userDataUpdater.setValue(java.lang.Boolean.FALSE)
                }
            }
            2 -> {
                val layoutAwareNode = this.firstArg as LayoutAwareNode
                val bounds = LayoutAwareNode.measureLookahead(
                    layoutAwareNode,
                    this.secondArg as NodeCoordinator,
                    this.thirdArg as MultiActionLambda
                )
                // When there are no bounds, the placement check is skipped and null is returned.
                if (bounds != null) {
                    val bringIntoViewRequesterNode = layoutAwareNode.requester
                    // A placement equal to -1L is treated as not yet placed, and fail is called
                    // with the message.
                    if (PackedValues.same(
                            bringIntoViewRequesterNode.placement,
                            -1L
                        )
                    ) StateErrors.fail("Expected BringIntoViewRequester to not be used before parents are placed.")
                    // The offset is computed against the requester's own coordinates, with 0L as
                    // the extra argument.
                    val offset = bringIntoViewRequesterNode.offsetFor(
                        bounds,
                        bringIntoViewRequesterNode.coordinates(),
                        0L
                    )
                    // Flips the sign bit of both packed 32-bit halves
                    return bounds.translate(offset xor -0x7FFFFFFF80000000L)
                }
                return null
            }
            3 -> {
                val layoutNode = this.firstArg as LayoutNode2
                val onAttach = this.secondArg as SuspendTask2
                val intSize = this.thirdArg as PendingRequest
                // Requests are handled from the end of the vector, newest first.
                val modules = layoutNode.pendingRequests
                // Resumes and removes each trailing request whose bounds are null or fully
                // visible, and stops at the first request that is not fully visible or when the
                // vector is empty.
                while (true) {
                    val vector = modules.items as ItemVector
                    var size = vector.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        VectorErrors.fail("MutableVector is empty.")
                        return null
                    }
                    // size now indexes the last entry: three entries give index 2.
                    size--
                    val bounds = (vector.content[size] as RequestEntry).boundsProvider.invoke() as Bounds?
                    if (bounds != null && !LayoutNode2.isFullyVisible(layoutNode, bounds, 0L, 0L, 3)) {
                        break
                    }
                    // The vector is read again before removal, and removeAt takes the same last
                    // entry that was just checked, then resumes its continuation with Unit.
                    val current = modules.items as ItemVector
                    (current.removeAt(current.size - 1) as RequestEntry).continuation.resumeWith(Result.success(Unit))
                }
                // The tracking flag is cleared only when the focused bounds are non-null and fully
                // visible, and null bounds leave it set.
                if (layoutNode.trackFocused) {
                    val bounds = layoutNode.focusedBounds.invoke() as Bounds?
                    if (bounds != null && LayoutNode2.isFullyVisible(layoutNode, bounds, 0L, 0L, 3)) {
                        layoutNode.trackFocused = false
                    }
                }
                // The offset is computed after the queue is drained, and it is stored on onAttach
                // rather than returned.
                onAttach.result = layoutNode.calculateOffset(intSize, 0L)
            }
            4 -> {
                val onEvent = this.firstArg as (Any?) -> Unit
                val poweredBy = this.secondArg as PoweredBy
                val context = this.thirdArg as Context
                // The click event is sent before the link is opened.
                onEvent.invoke(HomeEvents.poweredByClicked)
                LinkOpener.open(poweredBy.b(), context, Injector.instance.config().settings.value(), false)
            }
            5 -> {
                val onEvent = this.firstArg as (Any?) -> Unit
                val event = this.secondArg as InboxEvent
                val callback = this.thirdArg as (Any?) -> Unit
                onEvent.invoke(event)
                // The original event is always forwarded, and callback receives a mapped action
                // only when actionFor returns one.
                val action = EventActions.actionFor(event, false)
                if (action != null) {
                    callback.invoke(action)
                }
            }
            6 -> {
                val onAction = this.firstArg as () -> Unit
                val scope = this.secondArg as TaskScope
                val showSheet = this.thirdArg as MutableValueState<Boolean>
                // onAction runs first, and the launched coroutine does not block, so showSheet
                // changes only when that coroutine runs.
                onAction.invoke()
                Launcher.start(scope, null, null, StateCoroutine(showSheet, null, 1), 3)
            }
            7 -> {
                val holder = this.firstArg as ChannelHolder
                // Passes secondArg as the name and thirdArg unchanged as the payload, with no
                // result handler.
                holder.channel.a(this.secondArg as String, this.thirdArg, null)
            }
            8 -> {
                val result = this.firstArg as Result<*>
                val result2 = this.secondArg as io.flutter.plugin.common.a
                val holder = this.thirdArg as ChannelHolder
                // Only one of the two blocks runs. On success each message is converted and the
                // list is sent back; on failure the error is logged and returned as FETCH_ERROR
                // with the exception message.
                if (result.isSuccess) {
                    result2.a(
                        (result.getOrNull() as List<InboxMessage>).map { inboxMessage ->
                            InstrumentUtils.toChannelValue(
                                inboxMessage
                            )
                        })
                }
                result.exceptionOrNull()?.let {
                    CioLogger.logError(
                        holder.logger,
                        TextJoiner.concat("Failed to get inbox messages: ", it.message),
                        null,
                        null,
                        6
                    )
                    result2.c("FETCH_ERROR", it.message, null)
                }
            }
            9 -> {
                val style = this.firstArg as SurveyAnswer
                val textMeasure = this.secondArg as TextMeasure
                val callback2 = this.thirdArg as (Any?) -> Unit
                // An existing TextSpan keeps its other fields and takes the measured position and
                // size, while any other answer becomes a new TextSpan with -1L as its third value.
                callback2.invoke(
                    when (style) {
                        is TextSpan -> TextSpan.copyWith(style, 0L, textMeasure.position(), textMeasure.size(), 1)
                        else -> TextSpan(
                            textMeasure.position(),
                            textMeasure.size(),
                            -1L
                        )
                    }
                )
            }
            10 -> {
                val action = this.firstArg as (Any?) -> Unit
                val text = this.secondArg as String
                val showMultiSelect = this.thirdArg as MutableValueState<Boolean>
                action.invoke(
                    InputText(
                        text
                    )
                )
                // Closes the multi-select flag only after the text has been sent.
                showMultiSelect.setValue(java.lang.Boolean.FALSE)
            }
            11 -> {
                val sessionHost = this.firstArg as SessionHost
                val key = this.secondArg as SessionKey
                val handle = this.thirdArg as SessionState5
                // Saves the store key and enabled flag and the host's state, slots and pending
                // values, then installs the key and handle with slots and pending cleared for the
                // duration of execute.
                val buildStore = sessionHost.store
                val storeWriter = buildStore.key
                buildStore.key = key
                val darkMode = sessionHost.state
                val displayMetricsInfo = sessionHost.slots
                val sandbox = sessionHost.pending
                sessionHost.slots = null
                sessionHost.pending = null
                sessionHost.state = handle
                val isActive = buildStore.enabled
                // finally restores enabled, state, slots, pending and the key even if execute
                // throws, so the host and store are left as they were.
                try {
                    // enabled is forced to false only while execute runs.
                    buildStore.enabled = false
                    sessionHost.execute(null, null)
                } finally {
                    buildStore.enabled = isActive
                    sessionHost.state = darkMode
                    sessionHost.slots = displayMetricsInfo
                    sessionHost.pending = sandbox
                    buildStore.key = storeWriter
                }
            }
            12 -> {
                val onSubmit = this.firstArg as (Any?) -> Unit
                val tracker = this.secondArg as ProgressTracker
                val valueState = this.thirdArg as MutableValueState<*>
                // Empty text does nothing: there is no submit and no finish.
                if ((valueState.value as SessionHandle).content.text.length > 0) {
                    onSubmit.invoke((valueState.value as SessionHandle).content.text)
                    ProgressTracker.finish(tracker)
                }
            }
            13 -> {
                return HostWindowModalPresenter.b(
                    this.firstArg as HostWindowModalPresenter,
                    this.secondArg as Message,
                    this.thirdArg as MessagePosition
                )
            }
            14 -> {
                val ref = this.firstArg as Ref.BooleanRef
                val connectivityManager = this.secondArg as ConnectivityManager
                val activeNetworkIPv6Info = this.thirdArg as ActiveNetworkIPv6Info
                // Unregisters only when the flag says the callback was registered, so a callback
                // that was never registered is not passed to unregisterNetworkCallback.
                if (ref.element) {
                    WorkLogger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController unregister callback")
                    connectivityManager.unregisterNetworkCallback(activeNetworkIPv6Info)
                }
            }
            15 -> {
                // Reads both state values and calls the count provider at invoke time, so the
                // result reflects current state; the count is truncated to Int.
                return ItemProviderState(
                    (this.firstArg as MutableValueState<*>).value as ItemContent,
                    (this.secondArg as MutableValueState<*>).value as (Any?) -> Any?,
                    ((this.thirdArg as () -> Any?).invoke() as Number).toInt()
                )
            }
            16 -> {
                val providerHolder = this.firstArg as ProviderHolder3
                val hostHolder = this.secondArg as HostHolder
                val poppedActivityState = this.thirdArg as ContextHolder
                val value = providerHolder.value as ListContent
                // The pair joins the host's current intervals with the provider's current content
                // and goes to the new provider next to them.
                val pair = ContentPair(hostHolder.state.intervals.value as IntervalSource, value)
                return ListItemProvider(
                    hostHolder,
                    value,
                    poppedActivityState,
                    pair
                )
            }
            17 -> {
                val onReset = this.firstArg as () -> Unit
                val performAction = this.secondArg as () -> Unit
                val valueState = this.thirdArg as MutableValueState<Any?>
                // Runs reset first, then clears the state to an empty SessionHandle, then runs the
                // action, which therefore sees the cleared state.
                onReset.invoke()
                valueState.setValue(SessionHandle(6, "", 0L))
                performAction.invoke()
            }
            18 -> {
                val sheetHolder = this.firstArg as SheetHolder
                val scope = this.secondArg as TaskScope
                val target = this.thirdArg as SheetHolder
                // Launches the coroutine only if the sheet state's confirmChange accepts Expanded,
                // and returns true either way.
                if ((sheetHolder.sheetState.confirmChange as (Any?) -> Any?).invoke(SheetValue.Expanded) as Boolean) {
                    Launcher.start(scope, null, null, SheetCoroutine(target, null, 6), 3)
                }
                return true
            }
            19 -> {
                val pathKey = this.firstArg as PathKey?
                val cursor = this.secondArg as PathCursor
                val builder = this.thirdArg as PathBuilder
                // With a key, the cursor moves to that key's index less the cursor offset; with
                // null it stays where it is.
                if (pathKey != null) {
                    cursor.moveTo(cursor.indexOf(pathKey) - cursor.offset)
                }
                val segments = PathSegments.collect(cursor, null, cursor.offset, null)
                // lastKey is null when no segments were collected or the last one has no key.
                val lastKey: Int? = (ListOps.lastOrNull(segments) as PathSegment?)?.key
                var following: List<*> = builder.segmentsFrom(lastKey)
                // Relabels the first following segment with lastKey. Example: with lastKey 7 and
                // following [(1, n, 4), B], following becomes [(1, n, 7), B].
                if (lastKey != null && !following.isEmpty()) {
                    val head = ListOps.first(following) as PathSegment
                    val rest = ListOps.drop(following, 1)
                    following = ListOps.plus(SingleLists.of(PathSegment(head.index, head.node, lastKey)), rest)
                }
                // The result is the collected segments followed by the adjusted following ones,
                // plus a snapshot of the builder.
                return PathResult(ListOps.plus(segments, following), builder.snapshot())
            }
            20 -> {
                val sink = this.firstArg as EventSink2
                val routeHolder = this.secondArg as ViewHolderArgs
                val ref = this.thirdArg as QueueFileOpener
                sink.send(routeHolder, ref)
            }
            21 -> {
                val holder = this.firstArg as WindowHolder
                val newNavHost = this.secondArg as NewNavHost
                val ref = this.thirdArg as View
                // The same WindowTask passed to attach is returned, so the caller holds the handle
                // that was attached.
                val comparator = WindowTask(holder, 4)
                newNavHost.attach(ref, comparator, false)
                return comparator
            }
            22 -> {
                val image = this.firstArg as SceneImage
                val newNavHost = this.secondArg as NewNavHost
                val sceneLayer = this.thirdArg as SceneLayer
                val store = sceneLayer.window
                val isDarkMode = image.flag
                // Gives one of three results: false when the image flag differs from the store's,
                // true when both are set, null when the target has no items, and otherwise whether
                // the item lists match.
                if (isDarkMode != NewNavHost.hasFlag(store)) {
                    return false
                }
                if (isDarkMode) {
                    return true
                }
                val sandbox = newNavHost.itemsFor(sceneLayer.target) ?: return null
                return ListCompare.sameItems(image.items, sandbox)
            }
            23 -> {
                val cb = this.firstArg as (Any?) -> Unit
                val distinctId = this.secondArg as String
                val appId = this.thirdArg as String
                val channel = ImageItem2.channel
                // A missing channel and a throw from dispatch both report through cb, so cb gets
                // an error in place of no reply; success goes through PushResultHandler.
                if (channel == null) {
                    ResultCallbacks.reportError("no Flutter engine attached", cb)
                } else {
                    try {
                        channel.a(
                            "pushIdentityProvider",
                            MapFactory.of(KeyValue("distinctId", distinctId), KeyValue("appId", appId)),
                            PushResultHandler(cb)
                        )
                    } catch (e: Throwable) {
                        ResultCallbacks.reportError("pushIdentityProvider dispatch failed: " + e.message, cb)
                    }
                }
            }
            24 -> {
                val imageItem = this.firstArg as ImageItem2
                val bitmap = this.secondArg as Bitmap
                val callback2 = this.thirdArg as ImageCallback
                imageItem.render(bitmap, callback2)
            }
            25 -> {
                val loader = this.firstArg as MediaLoader
                val mediaState = this.secondArg as MediaState
                val context2 = this.thirdArg as Context
                val item = mediaState.items[mediaState.index] as MediaItem
                // A null job counts as not running.
                val running = loader.job?.isActive == true
                // Nothing happens for items that are not images or while the previous job is still
                // active.
                if (item is ImageItem) {
                    if (!running) {
                        // The toast shows the loader's current message before any launch, whatever
                        // the type.
                        Toast.makeText(
                            context2,
                            (loader.state.value as MediaState).message,
                            Toast.LENGTH_SHORT
                        ).show()
                        val mimeType = item.mimeType(context2)
                        // The mode passed to MediaCoroutine is 1 for image types, 2 for video
                        // types and 0 for anything else, and each new job replaces loader.job.
                        if (StringSplitter.matchesType(mimeType, "image", false)) {
                            loader.job = Launcher.start(
                                CoroutineScopes.scopeOf(loader),
                                DispatcherHolder.dispatcher,
                                null,
                                MediaCoroutine(
                                    loader,
                                    item as ImageItem,
                                    context2,
                                    null,
                                    1
                                ),
                                2
                            )
                        } else if (StringSplitter.matchesType(mimeType, "video", false)) {
                            loader.job = Launcher.start(
                                CoroutineScopes.scopeOf(loader),
                                DispatcherHolder.dispatcher,
                                null,
                                MediaCoroutine(
                                    loader,
                                    item as ImageItem,
                                    context2,
                                    null,
                                    2
                                ),
                                2
                            )
                        } else {
                            loader.job = Launcher.start(
                                CoroutineScopes.scopeOf(loader),
                                DispatcherHolder.dispatcher,
                                null,
                                MediaCoroutine(
                                    loader,
                                    item as ImageItem,
                                    context2,
                                    null,
                                    0
                                ),
                                2
                            )
                        }
                    }
                }
            }
            26 -> {
                val sendToAddress = this.firstArg as () -> Unit
                val localContext = this.secondArg as Context
                val force = this.thirdArg as PermissionRequester
                // On API 29 and above the write permission is not checked; below it, a result of 0
                // (granted) runs the action and any other result requests the permission.
                if (Build.VERSION.SDK_INT >= 29 || LocusFactory.checkPermission(
                        localContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    ) == 0
                ) {
                    sendToAddress.invoke()
                } else {
                    force.launch("android.permission.WRITE_EXTERNAL_STORAGE", null)
                }
            }
            27 -> {
                val localUriHandler = this.firstArg as ((Any?) -> Unit)?
                val merchantTag = this.secondArg as ActionData
                val mediaSource = this.thirdArg as Map<*, *>
                // A null handler drops the event; the value is looked up by the element id and is
                // null when the map has no entry.
                localUriHandler?.invoke(
                    ActionEvent(
                        "button",
                        merchantTag.id,
                        mediaSource[merchantTag.id] as kotlinx.serialization.json.b?,
                        merchantTag.payload
                    )
                )
            }
            28 -> {
                val actionData = this.firstArg as ((Any?) -> Unit)?
                val merchantTag2 = this.secondArg as ActionNode
                val mediaSource2 = this.thirdArg as Map<*, *>
                // Same as the button branch, but tagged action and built from an ActionNode.
                actionData?.invoke(
                    ActionEvent(
                        "action",
                        merchantTag2.id,
                        mediaSource2[merchantTag2.id] as kotlinx.serialization.json.b?,
                        merchantTag2.payload
                    )
                )
            }
            // a suggested article on the home's help center card: moved to HomeHelpCenterParts
            else -> openSuggestion(this.firstArg as ActionCallback, this.secondArg as SuggestedArticle, this.thirdArg as Context)
        }
        // Branches without their own return yield Unit.
        return Unit
    }
}
