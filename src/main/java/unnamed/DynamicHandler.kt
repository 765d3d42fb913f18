/*
 * Bundles many unrelated roles behind one class: each constructor fixes `kind` and fills the three
 * untyped slots `first`, `second` and `third`, whose meaning depends on that role. Methods cast
 * the slots to the types their role expects, so a method called on an instance built for another
 * role fails with a ClassCastException or NullPointerException. Only decodeBitmap, getImageType
 * and toString branch on `kind`. The roles shown cover routing key events for a Flutter host view,
 * scheduling uploads with JobScheduler, storing and combining paging load states, feeding
 * transport-stream samples to a track output, observer registration, mapping and opening Intercom
 * conversation data, image type and bitmap decoding, map layer placement, a location-provider
 * broadcast stream, and list-layout index and offset math.
 */
package unnamed

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.PersistableBundle
import android.security.keystore.KeyGenParameterSpec
import android.text.Selection
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.paging.LoadType

import com.auth0.android.authentication.storage.AuthenticationLevel
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxStyleManager

import io.flutter.plugin.common.MethodChannel
import io.intercom.android.sdk.activities.IntercomCarouselActivity
import io.intercom.android.sdk.activities.IntercomNoteActivity
import io.intercom.android.sdk.m5.conversation.data.GetConversationReason
import io.intercom.android.sdk.m5.conversation.media.data.MediaGalleryItemResponse
import io.intercom.android.sdk.m5.conversation.media.data.MediaGalleryResponse
import io.intercom.android.sdk.m5.conversation.media.data.MediaKind
import io.intercom.android.sdk.models.OpenMessengerResponse
import io.intercom.android.sdk.views.ContentAwareScrollView

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.UnrecoverableKeyException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.Adler32

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.security.auth.x500.X500Principal

import okhttp3.Response

// One class serving several roles; `kind` selects which role an instance plays.
class DynamicHandler : SectionReader, ObservableSource, EventStreamHandler, ApiCallback, ScrollListener {
    /**
     * Set once by each constructor. decodeBitmap and getImageType treat 2 as the stream case and
     * every other value as the file-descriptor case, and toString formats only kinds 21 and 24.
     */
    @JvmField
    val kind: Int

    /**
     * The three slots hold role-specific objects. In the load-state role, for example, first is
     * refresh, second is prepend and third is append. Callers must only use methods that match
     * what the constructor stored here.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot. It holds the redispatch set in the key role, the TimestampAdjuster after setUp,
     * the observer map for kind 11, LayoutInfo for the list helpers, and the prepend state in the
     * paging role.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third slot. It holds the key-event delegate, the SampleOutput after setUp, the registered
     * broadcast receiver after onListen, and the append state in the paging role.
     */
    @JvmField
    var third: Any? = null

    /**
     * Kind 0, the location-provider stream role. The application context, not the one passed in,
     * is kept so the receiver registered in onListen is tied to the process-wide context. third
     * starts as a ReceiverRegistry and is replaced by the receiver in onListen.
     */
    constructor(context: Context) {
        this.kind = 0
        this.first = context.applicationContext
        val defaults = ProviderDefaults.DEFAULT
        this.second = defaults
        this.third = ReceiverRegistry()
    }

    private fun noOp()  {}

    /**
     * Invokes the supplier held in first and narrows its Number result to Int. lastIndexWithExtra
     * uses this value as the upper bound for its index.
     */
    fun itemCount(): Int {
        return ((this.first as ValueSupplier).invoke() as Number).toInt()
    }

    /**
     * Returns false for an event that onUnhandled re-sent through the root view, so the normal
     * view hierarchy handles it instead of looping back. Otherwise it claims the event by
     * returning true: either every responder gets it together with one shared PendingKeyEvent, or,
     * with no responders, onUnhandled runs at once.
     */
    fun handleEvent(event: KeyEvent): Boolean {
        val responders = this.first as Array<KeyResponder>
        val redispatched: HashSet<KeyEvent> = this.second as HashSet<KeyEvent>
        // Removing the event here is also the signal onUnhandled checks after redispatch. If the
        // event is still in the set afterwards, it never came back through this method.
        if (redispatched.remove(event)) {
            return false
        }
        if (responders.size > 0) {
            val pending = PendingKeyEvent(this, event)
            for (responder in responders) {
                responder.handleEvent(event, KeyResponseCallback(pending))
            }
            return true
        }
        onUnhandled(event)
        return true
    }

    /**
     * The permissions array is not read. Only the listener chosen by permissionListener is
     * notified.
     */
    fun handlePermissionResult(permissions: Array<String>)  {
        permissionListener().onPermissionResult()
    }

    /**
     * The list is copied to a String array, because the request takes an array, and sent through
     * the host's activity with request code 12306.
     */
    fun requestPermissions(permissions: ArrayList<*>)  {
        val requested = (permissions as ArrayList<String>).toTypedArray()
        PermissionRequests.request((this.first as PermissionHost).activity, requested, 12306)
    }

