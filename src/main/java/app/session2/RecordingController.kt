/*
 * Keeps one of two sets of collaborators, picked by the constructor, in untyped fields that each
 * method casts back to the type it needs. With the first set it tracks a state per view in a weak
 * map: updateConfig fills each state in, resetViewStates clears it and pruneDetachedViews drops
 * views that are no longer attached. detectMarker reads short pixel steps at the four corners of a
 * bitmap and uses them to pick a marker from the table. With the second set, createPipeline wires
 * a FrameRecorder, FrameScheduler and EncoderStage into a FramePipeline, and startPipeline swaps
 * that pipeline into a PipelineSlot. initialize runs a one-time setup, and the same ReentrantLock
 * guards the map, that setup and the swap.
 */
package app.session2

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.View
import capture.ScreenRecordSource
import com.uxcam.screenaction.log.Verbose
import credentials.DetectionMonitor
import encoding.EncoderStage
import flags.EnabledProvider
import frames.FrameCallback
import app.dispatch.DispatchLambda
import lookup.MarkerTable
import marker.Marker
import occlusion.ViewOcclusionState
import options.CaptureOptions
import pipeline.PipelineSlot
import sampling.FrameSampler
import app.dispatch2.DispatchRunnable
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

internal class RecordingController {
    /**
     * These fields are set by whichever constructor ran, and methods cast them back.
     * createPipeline, startPipeline and markReady need the second constructor's types.
     * updateConfig, resetViewStates and pruneDetachedViews need the first and throw
     * ClassCastException otherwise. detectMarker returns null instead of throwing.
     */
    val source: Any
    val config: Any
    val lifecycle: Any
    val store: Any
    val provider: Any
    /**
     * Serialises initialize, startPipeline and every read or write of the view-state map.
     */
    val lock = ReentrantLock()
    /**
     * Holds the view map from the first constructor, or the latest telemetry after createPipeline;
     * it stays null until one of them sets it.
     */
    var state: Any? = null

    @Volatile
    var initialized = false

    constructor(
        sampler: FrameSampler,
        table: MarkerTable,
        options: CaptureOptions,
        monitor: DetectionMonitor,
        enabled: EnabledProvider
    ) {
        source = sampler
        config = table
        lifecycle = options
        store = monitor
        provider = enabled
        // Views are weak keys, so a view that is garbage collected drops out of the map together
        // with its state.
        state = WeakHashMap<View, ViewOcclusionState>()
        // The first constructor counts as initialized at once; the second leaves this false until
        // initialize succeeds.
        initialized = true
    }

    constructor(
        recordSource: ScreenRecordSource,
        sdkConfig: SdkConfig,
        sessionLifecycle: SessionLifecycle,
        eventStore: EventStore
    ) {
        source = recordSource
        config = sdkConfig
        lifecycle = sessionLifecycle
        store = eventStore
        provider = PipelineSlot(27)
    }

