/*
 * Routes one call to one of fifteen bodies chosen by kind, each casting the captured receiver and
 * the argument to the types that body needs. The cases cover observer cleanup, cancellation,
 * diagnostics, bitmap pooling, reading gesture attributes, occlusion bookkeeping, collection
 * printing, pointer tracking and camera animation. A kind outside 0 to 13 falls through to the
 * camera case, so a receiver or argument of the wrong type for its kind fails with a
 * ClassCastException at the first cast.
 */
package app.runtime

import android.adservices.measurement.MeasurementManager
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.os.CancellationSignal
import androidx.compose.ui.node.LayoutNode
import app.animation.AnimatorBinder
import camera.AnimatorCompletionListener
import camera.AnimatorTask
import camera.CameraAnimator
import app.occlusion.CaptureSession
import app.collections.EntryCollection
import app.collections.ItemCollection
import app.collections.ValueCollection
import app.diagnostics.DiagnosticTag
import app.diagnostics.Diagnostics
import app.diagnostics.ResultCallback
import app.gestures.GestureOptions
import app.input.InputChange
import app.lambda2.FloatSupplier
import app.layout.NodeSettings
import app.measurement.MeasurementWrapper
import app.occlusion.ViewOccluder
import app.requests.RequestHandle
import app.screenshot.occlusion.BitmapPool
import app.tracking.ChangeTracker
import app.tracking.TrackerAction
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.plugin.ScrollMode
import com.mapbox.maps.threading.AnimationThreadController
import com.uxcam.screenaction.models.OccludeComposable
import kotlinx.coroutines.launch

