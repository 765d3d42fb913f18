/*
 * Routes one Function1 argument to one of many unrelated callbacks, picked by caseId, using the
 * owner and target values captured at construction. The cases handle several jobs: building and
 * tearing down a connection pool, removing frame callbacks, placing Compose layout items,
 * recentering a map camera, updating analytics plugins and filling their log maps, capturing frame
 * snapshots, and editing occlusion rules. Others cache touch dispatch state, filter web views, set
 * view composition content, parse an on/off flag and flush queued replay items. Each case casts
 * owner, target and p1 to the types it expects, so a mismatched construction fails with
 * ClassCastException only when the callback runs. Side-effect cases return Unit, while others
 * return a new object or a Boolean.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Choreographer
import android.view.MotionEvent
import android.webkit.WebView
import androidx.compose.ui.node.LayoutNode
import androidx.lifecycle.Lifecycle
import com.facebook.internal.CallbackManagerImpl
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.plugin.animation.CameraAnimatorType
import com.segment.analytics.kotlin.core.Settings
import com.segment.analytics.kotlin.core.platform.Plugin
import com.uxcam.screenaction.models.OccludeComposable
import com.uxcam.screenshot.occlusion.OcclusionType
import io.sentry.IScopes
import java.io.File
import java.util.Date
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

// Single-argument callback whose behaviour is selected by caseId.
class LambdaAdapter(val caseId: Int, val owner: Any?, val target: Any?) : Lambda(1), Function1<Any?, Any?> {
    /**
     * The return value depends on the case: Unit for most, a built object for cases 0, 2, 8 and 9,
     * a copied state for 14 to 16, and a Boolean for 22 and 25.
     */
    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        when (caseId) {
            // The pool gets the settings plus an IndexedLambda with index 0 wrapping the target
            // owner.
            0 -> return ConnectionPool((owner as ConnectionSettings), IndexedLambda(0, (target as ConnectionOwner)))
            1 -> {
                // Case 1 tears down the pool. It marks the pool closed, closes every connection
                // still reachable, and then resets the owner's shared state.
                val cause = p1 as Throwable
                val group = owner as ConnectionPool
                // Setting closed and emptying the list inside the same lock means another holder
                // of group.lock never sees a closed pool that still lists connections.
                synchronized(group.lock) {
                    group.closed = true
                    var j = 0
                    // The size is read once, and the backing content array is walked by index up
                    // to that count.
                    val n = group.connections.size
                    while (j < n) {
                        (group.connections.content[j] as ConnectionReference).get()?.let { s ->
                            s.connection?.closeConnection()
                            s.connection = null
                        }
                        j++
                    }
                    group.connections.clear()
                }
                // The owner state is reset after the lock is released: the current value is set to
                // null and the channel is reset.
                var t = (target as ConnectionOwner).state
                t.current.set(null)
                t.channel.reset()
                return Unit
            }
            // Case 2 installs the new position provider before refresh so that the refresh uses
            // it, then returns IndexedDisposable(0).
            2 -> { (owner as PopupHost).setPositionProvider((target as PositionProvider)); (owner as PopupHost).refresh(); return IndexedDisposable(0) }
            3 -> {
                val cause = p1 as Throwable
                // The callback is removed under the FrameClock's own lock, which guards its
                // callbacks collection.
                synchronized((owner as FrameClock).lock) {
                    (owner as FrameClock).callbacks.remove(target as FrameCallbackEntry)
                }
                return Unit
            }
            4 -> {
                val cause = p1 as Throwable
                ((owner as ChoreographerHolder).choreographer as Choreographer).removeFrameCallback(target as FrameCallbackEntry)
                return Unit
            }
            // The incoming modifier comes first and the target modifier is chained after it, and
            // the combined element is handed to e0.
            5 -> { (owner as LayoutNode).e0((p1 as ModifierElement).then(target as ModifierElement)); return Unit }
            6 -> {
                val measurable = p1 as PlaceScope
                // The item is placed at offset (0, 0), with the z-index read from the state when
                // placement runs, so a changed state applies on the next placement.
                measurable.place(owner as PlaceableItem, 0, 0, (target as ZIndexHolder).zIndexState.floatValue())
                return Unit
            }
            7 -> {
                val measurable = p1 as PlaceScope
                // The item is placed with the layer block taken from the layer node, so layer
                // properties apply during placement.
                PlaceScope.placeWithLayer(measurable, owner as PlaceableItem, (target as LayerNode).layerBlock)
                return Unit
            }
            // Case 8 builds a CENTER camera animation toward a coordinate derived from a touch
            // point.
            8 -> {
                val e = p1 as CameraPlugin
                val touchPoint = owner as ScreenCoordinate
                val shifted = target as AnimationOptions
                val plugin = e as CameraPluginImpl
                val delegates = plugin.delegates()
                val cameraDelegate = delegates.cameraDelegate
                val cameraState = cameraDelegate.cameraState
                val viewport = delegates.transformDelegate.mapOptions
                val padding = cameraState.padding
                // Calculate the effective center of the map viewport, accounting for padding
                val size = viewport.size
                // Half the width left after padding. For example, width 1000 with left and right
                // padding of 100 gives 400, and height 800 with top 0 and bottom 200 gives 300.
                val viewportWidth = (size.width - padding.left - padding.right) / 2.0
                val viewportHeight = (size.height - padding.top - padding.bottom) / 2.0
                // With those numbers the padded center is (100 + 400, 0 + 300), which is (500,
                // 300).
                val viewportCenter = ScreenCoordinate(
                    padding.left + viewportWidth,
                    padding.top + viewportHeight
                )
                // This is the center minus the touch point. A touch at (600, 350) gives (-100,
                // -50), which is then used as a pixel position.
                val screenCoords = ScreenCoordinate(
                    viewportCenter.x - touchPoint.x,
                    viewportCenter.y - touchPoint.y
                )
                val geoCenterCoordinate = cameraDelegate.coordinateForPixel(
                    screenCoords
                )
                // A single animator runs from the current camera center to the computed
                // coordinate. It uses the config registered for CENTER, which may be null, and the
                // passed animation options.
                return plugin.playAnimators(
                    arrayOf<BaseAnimatorSpec>(
                        AnimatorSpec(
                            AnimationValues(
                                cameraState.center,
                                null,
                                geoCenterCoordinate
                            ),
                            CameraDelegates.animatorConfigs[CameraAnimatorType.CENTER] as Function1<Any?, Any?>?
                        )
                    ),
                    shifted,
                    null
                )
            }
            9 -> {
                // Case 9 returns an IndexedFunction with index 3 that wraps the source, the target
                // and the incoming function.
                return IndexedFunction(3, (owner as CallbackSource), (target as CallbackTarget), (p1 as Function1<Any?, Any?>))
            }
            10 -> {
                (p1 as AnalyticsPlugin).update((owner as Settings), (target as Plugin.UpdateType))
                return Unit
            }
            11 -> {
                // The argument is a frame id, and it selects the frame buffer slot below.
                val callId = (p1 as Number).toInt()
                val fsm = (owner as FrameSnapshotTask)
                // The enabled check runs again on every call while the flag is false. An exception
                // from the check counts as enabled, and once the flag is true this case never
                // re-checks it.
                if (!fsm.state.enabled) {
                    fsm.state.enabled = try {
                        fsm.state.enabledCheck.invoke() as Boolean
                    } catch (ignored: Exception) {
                        true
                    }
                    // If the check still reports disabled, no capture happens for this call.
                    if (!fsm.state.enabled) return Unit
                }
                val t0 = SystemClock.elapsedRealtimeNanos()
                try {
                    val args = target as CaptureRequest
                    // The current context comes from the optional provider and is null when none
                    // is set.
                    val res = fsm.capturer.capture(args, fsm.state.contextProvider?.currentContext(), true)
                    val buf = fsm.state.frameBuffer
                    (buf.lock as ReentrantLock).withLock {
                        // The slot is callId - 1, and it is written only for ids 1 to 255 under
                        // the buffer lock. So id 1 fills slot 0 and id 255 fills slot 254, while
                        // ids 0 or 256 are captured but not stored.
                        if (callId in 1..255) (buf.frames as Array<Any?>)[callId - 1] = res
                    }
                    // Every marker on the result is emitted, and the sink is fetched from its
                    // provider once per marker.
                    val watermarks = res.markers
                    if (watermarks != null) {
                        for (wm in watermarks) {
                            (fsm.state.sinkProvider.invoke() as MarkerSink).emit(wm.id, wm.bounds, wm.metadata)
                        }
                    }
                    val t1 = SystemClock.elapsedRealtimeNanos()
                } catch (e: Exception) {
                    // Any exception from capture, storage or marker emission is logged as a
                    // warning with the frame id, and the callback still returns Unit.
                    Log.w("FrameSyncManager", "Snapshot capture failed for frameId=$callId: ${e.message}")
                }
                return Unit
            }
            12 -> {
                val result = p1 as ActivityResultData
                // -1 is Activity.RESULT_OK. A success is forwarded to the login callback manager
                // with the Login request code, and any other result finishes the host activity.
                if (result.resultCode == -1) {
                    (owner as LoginController).callbackManager().onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), result.resultCode, result.data)
                } else {
                    (target as HostActivity).finish()
                }
                return Unit
            }
            13 -> {
                val event = p1 as MutableMap<String, Any>
                // Case 13 fills a log map in place. The message is "event-" followed by the
                // owner's h() value.
                event["message"] = "event-${(owner as com.segment.analytics.kotlin.core.a).h()}"
                val plugin = target as AnalyticsPlugin
                // keyed plugins report their name and key, all others their type and class
                if (plugin is KeyedPlugin && plugin.key() != "") {
                    // For example, a plugin named X with key k is reported as "X-k".
                    event["plugin"] = "${plugin.name}-${plugin.key()}"
                } else {
                    event["plugin"] = "${plugin.type}-${plugin.javaClass}"
                }
                return Unit
            }
            14 -> {
                val state = p1 as OcclusionState
                // Case 14 adds the target rule to a mutable form of the custom rules and returns a
                // copyWith result carrying those rules in the third position.
                val rules = state.customRules.toMutable()
                OcclusionRepository.addRule(rules, target as OcclusionRule)
                return OcclusionState.copyWith(state, null, rules, null, 5)
            }
            15 -> {
                val state = p1 as OcclusionState
                var f = state.customRules.toMutable()
                // Case 15 works the same way but adds each entry of the owner list in list order.
                for (entry in owner as List<OcclusionRuleEntry>) {
                    OcclusionRepository.addRule(f, entry)
                }
                return OcclusionState.copyWith(state, null, f, null, 5)
            }
            16 -> {
                // Case 16 removes one occlusion type from whichever of the primary and secondary
                // sets it belongs to, and from each per-callback map in that group.
                val clearedState = (p1 as OcclusionState).typeRules.toMutable()
                val occType = target as OcclusionType

                if (occType in OcclusionRepository.primaryTypeSet) {
                    clearedState.primaryTypes.remove(occType)
                    // Iterator removal lets emptied per-callback maps be dropped during the walk
                    // without a ConcurrentModificationException, so no empty maps remain.
                    val it = clearedState.primaryEntries.entries.iterator()
                    while (it.hasNext()) {
                        val (cb, enumMap) = it.next()
                        enumMap.remove(occType)
                        if (enumMap.isEmpty()) it.remove()
                    }
                }
                if (occType in OcclusionRepository.secondaryTypeSet) {
                    clearedState.secondaryTypes.remove(occType)
                    val it = clearedState.secondaryEntries.entries.iterator()
                    while (it.hasNext()) {
                        val (cb, enumMap) = it.next()
                        enumMap.remove(occType)
                        if (enumMap.isEmpty()) it.remove()
                    }
                }
                // The edited type rules go into the second position of copyWith on the incoming
                // state.
                return OcclusionState.copyWith((p1 as OcclusionState), clearedState, null, null, 6)
            }
            17 -> {
                // The listener receives the camera options only while the shared flag is false.
                if (!(owner as Ref.BooleanRef).element) (target as CameraOptionsListener).invoke((p1 as CameraOptions))
                return Unit
            }
            // Case 18 returns the bitmap to the job's pool.
            18 -> { (owner as ScreenshotJob).bitmapPool.release((target as Bitmap)); return Unit }
            19 -> {
                val event = p1 as MotionEvent
                val it = target as TouchInteropFilter
                // Only the ACTION_DOWN result sets the dispatch state. Later events of the gesture
                // still call the handler, but its result is ignored, so the state chosen on down
                // holds for the rest of the gesture.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Cache the dispatching value on ACTION_DOWN
                    (owner as TouchDispatchHolder).dispatchState = if (it.onTouchEvent.invoke(event) as Boolean) ViewDispatchState.Dispatching else ViewDispatchState.NotDispatching
                } else {
                    it.onTouchEvent.invoke(event)
                }
                return Unit
            }

            20 -> {
                val map = p1 as MutableMap<String, Any>
                // Case 20 fills an error log map with the exception text, the write key and a
                // fixed message.
                map["error"] = (owner as Exception).toString()
                map["writekey"] = target as String
                map["message"] = "Error retrieving settings"
                return Unit
            }
            21 -> {
                // Same as case 7, but the layer block comes from a GraphicsLayerNode.
                PlaceScope.placeWithLayer((p1 as PlaceScope), (owner as PlaceableItem), (target as GraphicsLayerNode).layerBlock)
                return Unit
            }
            22 -> {
                val view = (p1 as WebView)
                // The result is true only when the tracker's weak map gives null for the view and
                // the view's identity hash is not registered. A view stored with a null value also
                // passes.
                return ((owner as WebViewOcclusionTracker).trackedViews as WeakHashMap<WebView, Any?>)[view] == null && !(target as ViewIdRegistry).contains((System.identityHashCode(view)))
            }
            23->{
                val owners = p1 as ViewTreeOwners
                val content =target as Function2<Any?, Any?, Any?>
                val htmlContent = owner as ViewComposition

                if (htmlContent.disposed) { return Unit }

                val lifecycleOwner = owners.lifecycleOwner
                val rootView = owners.view

                val lifecycle = lifecycleOwner.lifecycle
                // Content is stored before any lifecycle check, so a later lifecycle callback uses
                // the newest content.
                htmlContent.lastContent = content // SAVE LATEST CONTENT

                if (htmlContent.addedToLifecycle == null) {
                    // The observer must be added on the view handler's thread, so calls from other
                    // threads post an IndexedRunnable(7) to the view instead.
                    if (Looper.myLooper() != rootView.handler.looper) {
                        val task: Runnable = IndexedRunnable(7, htmlContent, lifecycle)
                        rootView.post(task)
                    } else {
                        htmlContent.addedToLifecycle = lifecycle
                        lifecycle.addObserver(htmlContent)
                    }
                } else if (lifecycle.currentState().isAtLeast(Lifecycle.State.CREATED)) {
                    val dispose = htmlContent.original
                    val setKw = ContentWrapper(htmlContent, owners, content)
                    dispose.setContent(ComposableBlock(setKw, true, -1723985096))
                }
                return Unit
            }
            24 -> {
                val scope = (p1 as PlaceScope)
                // The item is placed at the origin with the node's fixed zIndex value.
                scope.place((owner as PlaceableItem), 0, 0, (target as ZIndexNode).zIndex)
                return Unit
            }
            25 -> {
                // Case 25 reports true when the composable's view has been collected, in which
                // case its cache entry is removed. Otherwise it returns the detach handler's
                // result or false.
                var any=false
                val occlusionText = (owner as ComposableOcclusionTracker)
                val cacheMap = occlusionText.occludedById as HashMap<Any?, Any?>
                val layout = p1 as OccludeComposable
                // check view
                val view = layout.view.get()
                if (view == null) {
                    cacheMap.remove(layout.identifier)
                    return true
                }

                // A view not attached to a window goes to handleDetached, which gives the result.
                if (!view.isAttachedToWindow()) return ComposableOcclusionTracker.handleDetached(occlusionText, layout)
                val siblingTrackers = target as Collection<TrackedWindow>

                // only composables whose root view is tracked are checked further
                try {
                    if(siblingTrackers.isEmpty()) return  any
                    // Root views are compared by identity. An empty tracker list, no matching
                    // root, or an exception returns false and leaves the cache unchanged.
                    if (siblingTrackers.none { tracker -> tracker.view.getRootView() === view.getRootView() }) return any
                } catch (e: Exception) {
                    return any
                }
                val layoutCoordinates = try {
                    // A null layoutCoordinates or an exception from isAttached counts as detached.
                    layout.layoutCoordinates?.isAttached ?: false
                } catch (e: Exception) {
                    false
                }
                if (!layoutCoordinates) return ComposableOcclusionTracker.handleDetached(occlusionText, layout)
                // An attached composable under a tracked root is dropped from the cache, and the
                // case returns false.
                cacheMap.remove((layout.identifier))
                return any
            }
            26->{
                val tabStatusLiveData = SwitchValue.on
                val tabVisibilityStatus = SwitchValue.off

                val visibility = p1  as String?
                val tabStatus = visibility?.trim()
                // null, empty, "null" and "0" mean off, "1" means on, anything else is passed on as text
                val status: FlagValue = if (tabStatus != null && tabStatus.length != 0 && tabStatus != "null" && tabStatus != "0") {
                    if (tabStatus == "1") tabStatusLiveData else TextValue(tabStatus)
                } else {
                    tabVisibilityStatus
                }

                // Text values go to the owner callback. Because the else condition reduces to
                // status being off, the target callback runs only for off, and on triggers
                // nothing.
                if (status is TextValue) {
                    (owner as TextCallback).invoke(status.text)
                } else if (status != tabStatusLiveData && status == tabVisibilityStatus) {
                    (target as OffCallback).invoke()
                }

                return Unit
            }
            27->{
                val appendix = p1 as io.sentry.android.replay.capture.j
                val capturer =owner as io.sentry.android.replay.capture.e
                val tmpQueue = capturer.B

                val fullCache: IScopes? = capturer.y
                // Drain the queued segments
                var cachedItem: io.sentry.android.replay.capture.h? = if (tmpQueue.isEmpty()) null else tmpQueue.removeAt(0) as io.sentry.android.replay.capture.h
                while (cachedItem != null) {
                    io.sentry.android.replay.capture.h.a(cachedItem, fullCache)
                    cachedItem = if (tmpQueue.isEmpty()) null else tmpQueue.removeAt(0) as io.sentry.android.replay.capture.h

                    // The 100 ms sleep after each item blocks the calling thread for roughly 100
                    // ms per queued item.
                    Thread.sleep(100)
                }
                // Only an argument of type h is handled the same way. The target callback then
                // receives the timestamp of its a value.
                if (appendix is io.sentry.android.replay.capture.h){
                    io.sentry.android.replay.capture.h.a(appendix, fullCache)
                    val callback =target as Function1<Date,Any?>
                    callback.invoke(appendix.a.getTimestamp())
                }

                return Unit

            }
            else->{
                // This branch serves every caseId not listed above, including negative values and
                // values above 27.
                val replay = p1 as io.sentry.android.replay.capture.j
                val job = owner as io.sentry.android.replay.capture.l

                (replay as? io.sentry.android.replay.capture.h)?.let { frame ->
                    io.sentry.android.replay.capture.h.a(frame, job.y)
                }

                // The steps run in fixed order: the argument (when it is an h) with job.y, then
                // job.f(-1), then k.a on the target file.
                job.f(-1)
                io.sentry.android.replay.k.a(target as File)
                return Unit
            }

        }
    }
}