    /**
     * Builds a new frame pipeline for the given configuration and telemetry.
     */
    fun createPipeline(
        pipelineConfig: FramePipelineConfig,
        wallTimeBase: Long,
        telemetry: EncodingTelemetry
    ): FramePipeline {
        // Keeps this telemetry in state; the scheduler and the stage below get the same instance.
        state = telemetry
        val recorder = FrameRecorder(source as ScreenRecordSource, config as SdkConfig)
        val scheduler = FrameScheduler(0)
        scheduler.recorder = recorder
        scheduler.config = config as SdkConfig
        scheduler.telemetry = telemetry
        scheduler.eventStore = store as EventStore
        scheduler.primaryHook = Provider2.primaryHook
        scheduler.secondaryHook = Provider2.secondaryHook
        // Each call gets a fresh counter, scope and sets, so pipelines from successive calls share
        // no scheduler state; SupervisorJob keeps one failed child from cancelling the scope's
        // other coroutines.
        scheduler.counter = AtomicLong(0L)
        scheduler.scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        scheduler.closed = AtomicBoolean(false)
        // Concurrent sets backed by ConcurrentHashMap, so several threads can add and remove
        // entries without the controller lock.
        scheduler.pending = Collections.newSetFromMap(ConcurrentHashMap())
        scheduler.inFlight = Collections.newSetFromMap(ConcurrentHashMap())
        // Long.MIN_VALUE is below every real timestamp.
        scheduler.lastTimestamp = AtomicLong(Long.MIN_VALUE)
        val callback = FrameCallback(pipelineConfig, telemetry)
        val stage = EncoderStage()
        stage.scheduler = scheduler
        stage.callback = callback
        stage.telemetry = telemetry
        stage.dispatcher = Dispatchers.Default
        stage.mutex = Mutex()
        val pipeline = FramePipeline(recorder, scheduler, stage, pipelineConfig, wallTimeBase)
        // A new pipeline that is not closed is marked ready at once, as markReady does for the
        // current pipeline.
        if (!pipeline.closed) {
            pipeline.isReady = true
        }
        return pipeline
    }

