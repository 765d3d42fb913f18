/*
 * Holds two untyped slots, primary and secondary, whose meaning is set by the integer kind chosen
 * in each constructor, so one class serves many unrelated callback and helper roles. Each method
 * casts the slots to the types its role expects, so calling a method on a holder built for a
 * different role fails at the cast. The roles include a per-key callback table with a history
 * list, word-boundary navigation over text, occlusion rectangles with a stability timer, a locked
 * table of slot states, and transcription of a finished recording that writes into a sheet state
 * flow through compare-and-set loops. Window inspection runs directly on the main thread; on any
 * other thread it is posted to the main thread and given at most 500 ms.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import com.google.android.material.textfield.TextInputLayout
import com.talravel.android.R
import com.garralin.internal.model.Question
import com.garralin.ui.render.widget.ListeningCheckableGroup
import com.uxcam.internals.ErrorCategory as jt
import com.uxcam.internals.InspectionFailure as m10
import com.uxcam.screenaction.models.OccludeComposable
import com.uxcam.screenaction.utils.AndroidWindowRootsSource
import com.uxcam.screenaction.utils.rectOnScreen
import com.uxcam.screenshot.webviewdom.ab
import io.flutter.plugin.common.MethodChannel
import io.intercom.android.sdk.models.TranscribedText
import java.io.File
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONObject

class MultiRoleHolder : CallbackProvider, TextBoundaryNavigator, EventReceiver, SurfaceReceiver, ScrollCallback, IndexMapper, OccludeComposableProvider, StateRestorer, ViewAnimator {
    /**
     * Role selector. Some constructors take it from the caller, others fix it (4, 7, 8, 10, 12,
     * 16, 18, 21, 22, 28). restoreState branches on 24, and onFailure and onSuccess branch on 5.
     */
    val kind: Int
    /**
     * Role-dependent payload. Each method casts it to the type it expects; for example, a
     * CallbackTable in kind 13, a ReentrantLock in kind 23, or the current id in kind 19.
     */
    var primary: Any? = null
    /**
     * Second role-dependent payload, read alongside primary. It is a LeadGenInputCollector in kind
     * 13, a slot array in kind 23, or the retired-id set in kind 19.
     */
    var secondary: Any? = null

    /**
     * Pre-fills both slots for kinds 3, 9, 13, 19, 20 and 23. Any other kind leaves both null.
     * Kind 19 leaves primary null, so the first classify call can never return SAME.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                primary = DeviceQuirkRegistry.INSTANCE.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                secondary = DeviceQuirkRegistry.INSTANCE.get(PreviewGreenTintQuirk::class.java)
            }
            9 -> {
                primary = ItemStore()
                secondary = ItemPool(16)
            }
            13 -> {
                primary = CallbackTable(0)
                secondary = LeadGenInputCollector(null)
            }
            19 -> secondary = LinkedHashSet<String>()
            20 -> {
                primary = ArrayList<OccludeComposable>()
                secondary = HashMap<Any?, Any?>()
            }
            23 -> {
                primary = ReentrantLock()
                // 255 entries; setSlot maps slot n to index n - 1, so slot 1 lands at index 0 and
                // slot 255 at index 254.
                secondary = arrayOfNulls<SlotState>(255)
            }
        }
    }

    /**
     * Kind 21 keeps the context holder and the settings provider that create() reads on every
     * call.
     */
    constructor(contextHolder: ContextHolder, settingsProvider: SettingsProvider, module: ClientModule) {
        kind = 21
        primary = contextHolder
        secondary = settingsProvider
    }

    /**
     * Kind 28 pairs the checkable group with the submit button that restoreState updates together.
     */
    constructor(renderer: QuestionRenderer, group: ListeningCheckableGroup, button: Button) {
        kind = 28
        primary = group
        secondary = button
    }

    /**
     * Generic form: stores first in primary and second in secondary under a kind chosen by the
     * caller.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
    }

    /**
     * Same as the generic form, but the arguments come in the order second, then first.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        secondary = second
        primary = first
    }

    /**
     * Kind 18 keeps a handler on the main looper so inspectWindows can post work there from any
     * thread.
     */
    constructor(cache: RectCache) {
        kind = 18
        primary = cache
        secondary = Handler(Looper.getMainLooper())
    }

    /**
     * Kind 4 stores the Resources and the package name that owns a known string, so
     * getStringResource looks up names only within that package.
     */
    constructor(context: Context) {
        kind = 4
        CommonUtils2.checkNotNull(context)
        val b = context.resources
        primary = b
        secondary = b.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
    }

    constructor(environment: NetworkEnvironment, processor: BlurProcessor, router: UploadRouter) {
        kind = 22
        primary = router
        // The router is resolved lazily through ProviderLambda(27, this). uploadAuxiliaryFile
        // reads this slot and casts the resolved value to UploadRouter.
        secondary = LazyValue(ProviderLambda(27, this))
    }

    constructor(source: CacheSource) {
        kind = 10
        primary = source
        // Kind 10 pairs the source with an empty concurrent map.
        secondary = ConcurrentHashMap<Any, Any>()
    }

    constructor(source: RecordingSource) {
        kind = 16
        // Kind 16 builds its own controller and keeps it in secondary, next to the source in
        // primary.
        val controller = RecordingController(18)
        primary = source
        secondary = controller
    }

    constructor(uri: Uri) {
        kind = 8
        // Kind 8 stores the uri together with a fresh load state.
        secondary = UriLoadState()
        primary = uri
    }

    constructor(handler: Handler?, listener: ListenerCallback?) {
        kind = 12
        // The handler must be non-null only when a listener is given. Without a listener primary
        // stays null, and postEvent then does nothing because of its safe call.
        primary = if (listener != null) handler!! else null
        secondary = listener
    }

    constructor(messenger: EngineMessenger) {
        kind = 7
        val handler = TextInputHandler(this)
        // Kind 7 opens the "flutter/textinput" channel with TextInputCodec. The channel is stored
        // first, then its incoming calls are routed to a TextInputHandler that refers back to this
        // holder.
        val channel = MethodChannel(messenger, "flutter/textinput", TextInputCodec.INSTANCE, null)
        primary = channel
        channel.setMethodCallHandler(handler)
    }

    /** Resolves a string resource by name in the package that holds these resources. Returns null if not found. */
    fun getStringResource(name: String): String? {
        val pkg = secondary as String
        val res = primary as Resources
        val id = res.getIdentifier(name, "string", pkg)
        // getIdentifier returns 0 when no string has that name in the stored package, which
        // becomes null here instead of a resource lookup error.
        return if (id != 0) res.getString(id) else null
    }

    /** Takes the PRE (4) or POST (8) callback for the key and clears its flag; the entry is recycled once neither remains. */
    fun takeCallback(kind: ViewKey, type: Int): Callback? {
        val table = primary as CallbackTable
        val index = table.indexOf(kind)
        if (index < 0) return null
        val entry = table.valueAt(index) ?: return null
        // An absent flag means the callback was already taken or never set, so this returns null
        // and leaves the entry unchanged.
        if ((entry.flags and type) == 0) return null
        // The bit is cleared before the callback is chosen, so each PRE or POST callback can be
        // taken at most once per setting.
        entry.flags = entry.flags and type.inv()
        val callback: Callback?
        when (type) {
            4 -> callback = entry.pre
            8 -> callback = entry.post
            else -> {
                Logger5.throwIllegalArgumentText("Must provide flag PRE or POST")
                return null
            }
        }
        if ((entry.flags and (4 or 8)) == 0) {
            // The entry is removed from the table and its fields are reset before it goes back to
            // the pool, so a reused entry carries no stale flags or callbacks.
            table.removeAt(index)
            entry.flags = 0
            entry.pre = null
            entry.post = null
            CallbackEntry.pool.release(entry)
        }
        return callback
    }

    /** Sets a post-dispatch callback. */
    fun setCallback(kind: ViewKey, cb: Callback) {
        // Creates a pooled entry on demand. An existing POST callback is overwritten and the PRE
        // side is left as it was.
        val table = primary as CallbackTable
        var entry = table.get(kind)
        if (entry == null) {
            entry = CallbackEntry.obtain()
            table.put(kind, entry)
        }
        entry.post = cb
        entry.flags = entry.flags or 8
    }

    /**
     * Clears only bit 1. The entry stays in the table even when this leaves its flags at 0.
     */
    fun clearFlag(kind: ViewKey) {
        val entry = (primary as CallbackTable).get(kind)
        if (entry != null) {
            entry.flags = entry.flags and 1.inv()
        }
    }

    fun removeEntry(kind: ViewKey) {
        val history = secondary as LeadGenInputCollector
        val n = history.size()
        // Scans from the newest position backward and marks only the last matching occurrence.
        for (i in n - 1 downTo 0) {
            if (kind === history.itemAt(i)) {
                val items = history.items
                if (items[i] !== BarcodeEncoderBase.lock) {
                    // The slot is overwritten with the BarcodeEncoderBase.lock sentinel and the
                    // collector is flagged dirty, instead of shrinking the list, so the positions
                    // of other items do not move here.
                    items[i] = BarcodeEncoderBase.lock
                    history.dirty = true
                }
                break
            }
        }
        // The table entry is removed and recycled whatever flags it still holds.
        val entry = (primary as CallbackTable).remove(kind)
        if (entry != null) {
            entry.flags = 0
            entry.pre = null
            entry.post = null
            CallbackEntry.pool.release(entry)
        }
    }

    /**
     * Steps in order: stop the recorder, reject failures, reject short or oversized files, mark
     * the sheet as transcribing, transcribe, then delete the file and clear telemetry. Stop
     * failures report error code 1. Thrown exceptions report code 2 after clearing telemetry.
     */
    suspend fun _runTranscription(state: SheetStateFlow) {
        val recorder = primary as RecordingController
        val audioEncoder = recorder.telemetry as EncodingTelemetry
        try {
            val recordingResult = recorder.stopRecording()
            val failure = recordingResult.exceptionOrNull()
            if (failure != null) {
                audioEncoder.clear()
                updateState(ErrorEvent(1, failure), state)
                return
            }
            val recording = recordingResult.getOrThrow() as RecordingInfo
            val duration = recording.duration
            val audioFile = recording.file

            // Recordings shorter than 1000 ms are discarded quietly: the file is deleted and the
            // sheet returns to IdleSheet with no error.
            if (duration < 1000L) {
                CharExtensions.deleteFile(audioFile)
                audioEncoder.clear()
                // Compare-and-set retry: if another writer changed the state between the read and
                // the write, the copy is rebuilt from the newer value.
                while (true) {
                    val current = state.value
                    if (state.compareAndSet(current, (current as ConversationState3).copy(action = IdleSheet))) break
                }
                return
            }

            // 10 * 1024 * 1024 = 10,485,760 bytes. A file one byte larger is deleted and reported
            // as too large to transcribe.
            val maxFileSize = 10 * 1024 * 1024
            if (audioFile.length() > maxFileSize) {
                CharExtensions.deleteFile(audioFile)
                audioEncoder.clear()
                updateState(
                    ErrorEvent(ResourceMessage(R.string.intercom_file_too_large_to_transcribe)),
                    state
                )
                return
            }

            while (true) {
                val current = state.value
                if (state.compareAndSet(current, (current as ConversationState3).copy(action = TranscribingSheet))) break
            }

            // transcribeAudio catches its own exceptions, so the cleanup after it still runs when
            // transcription fails.
            transcribeAudio(audioFile, state)

            CharExtensions.deleteFile(recording.file)
            ((primary as RecordingController).telemetry as EncodingTelemetry).clear()
        } catch (e: Exception) {
            ((primary as RecordingController).telemetry as EncodingTelemetry).clear()
            updateState(ErrorEvent(2, e), state)
        }
    }

    /**
     * Success puts the transcribed text into the sheet. ApiError and ApiFailure report code 2 with
     * their cause, and any other result reports code 2 with a null cause. Exceptions, including a
     * failed cast of secondary, also report code 2.
     */
    suspend fun transcribeAudio(file: File, state: SheetStateFlow) {
        try {
            // Transcribe the recorded audio to text
            when (val transcribeResult = (secondary as ApiService).transcribe(file) as ApiResult) {
                is ApiSuccess -> {
                    val transcribedText = (transcribeResult.value as TranscribedText).a()
                    while (true) {
                        val current = state.value
                        if (state.compareAndSet(current, (current as ConversationState3).copy(action = TranscribedSheet(transcribedText)))) break
                    }
                }

                is ApiError -> updateState(
                    ErrorEvent(
                        2,
                        transcribeResult.cause,
                    ), state
                )

                is ApiFailure -> updateState(
                    ErrorEvent(
                        2,
                        transcribeResult.cause,
                    ), state
                )

                else -> updateState(ErrorEvent(2, null), state)
            }
        } catch (e: Exception) {
            updateState(ErrorEvent(2, e), state)
        }
    }

    companion object {
        @JvmStatic
        fun updateState(content: SheetContent, event: StateEvent) {
            val flow = event as SheetStateFlow
            while (true) {
                val current = flow.value
                val updatedState = (current as ConversationState3).copy(
                    action = SheetUpdate(content),
                )
                if (flow.compareAndSet(current, updatedState)) {
                    break
                }
            }
        }

        /** Returns true once the composable has been seen for at least 500 ms. */
        @JvmStatic
        fun isStableComposable(holder: MultiRoleHolder, composable: OccludeComposable): Boolean {
            val current = SystemClock.uptimeMillis()
            val first = (holder.secondary as HashMap<Any?, Any?>).getOrPut(composable.identifier) { current } as Number
            return current - first.toLong() >= 500L
        }

        @JvmStatic
        fun buildEditingState(
            text: String,
            selectionBase: Int,
            selectionExtent: Int,
            composingBase: Int,
            composingExtent: Int,
        ): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>()
            map["text"] = text
            MapUtils.putIntPair(selectionBase, map, "selectionBase", selectionExtent, "selectionExtent")
            MapUtils.putIntPair(composingBase, map, "composingBase", composingExtent, "composingExtent")
            return map
        }
    }

    /**
     * Posts the payload on the stored handler; without a handler the event is dropped.
     */
    fun postEvent(event: EventPayload) {
        (primary as Handler?)?.post(EventRunnable(0, this, event))
    }

    /**
     * Reads the provider on every call, so each new client gets the settings that are current at
     * creation time.
     */
    override fun create(): Any {
        return SessionClient(
            (primary as ContextHolder).context as Context,
            (secondary as SettingsProvider).get() as ClientSettings,
            ClientOptions(0),
        )
    }

    /**
     * Each composable's local bounds are shifted by its parent offset. Example: x 10, right 40,
     * parentX 5 gives left 15 and right 45. Boxes with zero or negative width or height are
     * skipped, and toInt truncates fractions toward zero.
     */
    override fun collectRects(): MutableList<Rect?> {
        val result = ArrayList<Rect?>()
        val composables = primary as ArrayList<OccludeComposable>
        for (composable in composables) {
            try {
                val left = (composable.x + composable.parentX).toInt()
                val top = (composable.y + composable.parentY).toInt()
                val right = (composable.right + composable.parentX).toInt()
                val bottom = (composable.bottom + composable.parentY).toInt()
                if (right > left && bottom > top) {
                    result.add(Rect(left, top, right, bottom))
                }
            } catch (_: Exception) {
                // Skip composables whose bounds cannot be read
            }
        }
        return result
    }

    override fun restoreState(bundle: Bundle) {
        // Kind 24 hands the question list and input collector to LeadGenState. All other kinds are
        // treated as the kind 28 group and button pair.
        if (kind == 24) {
            // The lead-gen screen's fields (moved to LeadGenState).
            LeadGenState(primary as ArrayList<Question>, secondary as LeadGenInputCollector).restore(bundle)
            return
        }
        val group = primary as ListeningCheckableGroup
        val submitButton = secondary as Button

        // A missing key yields -1, which clears the selection and disables the submit button.
        val selectedItem = bundle.getInt("radio.selectedItem", -1)
        group.a(selectedItem)
        submitButton.isEnabled = (selectedItem != -1)

        val freeformComments = bundle.getSparseParcelableArray<ParcelableStatus>("question.freeformComments")
        if (freeformComments != null) {
            // Saved comments are keyed by child view id. Children without a saved entry keep their
            // current text, and any child with an entry must be a SurveyFreeformElement.
            for (j in 0 until group.childCount) {
                val child = group.getChildAt(j)
                val statusParcel = freeformComments.get(child.id)
                if (statusParcel != null) {
                    val freeformElement = child as SurveyFreeformElement
                    freeformElement.commentInput.setText(statusParcel.message)
                }
            }
        }
    }

    override fun onLoadFailed(exception: Exception) {
        val coordinator = secondary as LoadCoordinator
        val holder = primary as LoadRequest
        val active = coordinator.activeLoad
        // The identity check ignores callbacks from a load that is no longer the coordinator's
        // active one, so a superseded request cannot report a failure.
        if (active != null && active === holder) {
            val listener = coordinator.listener
            val originalKey = coordinator.originalKey
            val fetcher = holder.fetcher
            listener.onFailed(originalKey, exception, fetcher, fetcher.getSource())
        }
    }

    override fun onFailure(throwable: Throwable) {
        // Any kind other than 5 takes the capture-request path; kind 5 only logs below.
        if (kind != 5) {
            val response = secondary as RequestDispatcher
            val captureRequest = primary as CaptureRequestBundle
            // Aborted requests report nothing and do not advance the queue.
            if (!(captureRequest.state as RequestState).aborted) {
                val firstStageConfig = captureRequest.configs as ArrayList<*>
                val tag = (firstStageConfig[0] as RequestConfig).tagBundle.tagMap.get("CAPTURE_CONFIG_ID_KEY")
                // The id comes from the tag on the first config only, and is -1 when that tag is
                // absent.
                val captureConfigId = if (tag == null) -1 else tag as Int

                val tracker = response.tracker
                // Errors that already carry a code are passed through unchanged. Any other
                // throwable is wrapped with code 2 so listeners always receive an ErrorWithCode.
                if (throwable is ErrorWithCode) {
                    val failureInfo = CaptureFailure(captureConfigId, throwable)
                    ThreadChecks.checkMainThread()
                    (tracker.callbacks as CaptureCallbacks).errorListener.accept(failureInfo)
                } else {
                    val errorWithCode = ErrorWithCode("Failed to submit capture request", 2, throwable)
                    val failureInfo = CaptureFailure(captureConfigId, errorWithCode)
                    ThreadChecks.checkMainThread()
                    (tracker.callbacks as CaptureCallbacks).errorListener.accept(failureInfo)
                }
                // The next request is issued even after a failure, so one failed submission does
                // not stall the queue.
                response.processor.issueNext()
            }
            return
        }

        val videoCapture = primary as taa

        val targetNode = videoCapture.f
        // A cancellation while the value read into targetNode is 2 is logged at info level; every
        // other case is logged as a warning with the flags described.
        if (targetNode == 2 && throwable is CancellationException) {
            Logger4.info("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
        } else {
            Logger4.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + CommonUtils2.describeCaptureFlags(targetNode), throwable)
        }
    }

    override fun handleEvent(bundle: Bundle, token: EventToken) {
        (primary as EventRouter).route(secondary as EventTarget, bundle, token)
    }

    /**
     * Steps forward through boundaries until one lands on a non-whitespace character. Reaching the
     * end of the text counts as no result and returns -1, the same as the iterator's -1.
     */
    override fun nextWordStart(from: Int): Int {
        var index = from
        val charSeq = primary as CharSequence
        while (true) {
            index = (secondary as BoundaryIterator).following(index)
            if (index == -1 || index == charSeq.length) return -1
            if (!charSeq[index].isWhitespace()) return index
        }
    }

    /**
     * Accepts a boundary only when the character just before it is not whitespace. Boundary 0 has
     * no such character, so it returns -1.
     */
    override fun previousWordEnd(from: Int): Int {
        var index = from
        while (true) {
            index = (secondary as BoundaryIterator).preceding(index)
            if (index == -1 || index == 0) return -1
            if (!(primary as CharSequence)[index - 1].isWhitespace()) return index
        }
    }

    /**
     * Marks every slot as filled by setting the count to the capacity, under the buffer's own
     * monitor.
     */
    override fun markFull() {
        val state = primary as RingBuffer
        synchronized(state) { state.count = state.slots.size }
    }

    override fun onActivityChanged(activity: Activity?) {
        // Removes, in place, the list items that ActivityFilter(10, this) selects.
        TypeCoercionHelper.removeWhere(primary as ArrayList<Any?>, ActivityFilter(10, this), true)
    }

    override fun removeItems(collection: Collection<*>) {
        TypeCoercionHelper.removeWhere(primary as ArrayList<Any?>, LambdaExpr(25, this, collection), true)
    }

    override fun getItems(): List<*> {
        // A read-only view over the live list, so later removals show through it.
        return Collections.unmodifiableList(primary as ArrayList<Any?>)
    }

    /**
     * Unlike previousWordEnd, index 0 is a valid result here if the first character is not
     * whitespace; only the iterator's -1 ends the search.
     */
    override fun previousWordStart(from: Int): Int {
        var index = from
        val charSeq = primary as CharSequence
        while (true) {
            index = (secondary as BoundaryIterator).preceding(index)
            if (index == -1) return -1
            if (!charSeq[index].isWhitespace()) return index
        }
    }

    /**
     * When the stream has already recorded an error, the bitmap goes back to the pool before the
     * error is rethrown, so it is not held by the failed path. Without an error this does nothing.
     */
    override fun onBitmapReady(pool: BitmapRecycler, bitmap: Bitmap?) {
        val error = (secondary as StreamState).error
        if (error != null) {
            if (bitmap != null) {
                pool.release(bitmap)
            }
            throw error
        }
    }

    /**
     * Checks the character before the boundary, so a boundary equal to the text length is a valid
     * word end here, unlike in nextWordStart.
     */
    override fun nextWordEnd(from: Int): Int {
        var index = from
        val charSeq = primary as CharSequence
        while (true) {
            index = (secondary as BoundaryIterator).following(index)
            if (index == -1) return -1
            if (!charSeq[index - 1].isWhitespace()) return index
        }
    }

    override fun onSuccess(result: Any?) {
        // Outside kind 5, a success only advances the dispatcher's queue; the result is not read.
        if (kind != 5) {
            val dispatchNode = secondary as RequestDispatcher
            dispatchNode.processor.issueNext()
            return
        }

        val capability = result as ProcessedSurface
        val videoEncoder = secondary as NodeHolder

        val videoEncoderNode = videoEncoder.node as SurfaceConsumer
        // Kind 5 hands the processed surface to the consumer node held by the NodeHolder in
        // secondary.
        videoEncoderNode.onSurface(capability)
    }

    override fun onDataReady(value: Any?) {
        val coordinator = secondary as LoadCoordinator
        val holder = primary as LoadRequest
        val active = coordinator.activeLoad
        if (active != null && active === holder) {
            val strategy = coordinator.helper.cacheStrategy as CacheStrategy
            // Non-null data from a cacheable source is stashed and the job is rescheduled, so the
            // data is written to the cache on a later pass before anyone is notified.
            if (value != null && strategy.isCacheable(holder.fetcher.getSource())) {
                coordinator.pendingData = value
                coordinator.listener.reschedule()
                return
            }

            val listener = coordinator.listener
            val sourceKey = holder.sourceKey

            val fetcher = holder.fetcher
            // Otherwise the data, or null, is reported directly with both the source key and the
            // original key.
            listener.onReady(sourceKey, value, fetcher, fetcher.getSource(), coordinator.originalKey)
        }
    }

    /** Classifies an id against the current and recently retired ones; a new id retires the current one. */
    fun classify(id: String): ab {
        val ring = secondary as LinkedHashSet<String>
        val state = when {
            id == primary as String? -> ab.SAME
            ring.contains(id) -> ab.RETIRED
            else -> ab.NEW
        }
        if (state != ab.NEW) return state
        (primary as String?)?.let {
            ring.add(it)
            // Keeps at most 32 retired ids; LinkedHashSet keeps insertion order, so the oldest
            // retiree is dropped first.
            while (ring.size > 32) ring.remove(ring.first())
        }
        primary = id
        return ab.NEW
    }

    fun inspectWindows(activity: Activity): InspectionResult {
        // On the main thread the windows are read directly, with no posting and no timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return collectWindowRoots(activity)
        }
        val task = FutureTask(InspectCallable(2, this, activity))
        val posted = (secondary as Handler).post(task)
        val noOverlays = emptyList<OverlayInfo>()
        if (!posted) {
            return InspectionResult(noOverlays, m10.MAIN_THREAD_REJECTED)
        }
        return try {
            // Waits at most 500 ms for the main thread. If posting fails, times out, or throws,
            // the result always carries an empty overlay list plus a reason instead of throwing.
            val result = task.get(500L, TimeUnit.MILLISECONDS) as InspectionResult
            result
        } catch (e: TimeoutException) {
            // cancel(false) does not interrupt a task that is already running; it only stops one
            // that has not started yet.
            task.cancel(false)
            InspectionResult(noOverlays, m10.MAIN_THREAD_TIMEOUT)
        } catch (e: Exception) {
            task.cancel(false)
            InspectionResult(noOverlays, m10.INSPECTION_FAILED)
        }
    }

    /** Drops every band with the given id from all slots that hold one. */
    fun removeFromSlot(id: Int) {
        // The filter runs under the same lock as setSlot, so a slot is never replaced halfway
        // through. Slots with no matching band are not copied, and a slot whose last band is
        // removed stays in place with an empty list.
        val states = secondary as Array<SlotState?>
        val lock = primary as ReentrantLock
        lock.lock()
        try {
            val n = states.size
            for (idx in 0 until n) {
                val cur = states[idx] ?: continue
                val bands = cur.bands
                if (bands.isEmpty()) continue
                if (bands.none { it.id == id }) continue
                states[idx] = cur.copy(
                    bands = bands.filter { it.id != id },
                )
            }
        } finally {
            lock.unlock()
        }
    }

    /** Replaces the state of a slot; slots outside 1..255 are ignored. */
    fun setSlot(
        slot: Int,
        bands: List<Band>,
        seedNonce: Long,
        blurRadius: Int,
        solidCount: Int,
        borderCount: Int,
    ) {
        val lock = primary as ReentrantLock
        lock.lock()
        try {
            // The range check runs inside the lock, and the finally block releases the lock on
            // this early return as well.
            if (slot !in 1..255) {
                return
            }
            val states = secondary as Array<SlotState?>
            // seedNonce fills two constructor positions of the new state.
            states[slot - 1] = SlotState(
                bands,
                seedNonce,
                seedNonce,
                blurRadius,
                solidCount,
                borderCount,
            )
        } finally {
            lock.unlock()
        }
    }

    fun uploadAuxiliaryFile(
        file: File,
        instructions: JSONObject,
        listener: UploadCallback,
    ) {
        // Each failed precondition reports one UploadFailure in the CONFIG category and stops
        // before the router is touched.
        if (!file.exists()) {
            val message = StringHelpers.appendFile(file, StringBuilder("File does not exist: "))
            listener.onPrimaryAction(UploadFailure(null, message, jt.CONFIG, false))
            return
        }
        if (file.length() == 0L) {
            val message = StringHelpers.appendFile(file, StringBuilder("File is empty: "))
            listener.onPrimaryAction(UploadFailure(null, message, jt.CONFIG, false))
            return
        }
        // The first call resolves the lazy router; later calls reuse the same one.
        val router = (secondary as LazyValue).getValue() as UploadRouter
        val uploader = router.findUploader(file)
        if (uploader == null) {
            listener.onPrimaryAction(UploadFailure(null, "No uploader found for file type: " + file.name, jt.CONFIG, false))
            return
        }
        val payloadType = uploader.uploadSpec.kind

        // After the placeholders are replaced, the message reads "[START] Auxiliary File Upload:
        // start". The size is the file length in bytes as a string.
        AnalyticsLogger.logEvent("[#status#] #method#".replace("#method#", "Auxiliary File Upload: start").replace("#status#", "START"), hashMapOf(
            "site_of_error" to "AuxiliaryFileUploader::upload()",
            "file_name" to file.absolutePath,
            "file_size" to file.length().toString(),
            "file_type" to payloadType.name
        ))
        // UploadListener receives the file, the uploader and the caller's callback, so results
        // from the upload are reported through it.
        uploader.upload(file, instructions, UploadListener(this, file, uploader, listener))
    }

    override fun hasItems(): Boolean {
        return (primary as ArrayList<Any?>).isNotEmpty()
    }

    fun collectWindowRoots(activity: Activity): InspectionResult {
        // From API 29 the public root source is used; an empty result means the activity has no
        // windows yet.
        if (Build.VERSION.SDK_INT >= 29) {
            val windows = AndroidWindowRootsSource().getRootViews(activity)
            val collected = windows.map { info ->
                OverlayInfo(info as WindowInfo, null, null)
            }
            if (collected.isEmpty()) {
                return InspectionResult(emptyList<OverlayInfo>(), m10.CURRENT_ACTIVITY_NOT_READY)
            }
            return InspectionResult(collected.toList(), null)
        }
        val r = FieldReader.INSTANCE

        // Obtain the window manager's global instance through either known field
        val windowManager = activity.windowManager
        // Asks FieldReader for the global window manager under the name "mWindowManager" first,
        // then "mGlobal", and gives up with WINDOW_MANAGER_UNAVAILABLE when neither yields a
        // value.
        val windowManagerGlobal: Any = r.invoke(windowManager, "mWindowManager")
            ?: r.invoke(windowManager, "mGlobal")
            ?: return InspectionResult(emptyList<OverlayInfo>(), m10.WINDOW_MANAGER_UNAVAILABLE)
        val lock = r.invoke(windowManagerGlobal, "mLock")
            ?: return InspectionResult(emptyList<OverlayInfo>(), m10.INCONSISTENT_WINDOW_STATE)

        // Snapshot roots and params under lock for consistency
        // Require both lists to be non-null and equal size and every entry to be usable; partial data is worse than no data
        val snapshots = synchronized(lock) {
            val views = r.invoke(windowManagerGlobal, "mRoots") as? List<*> ?: return@synchronized null
            val params = r.invoke(windowManagerGlobal, "mParams") as? List<*> ?: return@synchronized null
            if (views.size != params.size) return@synchronized null
            views.indices.map { i ->
                val rootView = views[i] ?: return@synchronized null
                val lp = (params[i] as? WindowManager.LayoutParams) ?: return@synchronized null
                // Copies the params and insets while the lock is held, so later changes made by
                // the window manager do not alter this snapshot.
                val original = WindowManager.LayoutParams().apply { copyFrom(lp) }
                val insets = (r.invoke(lp, "surfaceInsets") as? Rect)?.let { Rect(it) }
                WindowEntry(rootView, original, insets)
            }
        } ?: return InspectionResult(emptyList<OverlayInfo>(), m10.INCONSISTENT_WINDOW_STATE)

        // Build OverlayInfo for every visible root; no type classification, no filtering
        val collected = snapshots.mapNotNullTo(ArrayList<OverlayInfo>()) { entry ->
            val rootView = entry.view
            // Roots without a view, or whose view is not shown, are dropped from the result.
            val view = (r.invoke(rootView, "mView") as? View)?.takeIf { it.isShown } ?: return@mapNotNullTo null
            val resolvedView = view.rootView ?: view
            val surface = r.invoke(rootView, "mSurface") as? Surface
            val surfaceInsets = entry.surfaceInsets
            val windowInfo = WindowInfo(resolvedView, rectOnScreen(resolvedView), entry.params)
            val surfaceRect = if (surfaceInsets != null && resolvedView.width > 0 && resolvedView.height > 0) {
                // Negative insets are clamped to 0. Example: insets (10, 20, 10, 20) on a 100 by
                // 50 view give Rect(10, 20, 110, 70); all-zero insets give null.
                val left = surfaceInsets.left.coerceAtLeast(0)
                val top = surfaceInsets.top.coerceAtLeast(0)
                // Only set surfaceRect when there is real surface padding
                if (left != 0 || top != 0 || surfaceInsets.right > 0 || surfaceInsets.bottom > 0) {
                    Rect(left, top, left + resolvedView.width, top + resolvedView.height)
                } else null
            } else null
            OverlayInfo(windowInfo, surface, surfaceRect)
        }
        // When no collected window belongs to the activity, add its decor view if it is attached;
        // reading the window is guarded because it may throw.
        val decor: View? = try {
            // A null window or a thrown error both leave decor null, and the final branch then
            // reports CURRENT_ACTIVITY_NOT_READY even if other roots were collected.
            activity.window?.decorView
        } catch (_: Throwable) {
            null
        }
        if (decor != null) {
            val decorRoot = decor.rootView
            val hasActivityOverlay = collected.any { cc ->
                cc.windowInfo.view.let { it === decorRoot || it.rootView === decorRoot }
            }
            if (!hasActivityOverlay) {
                if (!decor.isAttachedToWindow) {
                    return InspectionResult(emptyList<OverlayInfo>(), m10.CURRENT_ACTIVITY_NOT_READY)
                }
                // Falls back from the decor's own params to the window attributes, then to default
                // params, and always stores a copy.
                val lp = decor.layoutParams as? WindowManager.LayoutParams
                    ?: (try { activity.window?.attributes } catch (_: Throwable) { null })
                    ?: WindowManager.LayoutParams()
                collected.add(
                    OverlayInfo(WindowInfo(decor, rectOnScreen(decor), WindowManager.LayoutParams().apply { copyFrom(lp) }), null, null),
                )
            }
            return InspectionResult(collected.toList(), null)
        }
        // Reached only when the decor view could not be read, whatever roots were found above.
        return InspectionResult(emptyList<OverlayInfo>(), m10.CURRENT_ACTIVITY_NOT_READY)
    }
}
