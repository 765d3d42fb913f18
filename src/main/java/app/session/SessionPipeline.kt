/*
 * Bundles many unrelated roles into one class, with kind choosing how the untyped payload, holder
 * and extra fields are read. The roles are verified-settings handling and caching, auxiliary file
 * upload, screen-commit reporting, AES packaging of a recording into a zip, an intra-only H.264
 * frame encoder, a caption timeline, an audio stage chain, lazy-list prefetch bounds, and several
 * listener and future adapters. A constructor sets kind and stores the objects that its role's
 * methods later cast those fields to, so a method works only on an instance built for its role.
 * The encoder is the most stateful path: encodeFrame rebinds all three fields to neighbour samples
 * and coefficient writers, then runs readBlock, the DC and AC coders, inverseTransform and
 * putBlock in a fixed order for each macroblock. Packaging runs writeZip, which encrypts the
 * recording with a random key and then zips it with metadata carrying that key and IV after
 * Sdk.rsaEncrypt.
 */
package app.session

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64
import android.view.Surface
import android.view.WindowManager
import app.animated.AnimatedFrameDrawable
import app.asserts.ArgChecks
import app.audio.AudioStage
import app.audio.PcmFormat
import app.audio.SpeedAdjuster
import app.audiosink.AudioTrackHolder
import app.audiosink.SilenceTrimmer
import app.audiosink.TrackStreamCallback
import app.bitmap.BitmapHolder
import app.camera.SurfaceRequestException
import app.capture.CaptureConfig
import app.captions.TimedCaption
import app.checks.StateChecks
import app.collection.CompactMap
import app.collection.CompactSet
import app.common.ValueHolder
import app.completer.ResultCompleter
import app.core.BitOutput
import app.core.BlockTables
import app.core.CoreUtils
import app.core.DebugLogUploader
import app.core.FileUploadCallback
import app.core.FilterSettings
import app.core.GrowableIntArray
import app.core.NetworkManager
import app.core.QuantTables
import app.session2.RageClickConfig
import app.core.RequestFactory
import app.core.RuleParser
import app.core.ScreenCommitState
import app.core.ScreenInfo
import app.core.Sdk
import app.core.SessionFilterItem
import app.core.SessionObserver
import app.core.SessionRecord
import app.core.SessionStorage
import app.core.StreamParams
import app.core.UploadError
import app.core.UploadListener
import app.core.UploaderRegistry
import app.core.VerificationClient
import app.core.VerificationFailure
import app.core.VerificationSuccess
import app.core.VerifiedSession
import app.core.VerifyRequestSpec
import app.core.VideoSettings
import app.dispatch.ObserverDispatch
import app.encoder.CoeffWriter
import app.encoder.TaskScheduler
import app.env.EnvironmentStore
import app.exec.PostingExecutor
import app.extract.SectionPayloadStage
import app.extractor.ExtractorSink
import app.extractor.TrackSink
import app.futures.FutureChain
import app.futures.ResultCallback
import app.image.FrameImage
import app.imaging.AnimatedBytesConverter
import app.imaging.ResourceConverter
import app.layout.LayoutSnapshot
import app.lazyinit.InstanceFactory
import app.lazylayout.ItemCountProvider
import app.lazylayout.ScrollLayout
import app.lazylayout.VisibleItem
import app.loghelpers.DelegateLogger
import app.logging.EventLogger
import app.media.MimeTypeUtil
import app.media.TrackFormat
import app.media.TrackFormatBuilder
import app.mediaperiod.MediaRef
import app.mediautil.ByteReader
import app.mediautil.FrameCaptureHelper
import app.mediautil.MediaUtil
import app.mediautil.NamedThreadFactory
import app.mediautil.TimeOffsetTracker
import app.net.NetworkUtil
import app.observe.ObservableSource
import app.observe.ObserverTask
import app.observe.StateObserver
import app.options.ConvertOptions
import app.player.DeviceIdListener
import app.player.FutureResolver
import app.player.PlayerCore
import app.player.SourceHolder
import app.player.SourceManager
import app.pool.BitmapRecycler
import app.resource.ResourceHolder
import app.rules.CodeIndex
import app.rules.EventRecorder
import app.rules.SettingsProcessor
import app.runnables.PairedTask
import app.scheduling.Scheduling
import app.screen.ScreenTracker
import app.services.ServiceLocator
import app.sorting.FieldComparator
import app.source.SourceKey
import app.state.StateOwner
import app.state.StatePolicy
import app.subtitle.CueTimeline
import app.subtitle.TrackIdSource
import app.tasks.CompletionListener
import app.tasks.PendingWork
import app.tracking.EventTracker
import app.transcode.BitmapBytesConverter
import app.ui.ScreenHook
import app.views.RootViewInfo
import app.windowlayout.LayoutCallbackEntry
import app.windowlayout.LayoutCallbackRegistry
import com.google.common.util.concurrent.ListenableFuture
import com.uxcam.env.Environment
import com.uxcam.internals.es
import com.uxcam.internals.ErrorCategory
import com.uxcam.screenaction.log.Verbose
import io.flutter.view.FlutterCallbackInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * One class serving several roles; [kind] tells which role an instance has and
 * how [payload], [holder] and [extra] are to be read.
 */
