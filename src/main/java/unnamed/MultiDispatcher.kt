/*
 * Holds two untyped slots, `first` and `second`, and every constructor and method treats them as
 * whatever types its own role needs, so a given instance only works with the methods that match
 * how it was built. Several roles fill a slot lazily on first use and reuse it afterwards: the
 * backend lookup table, the encoded bytes, the emoji spannable and the file channel. Others keep a
 * running value between calls, such as the editor value, or the animation state and its coroutine
 * job, which `scrollBy` and `resetState` replace and `isAnimating` reads. The lifecycle dispatch
 * methods expect a fragment manager in `first` and a callback holder list in `second`, and they
 * forward each event to the parent manager's dispatcher before looping over that list.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.android.installreferrer.api.ReferrerDetails
import com.auth0.android.result.Authenticator
import com.facebook.appevents.AppEventsLoggerImpl
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.mapbox.common.Cancelable
import com.talravel.android.R

import io.intercom.android.sdk.activities.IntercomSheetActivity
import io.intercom.android.sdk.blocks.lib.models.Link
import io.intercom.android.sdk.m5.conversation.data.GetConversationReason
import io.intercom.android.sdk.models.Conversation

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Reader
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

import okhttp3.ResponseBody

class MultiDispatcher : EmojiSpanCallback, KeyEventResponder, ManifestParser, FutureListener, ResponseConverter,
    DataSourceTask, CallListener, EncodedKey, TransformStep, JsonListParser {

    /**
     * First slot; its type depends on the constructor or method in use, and each method casts it
     * without checking, so a mismatched instance fails with ClassCastException.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second slot, cast per method like `first`; several methods use null here to mean that a
     * cached value has not been built yet.
     */
    @JvmField
    var second: Any? = null

    /**
     * The kind code chooses what the slots start with; any code not listed gets two EntryTable
     * instances.
     */
    constructor(kind: Int) {
        when (kind) {
            5 -> {
                // The DataOutputStream in `second` writes into this buffer, and `serializeEvent`
                // relies on that pairing to read the bytes back out.
                val stream = ByteArrayOutputStream(512)
                first = stream
                second = DataOutputStream(stream)
            }
            13 -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
            // Only `second` is set here, so `first` stays null until `scrollBy` stores a launched
            // job in it.
            22 -> {
                val converter = VectorConverters.floatConverter
                val initial: Float = 0.0f
                second = AnimState(
                    converter,
                    initial,
                    converter.toVector.invoke(initial) as AnimVector,
                    Long.MIN_VALUE,
                    Long.MIN_VALUE,
                    false
                )
            }
            28 -> {
                first = AtomicReference<Any?>()
                second = Counter(0)
            }
            else -> {
                first = EntryTable()
                second = EntryTable()
            }
        }
    }

    /**
     * Removes the request in `first` from the controller's pending set once the future succeeds;
     * the result value is not used.
     */
    override fun onSuccess(result: Any?) {
        (second as CodecCallbackTask).controller.pendingRequests.remove(first as CodecRequest)
    }

    /**
     * The request is removed from the pending set before the error is reported, on both the codec
     * and the general path.
     */
    override fun onFailure(e: Throwable) {
        val controller = (second as CodecCallbackTask).controller
        controller.pendingRequests.remove(first as CodecRequest)
        // A MediaCodec.CodecException is reported with code 1 and any other throwable with code 0.
        if (e is MediaCodec.CodecException) {
            controller.reportError(e.message, 1, e)
            return
        }
        controller.reportError(e.message, 0, e)
    }

    companion object {
        @JvmField
        var shared: SharedState? = null

        /**
         * Returns how many lines `length` characters fill when each line holds `maxLengthPerLine`.
         * For example, length 10 with a maximum of 4 fills two full lines and leaves 2 characters
         * over, giving 3; length 0 returns 0.
         */
        @JvmStatic
        fun countWrappedLines(length: Int, maxLengthPerLine: Int): Int {
            var lineCount = 0
            var lineLength = 0
            // Only the count of characters matters here, not their content.
            for (i in 0 until length) {
                lineLength++
                if (lineLength == maxLengthPerLine) {
                    lineCount++
                    lineLength = 0
                } else if (lineLength > maxLengthPerLine) {
                    // Starts the next line with the current character already on it.
                    lineCount++
                    lineLength = 1
                }
            }
            // Counts the trailing partial line when any characters remain on it.
            return if (lineLength > 0) lineCount + 1 else lineCount
        }
    }

    // Refreshes the conversation while polling is enabled and its last part is older than the threshold.
    suspend fun pollConversations(state: StateStream): Any {
        // The config is fetched again through the function in `first` on each pass, so a change to
        // polling, threshold or interval applies from the next iteration.
        while (true) {
            if (!((first as () -> Any?).invoke() as AppConfig).realtimeConfig.isPollingEnabled()) {
                return Unit
            }
            val conversation: Conversation? = (state.value as ConversationState).conversation
            // A missing conversation or an empty part list leaves `lastPart` null, and then no
            // refresh happens on this pass.
            val lastPart = if (conversation != null) {
                ListUtils.lastOrNull(conversation.u()) as io.intercom.android.sdk.models.j?
            } else {
                null
            }
            if (lastPart != null) {
                val threshold = ((first as () -> Any?).invoke() as AppConfig).realtimeConfig.staleThresholdMs()
                // The part's `f` value is multiplied by 1000 before it is subtracted from the
                // millisecond clock. For example, with a threshold of 30000 and a value 40 below
                // the current seconds, the age comes to 40000 and a refresh is requested.
                if (System.currentTimeMillis() - lastPart.f * 1000L > threshold) {
                    (second as ConversationRepository).refreshConversation(state, GetConversationReason.POLLING)
                }
            }
            // The delay runs after each pass whether or not a refresh happened, so the loop checks
            // again at a fixed interval.
            val interval = ((first as () -> Any?).invoke() as AppConfig).realtimeConfig.pollIntervalMs()
            CoroutineDelay.delay(interval)
        }
    }

    /**
     * Reports true whenever the animated value is anything other than exactly zero; `resetState`
     * sets it back to 0 and `scrollBy` moves it away from 0.
     */
    val isAnimating: Boolean
        get() = ((second as AnimState).valueState.value as Number).toFloat() != 0.0f

    /**
     * Uses the path held in `first` and keeps the open channel in `second`; a call made while a
     * channel is already held does nothing.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val filepath = first as String
        // A null channel means no lock is held yet, either because this is the first call or
        // because an earlier attempt failed and reset it.
        if ((second as FileChannel?) == null) {
            try {
                val file = File(filepath)
                val parent = file.parentFile
                parent?.mkdirs()
                // FileOutputStream opened this way truncates any existing file at the path.
                val channel = FileOutputStream(file).channel
                // The channel is stored before locking so that the catch block can close it if
                // `lock()` throws.
                second = channel
                // FileChannel.lock blocks until an exclusive lock on the whole file is granted.
                channel?.lock()
            } catch (e: Throwable) {
                (second as FileChannel?)?.close()
                second = null
                // A failure is reported instead of thrown, and `second` stays null so a later call
                // tries again.
                LockFailures.report("Unable to lock file: '$filepath'.", e)
                return
            }
        }
    }

    /**
     * Maps a backend name to a factory class through the service metadata and returns a new
     * instance, or null when the name is unknown or the class cannot be created.
     */
    fun findBackend(str: String): CctBackendFactory? {
        var map = second as Map<String, String>?
        if (map == null) {
            // The table is built only once; it is cached in `second` even when it is empty, so a
            // failed metadata read is not retried.
            val context = first as Context
            var metadata: Bundle? = null
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }
            // A missing PackageManager, missing service info or NameNotFoundException all end here
            // with an empty table.
            if (metadata == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                map = emptyMap()
            } else {
                val hashMap = HashMap<String, String>()
                // Bundle key order is not defined, so when two keys list the same name, whichever
                // is read last decides the class.
                for (key in metadata.keySet()) {
                    val obj = metadata.get(key)
                    // Only string values under keys that begin with "backend:" count; other keys
                    // are skipped.
                    if (obj is String && key.startsWith("backend:")) {
                        val split = obj.split(",")
                        for (s in split) {
                            val trimmedValue = s.trim { it <= ' ' }
                            if (trimmedValue.isNotEmpty()) {
                                // Each trimmed, non-empty name maps to the key with its
                                // 8-character "backend:" prefix removed. For example, key
                                // "backend:a.B" with value "x, y" maps both "x" and "y" to "a.B".
                                hashMap[trimmedValue] = key.substring(8)
                            }
                        }
                    }
                }
                map = hashMap
            }
            second = map
        }
        // Names that are not in the table return null without any reflection.
        val str2 = map.get(str)
        return if (str2 == null) {
            null
        } else try {
            // The class must extend CctBackendFactory and have a no-argument constructor; each
            // reflection failure below is logged and turned into null.
            Class.forName(str2).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()
        } catch (e2: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $str2 is not found.", e2)
            null
        } catch (e3: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $str2.", e3)
            null
        } catch (e4: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $str2.", e4)
            null
        } catch (e5: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $str2", e5)
            null
        } catch (e6: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $str2", e6)
            null
        }
    }

    /**
     * Encodes one event with the paired streams from kind 5 and returns a fresh copy of the bytes.
     */
    fun serializeEvent(event: MessageEvent): ByteArray? {
        val dataOutputStream = second as DataOutputStream
        val byteArrayOutputStream = first as ByteArrayOutputStream
        // The same buffer is reused on every call, so it is cleared first to keep the previous
        // event's bytes out of this result.
        byteArrayOutputStream.reset()
        return try {
            // writeBytes keeps only the low byte of each char, and a zero byte ends each of the
            // two strings.
            dataOutputStream.writeBytes(event.scheme)
            dataOutputStream.writeByte(0)
            dataOutputStream.writeBytes(event.value)
            dataOutputStream.writeByte(0)
            // Both longs are written as 8 big-endian bytes. For example, scheme "ab" and value "c"
            // give 5 string bytes, then 16 bytes of longs, then the data.
            dataOutputStream.writeLong(event.durationMs)
            dataOutputStream.writeLong(event.id)
            dataOutputStream.write(event.data)
            dataOutputStream.flush()
            // Flushing before the copy makes sure that every byte written so far is in the buffer.
            byteArrayOutputStream.toByteArray()
        } catch (e: IOException) {
            Failures.propagate(e)
            null
        }
    }

    /**
     * Only the array in `first` is cleared; the one in `second` keeps its entries.
     */
    fun clearCache() {
        (first as SparseIntArray).clear()
    }

    /**
     * Handles the referrer response for the connection in `first` and releases the latch in
     * `second` once it is done.
     */
    fun handleInstallReferrer(responseCode: Int) {
        val connection = first as InstallReferrerConnection
        val countDownLatch = second as CountDownLatch?
        if (CrashShield.crashingObjects.contains(this)) {
            return
        }
        // The outer try passes any throwable to CrashShield; the inner finally releases the latch
        // on every path, including the early return below.
        try {
            try {
                if (responseCode == 0) {
                    val details: ReferrerDetails
                    try {
                        // A RemoteException returns at once, so `endConnection` is not called on
                        // that path, but the latch is still counted down.
                        details = connection.getInstallReferrer()
                    } catch (e: RemoteException) {
                        return
                    }
                    // The referrer is passed on only when it contains "fb" or "facebook".
                    val string: String? = details.a.getString("install_referrer")
                    if (string != null
                        && (StringChecks.contains(string, "fb", false) || StringChecks.contains(string, "facebook", false))
                    ) {
                        AppEventsLoggerImpl.a(string)
                    }
                    // Response code 0 sets the flag after reading the referrer; code 2 sets the
                    // same flag without reading it, and other codes leave it unchanged.
                    SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        .edit().putBoolean("is_referrer_updated", true).apply()
                } else if (responseCode == 2) {
                    SdkContext.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        .edit().putBoolean("is_referrer_updated", true).apply()
                }
                // An error while closing the connection is ignored so that it cannot skip the
                // latch release.
                try {
                    connection.endConnection()
                } catch (e: Exception) {
                }
            } finally {
                countDownLatch?.countDown()
            }
        } catch (th: Throwable) {
            CrashShield.handleThrowable(this, th)
        }
    }

    /**
     * Cancels the job in `first` and resets the animation state to 0, so `isAnimating` then reads
     * false.
     */
    fun resetState() {
        (first as JobHandle?)?.cancel(null)
        second = AnimState(VectorConverters.floatConverter, 0.0f, null, 60)
    }

    fun scrollBy(f: Float, density: DensityScale, scope: TaskScope) {
        // Moves of at most one density-scaled unit are ignored and change no state.
        if (f <= density.toPx(1.0f)) {
            return
        }
        // The current value is read with snapshot read observation turned off, and the finally
        // block puts the previous observer back.
        val snapshot = StateSnapshots.current()
        val observer = snapshot?.readObserver()
        val previous = StateSnapshots.makeCurrentNonObservable(snapshot)
        try {
            val current = ((second as AnimState).valueState.value as Number).toFloat()
            (first as JobHandle?)?.cancel(null)
            val state = second as AnimState
            // A running animation keeps going from its current value minus `f`; an idle one starts
            // fresh at `-f`.
            if (state.isRunning) {
                second = AnimStates.copy(state, current - f, 0.0f, 30)
            } else {
                second = AnimState(VectorConverters.floatConverter, -f, null, 60)
            }
            // The old job was cancelled above, so only this newly launched job stays in `first`.
            first = CoroutineLauncher.launch(scope, null, null, SuspendBlock(this, null, 28), 3)
        } finally {
            StateSnapshots.restoreNonObservable(snapshot, previous, observer)
        }
    }

    /**
     * Returns the spannable built by `handleEmoji`, or null when no emoji span was added.
     */
    override fun getResult(): Any? {
        return first as EmojiSpannable?
    }

    override fun handleEmoji(
        sequence: CharSequence,
        start: Int,
        end: Int,
        glyph: EmojiGlyph
    ): Boolean {
        // Glyphs with bit 4 set in their flags get no span, but the method still returns true.
        if (glyph.flags and 4 > 0) {
            return true
        }
        // The spannable is created on the first span only; text that is not Spannable is wrapped
        // in a SpannableString first.
        if ((first as EmojiSpannable?) == null) {
            first = if (sequence is Spannable)
                EmojiSpannable(sequence)
            else
                EmojiSpannable(SpannableString(sequence))
        }
        val element = GlyphSpan(glyph)
        val ss = first as EmojiSpannable
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the range is not included
        // in the span.
        ss.setSpan(
            element, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return true
    }

    override fun cancel() {}

    override fun contentType(): String {
        return "application/json"
    }

    /**
     * Encodes the string in `first` as UTF-8 once and returns the same cached array on later
     * calls, so changes made to it show up in later results.
     */
    override fun getEncoded(): ByteArray {
        val bArr = second as ByteArray?
        if (bArr != null) {
            return bArr
        }
        val result = (first as String).toByteArray(Charset.forName("UTF-8"))
        second = result
        return result
    }

    override fun isReady(): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, source: InputSource): Any {
        // Parses with the parser in `first`; a null or empty key list in `second` returns the
        // whole manifest unfiltered.
        val manifest = (first as ManifestParser).parse(uri, source) as FilterableManifest
        val keys = second as List<*>?
        if (keys != null && !keys.isEmpty()) {
            return manifest.filter(keys) as FilterableManifest
        }
        return manifest
    }

    override fun accepts(candidate: Candidate): Boolean {
        return true
    }

    /**
     * Wraps the callback so that the owner's data source results reach it through this instance.
     */
    override fun run(owner: DataSourceOwner, callback: ResultCallback): Cancelable {
        return owner.observeDataSource(SourceCallback(this, callback as DataSourceCallback, 1))
    }

    /**
     * The body must not be null; its character stream is read with the Gson instance in `first`
     * and the adapter in `second`.
     */
    override fun convert(value: Any?): Any? {
        val responseBody = value as ResponseBody?
        val newJsonReader = (first as Gson).newJsonReader(responseBody!!.charStream())
        try {
            val read = (second as TypeAdapter<*>).read(newJsonReader)
            // Any content left after the first value makes the conversion fail instead of being
            // silently dropped.
            if (newJsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return read
        } finally {
            // The body is closed on every path, including a read failure and the check above.
            responseBody.close()
        }
    }

    /**
     * A failed call hands the parameter map in `first` to the activity in `second`.
     */
    override fun onFailure(call: ApiCall, t: Throwable) {
        val activity = second as IntercomSheetActivity
        val params = first as Map<String, Any?>
        activity.q(params)
    }

    /**
     * Keeps, in their original order, only the parsed items whose `f()` value appears in the list
     * in `second`; duplicates are kept.
     */
    override fun fromJson(reader: Reader, map: Map<*, *>): Any {
        val list = (first as SharedAdapter).fromJson(reader, map) as List<*>
        val types = second as List<*>
        val arrayList = ArrayList<Any?>()
        for (obj in list) {
            if (types.contains((obj as Authenticator).f())) {
                arrayList.add(obj)
            }
        }
        return arrayList
    }

    /**
     * Only a successful raw response publishes the sheet event; any other response takes the same
     * path as a failed call.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        val successful = response.raw.isSuccessful
        val activity = second as IntercomSheetActivity
        if (successful) {
            val bus = AppInjector.get().eventBus()
            UiEventBus.publish(bus, SheetEvent.INSTANCE)
            activity.n()
            return
        }
        val params = first as Map<String, Any?>
        activity.q(params)
    }

    /**
     * Mode 16 uses the path exactly as given; any other mode locks a sibling file with ".lck"
     * appended.
     */
    constructor(path: String, mode: Int) {
        when (mode) {
            16 -> first = path
            else -> first = path + ".lck"
        }
    }

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * Takes `second` before `first`, the reverse of the two-argument constructor's order.
     */
    constructor(second: Any?, first: Any?, flag: Boolean) {
        this.second = second
        this.first = first
    }

    /**
     * Keeps only the connection and the latch, which `handleInstallReferrer` reads.
     */
    constructor(connection: InstallReferrerConnection, listener: InstallReferrerListener, latch: CountDownLatch?) {
        first = connection
        second = latch
    }

    constructor()

    /**
     * Drops both slot references; any method that casts a slot to a non-null type fails after
     * this.
     */
    fun clear() {
        first = null
        second = null
    }

    /**
     * Passes the value in `second` to the transformer in `first`.
     */
    override fun apply(): TransformResult {
        return (first as Transformer).transform(second)
    }

    /**
     * Applies each command in order to the buffer in `second`, then builds a new editor value and
     * stores it in `first`, so `first` must already hold the previous EditorValue.
     */
    fun applyEditCommands(list: List<*>): EditorValue {
        var command: EditOperation? = null
        try {
            val size = list.size
            for (i in 0 until size) {
                command = list[i] as EditOperation
                command.applyTo(second as EditBuffer)
            }
        } catch (e: Exception) {
            // On failure the message records the buffer's length, composition and selection, plus
            // the joined command list with the failing command passed to the formatter, and the
            // original exception is kept as the cause.
            val sb = StringBuilder()
            val length = ((second as EditBuffer).gapBuffer as GapTextBuffer).length()
            val composition = (second as EditBuffer).getComposition().toString()
            val buffer = second as EditBuffer
            sb.append(
                "Error while applying EditCommand batch to buffer (length=" + length +
                    ", composition=" + composition +
                    ", selection=" + SelectionRange.format(RangePacking.pack(buffer.selectionStart, buffer.selectionEnd)) +
                    "):"
            )
            sb.append('\n')
            ListUtils.joinTo(list, sb, OperationLogFormatter(command, this), 60)
            throw RuntimeException(sb.toString(), e)
        }
        val buffer = second as EditBuffer
        val text = StyledText((buffer.gapBuffer as GapTextBuffer).toString())
        val current = second as EditBuffer
        val packed = RangePacking.pack(current.selectionStart, current.selectionEnd)
        val range = SelectionRange(packed)
        // Keeps the direction of the previous selection.
        var kept: SelectionRange? = null
        // When the previous selection was reversed, the new selection is reversed too. For
        // example, buffer selection 2 to 5 after a reversed selection becomes start 5, end 2.
        if (!SelectionRange.isReversed((first as EditorValue).selection)) {
            kept = range
        }
        val selection = if (kept != null) kept.packed else RangePacking.pack(SelectionRange.end(packed), SelectionRange.start(packed))
        val composition = (second as EditBuffer).getComposition()
        val target = EditorValue(text, selection, composition)
        // Storing the result lets the next batch compare against this selection's direction.
        first = target
        return target
    }

    /**
     * Each dispatch method first forwards the event to the parent fragment's manager with
     * `recursive` set to true, then walks the holder list in `second`; a fragment with no parent
     * skips the forwarding.
     */
    fun dispatchStarted(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchStarted(fragment, true)
        }
        // A CopyOnWriteArrayList can be iterated while holders are added or removed elsewhere
        // without a ConcurrentModificationException.
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchViewCreated(fragment: AppFragment, view: View, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchViewCreated(fragment, view, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchStopped(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchStopped(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchActivityCreated(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchActivityCreated(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchPreAttached(fragment: AppFragment, recursive: Boolean) {
        val manager = first as AppFragmentManager
        val hostContext = manager.host.context
        val parent = manager.parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchPreAttached(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchPaused(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchPaused(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchViewDestroyed(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchViewDestroyed(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchDestroyed(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchDestroyed(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    /**
     * For each holder, the resume is recorded with the screen tracker; the config check is
     * repeated per holder.
     */
    fun dispatchResumed(fragment: AppFragment, recursive: Boolean) {
        val manager = first as AppFragmentManager
        val parent = manager.parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchResumed(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
            val session = UxSession.current
            if (!UxConfig.get().settings().enabled) {
                continue
            }
            val tracker = callbacks.tracker as FragmentTracker
            val screenTracker = tracker.screenTracker as ScreenTracker
            // Each holder's tracking is wrapped on its own, so a throwable from one holder is
            // caught and the loop moves on to the next.
            try {
                val activity = fragment.getHostActivity()
                if (fragment !is DialogHostFragment && activity != null) {
                    // The activity's identity hash is removed from the registry while holding the
                    // tracker's lock; dialog host fragments and fragments without an activity skip
                    // this.
                    val lock = screenTracker.lock
                    lock.lock()
                    try {
                        val registry = screenTracker.activityIds
                        val identityHashCode = System.identityHashCode(activity)
                        (registry.ids as LinkedHashSet<Any?>).remove(identityHashCode)
                    } finally {
                        lock.unlock()
                    }
                }
                // A screen is tracked only when the resolver returns a name for this manager and
                // fragment.
                val screen = (tracker.resolver as ScreenResolver).resolve(manager, fragment)
                if (screen != null) {
                    screenTracker.track(
                        activity,
                        com.uxcam.internals.TrackingMode.AUTO_FRAGMENT,
                        com.uxcam.internals.ScreenEventSource.FRAGMENT_RESUMED,
                        screen.name,
                        null
                    )
                }
                if (fragment !is DialogHostFragment && activity != null) {
                    val window = activity.window
                    if (window != null) {
                        val decorView = window.decorView
                        if (decorView != null) {
                            // Posting to the decor view runs the task later on that view's message
                            // queue rather than during this dispatch.
                            decorView.post(DeferredTask(11, activity, tracker, manager))
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun dispatchAttached(fragment: AppFragment, recursive: Boolean) {
        val manager = first as AppFragmentManager
        val hostContext = manager.host.context
        val parent = manager.parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchAttached(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchDetached(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchDetached(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchCreated(fragment: AppFragment, recursive: Boolean) {
        val manager = first as AppFragmentManager
        val parent = manager.parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchCreated(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            // Every holder's callbacks get the created event together with the manager from
            // `first`.
            holder.callbacks.onFragmentCreated(manager, fragment)
        }
    }

    fun dispatchSaveInstanceState(fragment: AppFragment, bundle: Bundle?, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchSaveInstanceState(fragment, bundle, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    fun dispatchPreCreated(fragment: AppFragment, recursive: Boolean) {
        val parent = (first as AppFragmentManager).parentFragment
        if (parent != null) {
            parent.getParentManager().lifecycleDispatcher.dispatchPreCreated(fragment, true)
        }
        val holders = second as CopyOnWriteArrayList<CallbacksHolder>
        for (holder in holders) {
            val callbacks = holder.callbacks
        }
    }

    /**
     * Adds a clickable row to `layout` showing the link's text in `color`, at most two lines with
     * an ellipsis at the end.
     */
    fun addLinkRow(layout: LinearLayout, link: Link, color: Int, context: Context, centered: Boolean) {
        val container = FrameLayout(context)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the layout's width and
        // wraps its content's height.
        container.setLayoutParams(FrameLayout.LayoutParams(-1, -2))
        val textView = TextView(context)
        val params = FrameLayout.LayoutParams(-2, -1)
        if (centered) {
            params.gravity = 17
        }
        textView.setLayoutParams(params)
        textView.setTextColor(color)
        textView.setTextSize(16.0f)
        textView.setText(link.i())
        textView.setMaxLines(2)
        textView.setEllipsize(TextUtils.TruncateAt.END)
        textView.setPadding(
            Dimens.dpToPx(context, 24.0f),
            Dimens.dpToPx(context, 16.0f),
            Dimens.dpToPx(context, 16.0f),
            Dimens.dpToPx(context, 16.0f)
        )
        // Only the help-center link type gets a leading icon, tinted with the same color as the
        // text.
        if ("educate.help_center" == link.g()) {
            val drawable = context.getDrawable(R.drawable.intercom_open_help_center)
            drawable!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            textView.setCompoundDrawablePadding(Dimens.dpToPx(context, 8.0f))
        }
        container.addView(textView)
        container.setOnClickListener(LinkClickListener(this, link, context))
        val value = TypedValue()
        // The theme's selectableItemBackground gives the row the standard press feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        container.setBackgroundResource(value.resourceId)
        layout.addView(container)
    }

    /**
     * Sends a key event down the message channel as a map and reports the outcome through the
     * callback.
     */
    override fun handleEvent(keyEvent: KeyEvent, callback: KeyEventCallback) {
        val action = keyEvent.action
        // Only actions 0 and 1 are sent; any other action is reported as not handled at once.
        if (action != 0 && action != 1) {
            callback.onKeyEventHandled(false)
            return
        }
        // The combiner in `second` receives every down and up event's code point before the map is
        // built.
        val character = (second as CharacterCombiner).combine(keyEvent.unicodeChar)
        val isKeyUp = action != 0
        val channel = first as SharedAdapter
        val reply = ReplyHandler(2, callback)
        val messenger = channel.target as MessageChannel
        val map = HashMap<String, Any>()
        map["type"] = if (isKeyUp) "keyup" else "keydown"
        map["keymap"] = "android"
        map["flags"] = keyEvent.flags
        // getUnicodeChar(0) gives the code point with no meta keys applied, while `codePoint`
        // below keeps the event's own meta state.
        map["plainCodePoint"] = keyEvent.getUnicodeChar(0)
        map["codePoint"] = keyEvent.unicodeChar
        map["keyCode"] = keyEvent.keyCode
        map["scanCode"] = keyEvent.scanCode
        map["metaState"] = keyEvent.metaState
        map["character"] = character.toString()
        map["source"] = keyEvent.source
        map["deviceId"] = keyEvent.deviceId
        map["repeatCount"] = keyEvent.repeatCount
        // The reply goes through two nested ReplyHandler wrappers before it reaches the callback.
        messenger.send(map, ReplyHandler(3, reply))
    }
}