// Several one-argument lambdas in one class; [kind] selects the body, [receiver] is its captured value.
class LambdaDispatcher(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?
) : (Any?) -> Any? {
    /**
     * Every branch returns on its own, so no code runs after the when.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The handle is detached before it is removed, so it is no longer attached once it
                // leaves the list.
                val action = arg as RequestHandle
                val attached = action.attached
                if (attached != null) {
                    action.detach(attached)
                    action.attached = null
                }
                val row = receiver as ObserverHost
                val d = row.handles
                // Only the first element equal to the action is removed; a duplicate entry stays
                // in the list.
                var idx = -1
                for (i in 0 until d.size) {
                    if (d.items[i] == action) { idx = i; break }
                }
                if (idx >= 0) d.removeAt(idx)
                // The check runs even when nothing was removed, so onEmpty also fires if the list
                // was already empty.
                if (row.handles.size == 0) row.onEmpty.invoke()
                return Unit
            }
            1 -> {
                // A null argument is ignored; any non-null throwable cancels the captured signal.
                if ((arg as Throwable?) != null) (receiver as CancellationSignal).cancel()
                return Unit
            }
            2 -> {
                Diagnostics.report((receiver as DiagnosticTag).value, arg as ResultCallback)
                return Unit
            }
            3 -> {
                Diagnostics.reportMessage(receiver as String, arg as ResultCallback)
                return Unit
            }
            4 -> {
                (arg as MutableList<Any?>).add((receiver as FloatSupplier).invoke() as Float)
                // True is returned whatever add reported.
                return true
            }
            5 -> {
                // A recycled bitmap is skipped entirely, so it is neither stored nor counted.
                val bitmap = arg as Bitmap
                val owner = receiver as CaptureSession
                val pool = owner.bitmapPool as BitmapPool
                val lock = pool.lock
                lock.lock()
                try {
                    if (!bitmap.isRecycled) {
                        val config: Bitmap.Config = bitmap.config
                        // Bitmaps with the same width, height and config share one slot; for
                        // example, two 100 by 50 ARGB_8888 bitmaps map to the same key and the
                        // newer one replaces the older.
                        val key = "${bitmap.width}:${bitmap.height}:$config"
                        val size = bitmap.allocationByteCount.toLong()
                        val screenSize = pool.screenSize
                        // For a 1080 by 2400 screen the screen cap is 1080 * 2400 * 4 * 3 =
                        // 31,104,000 bytes, and the smaller of that and maxBytes is used.
                        var limit = pool.maxBytes
                        if (screenSize != null) {
                            // at most three full-screen bitmaps of 4 bytes per pixel
                            val first = screenSize.first
                            limit = Math.min((screenSize.second * first * 4).toLong() * 3, limit)
                        }
                        val bitmaps = pool.bitmaps
                        // An entry with the same key is taken out first, so its bytes are not counted twice.
                        val previous = bitmaps.remove(key)
                        if (previous != null && !previous.isRecycled) {
                            pool.usedBytes -= previous.allocationByteCount.toLong()
                            // The previous entry is not recycled when it is the same object as the
                            // incoming bitmap, because that bitmap may still be stored below.
                            if (previous !== bitmap) previous.recycle()
                        }
                        // This loop keeps the pool under three entries so that one slot is free
                        // for the new bitmap; entries go in the map's iteration order.
                        while (bitmaps.size >= 3 && bitmaps.isNotEmpty()) {
                            val evicted = bitmaps.remove(bitmaps.entries.first().key)
                            if (evicted != null && !evicted.isRecycled) {
                                pool.usedBytes -= evicted.allocationByteCount.toLong()
                                evicted.recycle()
                            }
                        }
                        // Evicting stops once the new bitmap fits or the pool is empty; a bitmap
                        // larger than the limit on its own empties the pool and is still rejected.
                        while (pool.usedBytes + size > limit && bitmaps.isNotEmpty()) {
                            val evicted = bitmaps.remove(bitmaps.entries.first().key)
                            if (evicted != null && !evicted.isRecycled) {
                                pool.usedBytes -= evicted.allocationByteCount.toLong()
                                evicted.recycle()
                            }
                        }
                        // A bitmap that is not kept is recycled here, so the caller must not use
                        // it after handing it over.
                        if (pool.usedBytes + size <= limit && bitmaps.size < 3) {
                            bitmaps[key] = bitmap
                            pool.usedBytes += size
                        } else {
                            bitmap.recycle()
                        }
                    }
                } finally {
                    // The unlock sits in finally so that an exception while recycling cannot leave
                    // the pool locked.
                    lock.unlock()
                }
                return Unit
            }
            6 -> {
                val gs = arg as GestureOptions
                val attrs = receiver as TypedArray
                // Each flag defaults to true when its attribute is absent; only the flag at index
                // 48 defaults to false.
                gs.flag43 = attrs.getBoolean(43, true)
                gs.flag39 = attrs.getBoolean(39, true)
                gs.flag45 = attrs.getBoolean(45, true)
                gs.flag47 = attrs.getBoolean(47, true)
                gs.flag40 = attrs.getBoolean(40, true)
                // The stored integer is used as an index into ScrollMode.values(), with
                // HORIZONTAL_AND_VERTICAL as the default.
                gs.scrollMode = ScrollMode.values()[attrs.getInt(46, ScrollMode.HORIZONTAL_AND_VERTICAL.ordinal)]
                gs.flag31 = attrs.getBoolean(31, true)
                gs.flag32 = attrs.getBoolean(32, true)
                gs.flag41 = attrs.getBoolean(41, true)
                // A coordinate is built only when both attributes are present; if either is
                // missing it is null rather than a half-filled point.
                gs.coordinate = if (attrs.hasValue(33) && attrs.hasValue(34)) {
                    ScreenCoordinate(attrs.getFloat(33, 0f).toDouble(), attrs.getFloat(34, 0f).toDouble())
                } else null
                gs.flag38 = attrs.getBoolean(38, true)
                gs.flag42 = attrs.getBoolean(42, true)
                gs.flag44 = attrs.getBoolean(44, true)
                gs.flag36 = attrs.getBoolean(36, true)
                gs.flag35 = attrs.getBoolean(35, true)
                gs.factor = attrs.getFloat(49, 1f)
                gs.flag37 = attrs.getBoolean(37, true)
                gs.flag48 = attrs.getBoolean(48, false)
                return Unit
            }
            7 -> {
                arg as Context
                // The manager comes from the captured context; the argument is only cast.
                return MeasurementWrapper(MeasurementManager.get(receiver as Context))
            }
            8 -> {
                val req = arg as OccludeComposable
                val applied = req.view.get()
                val occluder = receiver as ViewOccluder
                // A cleared weak reference and an attached view both drop the identifier, but they
                // return different results; a detached view leaves the outcome to handleDetached.
                return if (applied == null) {
                    occluder.occludedViews.remove(req.identifier)
                    true
                } else if (!applied.isAttachedToWindow) {
                    ViewOccluder.handleDetached(occluder, req)
                } else {
                    occluder.occludedViews.remove(req.identifier)
                    false
                }
            }
            // The "(this)" label is printed when a collection holds itself, so that printing its
            // contents does not recurse without end.
            9 -> return if (arg === (receiver as ItemCollection)) "(this)" else arg.toString()
            10 -> return if (arg === (receiver as EntryCollection)) "(this)" else arg.toString()
            11 -> return if (arg === (receiver as ValueCollection)) "(this)" else arg.toString()
            12 -> {
                val settings = arg as NodeSettings
                (receiver as LayoutNode).a0(settings)
                return Unit
            }
            13 -> {
                val pointerInput = arg as InputChange
                val tracker = receiver as ChangeTracker
                // Tracking is launched only while the tracker is enabled; otherwise the change is
                // dropped.
                if (tracker.isEnabled) {
                    tracker.scope().launch(block = TrackerAction(tracker, pointerInput, null))
                }
                return Unit
            }
            else -> {
                val cameraOptions = arg as CameraOptions
                val animator = receiver as CameraAnimator
                // The options are recorded even when animation is off.
                animator.lastOptions = cameraOptions
                if (animator.isAnimationEnabled) {
                    val duration = animator.settings.duration
                    val currentCamera = animator.animatorFactory
                    val animatorSet = currentCamera.createAnimatorSet(duration, cameraOptions)
                    animatorSet.addListener(AnimatorCompletionListener(animator, animatorSet))
                    // The set already running is posted with code 0 and cleared before the new set
                    // is posted with code 1, so at most one set is held in currentSet.
                    val set = animator.currentSet
                    if (set != null) {
                        AnimationThreadController.postOnAnimatorThread(AnimatorTask(set, animator, 0))
                        animator.currentSet = null
                    }
                    // Each child of the new set is registered with the animation host before the
                    // set is posted to the animator thread.
                    for (child in animatorSet.childAnimations) {
                        (animator.animationHost as AnimatorBinder).register(child as ValueAnimator)
                    }
                    AnimationThreadController.postOnAnimatorThread(AnimatorTask(animatorSet, animator, 1))
                }
                // Filters that reject the new options are removed from the filters collection, so
                // they are no longer consulted.
                val iter = animator.filters.iterator()
                for (filter in iter) {
                    if (!filter.accepts(cameraOptions)) animator.filters.remove(filter)
                }
                return Unit
            }
        }
    }
}
