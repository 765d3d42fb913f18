/*
 * Implements many callback interfaces in one class, and most of them do nothing with their input:
 * listeners are empty, index mappings return their argument, lookups and parsers return null, and
 * failures are rethrown. The methods that do real work are independent of each other.
 * createCodecAdapter creates, configures and starts a MediaCodec and wraps it. build chooses a
 * data loader by variant. serialize Base64-encodes a list's Java serialization. acquireLock
 * retries a file lock with backoff. The companion logs capture events and crops and redraws masked
 * bitmap regions. The only instance state is variant, which selects the loader in build.
 */
package unnamed

import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.util.Base64
import android.util.Log
import android.view.Surface
import com.google.gson.JsonParseException
import com.garralin.internal.model.Message
import com.garralin.internal.model.QScreen
import com.garralin.internal.model.Question
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.capture.CaptureMethod
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectOutputStream
import java.io.Reader
import java.nio.channels.FileLock
import java.util.Objects

class FrameCaptureHelper(@JvmField val variant: Int) : LoadCallback, FailureHandler, SurveyListener, ScrollListener,
    MicrosClock, ValueWriter, IndexMapper, ProgressListener, DataLoaderFactory, CodecAdapterFactory, ReaderParser,
    ValueLookup, MessageFilter, Resettable {

    /**
     * Both arguments are ignored and variant is always 25, which build treats as the URL-model
     * stream case.
     */
    constructor(context: LoaderContext?, flags: Int) : this(25)

    /**
     * The owner argument is not stored.
     */
    constructor(variant: Int, owner: Any?) : this(variant)

    override fun onQuestion(question: Question?) {
    }

    override fun onMessage(message: Message?) {
    }

    override fun onScreen(screen: QScreen?, questions: ArrayList<*>?) {
    }

    override fun onProgress(progress: Float) {
    }

    override fun mapPosition(process: Int): Int {
        return process
    }

    override fun mapIndex(process: Int): Int {
        return process
    }

    override fun writeValue(nodeId: Any?, content: String?) {
        throw UnsupportedOperationException("Not supported in void context.")
    }

    override fun lookup(s: String?): Any? = null

    /**
     * Rethrows the given failure instead of returning a value. A null argument makes !! throw
     * NullPointerException instead.
     */
    override fun handleFailure(rVar: HandledFailure?): Any? {
        throw rVar!!
    }

    override fun onNodeEvent(nodeId: String?) {
        val variant = this.variant
    }

    override fun reset() {
    }

    override fun parse(reader: Reader, params: Map<*, *>): Any? = null

    fun onParseError(message: String?, e: JsonParseException?) {
    }

    fun recordCallsite(callsiteSource: String?) {
    }

    private fun skipLabel(s: String?) {}

    private fun skipTag(s: String?) {}

    override fun onScrollLimit(direction: Int, offsetReached: Int, offsetLimit: Int, atLimit: Boolean) {
    }

    override fun onScrollProgress(
        direction: Int,
        offsetPixels: Int,
        maxOffsetPixels: Int,
        percentageScrolled: Int
    ) {
    }

    override fun accepts(keyboardShown: String?): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun createCodecAdapter(requestInfo: CodecConfiguration?): CodecAdapter {
        // Declared outside the try so that the catch blocks can release a codec that was created
        // but then failed in configure or start.
        var track: MediaCodec? = null

        try {
            // createCodec opens a trace section named after the codec and closes it before
            // returning.
            track = createCodec(requestInfo!!)
            Trace.beginSection("configureCodec")
            val surface = requestInfo.surface as Surface?
            track.configure(
                requestInfo.mediaFormat as MediaFormat?, surface, requestInfo.crypto as MediaCrypto?,
                // 8 configures the codec for a detached surface when no output surface is given
                if (surface == null && (requestInfo.codecInfo as CodecInfo).detachedSurfaceSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) 8 else 0
            )
            Trace.endSection()
            Trace.beginSection("startCodec")
            track.start()
            Trace.endSection()
            // The linked adapter from the configuration, which may be null, is passed on to the
            // new adapter.
            return SyncCodecAdapter(track, requestInfo.linkedAdapter as SyncCodecAdapter?)
        } catch (ul: IOException) {
            // Releasing before rethrowing means a failed configure or start leaves no live codec
            // behind. track is still null if createCodec itself threw.
            track?.release()
            throw ul
        } catch (ul: RuntimeException) {
            track?.release()
            throw ul
        }
    }

    override fun onLoadCanceled(loadTask: LoadTask?, dataSpec: Long, length: Long, isMediaEnded: Boolean) {
        // The cast only checks the task type. A task of another type throws ClassCastException,
        // while null passes.
        loadTask as MediaLoadTask?
    }

    override fun onLoadCompleted(loadTask: LoadTask?, dataSpec: Long, length: Long) {
        loadTask as MediaLoadTask?
    }

    override fun onLoadError(
        loadTask: LoadTask?,
        dataSpec: Long,
        length: Long,
        error: IOException?,
        errorQueried: Int
    ): RetryDecision {
        // Every error gets noRetry, whatever errorQueried is.
        loadTask as MediaLoadTask?
        return LoaderRegistry.noRetry
    }

    /**
     * Nanoseconds divided by 1000 give microseconds, e.g. 5,000,000 ns becomes 5,000. nanoTime has
     * an arbitrary origin, while elapsedRealtimeNanos counts from boot and includes deep sleep.
     */
    override fun nowMicros(): Long = System.nanoTime() / 1000

    override fun elapsedRealtimeMicros(): Long = SystemClock.elapsedRealtimeNanos() / 1000

    override fun build(registry: LoaderRegistry): DataLoader {
        // Variant 16 loads asset descriptors from URIs; every other variant loads streams from URL models.
        return when (variant) {
            16 -> AdaptingDataLoader(
                registry.build(
                    Uri::class.java,
                    AssetFileDescriptor::class.java
                ),
                0
            )
            else -> AdaptingDataLoader(
                registry.build(
                    UrlModel::class.java,
                    InputStream::class.java
                ),
                1
            )
        }
    }

    /**
     * Writes the list with Java serialization and returns it Base64-encoded. A null list is
     * written as a null reference. An element that cannot be serialized raises an IOException,
     * which is reported, and the result is then null.
     */
    fun serialize(list: List<*>?): String? {
        try {
            val arrayOutputStream = ByteArrayOutputStream()
            val os = ObjectOutputStream(arrayOutputStream)
            os.writeObject(list)
            os.flush()
            // Base64.DEFAULT wraps its output into lines, so longer payloads give a string that
            // contains newlines.
            return Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.DEFAULT)
        } catch (i: IOException) {
            ErrorReporter.report(i)
            return null
        }
    }

    /**
     * Locks the whole file. While locking fails with "Resource deadlock would occur", waits and
     * retries with a doubling delay starting at 10 ms; once the delay passes 60 s, makes one last attempt.
     */
    @Throws(IOException::class)
    suspend fun acquireLock(fileOutputStream: FileOutputStream): FileLock {
        // The waits are 10, 20, 40 and so on up to 40,960 ms, thirteen waits and about 82 s in
        // all. After the last wait, backoffMs is 81,920 and the loop ends.
        var backoffMs = 10L
        while (backoffMs <= 60_000L) {
            try {
                return fileOutputStream.channel.lock(0L, Long.MAX_VALUE, false)
            } catch (exception: IOException) {
                val message = exception.message
                // Any other IOException, or one without a message, is rethrown at once without a
                // retry.
                if (message == null || !TextMatching.matches(message, "Resource deadlock would occur", false)) {
                    throw exception
                }
                SuspendDelay.delayMillis(backoffMs)
                backoffMs *= 2
            }
        }
        // A failure here goes to the caller whatever its message.
        return fileOutputStream.channel.lock(0L, Long.MAX_VALUE, false)
    }

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(requestInfo: CodecConfiguration): MediaCodec {
            // codecInfo must be a CodecInfo, or the cast throws ClassCastException.
            val name = (requestInfo.codecInfo as CodecInfo).name
            Trace.beginSection("createCodec:" + name)
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }

        @JvmStatic
        fun onCaptureError(method: CaptureMethod, e: Exception?) {
        }

        @JvmStatic
        fun onCaptureMethod(method: CaptureMethod) {
        }

        @JvmStatic
        fun markBypass(name: String) {
            val markers = CaptureMarkers.markers
            // The marker is the fixed prefix followed by the given name.
            CaptureMarkers.mark("MARKER_BYPASS_" + name)
        }

        @JvmStatic
        fun logOverlaySkipped(viewCount: Int, reason: String?) {
            val tag = Verbose.LogTag.DEFAULT
            // Logs only when verbose and debug are both enabled. An exception from the logger is
            // printed rather than thrown.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "FrameCapture overlay skipped: reason=" + reason + " viewCount=" + viewCount,
                        Verbose.LogLevel.WARNING,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun reportFrameLockBackstop(cause: String) {
            // Only the first engagement is logged.
            if (CaptureMarkers.backstopEngagements.incrementAndGet() == 1L) {
                Log.w(
                    "UXCam-FrameLock",
                    "WebView frame-lock backstop engaged (cause=" + cause
                        + "): this WebView has failed the same way for 4 captures running; frames remain protected by the coarse WebView fallback"
                )
            }
        }

        @JvmStatic
        fun logToSPI(enb1: CaptureEvent) {
            val pFlutter = CaptureMonitor.instance
            val uptimeMillis = SystemClock.uptimeMillis()
            // Holding the monitor's lock makes the check and the write of impreciseSince one step
            // for concurrent callers.
            synchronized(pFlutter) {
                // Remembers when capturing first left PRECISE mode; cleared once it is PRECISE again.
                val isStarting = enb1.mode == "PRECISE"
                // E.g. a non-PRECISE event at uptime 1,000 ms stores 1,000, a later one at 2,000
                // ms keeps 1,000, and a PRECISE event clears it.
                if (!isStarting && CaptureMonitor.impreciseSince == null) {
                    CaptureMonitor.impreciseSince = uptimeMillis
                }
                if (isStarting) {
                    CaptureMonitor.impreciseSince = null
                }
                val spi = enb1.mode + ":" + enb1.source + ":" + enb1.target + ":" + enb1.detail
                spi.equals(null)
            }
        }

        @JvmStatic
        fun drawRegions(screenshot: Bitmap, views: List<MaskedRegion>) {
            // Draws each region's bitmap at the top-left of its bounds and then recycles it, so a
            // list can be drawn only once. It takes the regions that cropRegions returns.
            if (views.isNotEmpty()) {
                val canvas = Canvas(screenshot)

                for (blurImageView in views) {
                    canvas.drawBitmap(
                        blurImageView.bitmap,
                        blurImageView.bounds.left.toFloat(),
                        blurImageView.bounds.top.toFloat(),
                        null
                    )
                    blurImageView.bitmap.recycle()
                }
            }
        }

        @JvmStatic
        fun cropRegions(screenshot: Bitmap, sensitiveViews: List<Rect>): ArrayList<MaskedRegion> {
            // Copies the part of the screenshot under each rectangle, clamped to the bitmap; empty areas are skipped.
            val blurImageViews = ArrayList<MaskedRegion>()

            for (rect in sensitiveViews) {
                val boundWidth = screenshot.width
                val boundHeight = screenshot.height
                // For a 100x50 screenshot and the rect (-10, 40, 120, 80), the clamped rect is (0,
                // 40, 100, 50). Right and bottom are clamped starting from left and top, so they
                // never fall below them.
                val left = NumberUtils.clamp(rect.left, 0, boundWidth)
                val top = NumberUtils.clamp(rect.top, 0, boundHeight)
                val right = NumberUtils.clamp(rect.right, left, boundWidth)
                val bottom = NumberUtils.clamp(rect.bottom, top, boundHeight)

                val clampedRect = Rect(left, top, right, bottom)
                // A rect that lies wholly outside the bitmap collapses to zero width or height and
                // is skipped here.
                if (clampedRect.width() > 0 && clampedRect.height() > 0) {
                    try {
                        val cropped = Bitmap.createBitmap(
                            screenshot,
                            clampedRect.left,
                            clampedRect.top,
                            clampedRect.width(),
                            clampedRect.height()
                        )
                        // The copy is ARGB_8888 and immutable, so the crop can be recycled. If
                        // createBitmap or copy fails from bad arguments or lack of memory, only
                        // that region is dropped.
                        val blurred = cropped.copy(Bitmap.Config.ARGB_8888, false)
                        cropped.recycle()
                        blurImageViews.add(
                            MaskedRegion(
                                clampedRect,
                                Objects.requireNonNull(blurred)
                            )
                        )
                    } catch (ignored: IllegalArgumentException) {
                    } catch (ignored: OutOfMemoryError) {
                    }
                }
            }
            return blurImageViews
        }
    }
}
