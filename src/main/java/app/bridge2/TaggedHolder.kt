/*
 * Packs many unrelated roles into one class with two untyped slots, first and second, plus the
 * integer tag other; the constructor that runs decides what the slots hold and which tag is
 * recorded. Most methods cast the slots straight back to the types their role needs, so calling a
 * method meant for another role fails with a cast exception rather than being refused. The roles
 * include a size-limited image cache that hands oversized entries to a weak store, a logcat reader
 * that collects parsed lines into a JSON array, a timestamp search over program-stream bytes,
 * pager snap math, a queue of pending motion events, channel and HTTP reply adapters, and survey
 * events forwarded to a serial executor. Companion helpers count expressions, toggle a wake lock
 * and parse log lines.
 */
package app.bridge2

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Messenger
import android.os.Parcelable
import android.os.PowerManager
import android.os.RemoteException
import android.util.Log
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Checkable
import bitmaps.BitmapRecycler
import bridge.ErrorDetails
import callbacks.CallbackTask
import capture.CaptureNodeState
import channels.CallChannel
import channels.CallHandler
import channels.ChannelCall
import channels.ChannelResult
import channels.MessageChannel
import channels.MessageEncoder
import channels.ReplyHandler
import channels.StandardCallCodec
import com.google.android.gms.internal.measurement.V2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.firebase.messaging.v_2
import com.garralin.internal.model.Message
import com.garralin.internal.model.QScreen
import com.garralin.internal.model.Question
import com.uxcam.screenaction.log.Verbose
import comments.CommentView
import comments.FreeformComment
import common.HolderTask
import common.SizedLruCache
import common.TaggedTask
import completers.FutureHolder
import concurrent.FlagSet
import concurrent.SerialExecutor
import continuations.ResumeHandle
import coroutines.SuspendedCall
import decode.CapturingStream
import decoder.CounterSnapshot
import embedding.KeyEventResponder
import embedding.KeyResponder
import embedding.TrackedEventId
import engine.MessageBus
import engine.ReplySink
import errors.TaggedException
import events.PostedTask
import exprs.Expression
import extractor.ExtractorStream
import extractor.SearchResult
import extractor.TimestampSearcher
import frames.ContinuationFrame
import futures.PayloadTask
import futures.ResultCallback
import handlers.HandlerAdapter
import http.ExecutorCall
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import image.CachedImage
import imaging.BitmapStore
import initializers.HolderInitializer
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.m5.conversation.ui.k_2
import ipc.MessengerCompatProxy
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.PriorityQueue
import keys.KeyboardDispatcher
import lang.LazyValue
import lang.UnitValue
import layout.LayoutElement
import lazies.Lazies
import logging.Logger
import media.ByteReader
import media.Bytes
import media.Logs
import media.TimeAdjuster
import memory.MemoryEntry
import memory.MemoryKey
import memory.MemoryStore
import memory.MemoryValue
import memory.WeakMemoryStore
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import pager.PageItem
import pager.PageLayoutInfo
import pager.PageState
import paging.Layouts
import plugin.CancelSessionCallback
import plugin.EventLogger
import plugin.KeyboardPlugin
import plugin.LogcatReader
import plugin.ScreenshotCallback
import plugin.ScreenshotFrame
import plugin.SessionRegistry
import plugin.SessionUnauthorizedException
import plugin.Telemetry
import plugin.UploadState
import ps.PsBytes
import ps.PsScr
import replies.ReplyResult
import requests.CaptureRequest
import results.ResultFactory
import snap.SnapDefaults
import snap.SnapPositioner
import snap.SnapProvider
import streams.BufferedStream
import streams.DecodeListener
import app.survey.ProgressTask
import app.survey.SurveyListener
import surveyview.StateRestorer
import tasks.PayloadRunnable
import threads.Threads
import uploads.UploadClient

/**
 * No constructor checks that the tag it is given matches the slot types, so callers of the generic
 * constructors must pair them correctly.
 */
