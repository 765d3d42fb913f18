/*
 * Collects unrelated helpers on one class: companion utilities record view properties, build
 * navigation and sized requests, list superclass names and decide camera retries, while the
 * instance implements several interfaces, some of them with fixed values. The encode method picks
 * an encoder per barcode format and delegates to it. The logging methods share
 * Logging.replacements under a lock on this instance: redactAccessToken adds entries that
 * logWithBehavior applies to each message. setTypingIndicator changes a shared state holder with
 * compare-and-set loops, setting an admin indicator, waiting, then resetting it.
 */
package unnamed

import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import com.facebook.LoggingBehavior
import com.google.zxing.BarcodeFormat
import com.uxcam.screenaction.models.UXCamView
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import org.json.JSONArray
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class MiscHelpers : BarcodeEncoder, AnimationVectorSpec, MediaSourceBinder, SubtitleParserFactory,
    DurationSpec, TimedVectorSpec, StreamHandler {
    /**
     * onListen and onCancel do nothing, so this stream handler emits no events.
     */
    override fun onListen(arguments: Any?, events: EventSinkCallback?) {
    }

    override fun onCancel(arguments: Any?) {
    }

    companion object {
        @JvmField
        var instance: MiscHelpers? = null

        /**
         * Records the view's state into nd by runtime type, and the first matching branch wins.
         * Views matching no branch leave nd unchanged.
         */
        @JvmStatic
        fun captureViewProperties(view: View, nd: PropertyBag) {
            when (view) {
                is EditText -> {
                    // Registers a TextChangeWatcher built with nd rather than reading the current
                    // text now.
                    view.addTextChangedListener(TextChangeWatcher(1, nd))
                }

                is CompoundButton -> {
                    // A checked button gives "on" and an unchecked one gives "off".
                    nd.value = if (view.isChecked) "on" else "off"
                }

                is SeekBar -> {
                    // Progress is stored as a decimal string, so 42 becomes "42".
                    nd.value = view.progress.toString()
                }

                is ImageView -> {
                    nd.add(view.contentDescription, "content_desc")
                }

                is ViewGroup -> {
                    ArrayList<Any>()
                    // Scroll offsets are added only when UXCamView reports the group scrollable;
                    // otherwise a ViewGroup adds nothing to nd.
                    val scrollableView = UXCamView(view, Rect())
                    if (scrollableView.isScrollable()) {
                        nd.add(view.scrollX, "scroll_x")
                        nd.add(view.scrollY, "scroll_y")
                    }
                }

            }

        }

        /**
         * Each call puts a fresh random UUID string in the sixth position, so two requests built
         * from equal arguments still differ. The last argument is always null.
         */
        @JvmStatic
        fun createSession(
            dp: ContextHolder?,
            t: NavEntry,
            bundle: Bundle?,
            state: Lifecycle.State,
            l: NavCallback?,
        ): NavRequest = NavRequest(
            dp,
            t,
            bundle,
            state,
            l,
            UUID.randomUUID().toString(),
            null,
        )

        /**
         * Selects the request class from ha. The two EXTENDED modes, and the two PLATFORM_35 modes
         * from API 35, get a ModeSizedRequest that also carries ha, and DEFAULT gets a
         * DefaultSizedRequest without it. Any other value, or a PLATFORM_35 mode below API 35,
         * goes to Errors.illegalState and yields null if that returns.
         */
        @JvmStatic
        fun createSizedRequest(
            i: Int,
            ha: NoOpResult = NoOpResult.DEFAULT,
            ko: RequestListener? = null,
            lo: RequestTarget,
            mo: RequestHook? = null,
            no: RequestFilter? = null,
            size: Size,
            s: String,
        ): SizedRequest? = when (ha) {
            NoOpResult.EXTENDED, NoOpResult.EXTENDED_ALT -> ModeSizedRequest(
                size,
                i,
                s,
                ha,
                lo,
                ko,
                mo,
                no,
                EmptyOptions.INSTANCE,
            )

            NoOpResult.PLATFORM_35, NoOpResult.PLATFORM_35_ALT -> {
                // These modes are only available from API 35 on.
                if (Build.VERSION.SDK_INT >= 35) {
                    ModeSizedRequest(
                        size,
                        i,
                        s,
                        ha,
                        lo,
                        ko,
                        mo,
                        no,
                        EmptyOptions.INSTANCE,
                    )
                } else {
                    Errors.illegalState("Check failed.")
                    null
                }
            }

            NoOpResult.DEFAULT -> {
                DefaultSizedRequest(
                    size,
                    i,
                    s,
                    lo,
                    ko,
                    mo,
                    no,
                    EmptyOptions.INSTANCE,
                )
            }

            else -> {
                Errors.illegalState("Check failed.")
                null
            }
        }

        /** The log records' timestamp (moved to LogRecord.nextUniqueTimestamp). */
        @JvmStatic
        fun nextUniqueTimestamp(ve: TimeSource?): String = LogRecord.nextUniqueTimestamp(ve?.millis())

        /**
         * Returns up to four superclass names, skipping the direct superclass and the root of the
         * chain. For C extends B extends A extends Object, the walk collects [B, A, Object],
         * dropping both ends leaves [A], and the result is ["A"].
         */
        @JvmStatic
        fun getSuperclassNames(clazz: Class<*>): JSONArray {
            val list = mutableListOf<Class<*>?>()
            var current: Class<*> = clazz
            while (true) {
                // Advances current to its superclass and stops when that is null, so the list ends
                // with the root class.
                val superclass = current.superclass?.also { current = it }?.takeIf { true } ?: break
                list.add(superclass)
            }
            list.removeAt(0)
            if (list.isNotEmpty()) {
                list.removeAt(list.size - 1)
            }
            val array = JSONArray()

            // take(4) keeps at most the four nearest remaining ancestors, ordered from nearest.
            list.take(4).forEach { clz -> array.put(clz!!.name) }

            return array
        }

        /**
         * True only when enabled is set, the device runs API 29 through 32 (Q up to but not
         * including TIRAMISU), and error is 1, 2 or 6. For example, error 6 on API 33 gives false.
         */
        @JvmStatic
        fun isCameraResumeSupported(error: Int, enabled: Boolean): Boolean {
            return (enabled
                    && Build.VERSION.SDK_INT in Build.VERSION_CODES.Q..<Build.VERSION_CODES.TIRAMISU
                    && (error == 1 || error == 2 || error == 6))
        }

        /**
         * Checks elapsed time against a ceiling first, then applies per-error attempt rules; a
         * call that passes both returns true.
         */
        @JvmStatic
        fun shouldRetry(
            error: Int,
            attempts: Int,
            elapsed: Long,
            fromUser: Boolean,
            resumeMode: Boolean,
            d: TimeLimit?,
        ): Boolean {
            val resumeSupported = isCameraResumeSupported(error, resumeMode)

            if (resumeSupported) {
                Log.d(
                    "CXCP",
                    "shouldRetry: Active resume mode is activated"
                )
            }

            // The ceiling starts from the larger fixed limit in resume mode and from the smaller
            // one otherwise. The value of d replaces it whenever TimeLimit.compare(limit, custom)
            // is not -1, and a null d or null value keeps the fixed limit.
            val maxTime = if (resumeSupported) {

                1_800_000_000_000L.let { limit ->
                    d?.value?.let { custom ->
                        if (TimeLimit.compare(limit, custom) != -1) custom else limit
                    } ?: limit
                }
            } else {

                10_000_000_000L.let { limit ->
                    d?.value?.let { custom ->
                        if (TimeLimit.compare(limit, custom) != -1) custom else limit
                    } ?: limit
                }
            }

            // Stops when TimeLimit.compare reports elapsed above maxTime, before any
            // error-specific rule is checked.
            if (TimeLimit.compare(elapsed, maxTime) > 0) {
                return false
            }

            // Error 0 with attempts 2 gives false, and with attempts 1 gives true. Error 1 is held
            // to one attempt only below API 29, and error 3 only when fromUser. Errors 2 and 4 to
            // 7 never stop here, 10 always stops, and an unlisted code such as 9 is logged and
            // stops.
            when (error) {
                0 -> {
                    if (attempts > 1) return false
                }

                1 -> {
                    if (Build.VERSION.SDK_INT < 29 && attempts > 1) return false
                }

                2 -> {}
                3 -> {
                    if (fromUser && attempts > 1) return false
                }

                4, 5, 6, 7 -> {}
                8 -> {
                    if (attempts > 1) return false
                }

                10 -> return false
                11 -> {
                    if (attempts > 1) return false
                }

                else -> {
                    Log.e("CXCP", "Unexpected CameraError: ${CameraErrors.current}")
                    return false
                }
            }

            return true
        }

    }

    /**
     * Throws IllegalStateException for every format, which matches supportsFormat returning false,
     * so callers must check supportsFormat first.
     */
    override fun createParser(format: SubtitleFormat): SubtitleParser {
        error("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun supportsFormat(format: SubtitleFormat): Boolean {
        return false
    }

    /**
     * margin and flags are both fixed at 0.
     */
    override val margin: Int
        get() = 0

    /**
     * Creates a new encoder for the format on each call and passes it the same text, format and
     * hints. Formats without a branch go to Errors.illegalArgument and return null if that
     * returns.
     */
    override fun encode(
        s: String,
        format: BarcodeFormat,
        map: EnumMap<*, *>?,
    ): BarcodeMatrix? {
        val ptb1: BarcodeEncoder = when (format) {
            BarcodeFormat.EAN_8 -> {
                EanUpcEncoder(1)
            }

            BarcodeFormat.UPC_E -> {
                EanUpcEncoder(2)
            }

            BarcodeFormat.EAN_13 -> {
                EanUpcEncoder(0)
            }

            BarcodeFormat.UPC_A -> {
                UpcAEncoder(22)
            }

            BarcodeFormat.QR_CODE -> {
                EventSink(11)
            }

            BarcodeFormat.CODE_39 -> {
                OneDEncoder(2)
            }

            BarcodeFormat.CODE_93 -> {
                OneDEncoder(3)
            }

            BarcodeFormat.CODE_128 -> {
                OneDEncoder(1)
            }

            BarcodeFormat.ITF -> {
                OneDEncoder(0)
            }

            BarcodeFormat.PDF_417 -> {
                LockObject(7)
            }

            BarcodeFormat.CODABAR -> {
                CodabarEncoder()
            }

            BarcodeFormat.DATA_MATRIX -> {
                IntAdapter(5)
            }

            BarcodeFormat.AZTEC -> {
                SnapshotPolicies(24)
            }

            else -> {
                Errors.illegalArgument("No encoder available for format $format")
                return null
            }
        }

        return ptb1.encode(s, format, map)
    }

    /**
     * Jumps straight to end: start is returned only for a negative playTime, so at playTime 0 the
     * value is already end.
     */
    override fun valueAt(
        playTime: Long,
        start: VectorValue,
        end: VectorValue,
        velocity: VectorValue,
    ): VectorValue {
        if (playTime < 0L) {
            return start
        }
        return end
    }

    /**
     * Velocity is passed through unchanged for every playTime.
     */
    override fun velocityAt(
        playTime: Long,
        start: VectorValue,
        end: VectorValue,
        velocity: VectorValue,
    ): VectorValue {
        return velocity
    }

    override val flags: Int
        get() = 0

    /**
     * Returns 1 for every format.
     */
    override fun getCueReplacementBehavior(format: SubtitleFormat): Int {
        return 1
    }

    override fun applyMetadata(
        retriever: MediaMetadataRetriever,
        source: Any?,
    ) {
        // source must be a ParcelFileDescriptor; any other type, or null, makes the cast throw
        // before the retriever is touched.
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    /**
     * Does nothing unless behavior is enabled. Under the lock on this, each Logging.replacements
     * entry is applied to the text in turn, so strings registered by redactAccessToken are
     * replaced. The tag gets the "FacebookSDK." prefix unless it already starts with it, so "Auth"
     * becomes "FacebookSDK.Auth".
     */
    fun logWithBehavior(
        behavior: LoggingBehavior,
        priority: Int,
        tag: String,
        text: String,
    ) {
        if (LoggingConfig.isEnabled(behavior)) {
            val textReplaced = synchronized(this) {
                Logging.replacements.entries.fold(text) { currText, entry ->
                    currText.replace(entry.key, entry.value)
                }
            }
            Log.println(
                priority,
                if (tag.startsWith("FacebookSDK.", false)) tag else "FacebookSDK.".plus(tag),
                textReplaced
            )
            // For DEVELOPER_ERRORS, a stack trace of a new Exception is also printed, showing the
            // calling site.
            if (behavior === LoggingBehavior.DEVELOPER_ERRORS) {
                Exception().printStackTrace()
            }
        }
    }

    /**
     * Priority 3 is Log.DEBUG.
     */
    fun logDebug(behavior: LoggingBehavior, tag: String, text: String) {
        logWithBehavior(behavior, 3, tag, text)
    }

    fun logFormatted(
        behavior: LoggingBehavior,
        tag: String,
        text: String,
        vararg args: Any?,
    ) {
        // Checking the behavior before String.format skips formatting for dropped messages, and
        // logWithBehavior checks again. A format string that does not fit args throws from
        // String.format.
        if (LoggingConfig.isEnabled(behavior)) {
            val formatString = String.format(text, *args)
            logWithBehavior(behavior, 3, tag, formatString)
        }
    }

    /**
     * While INCLUDE_ACCESS_TOKENS is disabled, registers s so later log messages show
     * "ACCESS_TOKEN_REMOVED" in its place.
     */
    fun redactAccessToken(s: String) {
        synchronized(this) {
            if (!LoggingConfig.isEnabled(LoggingBehavior.INCLUDE_ACCESS_TOKENS)) {
                synchronized(this) {
                    Logging.replacements[s] = "ACCESS_TOKEN_REMOVED"
                }
            }
        }
    }

    /**
     * Sets an admin typing indicator built from ab and z, waits, then resets the indicator to NONE
     * with no content. Each update retries compareAndSet until no concurrent change came between
     * the read and the write, and copy keeps the rest of the state.
     */
    suspend fun setTypingIndicator(
        a1: MutableStateHolder<ConversationState3>,
        ab: TypingSource,
        z: Boolean,
        z1: Boolean,
    ) {
        do {
            val old = a1.value
            val current = old
            val content = TypingContent(ab, z)
            val update = current.copy(
                typingIndicator = TypingIndicator(content, z1, TypingIndicatorType.ADMIN, 4)
            )
        } while (!a1.compareAndSet(old, update))

        // z selects the longer wait: 60_000 when true and 5_000 when false.
        val delayDuration = if (z) 60_000L else 5_000L
        BarcodeEncoderBase.delay(delayDuration)

        // The reset runs after the wait, whatever the indicator holds by then.
        do {
            val old2 = a1.value
            val current2 = old2
            val update2 = current2.copy(
                typingIndicator = TypingIndicator(null, false, TypingIndicatorType.NONE, 7)
            )
        } while (!a1.compareAndSet(old2, update2))
    }

}