    /**
     * Fetches the messenger result before looking at state. If the state already holds a result
     * that is not a success, the fetched result is discarded. On success it stores the result and
     * its response, loads the conversation and then refreshes. On any error variant it stores the
     * result, clears the response and returns without loading or refreshing.
     */
    suspend fun openConversation(state: StateSource, reason: GetConversationReason) {
        val result = (this.third as OpenMessengerRepository).openMessenger() as OpenMessengerResult
        val stateCell = state as StateCell
        // A null stored result, meaning nothing fetched yet, or a previous success lets the new
        // result through. Only an earlier failure blocks it.
        if ((stateCell.value as ConversationState).openMessengerResult != null &&
            (stateCell.value as ConversationState).openMessengerResult !is OpenMessengerSuccess
        ) {
            return
        }
        when (result) {
            is OpenMessengerSuccess -> {
                // Compare-and-set loop: the copy is rebuilt from a fresh read whenever another
                // writer changed the state between the read and the write, so no concurrent update
                // is overwritten.
                do {
                    val current = stateCell.value
                    val updated = (current as ConversationState).copy(
                        openMessengerResult = result,
                        openMessengerResponse = result.data as OpenMessengerResponse
                    )
                } while (!stateCell.compareAndSet(current, updated))
                (this.first as ConversationLoader).load(stateCell, reason)
            }
            is OpenMessengerError, is OpenMessengerHttpError, is OpenMessengerNetworkError -> {
                // Same retry loop as the success branch, but the response is set to null so a
                // failed open never leaves a stale response in place.
                do {
                    val current = stateCell.value
                    val updated = (current as ConversationState).copy(
                        openMessengerResult = result,
                        openMessengerResponse = null
                    )
                } while (!stateCell.compareAndSet(current, updated))
                return
            }
        }
        (this.second as ConversationRefresher).refresh(stateCell)
    }

    /**
     * Turns the raw gallery list into ConversationMediaItem values. An entry is dropped when it is
     * null, when e() is null, or when its URL is blank or not https. The survivors are then
     * deduplicated by id. Example: five entries, one null, one http and two sharing an id give two
     * items and the warning "Dropped 3 of 5".
     */
    fun mapMediaItems(response: MediaGalleryResponse): ArrayList<Any?> {
        // A null list from a() is treated as empty, so the method returns an empty list and logs
        // nothing.
        val items: List<MediaGalleryItemResponse?> = response.a().orEmpty()
        val arrayList = ArrayList<Any?>()
        for (item in items) {
            var itemValue: ConversationMediaItem? = null
            if (item != null) {
                val longValue = item.e()
                if (longValue != null) {
                    val url = item.h()
                    if (url != null && !TextChecks.isBlankText(url)) {
                        // A missing or blank MIME type becomes application/octet-stream, which
                        // later maps to DOCUMENT. Any other type is lowercased with Locale.ROOT so
                        // the prefix checks do not depend on the device locale.
                        val rawMimeType = item.a()
                        val mimeType = if (rawMimeType != null && !TextChecks.isBlankText(rawMimeType)) {
                            rawMimeType.lowercase(Locale.ROOT)
                        } else {
                            "application/octet-stream"
                        }
                        val uri = Uri.parse(url)
                        // Only the scheme is logged for a rejected URL, and the item is skipped
                        // because source stays null.
                        val source = if (SecureUrls.isHttps(uri)) {
                            MediaSource(url, mimeType)
                        } else {
                            SecureUrls.logger.warn("Rejected non-https preview URL (scheme=" + uri.scheme + ")")
                            null
                        }
                        if (source != null) {
                            // A missing name is stored as an empty string, so the item is still
                            // kept.
                            val name = item.f() ?: ""
                            MediaKinds.mimeTypes
                            // The kind comes from the MIME prefix. "IMAGE/PNG" is lowercased to
                            // "image/png" and becomes IMAGE; "video/mp4" becomes VIDEO;
                            // "application/pdf" or the octet-stream fallback becomes DOCUMENT.
                            val kind = if (TextParsing.startsWithText(mimeType, "image/", true)) {
                                MediaKind.IMAGE
                            } else if (TextParsing.startsWithText(mimeType, "video/", true)) {
                                MediaKind.VIDEO
                            } else {
                                MediaKind.DOCUMENT
                            }
                            val firstValue = item.b()
                            val secondValue = item.c()
                            val widthText = item.i()
                            // The text is trimmed and parsed in base 10, so " 640 " gives 640. A
                            // null text or a value parseIntOrNull rejects leaves the dimension
                            // null instead of failing the item.
                            val width = if (widthText != null) {
                                TextParsing.parseIntOrNull(10, TextChecks.trimText(widthText).toString())
                            } else {
                                null
                            }
                            val heightText = item.d()
                            val height = if (heightText != null) {
                                TextParsing.parseIntOrNull(10, TextChecks.trimText(heightText).toString())
                            } else {
                                null
                            }
                            val previewText = item.g()
                            // Fall back to the main URL unless a usable https preview URL is given
                            val previewUrl = if (previewText != null &&
                                !TextChecks.isBlankText(previewText) &&
                                SecureUrls.isHttps(Uri.parse(previewText))
                            ) {
                                previewText
                            } else {
                                url
                            }
                            itemValue = ConversationMediaItem(
                                longValue,
                                name,
                                kind,
                                firstValue,
                                secondValue,
                                width,
                                height,
                                source,
                                previewUrl
                            )
                        }
                    }
                }
            }
            if (itemValue != null) {
                arrayList.add(itemValue)
            }
        }
        // HashSet.add returns false for an id already seen, so the first item with each id is kept
        // and the original order is preserved.
        val seen = HashSet<Any?>()
        val deduplicated = ArrayList<Any?>()
        for (value in arrayList) {
            if (seen.add((value as ConversationMediaItem).id)) {
                deduplicated.add(value)
            }
        }
        // The total counts the raw entries, null ones included, so the warning covers filtered
        // entries as well as duplicates.
        val totalCount = response.a()?.size ?: 0
        if (deduplicated.size < totalCount) {
            (this.third as Logger).warn("Dropped ${totalCount - deduplicated.size} of $totalCount conversation media items")
        }
        return deduplicated
    }