class TaggedHolder : IntercomStatusCallback, SurveyListener, StateRestorer, SnapProvider, MemoryStore,
        DecodeListener, HttpCallback, ResultCallback, TimestampSearcher, ScreenshotCallback,
        CancelSessionCallback, CallHandler, ReplyHandler {

    // Selects which of the roles below this instance plays.
    @JvmField
    val other: Int

    /**
     * First untyped slot: an IntArray of three counters, a LogcatReader, a Context, a PageState
     * and so on, depending on the constructor; methods cast it back without checking.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second untyped slot paired with first; in several roles it is the mutable part, such as the
     * expression list, the JSON array of log entries, the lazily created wake lock or the LRU
     * cache.
     */
    @JvmField
    var second: Any? = null

    /**
     * Expression-counter role: first holds counts for constant, immediate and deferred expressions
     * at indices 0, 1 and 2, and second holds the expressions; a capacity of zero or less falls
     * back to an initial list capacity of 3.
     */
    constructor(capacity: Int) {
        this.other = 1
        this.first = intArrayOf(0, 0, 0)
        this.second = ArrayList<Any?>(if (capacity <= 0) 3 else capacity)
    }

    /**
     * Generic form where the caller picks the tag and both slots, as needed by sendReport (a
     * String and a HashMap), by toString for tag 17 and by dismiss for tag 6.
     */
    constructor(tag: Int, first: Any?, second: Any?) {
        this.other = tag
        this.first = first
        this.second = second
    }

    /**
     * Same as the three-argument form, but the slots are passed in reverse order; flag is not
     * read.
     */
    constructor(second: Any?, flag: Boolean, first: Any?, tag: Int) {
        this.other = tag
        this.second = second
        this.first = first
    }

    /**
     * Tag 19: keeps references to both lists as given.
     */
    constructor(first: List<*>, second: List<*>) {
        this.other = 19
        this.first = first
        this.second = second
    }

    /**
     * Tag 23 log-reader role: second starts as an empty JSON array that readLogcat appends to and
     * never replaces, so entries accumulate across calls.
     */
    constructor(logcat: LogcatReader) {
        this.other = 23
        this.first = logcat
        this.second = JSONArray()
    }

    /**
     * Tag 24 upload role: telemetry is accepted but not stored; upload reads the state from first
     * and the client from second.
     */
    constructor(state: UploadState, telemetry: Telemetry, client: UploadClient) {
        this.other = 24
        this.first = state
        this.second = client
    }

    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        // Tag 20: wraps the binder according to its interface descriptor, leaving exactly one slot
        // non-null: first holds a platform Messenger, or second holds the compat proxy.
        this.other = 20
        val descriptor = binder.interfaceDescriptor
        if (descriptor == "android.os.IMessenger") {
            this.first = Messenger(binder)
            this.second = null
        } else {
            // Any other descriptor is logged and rejected with RemoteException, so no instance is
            // built for an unknown binder.
            if (descriptor != "com.google.android.gms.iid.IMessengerCompat") {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: $descriptor")
                throw RemoteException()
            }
            this.second = MessengerCompatProxy(binder)
            this.first = null
        }
    }

    /**
     * Tag 2: the service goes into second and the listener into first, reversed from parameter
     * order.
     */
    constructor(service: AppMeasurementDynamiteService, listener: V2) {
        this.other = 2
        this.second = service
        this.first = listener
    }

    /**
     * Tag 26 keyboard-state role: first starts as an empty map and is replaced by onMethodCall
     * with the latest pressed-key snapshot.
     */
    constructor(plugin: KeyboardPlugin) {
        this.other = 26
        this.second = plugin
        this.first = HashMap<Any?, Any?>()
    }

    /**
     * marker is not read. Tag 25 stores a log format template with second left null; every other
     * tag builds the pending-event store used by pollEvent, a map from timestamp to event plus a
     * priority queue of timestamps, smallest first.
     */
    constructor(tag: Int, marker: Byte) {
        this.other = tag
        when (tag) {
            25 -> {
                this.first = "[#status#] #method#"
                this.second = null
            }
            else -> {
                this.first = LongSparseArray<MotionEvent>()
                this.second = PriorityQueue<Long>()
            }
        }
    }

    /**
     * Tag 9 memory-cache role: the LinkedHashMap is created in access order (third argument true),
     * so reads through getEntry move keys to the most recent end; first is the weak store that
     * receives entries too large for the cache.
     */
    constructor(maxSize: Long, weakStore: WeakMemoryStore) {
        this.other = 9
        this.first = weakStore
        val cache = SizedLruCache()
        cache.owner = this
        cache.maxSize = maxSize
        cache.entries = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        // The check runs after the cache is built, so a maxSize of zero or less throws before
        // second is assigned.
        if (maxSize <= 0L) {
            throw IllegalArgumentException("maxSize <= 0")
        }
        this.second = cache
    }

    /**
     * Tag 0: the lazy value read by inputMethodManager uses LazyThreadSafetyMode.NONE, so it has
     * no synchronization and should be read from one thread only.
     */
    constructor(view: View) {
        this.other = 0
        this.first = view
        this.second = Lazies.create(LazyThreadSafetyMode.NONE, HolderInitializer(7, this))
    }

    /**
     * Tag 18 timestamp-search role: first adjusts raw clock values; second is a reusable byte
     * buffer that searchTimestamp refills and onSeekFinished empties.
     */
    constructor(adjuster: TimeAdjuster) {
        this.other = 18
        this.first = adjuster
        this.second = ByteReader()
    }

    /**
     * Tag 27: registers a HandlerAdapter on a method channel built over the given bus with the
     * standard codec; the channel itself is not kept, and second stays null.
     */
    constructor(messenger: MessageBus, packageManager: PackageManager) {
        this.other = 27
        val handler = HandlerAdapter(3, this)
        this.first = packageManager
        CallChannel(messenger, "flutter/processtext", StandardCallCodec.INSTANCE, null).setHandler(handler)
    }

    /**
     * Tag 11 wake-lock role used by updateWakeLock: first is the context, and second stays null
     * until a lock is first created.
     */
    constructor(context: Context) {
        this.other = 11
        this.first = context
    }

    /**
     * Delivers the HTTP failure on the call's callback executor instead of the calling thread;
     * first is the user callback and second the executor-backed call, and the task gets 4 where
     * onResponse passes 3.
     */
    override fun onFailure(call: HttpCall, t: Throwable) {
        (this.second as ExecutorCall).callbackExecutor.execute(CallbackTask(this, this.first as HttpCallback?, t, 4))
    }

    /**
     * Answers the pending channel result in first with a fixed success message.
     */
    override fun onSuccess() {
        (this.first as ReplyResult).success("User updated")
    }

    /**
     * Reports the error on the channel result: the code string is the numeric error code as text,
     * and the details come from ErrorDetails.build seeded with the value in second.
     */
    override fun onFailure(intercomError: IntercomError) {
        val code = intercomError.errorCode.toString()
        val errorMessage = intercomError.errorMessage
        val errorCode = intercomError.errorCode
        val details = ErrorDetails.build(this.second as ErrorDetails, errorCode, intercomError.errorMessage)
        (this.first as ReplyResult).error(code, errorMessage, details)
    }

    /**
     * Ignores the result; no state changes.
     */
    override fun onSuccess(`object`: Any?) {
    }

    private fun idle() {}

    /**
     * Dumps the current log buffer with epoch timestamps in a child process, splits each line into
     * at most five whitespace-separated fields and appends every entry parseLogLine accepts to the
     * array in second. The process is stored on the reader while it runs, and the finally block
     * closes the stream, destroys the process if it is still set and clears it.
     */
    @Throws(IOException::class)
    fun readLogcat(start: Long, end: Long, maxDuration: Long): JSONArray {
        val logcat = this.first as LogcatReader
        val command = arrayOf("logcat", "-d", "-v", "epoch")
        val process = ProcessBuilder(*command).start()
        logcat.process = process
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        try {
            while (true) {
                // End of stream is the only normal exit, and it returns the shared array held in
                // second.
                val line = reader.readLine() ?: return this.second as JSONArray
                // The limit of 5 keeps the message, with its inner spaces, in the fifth field; for
                // example "12.500 100 200 W Net: timed out" splits into a timestamp, two ids, the
                // level W and "Net: timed out".
                val parsedLine = parseLogLine(
                        start, end, maxDuration,
                        line.trim { it <= ' ' }.split(Regex("\\s+"), 5).toTypedArray()
                )
                if (parsedLine != null) {
                    (this.second as JSONArray).put(parsedLine)
                }
            }
        } finally {
            try {
                reader.close()
            } finally {
                // The process is read back from the reader; if it was already set to null, destroy
                // is skipped.
                val holder = this.first as LogcatReader
                val running = holder.process as Process?
                if (running != null) {
                    running.destroy()
                    holder.process = null
                }
                // The static cleanup runs even when closing the reader threw.
                LogcatReader.cleanUp()
            }
        }
    }

    /**
     * Maps types 1 to 4 onto debug, info, warning and error logging of the message in first with
     * the parameter map in second; any other type is dropped without logging.
     */
    fun sendReport(type: Int) {
        if (type == 2) {
            EventLogger.logInfo(this.first as String?, this.second as HashMap<String, String>?)
            return
        }
        if (type == 4) {
            EventLogger.logError(this.first as String?, this.second as HashMap<String, String>?)
            return
        }
        if (type == 1) {
            EventLogger.logDebug(this.first as String?, this.second as HashMap<String, String>?)
            return
        }
        if (type == 3) {
            EventLogger.logWarning(this.first as String?, this.second as HashMap<String, String>?)
        }
    }

    /**
     * Creates the parameter map on first use, so sendReport passes null when no parameter was
     * added; a repeated key overwrites the earlier value.
     */
    fun putParam(key: String, value: String) {
        if (this.second == null) {
            this.second = HashMap<String, String>()
        }
        (this.second as HashMap<String, String>)[key] = value
    }

    /**
     * Renders the counter role; for example four expressions of kinds 1, 2, 2 and 3 print as
     * exprs{4, constant:1, immediate:2, deferred:1}. Kind-5 expressions count in the total but in
     * no bucket.
     */
    fun appendTo(builder: StringBuilder) {
        builder.append("exprs{")
        builder.append((this.second as ArrayList<*>).size)
        builder.append(", constant:")
        val counts = this.first as IntArray
        builder.append(counts[0])
        builder.append(", immediate:")
        builder.append(counts[1])
        builder.append(", deferred:")
        builder.append(counts[2])
        builder.append("}")
    }

    fun postCounters(counters: CounterSnapshot) {
        // The empty synchronized block only acquires and releases the snapshot's monitor before
        // posting; nothing is posted when first holds no handler.
        synchronized(counters) {}
        val handler = this.first as Handler?
        if (handler != null) {
            handler.post(PostedTask(8, this, counters))
        }
    }

    /**
     * Looks the enum up in the map in first; an unmapped enum, or one mapped to null, raises
     * GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun convertProtoEnum(protoEnum: Enum<*>): Any =
            (this.first as Map<*, *>)[protoEnum] ?: throw GeneralSecurityException("Unable to convert proto enum: $protoEnum")

    /**
     * The first call forces the lazy value in second; later calls return the same instance.
     */
    fun inputMethodManager(): InputMethodManager = (this.second as LazyValue).value as InputMethodManager

    /**
     * Consumes the event stored for the given id, which is used as a timestamp. For example, with
     * 10, 20 and 30 queued and a request for 20, the event at 10 is discarded, 20 is removed and
     * its event returned, and 30 stays queued; null is returned when nothing was stored under that
     * timestamp.
     */
    fun pollEvent(event: TrackedEventId): MotionEvent? {
        val pendingTimestamps = this.second as PriorityQueue<Long>
        val events = this.first as LongSparseArray<MotionEvent>
        val firstTimestamp = event.id

        // Clean up outstanding events
        while (!pendingTimestamps.isEmpty() && pendingTimestamps.peek() < firstTimestamp) {
            events.remove(pendingTimestamps.poll())
        }

        // Get the event, if any
        if (!pendingTimestamps.isEmpty() && pendingTimestamps.peek() == firstTimestamp) {
            pendingTimestamps.poll()
        }

        val firstAction = events.get(firstTimestamp)
        events.remove(firstTimestamp)
        return firstAction
    }

    /**
     * Reverse lookup of convertProtoEnum, using the map in second; a missing or null mapping
     * throws.
     */
    @Throws(GeneralSecurityException::class)
    fun convertEnum(decoded: Any?): Enum<*> =
            (this.second as Map<*, *>)[decoded] as Enum<*>?
                    ?: throw GeneralSecurityException(k_2.i(decoded, "Unable to convert object enum: "))

    /**
     * Only tag 6 acts, handing a HolderTask built with 12 to the serial executor in second; other
     * tags ignore the call.
     */
    override fun dismiss() {
        when (this.other) {
            6 -> {
                val task = HolderTask(12, this)
                (this.second as SerialExecutor).execute(task)
            }
            else -> {
            }
        }
    }

    override fun getEntry(key: MemoryKey): MemoryValue? {
        // Reading through get on the access-ordered map marks the key as most recently used.
        val entry = ((this.second as SizedLruCache).entries as LinkedHashMap<Any?, Any?>)[key] as MemoryEntry?
        if (entry != null) {
            return MemoryValue(entry.image, entry.extras)
        }
        return null
    }

    /**
     * Frames without a bitmap are skipped.
     */
    override fun onScreenshot(frame: ScreenshotFrame) {
        val bitmap = frame.bitmap
        if (bitmap != null) {
            BitmapStore.store(bitmap, frame.destination)
        }
    }

    /**
     * Passes -1 to trimTo, a target below zero, to empty the cache.
     */
    override fun clear() {
        (this.second as SizedLruCache).trimTo(-1L)
    }

    /**
     * Restores survey answers into the children of the group in first: children whose ids were
     * saved as checked are checked, and saved free-form texts are written back into the comment
     * views with matching ids. Either key may be absent and is then skipped; a matching child that
     * is not Checkable or not a CommentView throws ClassCastException.
     */
    override fun restoreState(bundle: Bundle) {
        val checkedIds = bundle.getIntegerArrayList("question.checkedElements")
        val group = this.first as ViewGroup
        if (checkedIds != null) {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (checkedIds.contains(child.id)) {
                    (child as Checkable).isChecked = true
                }
            }
        }
        val comments = bundle.getParcelableArrayList<Parcelable>("question.freeformComments")
        if (comments != null) {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                // Every saved comment is compared with every child, so the work is the number of
                // children times the number of comments.
                for (comment in comments as ArrayList<FreeformComment>) {
                    if (comment.viewId == child.id) {
                        (child as CommentView).input.setText(comment.text)
                    }
                }
            }
        }
    }

    /**
     * Error reports go to the serial executor in second, like the other survey events in this
     * class.
     */
    override fun onError(errors: String) {
        val task = PayloadTask(this, false, errors, 13)
        (this.second as SerialExecutor).execute(task)
    }

    /**
     * Must run on the main thread. Clears the capture state only if the failed request in first is
     * still the current one, so a late failure from an older request leaves a newer request
     * untouched; the pending future's callback is detached before the request is cleared.
     */
    override fun onPostExecute(e: Throwable) {
        Threads.checkMainThread()
        val state = this.second as CaptureNodeState
        val current = state.currentRequest
        if (this.first === current) {
            Logger.debug("CaptureNode", "request aborted, id=" + (state.currentRequest as CaptureRequest).requestId)
            val pending = state.pendingFuture as FutureHolder?
            if (pending != null) {
                pending.callback = null
            }
            state.currentRequest = null
        }
    }

    /**
     * Entries no larger than maxSize go into the LRU map with their size added to the total; a
     * larger entry instead evicts any cached value under the key and is handed to the weak store
     * in first.
     */
    override fun putEntry(key: MemoryKey, image: CachedImage, extras: Map<*, *>, size: Long) {
        val cache = this.second as SizedLruCache
        val maxSize = cache.maxSize
        val entries = cache.entries as LinkedHashMap<Any?, Any?>
        if (size <= maxSize) {
            val entry = MemoryEntry(image, extras, size)
            val previous = entries.put(key, entry)
            val currentSize = cache.size()
            // The new entry's size is added before the replaced one's is subtracted; for example
            // with 100 cached, replacing a 30 entry with a 50 one gives 150 and then 120.
            cache.currentSize = cache.sizeOf(key, entry) + currentSize
            if (previous != null) {
                cache.currentSize = cache.size() - cache.sizeOf(key, previous)
                cache.entryRemoved(key, previous, entry)
            }
            // Trimming after the put brings the total back toward maxSize, since the new entry may
            // have pushed it over.
            cache.trimTo(cache.maxSize)
            return
        }
        // An oversized value first removes the older cached value under the same key, so getEntry
        // cannot return a stale image for it.
        val removed = entries.remove(key)
        if (removed != null) {
            cache.currentSize = cache.size() - cache.sizeOf(key, removed)
            cache.entryRemoved(key, removed, null)
        }
        (this.first as WeakMemoryStore).set(key, image, extras, size)
    }

    override fun getSize(): Long = (this.second as SizedLruCache).size()

    /**
     * If the decoding stream recorded an exception, the bitmap is returned to the pool before the
     * exception is rethrown; with no exception, nothing happens.
     */
    override fun writeBitmap(pool: BitmapRecycler, bitmap: Bitmap?) {
        val exception = (this.second as CapturingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                pool.put(bitmap)
            }
            throw exception
        }
    }

    override fun trimToSize(size: Long) {
        (this.second as SizedLruCache).trimTo(size)
    }

    /**
     * Returns how far a decay fling goes past one average page: the absolute decay offset minus
     * the mean visible page size, floored at 0 and given the sign of the offset. For example an
     * offset of -900 with pages of 400 and 600 gives a mean of 500 and returns -400, while an
     * offset of 300 returns 0; with no visible pages the mean is 0 and the offset is returned
     * unchanged.
     */
    override fun getDeltaOffset(velocity: Float, decayOffset: Float): Float {
        val absOffset = Math.abs(decayOffset)
        val info = (this.first as PageState).layoutInfo()
        var averageSize = 0
        if (!(info.visiblePages as List<*>).isEmpty()) {
            val pages = info.visiblePages as List<*>
            val count = pages.size
            var total = 0
            for (i in 0 until pages.size) {
                total += (pages[i] as PageItem).size
            }
            // Integer division truncates the mean; sizes 3 and 4 average to 3.
            averageSize = total / count
        }
        val remaining = absOffset - averageSize
        val clamped = if (remaining < 0.0f) 0.0f else remaining
        return Math.signum(decayOffset) * clamped
    }

    /**
     * Logs the failure when verbose logging is on, then fails the waiting call with a
     * TaggedException built with 6 that carries the cause; a call that is no longer active is not
     * resumed.
     */
    override fun onUploadFailure(uploadFailure: IOException) {
        val message = "Cancel session network failure: " + uploadFailure.message
        val tag = Verbose.LogTag.SESSION_UPLOAD
        if (Verbose.verboseEnabled) {
            try {
                Verbose.Companion.logInternal(message, Verbose.LogLevel.WARNING, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if ((this.first as SuspendedCall).isActive()) {
            val call = this.first as SuspendedCall
            call.resumeWith(ResultFactory.createFailure(TaggedException(message, 6, uploadFailure)))
        }
    }

    /**
     * Peeks up to 20000 bytes from the current position, without consuming them, for packs that
     * start with code 442, and reads each pack's clock through the adjuster in first. It returns
     * the adjusted time if the first clock is already past the target, the position of the
     * previous pack if a later one overshoots, the current position if a clock lies less than
     * 100000 below the target, otherwise the last clock with the end of its pack, or NO_TIMESTAMP
     * when no clock was read.
     */
    override fun searchTimestamp(input: ExtractorStream, targetTimestamp: Long): SearchResult {
        // -9223372036854775807L marks an unset time.
        val startPosition = input.position
        // The window shrinks near the end of input; at position 45000 in a stream of length 50000
        // only 5000 bytes are peeked.
        val bytesToSearch = Math.min(20000L, input.length - startPosition).toInt()
        val buffer = this.second as ByteReader
        buffer.reset(bytesToSearch)
        input.peekFully(buffer.data, 0, bytesToSearch, false)
        var lastPackEnd = -1
        var lastPackStart = -1
        var lastScr = -9223372036854775807L
        while (buffer.bytesLeft() >= 4) {
            // Bytes that do not start the 442 code are skipped one at a time, so the scan resyncs
            // after unrelated data.
            if (PsBytes.peekInt(buffer.position, buffer.data) != 442) {
                buffer.skipBytes(1)
                continue
            }
            buffer.skipBytes(4)
            val scr = PsScr.readScr(buffer)
            // A pack whose clock reads as unset still has its body skipped, but lastScr is not
            // updated.
            if (scr != -9223372036854775807L) {
                val adjusted = (this.first as TimeAdjuster).adjust(scr)
                if (adjusted > targetTimestamp) {
                    if (lastScr == -9223372036854775807L) {
                        return SearchResult(adjusted, -1, startPosition)
                    }
                    return SearchResult(-9223372036854775807L, 0, startPosition + lastPackStart)
                }
                // For example, with a target of 1000000 an adjusted clock of 950000 gives 1050000,
                // which is over the target, so the search stops at the position just after this
                // clock.
                if (adjusted + 100000L > targetTimestamp) {
                    val position = startPosition + buffer.position
                    return SearchResult(-9223372036854775807L, 0, position)
                }
                // lastPackStart holds the position just after this pack's clock, not the pack's
                // first byte.
                lastPackStart = buffer.position
                lastScr = adjusted
            }
            val limit = buffer.limit
            // Skip the rest of the current pack.
            run packBody@{
                // Each truncation check jumps to the buffer limit, which also ends the outer loop,
                // so a partial pack at the end of the window is not read past.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit)
                    return@packBody
                }
                buffer.skipBytes(9)
                // Only the low three bits give the stuffing length, so 0 to 7 bytes are skipped.
                val stuffingLength = buffer.readUnsignedByte() and 7
                if (buffer.bytesLeft() < stuffingLength) {
                    buffer.setPosition(limit)
                    return@packBody
                }
                buffer.skipBytes(stuffingLength)
                if (buffer.bytesLeft() < 4) {
                    buffer.setPosition(limit)
                    return@packBody
                }
                // An optional header with code 443 follows, whose length is read as an unsigned
                // 16-bit value.
                if (PsBytes.peekInt(buffer.position, buffer.data) == 443) {
                    buffer.skipBytes(4)
                    val headerLength = buffer.readUnsignedShort()
                    if (buffer.bytesLeft() < headerLength) {
                        buffer.setPosition(limit)
                        return@packBody
                    }
                    buffer.skipBytes(headerLength)
                }
                while (buffer.bytesLeft() >= 4) {
                    val startCode = PsBytes.peekInt(buffer.position, buffer.data)
                    // Stops at the next 442 pack, at code 441, or at any value whose top three
                    // bytes are not 00 00 01; every other packet is skipped by its 16-bit length,
                    // capped at the limit.
                    if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                        break
                    }
                    buffer.skipBytes(4)
                    if (buffer.bytesLeft() < 2) {
                        buffer.setPosition(limit)
                        break
                    }
                    val packetLength = buffer.readUnsignedShort()
                    buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength))
                }
            }
            // lastPackEnd is updated after every pack, whether or not its clock was read.
            lastPackEnd = buffer.position
        }
        // Reached only when no clock came within 100000 of the target; the last clock is returned
        // with the end of the last scanned pack.
        if (lastScr != -9223372036854775807L) {
            return SearchResult(lastScr, -2, startPosition + lastPackEnd)
        }
        return SearchResult.NO_TIMESTAMP
    }

    /**
     * Uploads only while the state in first is not cancelled and either no registry exists or its
     * settings are not stopped; otherwise returns null without calling the client. The handle must
     * be a ContinuationFrame or the cast fails.
     */
    override fun upload(continuation: ResumeHandle): Any? {
        if (!(this.first as UploadState).cancelled) {
            val registry = SessionRegistry.instance
            if (registry == null || !registry.settings.stopped) {
                return (this.second as UploadClient).upload(continuation as ContinuationFrame)
            }
        }
        return null
    }

    /**
     * Under the stream's lock, sets the mark limit to the full length of its current buffer.
     */
    override fun onObtainBounds() {
        val stream = this.first as BufferedStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * The rating update runs on the serial executor in second, in order with the other survey
     * events.
     */
    override fun addRating(rating: Float) {
        val task = ProgressTask(this, rating)
        (this.second as SerialExecutor).execute(task)
    }

    /**
     * Answers getKeyboardState with an unmodifiable view of the first responder's pressed keys,
     * kept in first. The binding check comes before the method check, so without a binding any
     * call gets the previous snapshot, which is the empty map at first; with a binding, other
     * method names get notImplemented.
     */
    override fun onMethodCall(call: ChannelCall, result: ChannelResult) {
        val plugin = this.second as KeyboardPlugin
        if (plugin.binding == null) {
            (result as ReplyResult).success(this.first as Map<*, *>?)
            return
        }
        val method = call.method
        if (method != "getKeyboardState") {
            (result as ReplyResult).notImplemented()
            return
        }
        try {
            // Assumes the dispatcher's first responder is a KeyEventResponder; only
            // IllegalStateException becomes an error reply, and any other exception propagates to
            // the caller.
            val responder = ((plugin.binding as KeyboardDispatcher).responders as Array<KeyResponder>)[0] as KeyEventResponder
            this.first = Collections.unmodifiableMap(responder.pressedKeys as Map<Any?, Any?>)
        } catch (e: IllegalStateException) {
            (result as ReplyResult).error("error", e.message, null)
            return
        }
        (result as ReplyResult).success(this.first as Map<*, *>?)
    }

    /**
     * Success counterpart of onFailure, sent through the same executor with the response.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        (this.second as ExecutorCall).callbackExecutor.execute(CallbackTask(this, this.first as HttpCallback?, response, 3))
    }

    /**
     * Encodes the reply with the encoder reached through the channel in second and sends the bytes
     * through the sink in first.
     */
    override fun reply(message: Any?) {
        val encoder = ((this.second as MessageChannel).codecSource as v_2).d as MessageEncoder
        val buffer: ByteBuffer = encoder.encodeMessage(message)
        (this.first as ReplySink).send(buffer)
    }

    /**
     * For each unpinned visible page, the page offset minus the position the positioner picks for
     * a page of that size is its distance; the largest non-positive and smallest non-negative
     * distances are kept. Below the minimum fling velocity the closer one wins, with the positive
     * one on a tie; a positive fling takes the positive one and a negative fling the negative one.
     * For example distances -120 and 80 give 80 for a slow fling and -120 for a fast negative one.
     */
    override fun getSnapDistance(velocity: Float): Float {
        val state = this.first as PageState
        val pages = state.layoutInfo().visiblePages
        val count = (pages as Collection<*>).size
        var minDistanceNegative = Float.NEGATIVE_INFINITY
        var minDistancePositive = Float.POSITIVE_INFINITY
        for (i in 0 until count) {
            val pageEntry = (pages as List<*>)[i] as PageItem
            val element = pageEntry as? LayoutElement
            // Pinned layout elements are never snap targets; items that are not LayoutElement are
            // treated as unpinned.
            if (element == null || !element.isPinned()) {
                val viewportSize = Layouts.viewportSize(state.layoutInfo())
                // beforePadding is negated before it is passed to the positioner.
                val beforePadding = -state.layoutInfo().beforePadding
                val afterPadding = state.layoutInfo().afterPadding
                val pageOffset = pageEntry.offset.toFloat() -
                        (this.second as SnapPositioner).position(viewportSize, pageEntry.size, beforePadding, afterPadding)
                if (pageOffset <= 0.0f && pageOffset > minDistanceNegative) {
                    minDistanceNegative = pageOffset
                }
                if (pageOffset >= 0.0f && pageOffset < minDistancePositive) {
                    minDistancePositive = pageOffset
                }
            }
        }
        val density = (state.layoutInfoState.value as PageLayoutInfo).density
        val direction = if (Math.abs(velocity) < density.toPx(SnapDefaults.MIN_FLING_VELOCITY)) 0 else if (velocity > 0.0f) 1 else 2
        val target = when (direction) {
            0 -> if (Math.abs(minDistancePositive) <= Math.abs(minDistanceNegative)) minDistancePositive else minDistanceNegative
            1 -> minDistancePositive
            2 -> minDistanceNegative
            else -> 0.0f
        }
        // An infinite target means no page was found on the chosen side, and 0 is returned
        // instead.
        return if (target == Float.POSITIVE_INFINITY || target == Float.NEGATIVE_INFINITY) 0.0f else target
    }

    /**
     * Resumes the waiting call in first with Unit after an optional verbose log naming the session
     * in second; unlike the failure paths, it does not check isActive first.
     */
    override fun onCancelSuccess(jsonObject: JSONObject, responseTime: Long, elapsed: Long) {
        val tag = Verbose.LogTag.SESSION_UPLOAD
        val sessionId = this.second as String?
        if (Verbose.verboseEnabled) {
            try {
                Verbose.Companion.logInternal("Cancel session succeeded for $sessionId", Verbose.LogLevel.INFO, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (this.first as SuspendedCall).resumeWith(UnitValue.INSTANCE)
    }

    /**
     * Tag 1 prints the counters, tag 17 joins the two slots with a comma, printing null for a null
     * slot, and every other tag uses the default Object form.
     */
    override fun toString(): String {
        return when (this.other) {
            1 -> {
                val builder = StringBuilder()
                appendTo(builder)
                builder.toString()
            }
            17 -> (this.first as String?) + ", " + (this.second as String?)
            else -> super.toString()
        }
    }

    /**
     * The screen and its questions are queued on the serial executor as given.
     */
    override fun onShowScreen(screen: QScreen, questions: ArrayList<*>) {
        val task = TaggedTask(11, this, screen, questions, false)
        (this.second as SerialExecutor).execute(task)
    }

    /**
     * A 401 response becomes SessionUnauthorizedException and any other code a TaggedException
     * built with 5; the call is failed only while it is still active.
     */
    override fun onCancelFailure(cancel: Response) {
        val message = "Cancel session failed with code " + cancel.code + ": " + cancel.message
        val tag = Verbose.LogTag.SESSION_UPLOAD
        if (Verbose.verboseEnabled) {
            try {
                Verbose.Companion.logInternal(message, Verbose.LogLevel.WARNING, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val error: Exception
        if (cancel.code == 401) {
            error = SessionUnauthorizedException(message)
        } else {
            error = TaggedException(message, 5)
        }
        if ((this.first as SuspendedCall).isActive()) {
            (this.first as SuspendedCall).resumeWith(ResultFactory.createFailure(error))
        }
    }

    /**
     * Points the search buffer at the shared empty array, dropping the peeked bytes;
     * searchTimestamp resets it to a new size before each use.
     */
    override fun onSeekFinished() {
        val empty = Bytes.EMPTY
        val buffer = this.second as ByteReader
        buffer.resetData(empty.size, empty)
    }

    /**
     * Messages go through the same executor as questions and errors.
     */
    override fun onShowMessage(message: Message) {
        val task = PayloadRunnable(this, false, message, 14)
        (this.second as SerialExecutor).execute(task)
    }

    /**
     * Returns true only when the key was cached; the total size drops by that entry's size, and
     * entryRemoved receives null as the new value.
     */
    override fun removeEntry(key: MemoryKey): Boolean {
        val memory = this.second as SizedLruCache
        val oldValue = (memory.entries as LinkedHashMap<Any?, Any?>).remove(key)
        if (oldValue != null) {
            memory.currentSize = memory.size() - memory.sizeOf(key, oldValue)
            memory.entryRemoved(key, oldValue, null)
        }
        return oldValue != null
    }

    /**
     * Questions are queued like errors, but with 12 where onError passes 13.
     */
    override fun onShowQuestion(question: Question) {
        val task = PayloadTask(this, false, question, 12)
        (this.second as SerialExecutor).execute(task)
    }

    companion object {
        @JvmField
        var instance: TaggedHolder? = null

        /**
         * Turns a split log line into an entry with a time offset in seconds, a lower-cased level,
         * a tag and a message. Returns null when there are fewer than five fields, the time is not
         * numeric, or the time in milliseconds lies outside start to end; any exception while
         * parsing also gives null.
         */
        @JvmStatic
        fun parseLogLine(start: Long, end: Long, maxDuration: Long, parts: Array<String>): JSONObject? {
            try {
                if (parts.size < 5) {
                    return null
                }
                // Epoch seconds with a fraction become rounded milliseconds; 12.3456 becomes
                // 12346.
                val timestamp = Math.round(parts[0].toDouble() * 1000.0)
                if (timestamp >= start && timestamp <= end) {
                    val offset = timestamp - start
                    val span = end - start
                    // Offsets are scaled down when the logged span is longer than maxDuration.
                    val timeLine = ((if (maxDuration > 0L && span > maxDuration) offset.toDouble() * maxDuration / span else offset.toDouble()) / 1000.0).toFloat()
                    val entry = JSONObject()
                    entry.put("timeLine", timeLine.toDouble())
                    entry.put("level", parts[3].lowercase(Locale.ENGLISH))
                    // Only the first colon splits the tag from the message, so the message keeps
                    // its leading space and any later colons.
                    val separator = parts[4].indexOf(":")
                    if (separator >= 0) {
                        entry.put("tag", parts[4].substring(0, separator))
                        entry.put("message", parts[4].substring(separator + 1))
                        return entry
                    }
                    entry.put("tag", "")
                    entry.put("message", parts[4])
                    return entry
                }
            } catch (e: Exception) {
            }
            return null
        }

        /**
         * Counts the expression in the bucket for its kind and appends it to the list; kinds 3 and
         * 4 share the deferred bucket, kind 5 goes into no bucket, and any other kind throws
         * before anything is changed.
         */
        @JvmStatic
        fun addExpression(holder: TaggedHolder, expression: Expression) {
            val index = when (expression.kind()) {
                1 -> 0
                2 -> 1
                3, 4 -> 2
                5 -> -1
                else -> throw NullPointerException()
            }
            val counts = holder.first as IntArray
            if (index >= 0) {
                counts[index]++
            }
            (holder.second as ArrayList<Any?>).add(expression)
        }

        /**
         * Under the holder's lock, creates a lock that is not reference counted the first time
         * enabling is requested, then acquires it only when both flags are true and releases it
         * otherwise. Disabling before any lock exists does nothing, and since the lock is not
         * reference counted, one release undoes any number of acquires.
         */
        @JvmStatic
        fun updateWakeLock(holder: TaggedHolder, enabled: Boolean, stayAwake: Boolean) {
            synchronized(holder) {
                if (enabled && holder.second == null) {
                    // A missing permission (any result other than 0) or a missing power service
                    // returns early and leaves second null, so the next enabling call tries again.
                    if ((holder.first as Context).checkSelfPermission("android.permission.WAKE_LOCK") != 0) {
                        Logs.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback")
                        return
                    }
                    val powerManager = (holder.first as Context).getSystemService("power") as PowerManager?
                    if (powerManager == null) {
                        Logs.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.")
                        return
                    }
                    val lock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager")
                    holder.second = lock
                    lock.setReferenceCounted(false)
                }
                val lock = holder.second as PowerManager.WakeLock? ?: return
                if (enabled && stayAwake) {
                    lock.acquire()
                } else {
                    lock.release()
                }
            }
        }

        /**
         * Returns a new FlagSet built with 2 and with enabled set to true.
         */
        @JvmStatic
        fun newEnabledFlag(): FlagSet {
            val flag = FlagSet(2)
            flag.enabled = true
            return flag
        }
    }
}