    /**
     * Initialize pipeline infrastructure once.
     */
    fun initialize() {
        // Double-checked: this unlocked read skips the lock once setup is done, and the locked
        // read stops a thread that waited on the lock from running the initializer a second time.
        if (initialized) return
        lock.withLock {
            if (initialized) return
            try {
                Provider2.initializer.invoke()
                // Set only after the initializer returns, so an exception leaves it false and the
                // next call tries again.
                initialized = true
            } catch (e: Exception) {
                // A failure is logged only when both verbose and debug logging are on, and an
                // exception from the logger is printed rather than thrown.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Failed to initialize recording infrastructure: ${e.message}",
                            Verbose.LogLevel.WARNING,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Start/restart pipeline. Creates a new one and hands the previous one to the executor.
     */
    fun startPipeline(telemetry: EncodingTelemetry, frameConfig: FramePipelineConfig, force: Boolean) {
        val slot = provider as PipelineSlot
        lock.withLock {
            // If a pipeline is already running and no restart is forced, keep it.
            if (slot.registry.slot.current.get() != null && !force) {
                return
            }

            val pipelineConfig = frameConfig
            // The session lifecycle epoch becomes the new pipeline's wall-time base.
            val wallTimeBase = (lifecycle as SessionLifecycle).epoch.get()

            val pipeline = createPipeline(pipelineConfig, wallTimeBase, telemetry)
            SystemClock.uptimeMillis()
            // getAndSet swaps atomically, so only one caller gets the previous pipeline, which
            // then goes to the slot's executor wrapped in a DispatchRunnable.
            val oldPipeline = slot.current.getAndSet(pipeline)
            if (oldPipeline != null) {
                slot.executor.submit(
                    DispatchRunnable(27, oldPipeline)
                )
            }
        }
    }

    /**
     * Update configuration for all tracked views.
     */
    fun updateConfig(lambda: DispatchLambda) {
        // Starts true, so if the provider throws, initialized ends up true.
        var enabled = true
        try {
            enabled = (provider as EnabledProvider).invoke() as Boolean
        } catch (e: Exception) {
        }
        initialized = enabled

        lock.withLock {
            @Suppress("UNCHECKED_CAST")
            val viewStates = state as WeakHashMap<View, ViewOcclusionState>
            // Every view tracked at this moment gets the marker table and this lambda and is
            // switched active; views added later are not touched.
            viewStates.values.forEach { viewState ->
                viewState.response = config as MarkerTable
                viewState.lambda = lambda
                viewState.active = true
            }
        }
    }

    /**
     * Mark pipeline as ready to process frames.
     */
    fun markReady() {
        // With no current pipeline there is nothing to do, and a closed pipeline is left not
        // ready.
        val pipeline = (provider as PipelineSlot).registry.currentPipeline() ?: return
        try {
            if (!pipeline.closed) {
                pipeline.isReady = true
                return
            }
        } catch (e: Throwable) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to mark pipeline ready: ${e.message}",
                        Verbose.LogLevel.WARNING,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * Reset all view occlusion states.
     */
    fun resetViewStates() {
        lock.withLock {
            @Suppress("UNCHECKED_CAST")
            val viewStates = state as WeakHashMap<View, ViewOcclusionState>
            // Undoes updateConfig for every tracked view and also sets its covered-rect count to
            // zero.
            viewStates.values.forEach { viewState ->
                viewState.active = false
                viewState.coveredRectCount = 0
                viewState.response = null
                viewState.lambda = null
            }
        }
    }

    /**
     * Drops the states of views that are no longer attached to a window.
     */
    fun pruneDetachedViews() {
        lock.withLock {
            @Suppress("UNCHECKED_CAST")
            val viewStates = state as WeakHashMap<View, ViewOcclusionState>
            // Iterates over a copied key list, because removing from the map while iterating its
            // own key set would throw ConcurrentModificationException.
            val iterator = viewStates.keys.toList().iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                if (!view.isAttachedToWindow) {
                    // release runs only when remove returned a state.
                    viewStates.remove(view)?.release()
                }
            }
        }
    }

    /**
     * Checks a short horizontal step at each of the four corners and looks the marker up
     * by the mask of corners where the red/blue change outweighs the green change.
     */
    fun detectMarker(bitmap: Bitmap): Marker? {
        try {
            val width = bitmap.width
            val height = bitmap.height
            // Bit n of the mask is set when corner n shows the step: 0 is top left, 1 top right, 2
            // bottom left and 3 bottom right. Bitmaps smaller than 5x5 skip the scan and yield no
            // marker.
            var mask = 0
            if (width >= 5 && height >= 5) {
                for (corner in 0 until 4) {
                    // For a 100x50 bitmap the probes start at (1,1), (97,1), (1,46) and (97,46),
                    // and each one compares column x with column x+1 over rows y to y+2.
                    val x = when (corner) {
                        0, 2 -> 1
                        1, 3 -> width - 3
                        else -> 0
                    }
                    val y = when (corner) {
                        0, 1 -> 1
                        2, 3 -> height - 4
                        else -> 0
                    }
                    val nextX = x + 1
                    if (nextX < width) {
                        for (row in 0 until 3) {
                            val py = y + row
                            if (py >= 0 && py < height) {
                                val pixel = bitmap.getPixel(x, py)
                                val nextPixel = bitmap.getPixel(nextX, py)
                                // In an ARGB int, bits 0-7 are blue, 8-15 green and 16-23 red.
                                // Example: blue 200 to 100, red 180 to 100 and green 100 to 90
                                // gives (100+80)/2 - 10 = 80, which is above 7, so the corner's
                                // bit is set.
                                if (((pixel and 0xff) - (nextPixel and 0xff) +
                                        ((pixel shr 16 and 0xff) - (nextPixel shr 16 and 0xff))) / 2 -
                                    ((pixel shr 8 and 0xff) - (nextPixel shr 8 and 0xff)) > 7
                                ) {
                                    mask = mask or (1 shl corner)
                                    // One matching row is enough for a corner.
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // When no corner matched there is no marker, and the table is never locked.
            if (mask <= 0) {
                return null
            }
            val table = config as MarkerTable
            val tableLock = table.lock
            tableLock.lock()
            // A mask of 1..15 maps to entries[mask - 1]; for example, top left plus bottom right
            // gives 1 or 8 = 9 and reads entries[8]. The table lock is held only for this read and
            // is released on both branches.
            return if (mask in 1..15) {
                try {
                    table.entries[mask - 1]
                } finally {
                    tableLock.unlock()
                }
            } else {
                tableLock.unlock()
                null
            }
        } catch (e: Exception) {
            return null
        }
    }
}