    /**
     * Runs when no responder claimed the event. With no delegate the event is simply dropped.
     * Otherwise the text input plugin gets the first chance to consume it, and anything left over
     * is sent through the root view after being marked in the redispatch set.
     */
    fun onUnhandled(event: KeyEvent) {
        val redispatched = this.second as HashSet<KeyEvent>
        val delegate = this.third as KeyEventDelegate?
        if (delegate != null) {
            val view = delegate as FlutterHostView
            val plugin = view.textInputPlugin
            var consumed = false
            // Editing is attempted only while the input method is accepting text and a connection
            // exists; in every other case the event is redispatched.
            if (plugin.mImm.isAcceptingText) {
                val inputConnection = plugin.lastInputConnection
                if (inputConnection != null) {
                    if (inputConnection is EditingInputConnection) {
                        val editable = inputConnection.editable
                        // Only events with action 0 are edited here. Others on an editing
                        // connection stay unconsumed and are redispatched.
                        if (event.action == 0) {
                            // Key codes 21 and 22 call handleHorizontalMovement with true and
                            // false, and 19 and 20 call handleVerticalMovement the same way. Each
                            // passes the shift state and uses the connection's own return value as
                            // the consumed flag.
                            if (event.keyCode == 21) {
                                consumed = inputConnection.handleHorizontalMovement(true, event.isShiftPressed)
                            } else if (event.keyCode == 22) {
                                consumed = inputConnection.handleHorizontalMovement(false, event.isShiftPressed)
                            } else if (event.keyCode == 19) {
                                consumed = inputConnection.handleVerticalMovement(true, event.isShiftPressed)
                            } else if (event.keyCode == 20) {
                                consumed = inputConnection.handleVerticalMovement(false, event.isShiftPressed)
                            } else if ((event.keyCode == 66 || event.keyCode == 160) &&
                                (inputConnection.editorInfo.inputType and 0x20000) == 0
                            ) {
                                // Enter on a single-line field triggers the editor action
                                inputConnection.performEditorAction(inputConnection.editorInfo.imeOptions and 0xff)
                                consumed = true
                            } else {
                                // A printable character replaces the selection. Example: text
                                // "abcd" with selection 3..1, so min 1 and max 3, typing 'x'
                                // deletes "bc", inserts at 1 to give "axd", and puts the cursor at
                                // 2. A negative selection or unicodeChar 0 leaves the event
                                // unconsumed.
                                val selectionStart = Selection.getSelectionStart(editable)
                                val selectionEnd = Selection.getSelectionEnd(editable)
                                val unicodeChar = event.unicodeChar
                                if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                    val min = Math.min(selectionStart, selectionEnd)
                                    val max = Math.max(selectionStart, selectionEnd)
                                    // The batch edit groups the delete, insert and selection
                                    // change into one update on the connection.
                                    inputConnection.beginBatchEdit()
                                    if (min != max) {
                                        editable.delete(min, max)
                                    }
                                    editable.insert(min, unicodeChar.toChar().toString())
                                    val cursor = min + 1
                                    inputConnection.setSelection(cursor, cursor)
                                    inputConnection.endBatchEdit()
                                    consumed = true
                                }
                            }
                        }
                    } else {
                        // A connection that is not an EditingInputConnection gets the raw event,
                        // and its result decides whether redispatch is needed.
                        consumed = inputConnection.sendKeyEvent(event)
                    }
                }
            }
            if (!consumed) {
                redispatched.add(event)
                view.rootView.dispatchKeyEvent(event)
                // After dispatch, handleEvent should have removed the event. If it is still here,
                // something consumed it first, so only a warning is logged and the entry is
                // dropped.
                if (redispatched.remove(event)) {
                    Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager")
                }
            }
        }
    }

    /**
     * Schedules an upload job for one transport context. The job id is an Adler32 checksum of the
     * package name, backend name, priority value and optional extras, so the same context always
     * maps to the same id. The bundle written at the end carries everything needed to rebuild the
     * context when the job runs.
     */
    fun schedule(transportContext: UploadContext, attemptNumber: Int, force: Boolean) {
        val eventStore = this.second as EventStore
        val appContext = this.first as Context
        val jobInfoSchedulerService = ComponentName(appContext, JobInfoSchedulerService::class.java)
        val jobScheduler = appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val adler32 = Adler32()
        adler32.update(appContext.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = transportContext.backendName
        adler32.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority: Priority = transportContext.priority
        // The priority is added as 4 big-endian bytes, the ByteBuffer default, so contexts that
        // differ only by priority get different ids.
        adler32.update(buffer.putInt(PriorityMapping.toValue(priority)).array())
        val extras = transportContext.extras
        if (extras != null) {
            adler32.update(extras)
        }
        // adler32.value is an unsigned 32-bit value in a Long. toInt keeps the low 32 bits, so job
        // ids can be negative.
        val jobId = adler32.value.toInt()
        // Without force, a pending job with the same id and an equal or higher attemptNumber makes
        // this call a no-op. A matching job with a lower attempt ends the scan and gets replaced
        // below.
        if (!force) {
            for (jobInfoPending in jobScheduler.allPendingJobs) {
                val pendingAttempt = jobInfoPending.extras.getInt("attemptNumber")
                if (jobInfoPending.id == jobId) {
                    if (pendingAttempt >= attemptNumber) {
                        TransportLogging.debug(
                            "JobInfoScheduler",
                            transportContext,
                            "Upload for context %s is already scheduled. Returning..."
                        )
                        return
                    }
                    break
                }
            }
        }
        // No row for this backend and priority leaves nextRequestMs at 0. The cursor is closed in
        // finally even if reading the column throws.
        val cursor = eventStore.database().rawQuery(
            "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
            arrayOf(backendName, PriorityMapping.toValue(priority).toString())
        )
        val nextRequestMs: Long = try {
            if (cursor.moveToNext()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
        // Because of &&, the pending-events transaction only runs when force is set; otherwise the
        // flag is false.
        val hasPendingEvents = force &&
            (eventStore.runInTransaction(StoreQuery(eventStore, transportContext, 0)) as Boolean)
        val schedulerConfig = this.third as UploadSchedulerConfig
        val builder = JobInfo.Builder(jobId, jobInfoSchedulerService)
        val jobPriority = transportContext.priority
        // The minimum latency comes from the scheduler config using priority, backend timestamp,
        // attempt and pending flag. The same call is repeated for the log arguments below.
        builder.setMinimumLatency(schedulerConfig.delayFor(jobPriority, nextRequestMs, attemptNumber, hasPendingEvents))
        val flags = (schedulerConfig.configs.get(jobPriority) as PriorityConfig).flags
        // The network requirement is unmetered only when the priority's flags ask for it and any
        // network otherwise. The charging and idle requirements are added only when flagged.
        if (flags.contains(Flag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
        } else {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        }
        if (flags.contains(Flag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(Flag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // The extras are Base64-encoded because the byte array is stored as a string in the
        // PersistableBundle.
        val persistableBundle = PersistableBundle()
        persistableBundle.putInt("attemptNumber", attemptNumber)
        persistableBundle.putString("backendName", backendName)
        persistableBundle.putInt("priority", PriorityMapping.toValue(priority))
        if (extras != null) {
            persistableBundle.putString("extras", Base64.encodeToString(extras, 0))
        }
        builder.setExtras(persistableBundle)
        // The arguments follow the order of the %s, %d, %d, %d, %d placeholders in the format
        // string.
        val logArgs = arrayOf<Any?>(
            transportContext,
            jobId,
            (this.third as UploadSchedulerConfig).delayFor(transportContext.priority, nextRequestMs, attemptNumber, hasPendingEvents),
            nextRequestMs,
            attemptNumber
        )
        val tag = "TRuntime.".plus("JobInfoScheduler")
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *logArgs
                )
            )
        }
        // JobScheduler replaces any pending job that has the same id, so rescheduling a context
        // updates its job instead of adding a second one.
        jobScheduler.schedule(builder.build())
    }

    /**
     * Slot mapping shared with setLoadState, getLoadState and toLoadStates: refresh goes in first,
     * prepend in second and append in third.
     */
    fun setLoadStates(states: PageLoadStates)  {
        this.first = states.refresh
        this.third = states.append
        this.second = states.prepend
    }

    /**
     * Merges the source and mediator states into the combined state held by kind 22's state cell,
     * retrying on concurrent writes. Listeners in first are called with the new value only when it
     * differs from the current one.
     */
    fun updateLoadStates(source: PageLoadStates, mediator: PageLoadStates) {
        val stateCell = this.second as StateCell
        var updated: Any?
        do {
            val current = stateCell.value
            updated = LoadStateCombiner.combine(current as CombinedLoadStates, source, mediator)
            // Equal combined states return early, so listeners never get duplicate notifications.
            if (current == updated) {
                return
            }
        } while (!stateCell.compareAndSet(current, updated))
        // Listeners are invoked in list order on the calling thread, after the state cell already
        // holds the new value.
        for (listener in this.first as ListenerList) {
            (listener as (Any?) -> Any?).invoke(updated)
        }
    }

    /**
     * Uses the same slot mapping as setLoadStates. Each load type overwrites only its own slot.
     */
    fun setLoadState(loadType: LoadType, state: PageLoadState)  {
        when (loadType) {
            LoadType.REFRESH -> this.first = state
            LoadType.APPEND -> this.third = state
            LoadType.PREPEND -> this.second = state
        }
    }

    /**
     * Every slot is cast to non-null, so all three must be set. Kind 23 fills them with
     * INCOMPLETE, so a fresh instance of that kind converts without nulls.
     */
    fun toLoadStates(): PageLoadStates {
        return PageLoadStates(this.first as PageLoadState, this.second as PageLoadState, this.third as PageLoadState)
    }

    /**
     * Must run before consume. It keeps the adjuster in second, opens a track from the newly
     * generated id, keeps that output in third, and writes the initial format built by the kind 28
     * constructor.
     */
    override fun setUp(adjuster: TimestampAdjuster, sink: ExtractorSink, idGenerator: TrackIdGenerator) {
        this.second = adjuster
        idGenerator.generateNewId()
        idGenerator.checkInitialized()
        val output = sink.track(idGenerator.trackId, 5)
        this.third = output
        output.format(this.first as TrackFormat)
    }

    /**
     * The map is locked so add and remove cannot interleave. The first observer added to an empty
     * map posts ObserverTask(this, 1) on the main-thread executor. Later observers get a callback
     * task on their own executor. Adding an existing observer replaces its executor.
     */
    override fun addObserver(executor: Executor, observer: StateObserver) {
        val observers = this.second as HashMap<StateObserver, Executor>
        synchronized(observers) {
            val isEmpty = observers.isEmpty()
            observers.put(observer, executor)
            if (isEmpty) {
                val scheduledService: ScheduledExecutorService = ExecutorProvider.mainThreadExecutor()
                (scheduledService as HandlerExecutor).execute(ObserverTask(this, 1))
            } else {
                executor.execute(ObserverCallbackTask(3, this, observer))
            }
        }
    }

    /**
     * Writes all remaining bytes as one sample. Its time is the last unadjusted timestamp plus the
     * offset, or firstSampleTimestampUs when none is recorded; for example 1000 plus 500 gives
     * 1500. Nothing is written while either time equals -9223372036854775807.
     */
    override fun consume(data: ParsableBytes) {
        PlatformInfo.description
        val adjuster = this.second as TimestampAdjuster
        // Both reads lock the adjuster, but separately, so the offset is read again on its own
        // after the timestamp.
        val timestampUs = synchronized(adjuster) {
            val lastUnadjusted = adjuster.lastUnadjustedTimestampUs
            if (lastUnadjusted != -9223372036854775807L) {
                lastUnadjusted + adjuster.timestampOffsetUs
            } else {
                adjuster.firstSampleTimestampUs()
            }
        }
        val offsetUs = synchronized(adjuster) {
            adjuster.timestampOffsetUs
        }
        if (timestampUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = this.first as TrackFormat
            // When the offset differs from the current format's subsampleOffsetUs, a rebuilt
            // format is stored and written to the output before the sample, so the sample is read
            // with the updated offset.
            if (offsetUs != format.subsampleOffsetUs) {
                val builder = format.buildUpon()
                builder.subsampleOffsetUs = offsetUs
                val updatedFormat = TrackFormat(builder)
                this.first = updatedFormat
                (this.third as SampleOutput).format(updatedFormat)
            }
            val size = data.bytesLeft()
            (this.third as SampleOutput).sampleData(size, data)
            (this.third as SampleOutput).sampleMetadata(timestampUs, 1, size, 0, null)
        }
    }

    /**
     * Each call creates a new stream backed by this instance.
     */
    override fun stream(): ValueStream {
        return ValueStreams.create(StreamSource(6, this))
    }

    /**
     * Clearing the scroll view's listener stops further end-of-scroll callbacks before the
     * activity is updated with the handler in second.
     */
    override fun onScrolledToEnd() {
        (this.first as ContentAwareScrollView).setListener(null)
        val activity = this.third as IntercomNoteActivity
        activity.g.setVisibility(0)
        activity.i.d(activity.c.d, this.second as ActionHandler)
    }

    override fun onFailure(call: ApiCall, e: Throwable) {
    }

    /**
     * When the last observer is removed, ObserverTask(this, 0) is posted on the main-thread
     * executor, mirroring the first add in addObserver.
     */
    override fun removeObserver(observer: StateObserver) {
        val observers = this.second as HashMap<StateObserver, Executor>
        synchronized(observers) {
            observers.remove(observer)
            if (observers.isEmpty()) {
                val scheduledService: ScheduledExecutorService = ExecutorProvider.mainThreadExecutor()
                (scheduledService as HandlerExecutor).execute(ObserverTask(this, 0))
            }
        }
    }

    /**
     * Places the layer using the Mapbox LayerPosition arguments: second, when set, is passed as
     * the first argument (above) and takes precedence. Otherwise third is passed as the second
     * argument (below). With neither set, the layer is bound with no position.
     */
    fun addToStyle(layer: StyleLayer) {
        if (this.second as String? != null) {
            layer.bindTo(this.first as MapboxStyleManager, LayerPosition(this.second as String, null, null))
            return
        }
        val below = this.third as String?
        val style = this.first as MapboxStyleManager
        if (below != null) {
            layer.bindTo(style, LayerPosition(null, this.third as String, null))
            return
        }
        layer.bindTo(style, null)
    }

    /**
     * Kind 2 decodes from the buffered stream after resetting it. Every other kind decodes from
     * the shared file descriptor after it is rewound, so bytes read earlier by getImageType are
     * read again.
     */
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return when (this.kind) {
            2 -> {
                // reset() returns the stream to its mark before decoding begins.
                val stream = (this.first as RewindableStream).buffered as RecyclableInputStream
                stream.reset()
                BitmapFactory.decodeStream(stream, null, options)
            }
            else -> {
                val fileDescriptor = (this.third as SharedHandle).rewindAndGet().fileDescriptor
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            }
        }
    }

    /**
     * Unregisters the receiver stored by onListen. A null context skips everything, and a null
     * third slot skips the unregister call.
     */
    override fun onCancel(arguments: Any?) {
        val context = this.first as Context?
        if (context != null) {
            val receiver = this.third as ProviderChangeReceiver?
            if (receiver != null) {
                context.unregisterReceiver(receiver)
            }
        }
    }

    /**
     * A null context means no broadcasts are registered and the sink gets nothing. The receiver is
     * kept in third so onCancel can unregister this exact instance.
     */
    override fun onListen(arguments: Any?, sink: EventSink) {
        if (this.first as Context? == null) {
            return
        }
        // The filter matches two provider-change actions, and both are forwarded to the sink
        // through the receiver.
        val intentFilter = IntentFilter("android.location.PROVIDERS_CHANGED")
        intentFilter.addAction("android.intent.action.PROVIDER_CHANGED")
        val receiver = ProviderChangeReceiver(sink as EventSinkAdapter)
        this.third = receiver
        ReceiverCompat.register(this.first as Context, receiver, intentFilter, null, 2)
    }

    override fun onScrollChanged()  {
    }

    /**
     * Reads the slot that setLoadState writes for the same load type. It returns null when that
     * slot was never set.
     */
    fun getLoadState(loadType: LoadType): PageLoadState? {
        return when (loadType) {
            LoadType.REFRESH -> this.first as PageLoadState?
            LoadType.APPEND -> this.third as PageLoadState?
            LoadType.PREPEND -> this.second as PageLoadState?
        }
    }

    /**
     * Only successful responses and HTTP 400 start ResponseTask(25, this) on the background
     * executor. Every other status is ignored.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        val rawResponse: Response = response.raw
        if (!rawResponse.isSuccessful && rawResponse.code != 400) {
            return
        }
        (this.third as AppExecutors).background.execute(ResponseTask(25, this))
    }

    /**
     * Returns the first visible index minus extraItemCount, floored at 0, or -1 when nothing is
     * visible. Example: first visible index 3 with 5 extra items gives -2, which becomes 0. The
     * subtraction is done in Long.
     */
    fun firstIndexWithExtra(): Int {
        if (layoutInfo().visibleItems.isEmpty()) {
            return -1
        }
        val index = (ListAccess.firstItem(layoutInfo().visibleItems) as VisibleItem).index.toLong() - layoutInfo().extraItemCount
        return (if (index < 0L) 0L else index).toInt()
    }

    /**
     * Every list helper first checks this emptiness condition, because the first and last visible
     * item lookups need at least one item.
     */
    fun hasVisibleItems(): Boolean {
        return !layoutInfo().visibleItems.isEmpty()
    }

    /**
     * Kind 21 prints the name followed by the holder chain as "name=value" pairs, and kind 24
     * prints only the non-null deep-link fields. Every other kind uses the default Object string.
     */
    override fun toString(): String {
        when (this.kind) {
            21 -> {
                val builder = StringBuilder(32)
                builder.append(this.first as String)
                builder.append('{')
                // The chain starts at the head's third, because the head itself is an empty marker
                // created by the String constructor. Each holder's second is its value and first
                // its optional name.
                var holder = (this.second as DynamicHandler).third as DynamicHandler?
                var separator = ""
                while (holder != null) {
                    val value = holder.second
                    builder.append(separator)
                    val name = holder.first as String?
                    if (name != null) {
                        builder.append(name)
                        builder.append('=')
                    }
                    // The array is wrapped in one more array for deepToString, then the outer
                    // brackets are cut off. Example: intArrayOf(1, 2) becomes "[[1, 2]]", which
                    // prints as "[1, 2]".
                    if (value != null && value.javaClass.isArray()) {
                        val text = Arrays.deepToString(arrayOf<Any?>(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    holder = holder.third as DynamicHandler?
                    separator = ", "
                }
                builder.append('}')
                return builder.toString()
            }
            24 -> {
                val str = this.third as String?
                val str2 = this.second as String?
                val sb = StringBuilder("NavDeepLinkRequest{")
                val uri = this.first as Uri?
                if (uri != null) {
                    sb.append(" uri=")
                    sb.append(uri.toString())
                }
                if (str2 != null) {
                    sb.append(" action=")
                    sb.append(str2)
                }
                if (str != null) {
                    sb.append(" mimetype=")
                    sb.append(str)
                }
                sb.append(" }")
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Kind 2 resets the buffered stream and hands the pool and parser list to HeaderParsers. Other
     * kinds try each parser in turn on the file descriptor and return the first result that is not
     * UNKNOWN, or UNKNOWN when all fail or the list is empty.
     */
    @Throws(IOException::class)
    fun getImageType(): ImageType {
        return when (this.kind) {
            2 -> {
                val list = this.third as ArrayList<*>
                val stream = (this.first as RewindableStream).buffered as RecyclableInputStream
                stream.reset()
                HeaderParsers.getType(this.second as ByteArrayPool, stream, list)
            }
            else -> {
                val parsers = this.second as ArrayList<*>
                val handle = this.third as SharedHandle
                val pool = this.first as ByteArrayPool
                val size = parsers.size
                for (i in 0 until size) {
                    val parser = parsers[i] as HeaderParser
                    var stream: RecyclableInputStream? = null
                    val imageType = try {
                        // Each parser gets a new stream from the freshly rewound descriptor,
                        // because a parser consumes bytes from the stream it reads.
                        val opened = RecyclableInputStream(FileInputStream(handle.rewindAndGet().fileDescriptor), pool)
                        stream = opened
                        parser.getType(opened)
                    } catch (th: Throwable) {
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (e2: IOException) {
                            }
                        }
                        handle.rewindAndGet()
                        throw th
                    }
                    try {
                        stream?.close()
                    } catch (e2: IOException) {
                    }
                    // The rewind happens after every parser, whatever the result, so the next
                    // parser and decodeBitmap both start at offset 0.
                    handle.rewindAndGet()
                    if (imageType != ImageType.UNKNOWN) {
                        return imageType
                    }
                }
                ImageType.UNKNOWN
            }
        }
    }

    /**
     * Returns the last visible index plus extraItemCount, clamped to itemCount() - 1, or -1 when
     * nothing is visible. Example: last index 48 with 5 extra items and 50 items gives 53, clamped
     * to 49.
     */
    fun lastIndexWithExtra(): Int {
        if (layoutInfo().visibleItems.isEmpty()) {
            return -1
        }
        val index = (ListAccess.lastItem(layoutInfo().visibleItems) as VisibleItem).index.toLong() + layoutInfo().extraItemCount
        val maxIndex = itemCount() - 1L
        return (if (index > maxIndex) maxIndex else index).toInt()
    }

    /**
     * Every list helper goes through this accessor. An unset second slot raises the
     * uninitialized-property error for "layoutInfo" instead of returning null.
     */
    fun layoutInfo(): LayoutInfo {
        val info = this.second as LayoutInfo?
        if (info != null) {
            return info
        }
        KotlinChecks.throwUninitializedProperty("layoutInfo")
        throw NullPointerException()
    }

    /**
     * The activity in second is preferred. Kind 29 leaves second null, so its
     * DefaultPermissionListener in third is used.
     */
    fun permissionListener(): PermissionListener {
        val activity = this.second as IntercomCarouselActivity?
        return activity ?: this.third as DefaultPermissionListener
    }

    /**
     * Returns the absolute gap between the end of the last visible item, including spacing, and
     * the viewport end. Example: offset 900, size 100 and spacing 10 against an end of 960 gives
     * 50. With nothing visible it returns 0.
     */
    fun distanceToEnd(): Int {
        if (layoutInfo().visibleItems.isEmpty()) {
            return 0
        }
        return Math.abs(
            (ListAccess.lastItem(layoutInfo().visibleItems) as VisibleItem).offset +
                layoutInfo().itemSize + layoutInfo().itemSpacing - layoutInfo().viewportEndOffset
        )
    }

    /**
     * Counts only how far the first item starts before the viewport start. Example: offset 20 with
     * start 50 gives -30, reported as 30; offset 60 gives a positive value, reported as 0.
     */
    fun distanceToStart(): Int {
        if (layoutInfo().visibleItems.isEmpty()) {
            return 0
        }
        val startOffset = (ListAccess.firstItem(layoutInfo().visibleItems) as VisibleItem).offset + -layoutInfo().viewportStartOffset
        return Math.abs(if (startOffset <= 0) startOffset else 0)
    }

    /**
     * Builds the slot contents for kinds that need no arguments. 11 gets the observer map used by
     * addObserver and removeObserver, 22 gets the listener list and state cell used by
     * updateLoadStates, 23 starts every load state as INCOMPLETE, and other kinds take services
     * from the injector.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                this.first = StateHolder()
                this.second = HashMap<StateObserver, Executor>()
            }
            17 -> {
                val messengerApi = Injector.instance.dataLayer().services.messengerApi()
                DispatcherHolder.dispatcher
                val settings = MessengerSettings.INSTANCE
                this.first = messengerApi
                this.second = settings
                this.third = EmptyMessengerState.INSTANCE
            }
            // The read-only view in third wraps the same state cell that updateLoadStates writes
            // to.
            22 -> {
                this.first = ListenerList()
                val stateCell = StateCells.create(null)
                this.second = stateCell
                this.third = ReadOnlyStates.of(stateCell)
            }
            23 -> {
                val incomplete = IdleLoadState.INCOMPLETE
                this.first = incomplete
                this.second = incomplete
                this.third = incomplete
            }
            else -> {
                val injector = Injector.instance
                val messengerApi = injector.dataLayer().services.messengerApi()
                val userApi = injector.dataLayer().services.userApi()
                val apiClient = injector.dataLayer().services.apiClient()
                this.first = messengerApi
                this.second = userApi
                this.third = apiClient
            }
        }
    }

    /**
     * Stores the three values exactly as given, with no role-specific setup.
     */
    constructor(kind: Int, thirdValue: Any?, firstValue: Any?, secondValue: Any?, reordered: Boolean) {
        this.kind = kind
        this.third = thirdValue
        this.first = firstValue
        this.second = secondValue
    }

    /**
     * All slots stay null. The String constructor uses this form for the empty head of the
     * toString chain.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 12 keeps the title, subtitle and authentication level in the three slots.
     */
    constructor(title: String, subtitle: String, authenticationLevel: AuthenticationLevel, description: String) {
        this.kind = 12
        this.first = title
        this.second = subtitle
        this.third = authenticationLevel
    }

    /**
     * Kind 26 role for openConversation: the loader in first, the refresher in second, and a
     * messenger repository built from injected services in third.
     */
    constructor(loader: ConversationLoader, refresher: ConversationRefresher) {
        this.kind = 26
        val injector = Injector.instance
        val repository = OpenMessengerRepository(
            injector.dataLayer().services.messengerApi(),
            injector.dataLayer().dispatcher()
        )
        this.first = loader
        this.second = refresher
        this.third = repository
    }

    constructor(kind: Int, firstValue: Any?, secondValue: Any?, thirdValue: Any?) {
        this.kind = kind
        this.first = firstValue
        this.second = secondValue
        this.third = thirdValue
    }

    /**
     * Kind 29 keeps the host for requestPermissions in first. Second stays null, so
     * permissionListener falls back to the default listener in third.
     */
    constructor(host: PermissionHost) {
        this.kind = 29
        this.third = DefaultPermissionListener(7)
        this.first = host
    }

    constructor(delegate: ScreenDelegate) {
        this.kind = 25
        this.first = FlagSet(0)
        this.second = ActionHandler(8)
        this.third = ProviderCallback(7, this, delegate)
    }

    /**
     * Kind 2 image source: the stream is wrapped so it can be reset between header parsing and
     * decoding. The pool is shared with the wrapper.
     */
    constructor(pool: ByteArrayPool, stream: InputStream, parsers: ArrayList<*>) {
        this.kind = 2
        this.second = pool
        this.third = parsers
        this.first = RewindableStream(stream, pool)
    }

    /**
     * Kind 5 keeps the view, a lazy value and a tracker for it. LazyThreadSafetyMode.NONE does no
     * locking, so the lazy value must only be used from one thread.
     */
    constructor(view: View) {
        this.kind = 5
        this.first = view
        // The deferred initializer receives this instance, so it runs against the fully built
        // object when first read.
        this.second = KotlinChecks.createLazy(LazyThreadSafetyMode.NONE, DeferredInit(10, this))
        this.third = ViewTracker(view)
    }

    /**
     * Kind 27 keeps only the supplier that itemCount invokes.
     */
    constructor(supplier: ValueSupplier) {
        this.kind = 27
        this.first = supplier
    }

    /**
     * Kind 3 image source: the descriptor is wrapped in a SharedHandle so getImageType and
     * decodeBitmap can rewind it between reads.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, pool: ByteArrayPool) {
        this.kind = 3
        this.first = pool
        this.second = parsers
        this.third = SharedHandle(descriptor)
    }

    /**
     * Kind 16 keeps the file, a counter and a lazily computed value whose supplier receives this
     * instance.
     */
    constructor(file: File) {
        this.kind = 16
        this.first = file
        this.second = AtomicInteger()
        val supplier = ValueSupplier(21, this)
        this.third = LazyValue(supplier)
    }

    /**
     * Kind 10 key role: the delegate must be a FlutterHostView, since its binary messenger feeds
     * both responders and the keyboard channel.
     */
    constructor(delegate: KeyEventDelegate) {
        this.kind = 10
        this.second = HashSet<KeyEvent>()
        this.third = delegate
        val view = delegate as FlutterHostView
        val embedderResponder = EmbedderKeyResponder(view.getBinaryMessenger())
        val channelHandle = SharedHandle(view.getBinaryMessenger())
        val channelResponder = ChannelKeyResponder()
        channelResponder.pressedKeys = KeyStateMap()
        channelResponder.channel = channelHandle
        // handleEvent gives every event to the embedder responder first, then to the channel
        // responder.
        this.first = arrayOf<KeyResponder>(embedderResponder, channelResponder)
        val stateSource = KeyboardStateSource()
        val methodHandler = KeyboardMethodHandler(stateSource)
        // The handler is attached to the "flutter/keyboard" method channel, and its state source
        // then gets a back reference to this manager.
        MethodChannel(view.getBinaryMessenger(), "flutter/keyboard", MethodCodecs.STANDARD, null).c(methodHandler)
        stateSource.keyboardManager = this
    }

    /**
     * With kind 28 the name is the sample MIME type of a new transport-stream track format, which
     * setUp and consume read from first. Other kinds start an empty toString holder chain under
     * the given name.
     */
    constructor(name: String, kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> {
                val builder = TrackFormatBuilder()
                builder.containerMimeType = MimeTypeNames.normalize("video/mp2t")
                builder.sampleMimeType = MimeTypeNames.normalize(name)
                this.first = TrackFormat(builder)
            }
            else -> {
                // One marker node serves as both head and tail, so appending through third can
                // start immediately, and toString skips the marker itself.
                val head = DynamicHandler(20, false)
                this.second = head
                this.third = head
                this.first = name
            }
        }
    }

    /**
     * Kind 8 keeps the messaging object plus a single-thread executor for background work and a
     * main-looper Handler for posting back to the main thread.
     */
    constructor(messaging: io.flutter.plugins.firebase.messaging.a) {
        this.kind = 8
        this.third = messaging
        this.first = Executors.newSingleThreadExecutor()
        this.second = Handler(Looper.getMainLooper())
    }
}