class SessionPipeline : EventLogger, ResourceConverter, ResultCallback, SectionPayloadStage, ObservableSource,
    CueTimeline, CompletionListener {

    /**
     * Role selector fixed at construction. The (file, kind) and (kind) constructors and toString
     * branch on it, and it decides which casts of the three fields below can succeed.
     */
    @JvmField
    val kind: Int

    /**
     * First untyped slot whose meaning depends on the role. Examples are the session id string
     * after applySettings, the AES key bytes for kind 23, the caption list for kind 14, and the
     * per-plane CoeffWriter array while encodeFrame runs.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Second untyped slot. Examples are the Application for kind 26, the SecretKeySpec for kind
     * 23, the start and end time pairs for kind 14, the open FileOutputStream used by openFile and
     * append, and the left-neighbour sample columns during encodeFrame.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Third untyped slot. Examples are the IvParameterSpec for kind 23, the sorted event times for
     * kind 14, the AES helper for kind 22, the TrackSink after prepare, and the top-neighbour
     * sample rows during encodeFrame.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Generic constructor that puts name into payload, where getName reads it back.
     */
    constructor(kind: Int, holder: Any?, extra: Any?, name: String?) {
        this.kind = kind
        this.holder = holder
        this.payload = name
        this.extra = extra
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Generic constructor that takes the three slots in payload, holder, extra order. Here kind
     * comes last, unlike the first constructor where kind comes first and name lands in payload.
     */
    constructor(payload: Any?, holder: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.holder = holder
        this.extra = extra
    }

    /**
     * Upload role (kind 19). The registry is resolved lazily through an InstanceFactory bound to
     * this object, and upload reads that Lazy from extra, so the factory runs on the first upload
     * rather than here.
     */
    constructor(networkManager: NetworkManager, s3PayloadProvider: ValueHolder, uploaderRegistry: UploaderRegistry?) {
        kind = 19
        payload = networkManager
        holder = uploaderRegistry
        extra = lazy(InstanceFactory(11, this))
    }

    /**
     * Settings role (kind 26). applySettings and both cache methods read the Application from
     * holder and the tracker from extra. payload stays null until applySettings stores the session
     * id.
     */
    constructor(context: Application, tracker: EventTracker?, observer: SessionObserver?) {
        kind = 26
        holder = context
        extra = tracker
    }

    /**
     * Kind 29 keeps the data.gz.aes path inside the given folder in holder and keeps an AES helper
     * in extra.
     */
    constructor(file: File, aes: SessionPipeline?) {
        kind = 29
        holder = File(file, "data.gz.aes")
        extra = aes
    }

    /**
     * Session filter role (kind 24). Items of type 1 and type 2 are trimmed and lower-cased into
     * separate insertion-ordered sets, so " Home " and "home" count once. Items of any other type
     * are dropped.
     */
    constructor(items: ArrayList<*>, rules: JSONArray, enabled: Boolean, first: Int, second: Int) {
        kind = 24
        val typeTwoValues: MutableSet<String> = LinkedHashSet()
        val typeOneValues: MutableSet<String> = LinkedHashSet()
        for (item in items as ArrayList<SessionFilterItem>) {
            val value = item.value
            val normalized = value.trim().lowercase(Locale.ROOT)
            val type = item.type
            if (type != 1) {
                if (type != 2) {
                    continue
                }
                typeTwoValues.add(normalized)
                continue
            }
            typeOneValues.add(normalized)
        }
        // FilterSettings receives the type-2 set ahead of the type-1 set.
        payload = FilterSettings(first, second, enabled, typeTwoValues, typeOneValues)
        // Rules are parsed once here. Only the parsed rules reach the EventRecorder in holder; the
        // skipped count is used just for the verbose log line.
        val parsed = RuleParser.parse(rules)
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "Session filter engine: " + (parsed.rules as List<*>).size + " rules, " + parsed.skipped + " skipped",
                    Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        holder = EventRecorder(parsed.rules as List<*>)
    }

    /**
     * Prefix-code role (kind 21). payload holds the left-aligned codes, holder holds their bit
     * lengths, and extra holds the symbol index that writeCode consults.
     */
    constructor(index: CodeIndex, codes: IntArray, codeLengths: IntArray) {
        kind = 21
        extra = index
        payload = codes
        holder = codeLengths
        val indices = GrowableIntArray(0, false)
        val lengths = GrowableIntArray(0, false)
        // Starts the byte-wise lookup from the root table at offset 0, at level 0, with an empty
        // prefix.
        buildTable(0, 0, 0, indices, lengths)
        indices.pack()
        lengths.pack()
    }

    /**
     * Kind 1 holds the owner and two scheduling cells: one starts at 1 and one holds the standard
     * policy.
     */
    constructor(owner: StateOwner) {
        kind = 1
        val policy = StatePolicy.standard
        payload = owner
        holder = Scheduling.intCell(1)
        extra = Scheduling.cellOf(policy)
    }

    /**
     * Caption timeline (kind 14). holder keeps each caption's start and end side by side in list
     * order, and extra is a sorted copy of all those times. For captions [0,5) and [3,8), holder
     * is [0,5,3,8] and extra becomes [0,3,5,8].
     */
    constructor(captions: ArrayList<*>) {
        kind = 14
        payload = Collections.unmodifiableList(ArrayList(captions))
        holder = LongArray(captions.size * 2)
        for (i in captions.indices) {
            val timed = captions[i] as TimedCaption
            val base = i * 2
            val times = holder as LongArray
            times[base] = timed.startUs
            times[base + 1] = timed.endUs
        }
        val times = holder as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        extra = sorted
        // Sorting after the assignment still sorts extra, because both names refer to the same
        // array.
        Arrays.sort(sorted)
    }

    /**
     * Kind 16 builds a track format with a fixed MPEG transport stream container type and the
     * given sample type. prepare hands this format to the track, and consume republishes it when
     * the subsample offset changes.
     */
    constructor(mimeType: String?) {
        kind = 16
        val builder = TrackFormatBuilder()
        builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t")
        builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
        payload = TrackFormat(builder)
    }

    constructor(itemCount: ItemCountProvider?) {
        kind = 6
        payload = itemCount
    }

    /**
     * Kind 22 packages a recording. payload is the source file, holder is the encrypted output
     * beside it, and extra is a new kind 23 helper with its own random key. Any other kind treats
     * the file as the directory used by openFile and append.
     */
    constructor(file: File, kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                payload = file
                holder = File(file.parentFile, "video.aes")
                extra = SessionPipeline(23)
            }
            else -> {
                payload = file
                // The isDirectory check after a failed mkdirs accepts a directory that appeared
                // between the exists check and the mkdirs call.
                if (!file.exists() && !file.mkdirs() && !file.isDirectory) {
                    throw IOException("Could not create directory at $file")
                }
            }
        }
    }

    /**
     * Audio chain (kind 12). The given stages are copied first and a SilenceTrimmer and a
     * SpeedAdjuster are appended, so three inputs give a five-entry array with the adjuster last.
     * holder and extra keep direct references to the two appended stages.
     */
    constructor(stages: Array<AudioStage>) {
        kind = 12
        val silenceTrimmer = SilenceTrimmer()
        val speedAdjuster = SpeedAdjuster()
        // The adjuster starts neutral. Speed and pitch are 1, every format is unset, both buffers
        // are the shared empty buffer, and the pending output sample rate is -1.
        speedAdjuster.speed = 1.0f
        speedAdjuster.pitch = 1.0f
        val unset = PcmFormat.unset
        speedAdjuster.pendingInputFormat = unset
        speedAdjuster.pendingOutputFormat = unset
        speedAdjuster.inputFormat = unset
        speedAdjuster.outputFormat = unset
        speedAdjuster.buffer = AudioStage.emptyBuffer
        speedAdjuster.outputBuffer = speedAdjuster.buffer
        speedAdjuster.pendingOutputSampleRate = -1
        val allStages = arrayOfNulls<AudioStage>(stages.size + 2)
        payload = allStages
        System.arraycopy(stages, 0, allStages, 0, stages.size)
        holder = silenceTrimmer
        extra = speedAdjuster
        allStages[stages.size] = silenceTrimmer
        allStages[stages.size + 1] = speedAdjuster
    }

    /**
     * Surface future adapter (kind 5). onSuccess and onFailure forward the outcome of holder's
     * future into the completer in extra. payload names the request in the cancellation message.
     */
    constructor(future: ListenableFuture<*>?, completer: ResultCompleter?, name: String?) {
        kind = 5
        holder = future
        extra = completer
        payload = name
    }

    /**
     * Kinds 13, 15, 18, 23 and 27 get dedicated fields. Every other kind gets only an empty
     * CompactSet in payload.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                // Both slots point at the same immutable empty list.
                payload = Collections.EMPTY_LIST
                holder = payload
            }
            15 -> {
                payload = androidx.lifecycle.I_2()
                // Observer role. holder maps each StateObserver to its executor and is read by
                // addObserver and removeObserver.
                holder = HashMap<Any?, Any?>()
            }
            18 -> {
                payload = LinkedHashSet<Any?>()
                // recordActivity fills the map in holder.
                holder = LinkedHashMap<Any?, Any?>()
            }
            23 -> {
                // Random AES key and IV for encrypting the recorded video.
                val key = ByteArray(16)
                payload = key
                SecureRandom().nextBytes(key)
                // The raw key bytes stay in payload so that encryptedKey can wrap them. The spec
                // in holder is what createCipherOutputStream uses.
                holder = SecretKeySpec(key, "AES")
                val iv = ByteArray(16)
                SecureRandom().nextBytes(iv)
                // A 16-byte IV matches the AES block size that the CBC mode in
                // createCipherOutputStream requires.
                extra = IvParameterSpec(iv)
            }
            27 -> {
                // Kind 27 holds an empty reference, a single-thread executor built with
                // NamedThreadFactory, and a ScreenHook bound back to this object.
                payload = AtomicReference<Any?>(null)
                holder = Executors.newSingleThreadExecutor(NamedThreadFactory(2))
                extra = ScreenHook(28, this)
            }
            else -> {
                payload = CompactSet()
            }
        }
    }

    /**
     * Layout tracker (kind 9). The lock in holder guards the weak per-activity snapshot map in
     * extra, so a destroyed Activity can be collected without an explicit remove.
     */
    constructor(valueHolder: ValueHolder?) {
        kind = 9
        payload = valueHolder
        holder = ReentrantLock()
        extra = WeakHashMap<Any?, Any?>()
    }

    /**
     * Kind 11. Stream events from the audio track reach the TrackStreamCallback in holder through
     * an executor that posts to the handler created here.
     */
    constructor(trackHolder: AudioTrackHolder) {
        kind = 11
        extra = trackHolder
        val handler = MediaUtil.createHandler(null)
        payload = handler
        val callback = TrackStreamCallback(this)
        holder = callback
        trackHolder.audioTrack.registerStreamEventCallback(PostingExecutor(2, handler), callback)
    }

    /**
     * Kind 7. payload maps each MediaRef to the SourceKey it acquired, so releaseSource can find
     * the holder to release.
     */
    constructor(sourceManager: SourceManager?, sourceKey: SourceKey?) {
        kind = 7
        extra = sourceManager
        payload = HashMap<Any?, Any?>()
        holder = sourceKey
    }

    /**
     * Kind 8. The context is held weakly. The device-id listener runs through an executor that
     * posts to a handler on the player's looper, created from the player's clock.
     */
    constructor(player: PlayerCore, context: Context) {
        kind = 8
        extra = player
        payload = WeakReference(context)
        val listener = DeviceIdListener(this)
        holder = listener
        val handlerRef = player.clock.createHandler(player.looper, null)
        context.registerDeviceIdChangeListener(PostingExecutor(1, handlerRef), listener)
    }

    /**
     * Encodes the DC coefficients of one macroblock plane, modifying dc in place; encodeFrame
     * later feeds the resulting values to inverseTransform. Four values are quantized and then put
     * through a 2x2 Hadamard, eight are written as they arrive, and sixteen are reordered,
     * quantized and put through a 4x4 Hadamard. Only the sixteen-value path picks its code table
     * from neighbour totals, and no path updates those totals.
     */
    fun encodeDc(component: Int, out: BitOutput, blockX: Int, blockY: Int, dc: IntArray) {
        val length = dc.size
        val noTop = false
        if (length == 4) {
            for (k in 0 until 4) {
                val value = dc[k]
                // Quantizes the magnitude. sign is 0 or -1, so (value xor sign) - sign is |value|,
                // and the same pair of steps restores the sign afterwards. For -5, sign is -1, -5
                // xor -1 is 4, and 4 - (-1) gives 5. The magnitude is scaled, offset and shifted
                // right by 19 before the sign returns.
                val sign = value shr 31
                dc[k] = (((((value xor sign) - sign) * QuantTables.quant[2][0] + 174592) shr 19) xor sign) - sign
            }
            // 2x2 Hadamard over pairs (0,1) and (2,3), then their sums and differences are
            // combined. For example, [1,1,1,1] becomes [4,0,0,0].
            val p0 = dc[0]
            val p1 = dc[1]
            val s01 = p0 + p1
            val d01 = p0 - p1
            val p2 = dc[2]
            val p3 = dc[3]
            val s23 = p2 + p3
            val d23 = p2 - p3
            dc[0] = s01 + s23
            dc[1] = d01 + d23
            dc[2] = s01 - s23
            dc[3] = d01 - d23
            // The four-value case always uses scan order 0..3 and the writer's dcTable, not a
            // neighbour-selected table.
            val coeffWriter = (payload as Array<CoeffWriter>)[component]
            CoeffWriter.writeBlock(
                out, dc, BlockTables.chromaDcTable4, 0, dc.size, intArrayOf(0, 1, 2, 3),
                coeffWriter.dcTable as SessionPipeline
            )
            return
        }
        if (dc.size == 8) {
            val coeffWriter = (payload as Array<CoeffWriter>)[component]
            CoeffWriter.writeBlock(
                out, dc, BlockTables.chromaDcTable8, 0, dc.size, intArrayOf(0, 1, 2, 3, 4, 5, 6, 7),
                coeffWriter.dcTable as SessionPipeline
            )
            return
        }
        // The sixteen DCs are reordered with QuantTables.reorder before quantizing.
        // inverseTransform runs the same reorder after its inverse Hadamard.
        QuantTables.reorder(dc)
        for (k in 0 until 16) {
            val value = dc[k]
            val sign = value shr 31
            dc[k] = (((((value xor sign) - sign) * QuantTables.quant[2][0] + 174592) shr 19) xor sign) - sign
        }
        var i = 0
        // Horizontal pass over each group of four. Pairs (0,3) and (1,2) give sums and
        // differences, and the outputs are s03+s12, d03+d12, s03-s12 and d03-d12.
        while (i < 16) {
            val p0 = dc[i]
            val p3 = dc[i + 3]
            val s03 = p0 + p3
            val p1 = dc[i + 1]
            val p2 = dc[i + 2]
            val s12 = p1 + p2
            val d12 = p1 - p2
            val d03 = p0 - p3
            dc[i] = s03 + s12
            dc[i + 1] = d03 + d12
            dc[i + 2] = s03 - s12
            dc[i + 3] = d03 - d12
            i += 4
        }
        // Vertical pass down each column, halving each result. For sixteen equal values v, the
        // rows give 4v in column 0, so dc[0] ends at (16v) >> 1 = 8v and every other entry at 0.
        for (col in 0 until 4) {
            val p0 = dc[col]
            val p3 = dc[col + 12]
            val s03 = p0 + p3
            val p1 = dc[col + 4]
            val p2 = dc[col + 8]
            val s12 = p1 + p2
            val d12 = p1 - p2
            val d03 = p0 - p3
            dc[col] = (s03 + s12) shr 1
            dc[col + 4] = (d12 + d03) shr 1
            dc[col + 8] = (s03 - s12) shr 1
            dc[col + 12] = (d03 - d12) shr 1
        }
        val coeffWriter = (payload as Array<CoeffWriter>)[component]
        val tables = BlockTables.coeffTokenTables
        val scan = QuantTables.zigzag
        // Neighbour context works in 4x4-block units. A left neighbour exists unless blockX is 0,
        // and a top neighbour unless blockY is 0. The left total is indexed by blockY masked with
        // the writer's mbMask, and the top total by blockX.
        val hasLeft = blockX != 0
        val leftIndex = blockY and coeffWriter.mbMask
        val leftCount = (coeffWriter.leftTotals as IntArray)[leftIndex]
        val hasTop = if (blockY != 0) true else noTop
        CoeffWriter.writeBlock(
            out, dc, tables, 0, 16, scan,
            CoeffWriter.selectTable(leftCount, (coeffWriter.topTotals as IntArray)[blockX], hasLeft, hasTop)
        )
    }

    /**
     * Quantizes and writes coefficients 1 to 15 of each block, since extractDc has already taken
     * coefficient 0 for the DC path. Blocks run in array order, and each block's total is stored
     * before the next block is written, because a later block of the same macroblock can use it as
     * its left or top neighbour.
     */
    fun encodeAc(component: Int, out: BitOutput, blockX: Int, blockY: Int, blocks: Array<IntArray>) {
        for (b in blocks.indices) {
            val block = blocks[b]
            for (k in 1 until 16) {
                val value = block[k]
                val sign = value shr 31
                // Uses the same sign-magnitude quantization as encodeDc, but with the table entry
                // for position k and a shift of 18.
                block[k] = (((((value xor sign) - sign) * QuantTables.quant[2][k] + 87296) shr 18) xor sign) - sign
            }
            val coeffWriter = (payload as Array<CoeffWriter>)[component]
            // blockColumn and blockRow give each block's offset inside the macroblock, so x and y
            // are absolute block coordinates for the neighbour lookups.
            val x = blockX + BlockTables.blockColumn[b]
            val y = blockY + BlockTables.blockRow[b]
            val coeffs = blocks[b]
            val tables = BlockTables.coeffTokenTables
            val scan = QuantTables.zigzag
            val hasLeft = x != 0
            val leftIndex = y and coeffWriter.mbMask
            val leftTotals = coeffWriter.leftTotals as IntArray
            val leftCount = leftTotals[leftIndex]
            val hasTop = y != 0
            val topTotals = coeffWriter.topTotals as IntArray
            val total = CoeffWriter.writeBlock(
                out, coeffs, tables, 1, 15, scan,
                CoeffWriter.selectTable(leftCount, topTotals[x], hasLeft, hasTop)
            )
            // The returned coefficient total becomes the left context for the next block in this
            // row and the top context for the block below.
            leftTotals[leftIndex] = total
            topTotals[x] = total
        }
    }

    /**
     * Encrypts the file in payload into the file in holder through aes's cipher stream, reading 16
     * KB at a time. Closing the CipherOutputStream at the end of use writes the final padded
     * block, so the output is complete only once this method returns.
     */
    @Throws(IOException::class)
    fun encryptFile(aes: SessionPipeline) {
        aes.createCipherOutputStream(FileOutputStream(holder as File)).use { output ->
            FileInputStream(payload as File).use { input ->
                val buffer = ByteArray(16384)
                while (true) {
                    val read = input.read(buffer, 0, 16384)
                    if (read == -1) {
                        break
                    }
                    output!!.write(buffer, 0, read)
                }
            }
        }
    }

    /**
     * Writes the code for symbol. The CodeIndex lookup maps the symbol to a code number, and codes
     * are stored left-aligned in 32 bits, so shifting right by 32 - length leaves only the code
     * bits. A 3-bit code 101 stored above 29 zeros shifts down to 5 and is written as 3 bits. A
     * symbol beyond the lookup's size makes the !! throw.
     */
    fun writeCode(out: BitOutput, symbol: Int) {
        val lookup = ((extra as CodeIndex).lookup as ValueHolder).value as IntArray
        val index: Int = (if (symbol >= lookup.size) null else lookup[symbol])!!
        val code = (payload as IntArray)[index]
        val length = (holder as IntArray)[index]
        out.writeBits(code ushr (32 - length), length)
    }

    /**
     * Commits an accepted screen to the tracker only when commitId is still the latest in the
     * ScreenCommitState in payload. A stale commit is reported through the EventRecorder in extra.
     * Unless the tracker already shows a different non-blank screen, the state's latest name and
     * commit id are then committed again. Every locator, tracker and listener failure here is
     * dropped silently.
     */
    fun onScreenAccepted(screen: ScreenInfo, tag: String?, commitId: Long, activity: Activity?) {
        val state = payload as ScreenCommitState
        val latest = state.currentCommitId()
        var currentName: String? = null
        val name = screen.name
        if (latest != commitId) {
            val report = extra as EventRecorder
            report.setSite("ScreenEnvironmentUpdater::onScreenAccepted()")
            report.put("reason", "Stale tag commit for cid=" + commitId + "; latest=" + state.currentCommitId() + " name=" + name)
            report.send(4)
            try {
                // ServiceLocator.instance is created on first use with argument 3. The same check
                // is repeated before each tracker access in this method.
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = ServiceLocator(3)
                }
                val locator = ServiceLocator.instance!!
                currentName = (locator.screenTracker as ScreenTracker).currentScreen().name
            } catch (e: Exception) {
            }
            // A null, blank or identical current name leads to committing the latest name and
            // commit id from the state. A different non-blank name is left in place.
            if (currentName == null || currentName.isBlank() || currentName.equals(name)) {
                val latestName = state.currentName()
                val latestCommitId: Long = state.currentCommitId()
                try {
                    if (ServiceLocator.instance == null) {
                        ServiceLocator.instance = ServiceLocator(3)
                    }
                    val locator = ServiceLocator.instance!!
                    (locator.screenTracker as ScreenTracker).commitScreen(latestName, null, latestCommitId, true, null, null)
                } catch (e: Exception) {
                }
            }
        } else {
            try {
                // If the hook resolves to a session state, its screen listener hears about the
                // screen before the tracker commit below.
                val hook = holder as ScreenHook?
                if (hook != null) {
                    val sessionState = hook.resolve()
                    if (sessionState != null) {
                        val listener = sessionState.screenListener
                        listener?.onScreen(screen, activity, commitId)
                    }
                }
            } catch (e: Exception) {
            }
            // An alias registered for this screen name is looked up in the aliases map of
            // Sdk.state()'s screen names. Any failure just means no alias is used.
            val alias: String? = try {
                val registry = Sdk.state().screenNames()
                (registry.aliases as LinkedHashMap<*, *>)[name] as String?
            } catch (e: Exception) {
                null
            }
            // The accepted commit passes the tag and alias along with the commit id. The boolean
            // argument is true on both commit paths.
            try {
                val screenName = screen.name
                val boxedCommitId: Long = commitId
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = ServiceLocator(3)
                }
                val locator = ServiceLocator.instance!!
                (locator.screenTracker as ScreenTracker).commitScreen(screenName, tag, boxedCommitId, true, null, alias)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Applies a verified session response to Sdk state in this order: clear the awaiting flag,
     * store the session id, set the offline flag and log level, persist the backend id and cached
     * responses, update video, run SettingsProcessor, set the rage-click config, upload debug
     * logs, and block video if it is disabled. Any exception is logged and rethrown, except a
     * debug-log upload failure, which is only logged.
     */
    fun applySettings(session: VerifiedSession) {
        var rageClickConfig = RageClickConfig.DEFAULT
        val details = session.details
        var shownId = details.sessionId
        // The fallback text is used only in the log line. The later checks still see the null id.
        if (shownId == null) {
            shownId = "N/A (cache fallback)"
        }
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(
                    "Applying verified settings for session: " + shownId,
                    Verbose.LogLevel.INFO, Verbose.LogTag.SESSION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            Sdk.state().sessionFlags.awaitingSettings = false
            // cacheVerificationResponse reads payload when it builds its entry, so the session id
            // must be stored here before that call.
            payload = session.sessionId
            Sdk.state().sessionFlags.offlineSession = details.response.optBoolean("offlineSession")
            // The log level goes both into Sdk state and into SharedPreferences, which outlive the
            // process.
            val logLevel = details.logLevel.toInt()
            Sdk.state().logLevel = logLevel
            (holder as Application).getSharedPreferences("UXCamLog", 0).edit().putInt("logLevel", logLevel).apply()
            val backendId = details.sessionId
            // The backend id and verification response are persisted only for a non-empty id,
            // which is absent in cache fallback mode. The offline settings below are cached either
            // way.
            if (backendId != null && backendId.length != 0) {
                saveBackendSessionId(session.folder, details.sessionId)
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SETTINGS_APPLY] BackendSessionId saved: " + details.sessionId,
                            Verbose.LogLevel.INFO, Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SETTINGS_APPLY] No sessionId available (cache fallback mode) - sessionId will be obtained before upload",
                            Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            val cachedId = details.sessionId
            if (cachedId != null && cachedId.length != 0) {
                val response = details.response
                cacheVerificationResponse(details.sessionId, response)
            }
            cacheOfflineSettings(details.response)
            // When video is enabled, the server frame rate, truncated to an Int, is written into
            // VideoSettings.
            if (details.videoEnabled) {
                val frameRate = details.frameRate.toInt()
                Sdk.state().videoSettings = VideoSettings.updated(Sdk.state().videoSettings, 0, 0, frameRate, 511)
            }
            val response = details.response
            val state = Sdk.state()
            var captureHelper = state.frameCaptureHelper
            // The capture helper is created once from the runtime capture config and stored in
            // state, so later calls reuse it.
            if (captureHelper == null) {
                val captureConfig = state.runtime.captureConfig as CaptureConfig
                captureHelper = FrameCaptureHelper(captureConfig)
                state.frameCaptureHelper = captureHelper
            }
            SettingsProcessor(response, holder as Application, captureHelper, extra as EventTracker?, details.sessionId).process()
            val data = details.response.optJSONObject("data")
            val settings: JSONObject? = if (data != null) {
                data.optJSONObject("settings")
            } else {
                null
            }
            // Rage-click settings come from data.settings.rage as [count, windowMs, radius].
            // Missing entries default to 3, 500 and 50, and the radius is capped at 200, so [5,
            // 800, 300] gives (5, 800, 200). Without the array, the default config is applied.
            if (settings != null) {
                val rage = settings.optJSONArray("rage")
                if (rage != null) {
                    val count = rage.optInt(0, 3)
                    val windowMs = rage.optInt(1, 500)
                    val radius = rage.optInt(2, 50)
                    val cappedRadius = if (radius > 200) 200 else radius
                    rageClickConfig = RageClickConfig(count, windowMs, cappedRadius)
                }
            }
            Sdk.state().updateRageClickConfig(rageClickConfig)
            try {
                DebugLogUploader().upload(holder as Application)
            } catch (e: Exception) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Failed to upload debug logs: " + e.message,
                            Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
            // A disabled video setting both stops recording and marks video as blocked.
            if (!session.details.videoEnabled) {
                Sdk.state().sessionFlags.recordVideo = false
                Sdk.state().sessionFlags.videoBlocked = true
            }
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("Settings applied successfully", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        } catch (e: Exception) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to apply settings: " + e.message,
                        Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            throw e
        }
    }

    /**
     * Records flag against the activity's identity hash in the map in holder and keeps only a weak
     * reference to the latest activity, so neither field holds the Activity strongly. Calling
     * again for the same activity overwrites its entry.
     */
    fun recordActivity(activity: Activity, flag: Boolean) {
        val key: Int = System.identityHashCode(activity)
        val value: Boolean = flag
        (holder as LinkedHashMap<Any?, Any?>).put(key, value)
        extra = WeakReference(activity)
    }

    /**
     * Checks that the file exists, is non-empty, and has an uploader in the lazily created
     * registry. Each failed check is reported to listener as a CONFIG error and returns before any
     * upload starts. Otherwise a START event is logged with path, size and type, and the result
     * flows back through a FileUploadCallback holding this object, the file, the uploader and the
     * listener.
     */
    fun upload(file: File, metadata: JSONObject?, listener: UploadListener) {
        if (!file.exists()) {
            val message = "File does not exist: " + file.absolutePath
            listener.onFailure(UploadError(null, message, ErrorCategory.CONFIG, false, null, null, null, null, 240))
            return
        }
        if (file.length() == 0L) {
            val message = "File is empty: " + file.absolutePath
            listener.onFailure(UploadError(null, message, ErrorCategory.CONFIG, false, null, null, null, null, 240))
            return
        }
        val uploader = ((extra as Lazy<*>).value as UploaderRegistry).uploaderFor(file)
        if (uploader == null) {
            val message = "No uploader found for file type: " + file.name
            listener.onFailure(UploadError(null, message, ErrorCategory.CONFIG, false, null, null, null, null, 240))
            return
        }
        val fileType = uploader.spec.fileType
        // The template fills #method# before #status#, giving "[START] Auxiliary File Upload:
        // start".
        val message = "[#status#] #method#".replace("#method#", "Auxiliary File Upload: start")
            .replace("#status#", "START")
        val params = HashMap<String, String>()
        params["site_of_error"] = "AuxiliaryFileUploader::upload()"
        params["file_name"] = file.absolutePath
        params["file_size"] = file.length().toString()
        params["file_type"] = fileType.name
        CoreUtils.logEvent(message, params)
        uploader.upload(file, metadata, FileUploadCallback(this, file, uploader, listener))
    }

    /**
     * Stores two SharedPreferences entries. The full response goes under verification_response_
     * plus the id. Under the bare id goes a small JSON entry with the latest app key, the session
     * id from payload, and the write time. With no Application in holder nothing is written, and
     * any exception is logged and swallowed.
     */
    fun cacheVerificationResponse(sessionId: String?, response: JSONObject) {
        try {
            val context: Context? = holder as Application?
            val none: String? = null
            val preferences: SharedPreferences? = context?.getSharedPreferences("UXCamPreferences", 0)
            val responseKey = "verification_response_" + sessionId
            val responseText = response.toString()
            preferences?.edit()?.putString(responseKey, responseText)?.apply()
            val entry = JSONObject()
            val appKeys = Sdk.appKeys()
            // The latest app key is the last element of Sdk.appKeys(). With an empty list, put
            // receives null, and JSONObject.put with null removes the key, so appKey is left out.
            entry.put("appKey", if (!appKeys.isEmpty()) appKeys[appKeys.size - 1] as String? else none)
            entry.put("sessionId", payload as String?)
            entry.put("timestamp", System.currentTimeMillis())
            val entryText = entry.toString()
            preferences?.edit()?.putString(sessionId, entryText)?.apply()
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[SETTINGS_APPLY] Cached response for sessionId: " + sessionId,
                        Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[SETTINGS_APPLY] Failed to cache response: " + e.message,
                        Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * Copies the already-encrypted file in holder into a zip entry named video.mp4.aes.
     * encryptFile must have run first, which writeZip ensures.
     */
    @Throws(IOException::class)
    fun writeVideoEntry(zip: ZipOutputStream) {
        zip.putNextEntry(ZipEntry("video.mp4.aes"))
        FileInputStream(holder as File).use { input ->
            val buffer = ByteArray(16384)
            while (true) {
                val read = input.read(buffer, 0, 16384)
                if (read == -1) {
                    break
                }
                zip.write(buffer, 0, read)
            }
        }
        zip.closeEntry()
    }

    /**
     * Keeps only data.settings and data.misc of the response, wrapped again under data, and stores
     * the result under settings_ plus the hash code of the latest app key. For example,
     * {data:{settings:S, misc:M, x:X}} is stored as {data:{settings:S, misc:M}}. Nothing is stored
     * without data, a non-empty app key or an Application, and errors are only logged.
     */
    fun cacheOfflineSettings(response: JSONObject) {
        try {
            val data = response.optJSONObject("data")
            if (data != null) {
                val trimmed = JSONObject()
                val settings = data.optJSONObject("settings")
                if (settings != null) {
                    trimmed.put("settings", settings)
                }
                val misc = data.optJSONObject("misc")
                if (misc != null) {
                    trimmed.put("misc", misc)
                }
                val wrapper = JSONObject()
                wrapper.put("data", trimmed)
                val appKeys = Sdk.appKeys()
                val empty = appKeys.isEmpty()
                var preferences: SharedPreferences? = null
                val appKey: String? = if (empty) {
                    null
                } else {
                    appKeys[appKeys.size - 1] as String?
                }
                if (appKey != null && appKey.length != 0) {
                    val context: Context? = holder as Application?
                    if (context != null) {
                        preferences = context.getSharedPreferences("UXCamPreferences", 0)
                    }
                    val text = wrapper.toString()
                    // The key uses String.hashCode of the app key, so the app key text itself does
                    // not appear in the preference name.
                    val key = "settings_" + appKey.hashCode()
                    preferences?.edit()?.putString(key, text)?.apply()
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "[SETTINGS_APPLY] Cached offline settings payload for appKey",
                                Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[SETTINGS_APPLY] Failed to cache offline settings payload: " + e.message,
                        Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT
                    )
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * Writes the four reconstructed 4x4 blocks of one 8x8 chroma plane, adding each block's DC
     * prediction. The predictions must match readChromaBlocks block for block. Top-left uses left
     * and top when both exist, top-right prefers the top samples above it, bottom-left prefers
     * left rows 4 to 7, bottom-right follows chromaDcPrediction, and 128 is used with no
     * neighbours.
     */
    fun putChromaBlocks(plane: IntArray, component: Int, x: Int, y: Int, blocks: Array<IntArray>) {
        // Index into the 8-entry left column. For chroma y values that are multiples of 8, it is
        // 0.
        var leftIndex = y and 7
        var dc = 128
        putBlock(
            plane,
            if (x != 0 && y != 0) averageOfBoth(leftIndex, x, (holder as Array<IntArray>)[component], (extra as Array<IntArray>)[component])
            else if (x != 0) averageOf((holder as Array<IntArray>)[component], leftIndex)
            else if (y != 0) averageOf((extra as Array<IntArray>)[component], x)
            else 128,
            blocks[0], 3, 0, 0
        )
        putBlock(
            plane,
            if (y != 0) averageOf((extra as Array<IntArray>)[component], x + 4)
            else if (x != 0) averageOf((holder as Array<IntArray>)[component], leftIndex)
            else 128,
            blocks[1], 3, 4, 0
        )
        // The bottom-left block uses left rows 4 to 7 when a left neighbour exists, and otherwise
        // the top samples over columns x to x+3.
        if (x != 0) {
            val left = (holder as Array<IntArray>)[component]
            leftIndex += 4
            dc = averageOf(left, leftIndex)
        } else if (y != 0) {
            dc = averageOf((extra as Array<IntArray>)[component], x)
        }
        putBlock(plane, dc, blocks[2], 3, 0, 4)
        putBlock(plane, chromaDcPrediction(component, x, y), blocks[3], 3, 4, 4)
    }

    /**
     * Reads one chroma macroblock as blocks at (x, y), (x+4, y), (x, y+4) and (x+4, y+4),
     * subtracting each block's DC prediction and applying QuantTables.forwardTransform. The array
     * holds 16 >> (shiftX + shiftY) blocks. The predictions mirror putChromaBlocks, so encoder and
     * reconstruction agree.
     */
    fun readChromaBlocks(image: FrameImage, component: Int, shiftX: Int, shiftY: Int, x: Int, y: Int): Array<IntArray> {
        val blocks = Array(16 shr (shiftX + shiftY)) { IntArray(16) }
        val plane0 = (image.planes as Array<IntArray>)[component]
        val width0 = image.planeWidth(component)
        val height0 = image.planeHeight(component)
        val first = blocks[0]
        var leftIndex = y and 7
        var dc = 128
        readBlock(
            width0, height0, x, y,
            if (x != 0 && y != 0) averageOfBoth(leftIndex, x, (holder as Array<IntArray>)[component], (extra as Array<IntArray>)[component])
            else if (x != 0) averageOf((holder as Array<IntArray>)[component], leftIndex)
            else if (y != 0) averageOf((extra as Array<IntArray>)[component], x)
            else 128,
            plane0, first
        )
        // Each block is transformed in place right after it is read.
        QuantTables.forwardTransform(blocks[0])
        val planes = image.planes as Array<IntArray>
        val plane1 = planes[component]
        val width1 = image.planeWidth(component)
        val height1 = image.planeHeight(component)
        val xRight = x + 4
        val second = blocks[1]
        readBlock(
            width1, height1, xRight, y,
            if (y != 0) averageOf((extra as Array<IntArray>)[component], xRight)
            else if (x != 0) averageOf((holder as Array<IntArray>)[component], leftIndex)
            else 128,
            plane1, second
        )
        QuantTables.forwardTransform(blocks[1])
        val plane2 = planes[component]
        val width2 = image.planeWidth(component)
        val height2 = image.planeHeight(component)
        val yBelow = y + 4
        val third = blocks[2]
        if (x != 0) {
            val left = (holder as Array<IntArray>)[component]
            leftIndex += 4
            dc = averageOf(left, leftIndex)
        } else if (y != 0) {
            dc = averageOf((extra as Array<IntArray>)[component], x)
        }
        readBlock(width2, height2, x, yBelow, dc, plane2, third)
        QuantTables.forwardTransform(blocks[2])
        val plane3 = planes[component]
        val width3 = image.planeWidth(component)
        val height3 = image.planeHeight(component)
        val fourth = blocks[3]
        readBlock(width3, height3, xRight, yBelow, chromaDcPrediction(component, x, y), plane3, fourth)
        QuantTables.forwardTransform(blocks[3])
        return blocks
    }

    /**
     * Returns the AES key from payload after Sdk.rsaEncrypt, Base64-encoded with all whitespace
     * removed, because Base64 flag 0 inserts line breaks. If encryption throws, the error is
     * logged with its message and the empty starting array is what gets encoded. An exception
     * without a message is not logged.
     */
    fun encryptedKey(): String {
        var encrypted = ByteArray(0)
        var error: String?
        try {
            encrypted = Sdk.rsaEncrypt(payload as ByteArray)
            error = ""
        } catch (e: Exception) {
            e.printStackTrace()
            error = e.message
        }
        if (!TextUtils.isEmpty(error)) {
            val params = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "EXCEPTION")
            params["site_of_error"] = "UXCamAES::rsaEncryptedKey()"
            params["reason"] = error
            CoreUtils.logError(event, params)
        }
        return Base64.encodeToString(encrypted, 0).replace(Regex("\\s"), "")
    }

    @Throws(IOException::class, JSONException::class)
    fun writeMetadataEntry(zip: ZipOutputStream) {
        // Writes metadata.json as UTF-8 JSON holding the wrapped key and IV of the AES helper in
        // extra, plus the environment name.
        zip.putNextEntry(ZipEntry("metadata.json"))
        val metadata = JSONObject()
        val aes = extra as SessionPipeline
        metadata.put("decryptKey", aes.encryptedKey())
        metadata.put("decryptiv", aes.encryptedIv())
        // RELEASE is used unless Sdk state has an environment override. With an override, the
        // current EnvironmentStore value is mapped, still falling back to RELEASE when it maps to
        // nothing.
        var environment: Environment?
        if (Sdk.state().environmentOverride() == null) {
            environment = Environment.RELEASE
        } else {
            environment = NetworkManager.environmentFor(EnvironmentStore.current())
            if (environment == null) {
                environment = Environment.RELEASE
            }
        }
        metadata.put("d_environment", environment.toString())
        val text = metadata.toString()
        val bytes = text.toByteArray(Charsets.UTF_8)
        zip.write(bytes)
        zip.closeEntry()
    }

    /**
     * Returns the first index to keep around the visible window: the first visible item's index
     * minus beyondBoundsItemCount, computed in Long and clamped at 0. With first visible 2 and 5
     * beyond, -3 becomes 0. Returns -1 when nothing is visible.
     */
    fun firstPrefetchIndex(): Int {
        if ((scrollLayout().visibleItems as List<*>).isEmpty()) {
            return -1
        }
        val index = ((scrollLayout().visibleItems as List<*>).first() as VisibleItem).index.toLong() -
            scrollLayout().beyondBoundsItemCount
        return (if (index < 0L) 0L else index).toInt()
    }

    fun hasVisibleItems(): Boolean {
        return !(scrollLayout().visibleItems as Collection<*>).isEmpty()
    }

    /**
     * Returns the last visible index plus beyondBoundsItemCount, clamped to itemCount() - 1. Last
     * visible 8, 2 beyond and 10 items give 10, which is clamped to 9. Returns -1 when nothing is
     * visible.
     */
    fun lastPrefetchIndex(): Int {
        if ((scrollLayout().visibleItems as List<*>).isEmpty()) {
            return -1
        }
        val index = ((scrollLayout().visibleItems as List<*>).last() as VisibleItem).index.toLong() +
            scrollLayout().beyondBoundsItemCount
        val maxIndex = itemCount() - 1L
        return (if (index > maxIndex) maxIndex else index).toInt()
    }

    /**
     * The layout in holder must be assigned before any prefetch or distance method runs; otherwise
     * this throws UninitializedPropertyAccessException.
     */
    fun scrollLayout(): ScrollLayout {
        val layout = holder as ScrollLayout?
        if (layout == null) {
            throw UninitializedPropertyAccessException("lateinit property layoutInfo has not been initialized")
        }
        return layout
    }

    /**
     * Returns the absolute gap between the end of the last visible item, including after-content
     * padding and item spacing, and the viewport end. Returns 0 with no visible items.
     */
    fun distanceToEnd(): Int {
        if ((scrollLayout().visibleItems as List<*>).isEmpty()) {
            return 0
        }
        return Math.abs(
            ((scrollLayout().visibleItems as List<*>).last() as VisibleItem).offset +
                scrollLayout().afterContentPadding + scrollLayout().itemSpacing - scrollLayout().viewportEndOffset
        )
    }

    /**
     * Returns how far the first visible item starts before the viewport start. The offset minus
     * viewportStartOffset is returned as a magnitude only when it is not positive. Offset 10 with
     * start 30 gives 20; offset 5 with start 0 gives 0.
     */
    fun distanceToStart(): Int {
        val empty = (scrollLayout().visibleItems as List<*>).isEmpty()
        val zero = 0
        if (empty) {
            return 0
        }
        val offset = ((scrollLayout().visibleItems as List<*>).first() as VisibleItem).offset + -scrollLayout().viewportStartOffset
        return Math.abs(if (offset <= 0) offset else zero)
    }

    /**
     * Invokes the provider in payload on each call rather than caching a count.
     */
    fun itemCount(): Int {
        return ((payload as ItemCountProvider).invoke() as Number).toInt()
    }

    /**
     * Must run before consume. It stores the time tracker in holder, generates a new track id,
     * opens the track for that id on the sink into extra, and publishes the initial format.
     */
    override fun prepare(timeOffsetTracker: TimeOffsetTracker, extractorSink: ExtractorSink, idSource: TrackIdSource) {
        holder = timeOffsetTracker
        idSource.generateNewId()
        idSource.ensureInitialized()
        val trackSink = extractorSink.track(idSource.trackId, 5)
        extra = trackSink
        trackSink.format(payload as TrackFormat)
    }

    /**
     * Stores the snapshot for activity under the lock and returns early when it equals the stored
     * one, so an unchanged layout triggers no callbacks. Matching registry callbacks are updated
     * and posted to their own executors only after the lock is released.
     */
    fun updateLayoutInfo(activity: Activity, info: LayoutSnapshot) {
        val lock = holder as ReentrantLock
        lock.lock()
        val snapshots = extra as WeakHashMap<Any?, Any?>
        try {
            if (info.equals(snapshots[activity] as LayoutSnapshot?)) {
                return
            }
            snapshots.put(activity, info)
        } finally {
            lock.unlock()
        }
        val iterator = ((payload as ValueHolder).value as LayoutCallbackRegistry).callbacks.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next() as LayoutCallbackEntry
            if (!entry.activity.equals(activity)) {
                continue
            }
            entry.lastInfo = info
            val task = PairedTask(28, entry, info)
            entry.executor.execute(task)
        }
    }

    /**
     * Writes all remaining reader bytes as one sample. The time is the last unadjusted time plus
     * the tracker's offset, or the tracker's first sample time when there is no last time. A time
     * or offset equal to Long.MIN_VALUE + 1 skips the sample. The format is re-sent first whenever
     * the offset differs from the one it carries.
     */
    override fun consume(reader: ByteReader) {
        val tracker = holder as TimeOffsetTracker
        // Tracker fields are read under the tracker's own monitor.
        val timeUs: Long = synchronized(tracker) {
            val lastUnadjusted = tracker.lastUnadjustedUs
            if (lastUnadjusted != -9223372036854775807L) lastUnadjusted + tracker.offsetUs else tracker.firstSampleUs()
        }
        val offsetTracker = holder as TimeOffsetTracker
        val offsetUs: Long = synchronized(offsetTracker) {
            offsetTracker.offsetUs
        }
        if (timeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = payload as TrackFormat
            if (offsetUs != format.subsampleOffsetUs) {
                val builder = format.toBuilder()
                builder.subsampleOffsetUs = offsetUs
                val updated = TrackFormat(builder)
                payload = updated
                (extra as TrackSink).format(updated)
            }
            val size = reader.bytesLeft()
            (extra as TrackSink).sampleData(size, reader)
            (extra as TrackSink).sampleMetadata(timeUs, 1, size, 0, null)
        }
    }

    /**
     * Opens file inside the directory in payload for appending and returns true only when the file
     * had to be created. The current file is kept if its name starts with file, so asking for log
     * while log.txt is open keeps log.txt. Any other name closes the current stream and switches
     * files. An already open stream in holder is reused.
     */
    fun openFile(file: String): Boolean {
        val current = extra as File?
        var created = false
        if (current != null) {
            val name = current.name
            if (!name.startsWith(file, false)) {
                val stream = holder as FileOutputStream?
                stream?.close()
                holder = null
                extra = null
            }
        }
        // A new target is resolved against the directory in payload whenever no file is current.
        if (extra as File? == null) {
            extra = File(payload as File, file)
        }
        val target = extra as File?
        if (target != null) {
            if (!target.exists()) {
                target.createNewFile()
                created = true
            }
            val stream = holder as FileOutputStream?
            holder = stream ?: FileOutputStream(target, true)
        }
        return created
    }

    /**
     * Looks up timeUs in the sorted event times with MediaUtil.ceilIndex. A result past the last
     * time maps to -1.
     */
    override fun nextEventIndex(timeUs: Long): Int {
        val sortedTimes = extra as LongArray
        val index = MediaUtil.ceilIndex(sortedTimes, timeUs, false)
        if (index < sortedTimes.size) {
            return index
        }
        return -1
    }

    /**
     * Queues a LogEvent carrying the logger in holder and args onto the queue in extra.
     * logWithArgument, logMessage and warn all route here.
     */
    fun recordEvent(args: Array<Any?>?) {
        val event = LogEvent()
        System.currentTimeMillis()
        event.logger = holder as DelegateLogger?
        event.arguments = args
        Thread.currentThread().name
        (extra as LinkedBlockingQueue<Any?>).add(event)
    }

    /**
     * Returns the index-th time from the sorted array, which mixes starts and ends. Indices
     * outside 0 until eventCount() fail the argument checks.
     */
    override fun eventTime(index: Int): Long {
        ArgChecks.checkArg(index >= 0)
        val times = extra as LongArray
        ArgChecks.checkArg(index < times.size)
        return times[index]
    }

    /**
     * Removes the mapping made when the source was acquired and decrements the holder's reference
     * count under the holder's monitor. mediaRef must be in the map, because the removed value is
     * cast to a non-null SourceKey. A key whose holder is no longer registered is ignored.
     */
    fun releaseSource(mediaRef: MediaRef?) {
        val sourceKey = (payload as HashMap<Any?, Any?>).remove(mediaRef) as SourceKey
        val sourceHolder = (extra as SourceManager).holders[sourceKey] as SourceHolder?
        if (sourceHolder != null) {
            synchronized(sourceHolder) {
                sourceHolder.refCount--
            }
            return
        }
    }

    /**
     * Only the argument is queued; the format string is not kept.
     */
    override fun logWithArgument(arg: Any?, format: String?) {
        recordEvent(arrayOf(arg))
    }

    /**
     * Writes content as UTF-8 and flushes at once. Does nothing until openFile has opened a
     * stream.
     */
    fun append(content: String) {
        val stream = holder as FileOutputStream?
        if (stream != null) {
            val bytes = content.toByteArray(Charsets.UTF_8)
            stream.write(bytes)
            stream.flush()
        }
    }

    /**
     * A cancellation fails the completer with a SurfaceRequestException; for payload "x" the
     * message is "x cancelled.". Any other failure completes the completer with null instead.
     */
    override fun onFailure(t: Throwable) {
        val cancelled = t is CancellationException
        val completer = extra as ResultCompleter
        if (cancelled) {
            val message = (payload as String?) + " cancelled."
            StateChecks.check(null, completer.fail(SurfaceRequestException(message, t)))
            return
        }
        completer.complete(null)
    }

    /**
     * Registers observer with its executor under the map's monitor. The first observer triggers
     * ObserverTask(this, 1) on the main thread and gets no direct dispatch. Later observers get an
     * ObserverDispatch on their own executor. Registering the same observer again replaces its
     * executor and dispatches again, because the map is not empty.
     */
    override fun addObserver(executor: Executor, observer: StateObserver) {
        synchronized(holder as HashMap<Any?, Any?>) {
            val observers = holder as HashMap<Any?, Any?>
            val wasEmpty = observers.isEmpty()
            observers.put(observer, executor)
            if (wasEmpty) {
                Scheduling.mainThreadExecutor().execute(ObserverTask(this, 1))
            } else {
                executor.execute(ObserverDispatch(28, this, observer))
            }
        }
    }

    override fun getName(): String? {
        return payload as String?
    }

    /**
     * Collects the captions active at timeUs, with start inclusive and end exclusive. Captions
     * that have a line set come first, in list order, and the unpositioned ones follow.
     */
    override fun cuesAt(timeUs: Long): List<Any?> {
        val result = ArrayList<Any?>()
        val unpositioned = ArrayList<TimedCaption>()
        var i = 0
        while (true) {
            val captions = payload as List<*>
            if (i >= captions.size) {
                break
            }
            val times = holder as LongArray
            if (times[i * 2] <= timeUs) {
                if (timeUs < times[i * 2 + 1]) {
                    val timed = captions[i] as TimedCaption
                    val caption = timed.caption
                    // -3.4028235E38f equals -Float.MAX_VALUE, which this code treats as no line
                    // set.
                    if (caption.line == -3.4028235E38f) {
                        unpositioned.add(timed)
                    } else {
                        result.add(caption)
                    }
                }
            }
            i++
        }
        Collections.sort(unpositioned, FieldComparator(6))
        // Captions without a line get consecutive negative line numbers in sorted order.
        for (k in unpositioned.indices) {
            val builder = unpositioned[k].caption.toBuilder()
            builder.line = (-1 - k).toFloat()
            builder.lineType = 1
            result.add(builder.build())
        }
        return result
    }

    /**
     * Counts start and end times alike, so the result is twice the number of captions.
     */
    override fun eventCount(): Int {
        return (extra as LongArray).size
    }

    /**
     * Bitmap drawables are wrapped with the recycler in payload and converted by the bitmap
     * converter in holder. Animated frame drawables go unchanged to the converter in extra. Any
     * other drawable yields null.
     */
    override fun convert(resource: ResourceHolder, options: ConvertOptions): ResourceHolder? {
        val drawable = resource.get() as Drawable?
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            val bitmapResource = BitmapHolder.wrap(payload as BitmapRecycler?, bitmap)
            return (holder as BitmapBytesConverter).convert(bitmapResource, options)
        }
        if (drawable is AnimatedFrameDrawable) {
            return (extra as AnimatedBytesConverter).convert(resource, options)
        }
        return null
    }

    override fun logMessage(message: String?) {
        recordEvent(null)
    }

    /**
     * Computes the DC prediction for the 16x16 luma macroblock at pixel (x, y). It is 128 at the
     * top-left corner, the rounded mean of the 16 left samples on the top row, the rounded mean of
     * the 16 top samples from x in the first column, and the rounded mean of all 32 elsewhere.
     * Sixteen left samples of 100 give (1600 + 8) >> 4 = 100.
     */
    fun lumaDcPrediction(x: Int, y: Int): Int {
        if (x == 0 && y == 0) {
            return 128
        }
        var topSum = 0
        if (y == 0) {
            val left = (holder as Array<IntArray>)[0]
            var leftSum = 0
            // In this branch, topSum serves only as the loop counter.
            while (topSum < left.size) {
                leftSum += left[topSum]
                topSum++
            }
            leftSum += 8
            return leftSum shr 4
        }
        if (x == 0) {
            val top = (extra as Array<IntArray>)[0]
            for (k in x until x + 16) {
                topSum += top[k]
            }
            topSum += 8
            return topSum shr 4
        }
        val left = (holder as Array<IntArray>)[0]
        var leftSum = 0
        for (k in left.indices) {
            leftSum += left[k]
        }
        val top = (extra as Array<IntArray>)[0]
        for (k in x until x + 16) {
            topSum += top[k]
        }
        return (topSum + leftSum + 16) shr 5
    }

    /**
     * Computes the prediction for the bottom-right 4x4 chroma block. It uses left rows 4 to 7 and
     * top columns x+4 to x+7 together when both exist, otherwise whichever exists, and otherwise
     * 128.
     */
    fun chromaDcPrediction(component: Int, x: Int, y: Int): Int {
        var leftIndex = y and 7
        if (x != 0 && y != 0) {
            val left = (holder as Array<IntArray>)[component]
            val top = (extra as Array<IntArray>)[component]
            leftIndex += 4
            return averageOfBoth(leftIndex, x + 4, left, top)
        }
        if (x != 0) {
            val left = (holder as Array<IntArray>)[component]
            leftIndex += 4
            return averageOf(left, leftIndex)
        }
        if (y != 0) {
            return averageOf((extra as Array<IntArray>)[component], x + 4)
        }
        return 128
    }

    /**
     * Fills a 256-entry lookup table starting at [start] for codes whose first [level] bytes
     * equal [prefix]; longer codes get nested tables. Returns the end of the used area.
     */
    fun buildTable(start: Int, level: Int, prefix: Int, indices: GrowableIntArray, lengths: GrowableIntArray): Int {
        // A table at level n decodes bits 8n to 8n+7 of a code. Each entry in indices is a code
        // number, -1 for empty, or the start of a nested table; each entry in lengths holds the
        // bits that code uses there, with 0 for nested or empty slots.
        var next = start + 256
        val indexValues = indices.values
        if (next > indexValues.size) {
            // Growing to start + 384 always covers next, which is start + 256.
            val grown = IntArray(start + 384)
            System.arraycopy(indexValues, 0, grown, 0, indexValues.size)
            indices.values = grown
        }
        Arrays.fill(indices.values, start, next, -1)
        indices.size = Math.max(indices.size, next)
        val lengthValues = lengths.values
        if (next > lengthValues.size) {
            val grown = IntArray(start + 384)
            System.arraycopy(lengthValues, 0, grown, 0, lengthValues.size)
            lengths.values = grown
        }
        Arrays.fill(lengths.values, start, next, 0)
        lengths.size = Math.max(lengths.size, next)
        val prefixBits = level shl 3
        var code = 0
        while (true) {
            val codeLengths = holder as IntArray
            if (code >= codeLengths.size) {
                return next
            }
            val length = codeLengths[code]
            if (length > prefixBits) {
                val codes = payload as IntArray
                // At level 0 every code qualifies. The guard matters because a JVM shift by 32 is
                // a shift by 0, so the prefix test would otherwise compare the whole code.
                if (level <= 0 || (codes[code] ushr (32 - prefixBits)) == prefix) {
                    // bits is the top prefixBits + 8 bits of the code, and its low byte picks the
                    // slot.
                    val bits = codes[code] ushr (24 - prefixBits)
                    val slot = bits and 0xff
                    val remaining = length - prefixBits
                    // A code that ends within this byte fills every slot whose spare low bits
                    // vary. For example, a 3-bit code 101 at level 0 covers slots 160 to 191,
                    // which is 32 entries, each with length 3.
                    if (remaining <= 8) {
                        for (k in 0 until (1 shl (8 - remaining))) {
                            val position = start + slot + k
                            indices.values[position] = code
                            lengths.values[position] = remaining
                        }
                    } else {
                        // Longer codes share one nested table per slot, built the first time the
                        // slot is found empty. The recursive call scans all codes with that prefix
                        // itself, so later codes with the same byte are already placed when the
                        // loop reaches them.
                        val position = slot + start
                        val table = indices.values
                        if (table[position] == -1) {
                            table[position] = next
                            next = buildTable(next, level + 1, bits, indices, lengths)
                        }
                    }
                }
            }
            code++
        }
    }

    /**
     * Removing the last observer triggers ObserverTask(this, 0) on the main thread, the
     * counterpart of the 1 sent when the first observer was added. Removing an unknown observer
     * when the map is empty triggers it as well.
     */
    override fun removeObserver(observer: StateObserver) {
        synchronized(holder as HashMap<Any?, Any?>) {
            (holder as HashMap<Any?, Any?>).remove(observer)
            if ((holder as HashMap<Any?, Any?>).isEmpty()) {
                Scheduling.mainThreadExecutor().execute(ObserverTask(this, 0))
            }
        }
    }

    /**
     * Links holder's future to the completer in extra through FutureChain.propagate on the direct
     * executor.
     */
    override fun onSuccess(result: Any?) {
        val surface = result as Surface?
        FutureChain.propagate(true, holder as ListenableFuture<*>?, extra as ResultCompleter?, Scheduling.directExecutor())
    }

    override fun fetchData(): ListenableFuture<*> {
        return android.support.v4.media.session.a_2.p(FutureResolver(10, this))
    }

    /**
     * Works like encryptedKey, but for the IV bytes in extra.
     */
    fun encryptedIv(): String {
        var encrypted = ByteArray(0)
        var error: String?
        try {
            encrypted = Sdk.rsaEncrypt((extra as IvParameterSpec).iv)
            error = ""
        } catch (e: Exception) {
            e.printStackTrace()
            error = e.message
        }
        if (!TextUtils.isEmpty(error)) {
            val params = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "EXCEPTION")
            params["site_of_error"] = "UXCamAES::rsaEncryptedIv()"
            params["reason"] = error
            CoreUtils.logError(event, params)
        }
        return Base64.encodeToString(encrypted, 0).replace(Regex("\\s"), "")
    }

    /**
     * Only kind 4 has its own text, describing a Dart callback with payload as the bundle path and
     * the FlutterCallbackInformation in extra.
     */
    override fun toString(): String {
        when (kind) {
            4 -> {
                val callback = extra as FlutterCallbackInformation
                return "DartCallback( bundle path: " + (payload as String?) + ", library path: " +
                    callback.callbackLibraryPath + ", function: " + callback.callbackName + " )"
            }
            else -> return super.toString()
        }
    }

    /** Encodes [image] as one intra-coded H.264 frame (SPS, PPS and an IDR slice) into a copy of [out]. */
    fun encodeFrame(image: FrameImage, out: ByteBuffer): ByteBuffer {
        // Works on a duplicate, so out's own position is left untouched. The returned buffer is
        // flipped, so it spans from index 0 to the end of the written data.
        val buffer = out.duplicate()
        val width = image.width
        val params = StreamParams()
        // Dimensions round up to whole 16-pixel macroblocks. A 100x50 image gives 7 by 4
        // macroblocks and a 112x64 coded size, with crop offsets (112 - 100 + 1) >> 1 = 6 and (64
        // - 50 + 1) >> 1 = 7 in two-pixel units.
        val mbColumns = (width + 15) shr 4
        params.widthInMbsMinus1 = mbColumns - 1
        val height = image.height
        val mbRows = (height + 15) shr 4
        params.heightInMbsMinus1 = mbRows - 1
        params.colorSpace = es.YUV420
        val colorSpace = es.YUV420
        // Profile 66 at level 40 is Baseline at level 4.0, so the high-profile chroma branch below
        // is skipped.
        params.profile = 66
        params.level = 40
        params.frameMbsOnly = true
        val paddedWidth = mbColumns shl 4
        val paddedHeight = mbRows shl 4
        params.cropped = paddedWidth != width || paddedHeight != height
        params.cropRight = (paddedWidth - width + 1) shr 1
        params.cropBottom = (paddedHeight - height + 1) shr 1
        val ppsIds = IntArray(2)
        // Each NAL unit starts with the 4-byte start code 00 00 00 01, written by putInt(1)
        // because duplicate buffers are big-endian, followed by its header byte. The header bytes
        // 103, 104 and 69 begin the SPS, PPS and IDR slice.
        buffer.putInt(1)
        buffer.put(103.toByte())
        val spsBuffer = ByteBuffer.allocate(1024)
        val sps = BitOutput(spsBuffer)
        Sdk.writeBits(sps, params.profile.toLong(), 8)
        // Eight zero bits of constraint flags and reserved bits sit between profile and level.
        sps.writeBit(0)
        sps.writeBit(0)
        sps.writeBit(0)
        sps.writeBit(0)
        Sdk.writeBits(sps, 0L, 4)
        Sdk.writeBits(sps, params.level.toLong(), 8)
        Sdk.writeUe(sps, 0)
        val profile = params.profile
        if (profile == 100 || profile == 110 || profile == 122 || profile == 144) {
            val chromaFormat = when (params.colorSpace.ordinal) {
                1 -> 1
                3 -> 2
                5 -> 3
                9 -> 0
                else -> throw RuntimeException("Colorspace not supported")
            }
            Sdk.writeUe(sps, chromaFormat)
            if (params.colorSpace == es.YUV444) {
                sps.writeBit(0)
            }
            Sdk.writeUe(sps, 0)
            Sdk.writeUe(sps, 0)
            sps.writeBit(0)
            sps.writeBit(0)
        }
        // Four zero ue values follow: log2_max_frame_num_minus4, pic_order_cnt_type,
        // log2_max_pic_order_cnt_lsb_minus4 and max_num_ref_frames. The slice header's 4-bit
        // frame_num and POC fields depend on the first and third being 0.
        Sdk.writeUe(sps, 0)
        Sdk.writeUe(sps, 0)
        Sdk.writeUe(sps, 0)
        Sdk.writeUe(sps, 0)
        sps.writeBit(0)
        Sdk.writeUe(sps, params.widthInMbsMinus1)
        Sdk.writeUe(sps, params.heightInMbsMinus1)
        sps.writeBit(if (params.frameMbsOnly) 1 else 0)
        if (!params.frameMbsOnly) {
            sps.writeBit(0)
        }
        // Writes direct_8x8_inference_flag, then the cropping flag and, when cropping, the left,
        // right, top and bottom offsets, of which only right and bottom can be non-zero.
        sps.writeBit(0)
        sps.writeBit(if (params.cropped) 1 else 0)
        if (params.cropped) {
            Sdk.writeUe(sps, 0)
            Sdk.writeUe(sps, params.cropRight)
            Sdk.writeUe(sps, 0)
            Sdk.writeUe(sps, params.cropBottom)
        }
        // Writes no VUI, then the stop bit that ends the SPS payload.
        sps.writeBit(0)
        sps.writeBit(1)
        sps.flush()
        (spsBuffer as Buffer).flip()
        CoreUtils.escapeNal(spsBuffer, buffer)
        buffer.putInt(1)
        buffer.put(104.toByte())
        val ppsBuffer = ByteBuffer.allocate(1024)
        val pps = BitOutput(ppsBuffer)
        // PPS fields: ids 0, CAVLC entropy coding, one slice group, reference counts from ppsIds
        // (both 0), and no weighted prediction.
        Sdk.writeUe(pps, 0)
        Sdk.writeUe(pps, 0)
        pps.writeBit(0)
        pps.writeBit(0)
        Sdk.writeUe(pps, 0)
        Sdk.writeUe(pps, ppsIds[0])
        Sdk.writeUe(pps, ppsIds[1])
        pps.writeBit(0)
        Sdk.writeBits(pps, 0L, 2)
        // The initial QP is coded as 26 - 6 = 20. The coefficient code uses fixed QuantTables row
        // 2 and fixed shifts everywhere, so this value and those constants have to change
        // together.
        Sdk.writeUe(pps, CoreUtils.signedToCode(-6))
        Sdk.writeUe(pps, CoreUtils.signedToCode(0))
        Sdk.writeUe(pps, CoreUtils.signedToCode(0))
        pps.writeBit(0)
        pps.writeBit(0)
        pps.writeBit(0)
        pps.writeBit(1)
        pps.flush()
        (ppsBuffer as Buffer).flip()
        CoreUtils.escapeNal(ppsBuffer, buffer)
        // From here on, holder, extra and payload are rebound for the encoder. holder gets left
        // columns of 16, 8 and 8 samples, extra gets top rows one macroblock row wide, and payload
        // gets one CoeffWriter per plane. Whatever these fields held before is replaced.
        val topRows = arrayOfNulls<IntArray>(3)
        val columns = params.widthInMbsMinus1 + 1
        holder = arrayOf(IntArray(16), IntArray(8), IntArray(8))
        topRows[0] = IntArray(columns shl 4)
        val chromaRowLength = columns shl 3
        topRows[1] = IntArray(chromaRowLength)
        topRows[2] = IntArray(chromaRowLength)
        extra = topRows
        payload = arrayOf(CoeffWriter(params, 2, 2), CoeffWriter(params, 1, 1), CoeffWriter(params, 1, 1))
        buffer.putInt(1)
        buffer.put(69.toByte())
        // The slice buffer is sized at one byte per pixel of the source image.
        val sliceBuffer = ByteBuffer.allocate(image.width * height)
        var slice = BitOutput(sliceBuffer)
        // Slice header fields: first_mb_in_slice 0, slice_type 2 (I), pps id 0, 4-bit frame_num,
        // idr_pic_id 0, 4-bit POC lsb, two zero reference-marking flags, and slice_qp_delta 0.
        Sdk.writeUe(slice, 0)
        Sdk.writeUe(slice, 2)
        Sdk.writeUe(slice, 0)
        slice.writeBits(0, 4)
        if (!params.frameMbsOnly) {
            slice.writeBit(0)
        }
        Sdk.writeUe(slice, 0)
        slice.writeBits(0, 4)
        slice.writeBit(0)
        slice.writeBit(0)
        Sdk.writeUe(slice, CoreUtils.signedToCode(0))
        // One 16x16 reconstruction buffer is reused for every macroblock. Only its last row and
        // column survive, copied into the neighbour arrays at the end of each iteration.
        val reconstructed = FrameImage.create(16, 16, colorSpace)
        var mbY = 0
        while (mbY < params.heightInMbsMinus1 + 1) {
            var mbX = 0
            while (mbX < params.widthInMbsMinus1 + 1) {
                // Each macroblock opens with the same type code 23, followed by two zero fields.
                // All prediction in this encoder is the DC averaging done by the prediction
                // methods.
                Sdk.writeUe(slice, 23)
                val sliceData = slice.buffer as ByteBuffer
                // The writer is rebuilt over a duplicate of its buffer with the same pending word,
                // bit count and start position, so writing continues through a fresh view of the
                // same bytes.
                val fork = sliceData.duplicate()
                val currentWord = slice.currentWord
                val bitCount = slice.bitCount
                val startPosition = slice.startPosition
                slice = BitOutput(currentWord, bitCount, fork, startPosition)
                Sdk.writeUe(slice, 0)
                Sdk.writeUe(slice, CoreUtils.signedToCode(0))
                val x = mbX shl 4
                val y = mbY shl 4
                // For luma, each of the 16 blocks is read at its BlockTables offset minus the
                // shared macroblock prediction and forward-transformed. The DC terms are split off
                // and coded before the AC terms.
                val lumaDc = lumaDcPrediction(x, y)
                val lumaBlocks = Array(16) { IntArray(16) }
                for (k in lumaBlocks.indices) {
                    val block = lumaBlocks[k]
                    val lumaPlane = (image.planes as Array<IntArray>)[0]
                    readBlock(
                        image.planeWidth(0), image.planeHeight(0),
                        x + BlockTables.blockX[k], y + BlockTables.blockY[k], lumaDc, lumaPlane, block
                    )
                    QuantTables.forwardTransform(block)
                }
                val lumaDcCoeffs = extractDc(lumaBlocks)
                val blockX = mbX shl 2
                val blockY = mbY shl 2
                encodeDc(0, slice, blockX, blockY, lumaDcCoeffs)
                encodeAc(0, slice, blockX, blockY, lumaBlocks)
                // Reconstruction starts from the same quantized values that the bitstream carries,
                // so the neighbour samples stored below match what a decoder rebuilds.
                inverseTransform(lumaDcCoeffs, lumaBlocks)
                val reconPlanes = reconstructed.planes as Array<IntArray>
                val reconLuma = reconPlanes[0]
                // This equals lumaDc, because the neighbour arrays are not updated until the end
                // of the iteration.
                val lumaPrediction = lumaDcPrediction(x, y)
                for (k in lumaBlocks.indices) {
                    putBlock(reconLuma, lumaPrediction, lumaBlocks[k], 4, BlockTables.blockX[k], BlockTables.blockY[k])
                }
                val imageColorSpace = image.colorSpace as es
                // shiftX and shiftY are read from the colour space for plane 1. They set the
                // chroma macroblock position and how many blocks readChromaBlocks returns.
                val shiftX = imageColorSpace.c[1]
                val shiftY = imageColorSpace.d[1]
                val chromaX = mbX shl (4 - shiftX)
                val chromaY = mbY shl (4 - shiftY)
                val cbBlocks = readChromaBlocks(image, 1, shiftX, shiftY, chromaX, chromaY)
                val crBlocks = readChromaBlocks(image, 2, shiftX, shiftY, chromaX, chromaY)
                val cbDc = extractDc(cbBlocks)
                val crDc = extractDc(crBlocks)
                val chromaBlockX = mbX shl 1
                val chromaBlockY = mbY shl 1
                // Both chroma DC sets are written before any chroma AC block, Cb before Cr each
                // time. Changing this order changes the bitstream layout.
                encodeDc(1, slice, chromaBlockX, chromaBlockY, cbDc)
                encodeDc(2, slice, chromaBlockX, chromaBlockY, crDc)
                encodeAc(1, slice, chromaBlockX, chromaBlockY, cbBlocks)
                encodeAc(2, slice, chromaBlockX, chromaBlockY, crBlocks)
                inverseTransform(cbDc, cbBlocks)
                putChromaBlocks(reconPlanes[1], 1, chromaX, chromaY, cbBlocks)
                inverseTransform(crDc, crBlocks)
                putChromaBlocks(reconPlanes[2], 2, chromaX, chromaY, crBlocks)
                (slice.buffer as ByteBuffer).position()
                sliceData.position()
                // Keep the bottom row and right column of this macroblock for predicting the next ones.
                System.arraycopy(reconPlanes[0], 240, (extra as Array<IntArray>)[0], x, 16)
                val cbRecon = reconPlanes[1]
                val topCb = (extra as Array<IntArray>)[1]
                val chromaOffset = mbX shl 3
                System.arraycopy(cbRecon, 56, topCb, chromaOffset, 8)
                System.arraycopy(reconPlanes[2], 56, (extra as Array<IntArray>)[2], chromaOffset, 8)
                val lumaRecon = reconPlanes[0]
                val leftLuma = (holder as Array<IntArray>)[0]
                // Column 15 of the luma buffer is every 16th value from index 15. The chroma
                // columns start at 7 and step by 8.
                var lumaSource = 15
                for (k in leftLuma.indices) {
                    leftLuma[k] = lumaRecon[lumaSource]
                    lumaSource += 16
                }
                val cbColumn = reconPlanes[1]
                val leftCb = (holder as Array<IntArray>)[1]
                var crSource = 7
                var cbSource = 7
                for (k in leftCb.indices) {
                    leftCb[k] = cbColumn[cbSource]
                    cbSource += 8
                }
                val crColumn = reconPlanes[2]
                val leftCr = (holder as Array<IntArray>)[2]
                for (k in leftCr.indices) {
                    leftCr[k] = crColumn[crSource]
                    crSource += 8
                }
                mbX++
            }
            mbY++
        }
        // After the last macroblock, the stop bit ends the slice data, and the slice is escaped
        // into the output like the parameter sets.
        slice.writeBit(1)
        slice.flush()
        val sliceOut = slice.buffer as ByteBuffer
        (sliceOut as Buffer).flip()
        CoreUtils.escapeNal(sliceOut, buffer)
        (buffer as Buffer).flip()
        return buffer
    }

    /**
     * Removes this task's key from the scheduler's pending map under that map's monitor, then
     * cancels the scheduled future without interrupting it if it is running.
     */
    override fun onComplete(work: PendingWork) {
        val scheduler = holder as TaskScheduler
        val key = payload as String?
        val future: Future<*> = extra as ScheduledFuture<*>
        val pending: CompactMap = scheduler.pending
        synchronized(pending) {
            pending.remove(key)
        }
        future.cancel(false)
    }

    override fun warn(format: String?, vararg args: Any?) {
        recordEvent(args as Array<Any?>)
    }

    /**
     * Wraps stream in AES/CBC/PKCS5Padding encryption, using mode 1 (Cipher.ENCRYPT_MODE) with the
     * key in holder and the IV in extra. On any setup failure the error is logged and null is
     * returned, and stream itself stays open.
     */
    fun createCipherOutputStream(stream: OutputStream): CipherOutputStream? {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(1, holder as SecretKeySpec?, extra as IvParameterSpec?)
            return CipherOutputStream(stream, cipher)
        } catch (e: Exception) {
            e.printStackTrace()
            val params = HashMap<String, String?>()
            val event = "[ #event# ]".replace("#event#", "EXCEPTION")
            params["site_of_error"] = "UXCamAES::createCypherOutputStream()"
            params["reason"] = e.message
            CoreUtils.logError(event, params)
            return null
        }
    }

    /**
     * Builds video.zip next to the source file. Encryption comes first because writeVideoEntry
     * copies the encrypted file that encryptFile produces. The metadata entry then adds the key
     * and IV needed to decrypt it.
     */
    @Throws(IOException::class, JSONException::class)
    fun writeZip() {
        FileOutputStream(File((payload as File).parentFile, "video.zip")).use { output ->
            ZipOutputStream(output).use { zip ->
                encryptFile(extra as SessionPipeline)
                writeVideoEntry(zip)
                writeMetadataEntry(zip)
            }
        }
    }

    companion object {

        /**
         * Stores sessionId for the recording folder through SessionStorage, keyed by the folder's
         * name. Failures are logged when verbose debugging is on and otherwise ignored.
         */
        @JvmStatic
        fun saveBackendSessionId(folder: File, sessionId: String?) {
            try {
                val storage = SessionStorage.getInstance()
                val name = folder.name
                storage.store.saveSessionId(name, folder, sessionId)
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SETTINGS_APPLY] Backend sessionId saved to folder: " + folder.name,
                            Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "[SETTINGS_APPLY] Failed to save backend sessionId: " + e.message,
                            Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }

        /** Writes a 4x4 block of [residual] plus [dc], clipped, into [plane] at the given position. */
        @JvmStatic
        fun putBlock(plane: IntArray, dc: Int, residual: IntArray, strideLog2: Int, blockX: Int, blockY: Int) {
            // With strideLog2 4, the target starts at blockY * 16 + blockX. Rows advance by the
            // stride while the residual index advances by 4.
            val stride = 1 shl strideLog2
            var target = (blockY shl strideLog2) + blockX
            var source = 0
            for (row in 0 until 4) {
                plane[target] = CoreUtils.clip(residual[source] + dc)
                plane[target + 1] = CoreUtils.clip(residual[source + 1] + dc)
                plane[target + 2] = CoreUtils.clip(residual[source + 2] + dc)
                plane[target + 3] = CoreUtils.clip(residual[source + 3] + dc)
                source += 4
                target += stride
            }
        }

        /**
         * Rebuilds pixel residuals from the coded values, mirroring encodeDc and encodeAc. The DC
         * array is dequantized, with an inverse Hadamard for 4 or 16 values. Each block's
         * coefficients are then dequantized, dc[b] goes back into coefficient 0 of block b, and
         * the 4x4 inverse transform ends with a rounded shift by 6. dc must hold one value per
         * block.
         */
        @JvmStatic
        fun inverseTransform(dc: IntArray, blocks: Array<IntArray>) {
            if (dc.size == 4) {
                val p0 = dc[0]
                val p1 = dc[1]
                val s01 = p0 + p1
                val d01 = p0 - p1
                val p2 = dc[2]
                val p3 = dc[3]
                val s23 = p2 + p3
                val d23 = p2 - p3
                dc[0] = s01 + s23
                dc[1] = d01 + d23
                dc[2] = s01 - s23
                dc[3] = d01 - d23
                for (k in 0 until 4) {
                    // Shifting left by 3 and then right by 1 scales by 4 for values that stay in
                    // range.
                    dc[k] = ((dc[k] * QuantTables.dequant[2][0]) shl 3) shr 1
                }
            } else if (dc.size == 8) {
                // Eight DC values are used as they are.
            } else {
                var i = 0
                while (i < 16) {
                    val p0 = dc[i]
                    val p2 = dc[i + 2]
                    val s02 = p0 + p2
                    val d02 = p0 - p2
                    val p1 = dc[i + 1]
                    val p3 = dc[i + 3]
                    val d13 = p1 - p3
                    val s13 = p1 + p3
                    dc[i] = s02 + s13
                    dc[i + 1] = d02 + d13
                    dc[i + 2] = d02 - d13
                    dc[i + 3] = s02 - s13
                    i += 4
                }
                for (col in 0 until 4) {
                    val p0 = dc[col]
                    val p2 = dc[col + 8]
                    val s02 = p0 + p2
                    val d02 = p0 - p2
                    val p1 = dc[col + 4]
                    val p3 = dc[col + 12]
                    val d13 = p1 - p3
                    val s13 = p1 + p3
                    dc[col] = s02 + s13
                    dc[col + 4] = d02 + d13
                    dc[col + 8] = d02 - d13
                    dc[col + 12] = s02 - s13
                }
                for (k in 0 until 16) {
                    // The sixteen DCs scale by dequant << 4, with 4 added for rounding before the
                    // shift right by 3. QuantTables.reorder then runs after this inverse Hadamard,
                    // whereas encodeDc ran it before the forward one.
                    dc[k] = (dc[k] * (QuantTables.dequant[2][0] shl 4) + 4) shr 3
                }
                QuantTables.reorder(dc)
            }
            for (b in blocks.indices) {
                val block = blocks[b]
                for (k in 0 until 16) {
                    // Coefficient 0 is dequantized here too, but it is overwritten by the block's
                    // DC on the next line.
                    block[k] = (block[k] * (QuantTables.dequant[2][k] shl 4) + 1) shr 1
                }
                val coeffs = blocks[b]
                coeffs[0] = dc[b]
                var i = 0
                while (i < 16) {
                    val p0 = coeffs[i]
                    val p2 = coeffs[i + 2]
                    val s02 = p0 + p2
                    val d02 = p0 - p2
                    val p1 = coeffs[i + 1]
                    val p3 = coeffs[i + 3]
                    // The odd terms use half weights, (p1 >> 1) - p3 and p1 + (p3 >> 1), the
                    // integer form of the inverse 4x4 transform.
                    val odd0 = (p1 shr 1) - p3
                    val odd1 = p1 + (p3 shr 1)
                    coeffs[i] = s02 + odd1
                    coeffs[i + 1] = d02 + odd0
                    coeffs[i + 2] = d02 - odd0
                    coeffs[i + 3] = s02 - odd1
                    i += 4
                }
                for (col in 0 until 4) {
                    val p0 = coeffs[col]
                    val p2 = coeffs[col + 8]
                    val s02 = p0 + p2
                    val d02 = p0 - p2
                    val p1 = coeffs[col + 4]
                    val p3 = coeffs[col + 12]
                    val odd0 = (p1 shr 1) - p3
                    val odd1 = p1 + (p3 shr 1)
                    coeffs[col] = s02 + odd1
                    coeffs[col + 4] = d02 + odd0
                    coeffs[col + 8] = d02 - odd0
                    coeffs[col + 12] = s02 - odd1
                }
                for (k in 0 until 16) {
                    // Adding 32 before shifting by 6 rounds to nearest, so 95 becomes 1 and 96
                    // becomes 2.
                    coeffs[k] = (coeffs[k] + 32) shr 6
                }
            }
        }

        /** Takes the DC coefficient out of each block and returns them. */
        @JvmStatic
        fun extractDc(blocks: Array<IntArray>): IntArray {
            val dc = IntArray(blocks.size)
            for (i in blocks.indices) {
                val block = blocks[i]
                dc[i] = block[0]
                // Zeroing position 0 leaves the AC data alone in the block until inverseTransform
                // writes the DC back.
                block[0] = 0
            }
            return dc
        }

        /**
         * Returns the rounded mean of four left samples from leftStart and four top samples from
         * topStart as (sum + 4) >> 3. Left samples of 10 and top samples of 13 give (92 + 4) >> 3
         * = 12.
         */
        @JvmStatic
        fun averageOfBoth(leftStart: Int, topStart: Int, left: IntArray, top: IntArray): Int {
            return (left[leftStart] + left[leftStart + 1] + left[leftStart + 2] + left[leftStart + 3] +
                top[topStart] + top[topStart + 1] + top[topStart + 2] + top[topStart + 3] + 4) shr 3
        }

        /**
         * Returns the rounded mean of four consecutive values; [10, 11, 12, 13] gives (46 + 2) >>
         * 2 = 12.
         */
        @JvmStatic
        fun averageOf(values: IntArray, start: Int): Int {
            return (values[start] + values[start + 1] + values[start + 2] + values[start + 3] + 2) shr 2
        }

        /**
         * Asks the verification client in holder to verify the session again for sessionKey and
         * returns the backend session id on success. The request is built from the session's app
         * key by the RequestFactory in extra, and the call runs on Dispatchers.IO. No network
         * (checked with the Context in payload), a verification failure or any exception each
         * return null after optional logging.
         */
        @JvmStatic
        suspend fun reverifySession(pipeline: SessionPipeline, sessionKey: String?, session: SessionRecord): String? {
            try {
                if (!NetworkUtil.isNetworkAvailable(pipeline.payload as Context?)) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "Network not available for session " + session.sessionId,
                                Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return null
                }
                val appKey = session.appKey
                val request = (pipeline.extra as RequestFactory).create(VerifyRequestSpec(appKey))
                val client = pipeline.holder as VerificationClient?
                val result = withContext(Dispatchers.IO) { client!!.verify(request, sessionKey) }
                return when (result) {
                    is VerificationSuccess -> {
                        val backendId = result.response.sessionId
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "Re-verification succeeded for session " + session.sessionId + ", backend ID: " + backendId,
                                    Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        backendId
                    }
                    is VerificationFailure -> {
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "Re-verification failed for session " + session.sessionId + ": " + result.message,
                                    Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        null
                    }
                }
            } catch (e: Exception) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "$e: Verification request failed for session " + session.sessionId,
                            Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
                return null
            }
        }

        /**
         * Returns a single RootViewInfo for the activity's root view, with its visible display
         * frame and window layout params, using fresh default params when the view's params are
         * another type. A missing window or decor view, or any exception, yields an empty list.
         */
        @JvmStatic
        fun collectRootViews(activity: Activity): List<*> {
            val empty = emptyList<Any?>()
            try {
                val window = activity.window
                if (window != null) {
                    val decorView = window.decorView
                    if (decorView != null) {
                        val rootView = decorView.rootView
                        val rect = Rect()
                        rootView.getWindowVisibleDisplayFrame(rect)
                        val layoutParams = rootView.layoutParams
                        val params: WindowManager.LayoutParams? = if (layoutParams is WindowManager.LayoutParams) {
                            layoutParams
                        } else {
                            null
                        }
                        val windowParams = params ?: WindowManager.LayoutParams()
                        return listOf(RootViewInfo(rootView, rect, windowParams))
                    }
                }
            } catch (e: Exception) {
            }
            return empty
        }

        /** Reads a 4x4 block minus [dc] from [plane], repeating edge pixels past the plane's bounds. */
        @JvmStatic
        fun readBlock(width: Int, height: Int, x: Int, y: Int, dc: Int, plane: IntArray, out: IntArray) {
            // The slow path runs when the block reaches or passes the right or bottom edge. x + 4
            // == width also takes it, producing the same values the fast path would.
            val xEnd = x + 4
            var outIndex = 0
            if (xEnd >= width || y + 4 >= height) {
                var row = y
                val yEnd = y + 4
                while (true) {
                    if (row >= Math.min(yEnd, height)) {
                        break
                    }
                    // When x is already past the width, source starts at the next row's first
                    // pixel, the in-range loop is skipped, and the decrement lands on this row's
                    // last pixel, so all four columns repeat that pixel. With width 6 and x 4,
                    // columns 4 and 5 are read and columns 6 and 7 repeat column 5.
                    var source = Math.min(x, width) + row * width
                    var col = x
                    while (col < Math.min(xEnd, width)) {
                        out[outIndex] = plane[source] - dc
                        col++
                        outIndex++
                        source++
                    }
                    source--
                    while (col < xEnd) {
                        out[outIndex] = plane[source] - dc
                        col++
                        outIndex++
                    }
                    row++
                }
                // Rows below the image reuse the last row, which starts at height * width - width.
                while (row < yEnd) {
                    var source = Math.min(x, width) + (height * width - width)
                    var col = x
                    while (col < Math.min(xEnd, width)) {
                        out[outIndex] = plane[source] - dc
                        col++
                        outIndex++
                        source++
                    }
                    source--
                    while (col < xEnd) {
                        out[outIndex] = plane[source] - dc
                        col++
                        outIndex++
                    }
                    row++
                }
                return
            }
            // The fast path copies four rows of four, stepping source by the plane width.
            var source = y * width + x
            var target = 0
            var row = 0
            while (row < 4) {
                out[target] = plane[source] - dc
                out[target + 1] = plane[source + 1] - dc
                out[target + 2] = plane[source + 2] - dc
                out[target + 3] = plane[source + 3] - dc
                row++
                source += width
                target += 4
            }
        }
    }
}
