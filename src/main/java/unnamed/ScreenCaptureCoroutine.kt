/*
 * Captures one frame of an activity's screen through a SceneCapturer and wraps it in a Result.
 * Control moves through a readiness check, an optional main-thread target lookup with a
 * scene-frame shortcut, strategy picking and rendering, an optional wait for a marked frame,
 * scaling and finishing, strict-mode checks, and optional post-processing on Dispatchers.Default.
 * The locals bitmap and callbackHolder track the rendered bitmap until a returned frame takes it
 * over. The finally block recycles whatever they still hold and releases the frame tracker.
 * Cancellation is rethrown, and any other exception becomes a failure.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.uxcam.screenshot.capture.CaptureMethod
import com.uxcam.screenshot.capture.MarkedFrameWaitResult
import com.uxcam.screenshot.screenshotTaker.SceneFrameRequestListener
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Captures a single frame for [request].
 *
 * The rendered bitmap is recycled on every exit unless ownership has been handed over to the
 * returned frame (in which case the holders are cleared before returning).
 */
internal suspend fun CoroutineScope.screenCaptureCoroutine(
    capturer: SceneCapturer,
    request: CaptureContext,
    options: CaptureOptions2,
): Result<CapturedFrame> {
    // Released once finishing completes, or in the generic exception handler.
    val session = CaptureSession()
    var bitmap: Bitmap? = null
    var callbackHolder: ((Bitmap) -> Unit)? = null

    // This check sits before the try, so a not-ready view returns without running the finally
    // block.
    if (!SceneCapturer.isViewReady(request.activity)) {
        return Result.failure(ViewNotReadyException())
    }
    try {
        val displaySize = SceneCapturer.withDisplaySize(request)
        // The target is only looked up when the scaler is enabled or a foreign scene-frame listener is registered.
        var lookUpTarget = true
        // With the scaler disabled, the target is looked up only if a scene-frame listener is
        // registered and it differs from canvasFactory.frameSource. The module singleton is
        // created on first use.
        if (!capturer.scaler.isEnabled()) {
            val maskSelectors = capturer.canvasFactory
            var module = ScreenshotModule.instance
            if (module == null) {
                module = ScreenshotModule(3)
                ScreenshotModule.instance = module
            }
            val sceneFrameListener: SceneFrameRequestListener? = module.stateHolder().sceneFrameListener
            lookUpTarget = sceneFrameListener != null && sceneFrameListener != maskSelectors.frameSource
        }
        var target: CaptureTarget? = null
        if (lookUpTarget) {
            val useSceneFrame = capturer.shouldUseSceneFrame(displaySize)
            // Main.immediate runs resolveTarget inline when the caller is already on the main
            // thread, and dispatches to it otherwise.
            target = withContext(Dispatchers.Main.immediate) {
                capturer.resolveTarget(displaySize, useSceneFrame)
            }
        }

        // Scene frame path: a non-null result is returned as is.
        val sceneFrame = target?.sceneFrame
        if (sceneFrame != null) {
            // A null result falls through to the normal rendering path below.
            val sceneResult = capturer.captureSceneFrame(displaySize, session, sceneFrame, options)
            if (sceneResult != null) {
                return sceneResult
            }
        }

        val rootView: View? = target?.rootView
        val hasTargetView = rootView != null
        val screenStateBefore = target?.screenState
        // A blocked target fails the capture only in strict mode; otherwise capture goes on.
        if (target != null && target.isBlocked && options.isStrict()) {
            return Result.failure(CaptureBlockedException())
        }

        // With the flag off, false is passed to the picker without inspecting the view tree.
        val hasWebView = if (!FeatureFlags.isEnabled("improved_webview_capture")) {
            false
        } else {
            withContext(Dispatchers.Main.immediate) { displaySize.containsWebView() }
        }
        val plan = capturer.strategyPicker.pick(displaySize, hasWebView)
        val captureMethod = SceneCapturer.methodFor(plan)
        val bounds: Rect = withContext(Dispatchers.Main.immediate) { displaySize.visibleBounds() }
        // configure acts on a copy, and displaySize itself is later passed to readScreenState.
        val captureContext = displaySize.copy()
        captureContext.configure(captureMethod, bounds)
        val captured = capturer.renderer.render(captureContext.renderTarget)
        val releaseCallback = capturer.renderer.releaseCallback
        // From here on, the finally block recycles captured with releaseCallback unless both
        // holders are cleared first.
        bitmap = captured
        callbackHolder = releaseCallback
        val frameTiming = capturer.newFrameTiming()

        // Methods that carry a frame marker wait for the marked frame to be drawn.
        var markedFrameResult: MarkedFrameWaitResult? = null
        if (capturer.frameTracker != null && SceneCapturer.methodFor(plan).carriesFrameMarker) {
            // runCatching turns any failure to reach the window into a null decorView, which is
            // still passed to prepareFrameMarker and attach.
            val decorView = runCatching {
                val window: Window? = captureContext.activity.window
                val view = window?.peekDecorView()
                view as? ViewGroup
            }.getOrNull()
            withContext(Dispatchers.Main.immediate) {
                capturer.prepareFrameMarker(captureContext, decorView)
            }
            capturer.frameTracker!!.attach(decorView) { capturer.onFrameMarkerDrawn(captureContext) }
            // The wait result is stored in the frame metadata further down.
            markedFrameResult = capturer.awaitMarkedFrame(capturer.frameTracker)
        }

        val scaled = capturer.scaler.run(hasTargetView) {
            capturer.finishCapture(captureContext, frameTiming, captureMethod, captured, releaseCallback, plan)
        }
        val frame = scaled.frame
        val outcome = scaled.outcome
        val finishedAt = SystemClock.uptimeMillis()
        session.release()
        Logger5.reportCaptureMethod(frame.method)
        val captureResult = frame.result
        // The tracker is released again in finally, whichever way the function exits.
        capturer.frameTracker?.release()

        // A screen that changed while capturing is discarded.
        if (captureResult.isSuccess && screenStateBefore != null) {
            // Only a successful capture with a before-state is compared. In non-strict mode a
            // changed screen keeps the frame.
            val comparator = capturer.screenComparator
            val screenStateAfter = capturer.readScreenState(displaySize)
            if (comparator.hasChanged(screenStateBefore, screenStateAfter) && options.isStrict()) {
                // The holders are cleared before failCapture receives the frame, so finally does
                // not recycle the bitmap as well.
                bitmap = null
                callbackHolder = null
                return capturer.failCapture(frame, CaptureBlockedException())
            }
        }
        if (captureResult.isSuccess && outcome is RejectedOutcome && options.isStrict()) {
            bitmap = null
            callbackHolder = null
            return capturer.failCapture(frame, CaptureRejectedException(outcome.reason))
        }
        if (!captureResult.isSuccess) {
            // The frame's bitmap is recycled here, and the holders are cleared so finally does not
            // recycle it a second time.
            frame.bitmap.recycleBitmap(frame.onRelease)
            bitmap = null
            callbackHolder = null
            return Result.failure(captureResult.exceptionOrNull() ?: Exception("Unknown capture failure"))
        }

        var adjusted = captureResult.getOrThrow()
        // Outcome regions replace the frame's masks only when non-empty. A MaskedOutcome with no
        // regions keeps adjusted.masks.
        val masks = (outcome as? MaskedOutcome)?.regions ?: emptyList()
        adjusted = adjusted.copy(
            metadata = adjusted.metadata.copy(markedFrameWait = markedFrameResult),
            masks = masks.ifEmpty { adjusted.masks },
            onRelease = frame.onRelease,
        )

        val result: Result<CapturedFrame>
        if (!capturer.settings.postProcessing) {
            result = Result.success(adjusted)
        } else {
            result = try {
                val carriesFrameMarker = frame.method.carriesFrameMarker
                val tracker = capturer.frameTracker
                // With no tracker, the marker counts as intact. Example: tracker present, method
                // carries a marker, bitmap lacks it, so usePaintSpace is false and "paint-space"
                // is reported. A method without a marker reports "pipeline".
                val markerMissing = tracker != null && !tracker.hasMarker(adjusted.bitmap)
                val markerIntact = !markerMissing
                val usePaintSpace = carriesFrameMarker && !markerMissing
                if (!usePaintSpace && capturer.frameTracker != null) {
                    Logger5.reportFrameSpace(if (!carriesFrameMarker) "pipeline" else "paint-space")
                }
                var timingReport = (frameTiming as? MarkedFrameTiming)?.report()
                // Paint space keeps an existing report or builds one from the tracker using
                // finishedAt; otherwise any report is flagged as not from the marker.
                if (usePaintSpace) {
                    if (timingReport == null) {
                        timingReport = capturer.frameTracker?.buildTiming(adjusted.bitmap, finishedAt)
                    }
                } else {
                    timingReport = timingReport?.copy(fromMarker = false)
                }
                val postProcessor = capturer.postProcessor
                val unprocessed = adjusted
                val frameContext = frame.context
                val report = timingReport
                val processed = withContext(Dispatchers.Default) {
                    postProcessor.process(report, frameContext, unprocessed, usePaintSpace, markerIntact)
                }
                // A discarded frame releases both bitmaps when they differ and only one when they
                // are the same, then returns a failure.
                if (processed.metadata.discarded) {
                    processed.release()
                    if (processed.bitmap !== adjusted.bitmap) {
                        adjusted.release()
                    }
                    Result.failure(FrameDiscardedException())
                } else if (processed.bitmap !== adjusted.bitmap) {
                    adjusted.release()
                    // The processed frame has its own bitmap, so the original frame's onRelease is
                    // not carried over.
                    Result.success(processed.copy(onRelease = null))
                } else {
                    Result.success(processed)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation is not turned into the unprocessed fallback.
                throw e
            } catch (e: Exception) {
                // Post-processing failures fall back to the unprocessed frame.
                Logger5.reportCaptureError(frame.method, e)
                Result.success(adjusted)
            }
        }
        // The returned frame now owns the bitmap, so finally must not recycle it.
        bitmap = null
        callbackHolder = null
        return result
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        session.release()
        // Logged under LEGACY_DRAW whichever method was actually in use.
        Logger5.reportCaptureError(CaptureMethod.LEGACY_DRAW, e)
        return Result.failure(e)
    } finally {
        capturer.frameTracker?.release()
        // Non-null only after rendering, when an exception or return happened before ownership
        // passed to a frame.
        bitmap?.let { bm -> bm.recycleBitmap(callbackHolder) }
    }
}
