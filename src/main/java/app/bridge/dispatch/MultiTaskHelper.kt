/*
 * Gathers many unrelated helpers that share four untyped slots: store, second, third and fourth.
 * Whichever constructor, setter or callback ran last decides what each slot holds, and each method
 * casts the slots back to the types its own role needs. A method called on an instance filled for
 * a different role fails its cast at run time. The roles include system-id rows in the work
 * database, HMAC and AES-GCM parameter builders, a bundle persisted as JSON in shared preferences,
 * interop pointer dispatch, an active-reference cache, muxer metadata, a prefix code table, an
 * emoji codepoint index, a zip archive writer, migration callbacks and screenshot capture, while
 * event logging forwards to EventRecorder.
 */
package app.bridge.dispatch

import app.aead.AesGcmParameters
import app.aead.AesGcmVariant
import app.bridge.MigrationCallback
import app.bridge.PluginBridge
import app.cache.FeatureFlags
import app.cache.ReleaseTask
import app.cache.ServiceContext
import app.cache.ServiceHost
import app.camera.CameraCoordinator
import app.camera.UseCaseConfigFactory
import app.cameracore.CameraRepository
import app.capture.CaptureEngine
import app.checks.Checks
import app.codec.PrefixCodeTable
import app.compose.ComposeState
import app.contextmenu.functions.FrameFunction
import app.contextmenu.functions.StateFunction
import app.contextmenu.functions.TwoArgFunction
import app.crypto.HashType
import app.crypto.HmacParameters
import app.crypto.HmacVariant
import app.db.CursorHelper
import app.dispatch.DispatchLambda
import app.emoji.CodepointRecord
import app.emoji.StringBuilderCache
import app.flatbuffers.MetadataListTable
import app.handler.MultiActionHandler
import app.imagecache.CacheEntry
import app.imagecache.CacheKey
import app.imagecache.CachedResource
import app.imagecache.ResourceListener
import app.imagecache.ThreadFactoryHelper
import app.inject.ServiceFactory
import app.input.DispatchState
import app.input.InteropFilter
import app.input.MotionEventHandler
import app.input.PointerDispatch
import app.input.PointerEvent
import app.input.PointerInputChange
import app.layout.LayoutCoordinates
import app.layout.StreamSpecsCalculator
import app.lazy.ValueProvider
import app.media.MuxerMetadata
import app.occlusion.OcclusionConfig
import app.occlusion.OcclusionProcessor
import app.occlusion.OcclusionState
import app.persistence.TransportEventStore
import app.plugin.PluginHolder
import app.provider.InstanceProvider
import app.room.SqlQuery
import app.scheduling.WorkInitializer
import app.scheduling.WorkScheduler
import app.screenshot.occlusion.CaptureDimensions
import app.screenshot.occlusion.CapturedFrame
import app.screenshot.occlusion.FrameCaptureRequest
import app.screenshot.occlusion.OcclusionCollector
import app.screenshot.occlusion.OcclusionResult
import app.session.LocationData
import app.session.MdtaEntry
import app.session.MetadataEntry
import app.session.TimestampData
import app.session2.AnrRecorded
import app.session2.CaughtExceptionRecorded
import app.session2.EventConfig
import app.session2.EventStatistics
import app.session2.IntStack
import app.session2.InternalEventLogged
import app.session2.Running
import app.session2.SdkConfig
import app.session2.SdkRegistry
import app.session2.ServiceRegistry
import app.session2.SessionStore
import app.session2.SessionTimer
import app.session2.ThresholdStatistics
import app.session2.UploadCallback
import app.session2.UploadFailure
import app.session2.UploadRequest
import app.session2.UploadSuccess
import app.sqlite.OperationResult
import app.sync.SyncLock
import app.synchronization.SynchronizationGuard
import app.trace.OcclusionSource
import app.triggers.CaptureReason
import app.util.Preconditions
import app.views.ViewEntry

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import com.google.android.gms.internal.measurement.N1_2
import com.uxcam.internals.ErrorCategory
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.SecureRandom
import java.util.Arrays
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MultiTaskHelper : ServiceFactory, MigrationCallback, OperationResult {
    /**
     * Read under different casts by different roles: the default Bundle, a DispatchState, a tag or
     * IV size, an EntityInserter, an OcclusionProcessor, the map of active cache entries, a
     * MigrationCallback or an optional archive file.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the cached persisted Bundle, a config, a hash type, a tag size, an archive file, a
     * ReferenceQueue or an IntStack of codes, depending on the role.
     */
    @JvmField
    var third: Any? = null

    /**
     * Holds the database, the key size, the preferences key, layout coordinates, the capture
     * engine, the executor or the migration holder, depending on the role.
     */
    @JvmField
    var store: Any? = null

    /**
     * Holds the service context, the lock, the bridge, the variant, the timer, the listener, the
     * archive target or the interop filter, depending on the role.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Stores the four arguments in order without any checks. The types of the arguments decide
     * which methods can later be called on the instance.
     */
    constructor(context: Any?, contentResolver: Any?, map: Any?, uri: Any?) {
        this.store = context
        this.second = contentResolver
        this.third = map
        this.fourth = uri
    }

    /**
     * Sets up the persisted-bundle role. fourth keeps the context, store the preferences key, and
     * second an empty Bundle that serves as the fallback when nothing is stored. A null binding
     * throws before any slot is assigned.
     */
    constructor(binding: ServiceContext?, context: String?) {
        Objects.requireNonNull(binding)
        this.fourth = binding
        Preconditions.checkNotEmpty(context)
        this.store = context
        this.second = Bundle()
    }

    constructor(
        cameraRepository: CameraRepository,
        cameraCoordinator: CameraCoordinator,
        useCaseConfigFactory: UseCaseConfigFactory,
        streamSpecsCalculator: StreamSpecsCalculator
    ) {
        this.store = cameraRepository
        this.second = cameraCoordinator
        this.third = useCaseConfigFactory
        this.fourth = streamSpecsCalculator
    }

    /**
     * Picks a role from the code. Code 9 prepares the prefix-code builder and code 13 prepares
     * muxer metadata collection. Every other value, including 0, builds the active-reference
     * cache.
     */
    constructor(i: Int) {
        when (i) {
            9 -> {
                // store maps a value to its index in the code list, and second maps that index
                // back to the value. storeBinaryPrefix keeps both maps in step.
                this.store = MultiActionHandler(24)
                this.second = MultiActionHandler(24)
                // third collects left-aligned codes and fourth collects their bit lengths, at
                // matching indices, for buildCodeTable to read.
                this.third = IntStack(0, false)
                this.fourth = IntStack(0, false)
            }
            13 -> {
                // addMetadata can later replace store, second and fourth. third gathers MdtaEntry
                // items, and equal entries are kept only once.
                this.store = MetadataEntry(0)
                this.third = HashSet<Any>()
                // Seconds since 1904-01-01, the MP4 epoch
                val seconds: Long = (System.currentTimeMillis() / 1000) + 2082844800
                // The same value fills both fields of TimestampData.
                this.fourth = TimestampData(seconds, seconds)
            }
            else -> {
                // second and third are assigned before the task is submitted, so code on the
                // executor thread that reads them finds both already filled.
                val executor: Executor = Executors.newSingleThreadExecutor(ThreadFactoryHelper(0))
                this.second = HashMap<Any, Any>()
                this.third = ReferenceQueue<Any>()
                this.store = executor
                executor.execute(ReleaseTask(8, this))
            }
        }
    }

    constructor(configuration: Typeface?, resourceProvider: MetadataListTable) {
        this.fourth = configuration
        this.store = resourceProvider
        this.third = StringBuilderCache(1024)
        // A zero offset means the vector field is absent, which gives zero records. Otherwise the
        // int at the field slot is a relative offset to the vector, and the first int of the
        // vector is its length.
        val d: Int = resourceProvider.offset(6)
        val count: Int
        if (d != 0) {
            val i = d + resourceProvider.position
            val start = (resourceProvider.buffer as ByteBuffer).getInt(i) + i
            count = (resourceProvider.buffer as ByteBuffer).getInt(start)
        } else {
            count = 0
        }
        this.second = CharArray(count * 2)
        // Reads the same field the same way again, so count2 equals the count used to size the
        // array.
        val d2: Int = resourceProvider.offset(6)
        val count2: Int
        if (d2 != 0) {
            val i2 = d2 + resourceProvider.position
            val start2 = (resourceProvider.buffer as ByteBuffer).getInt(i2) + i2
            count2 = (resourceProvider.buffer as ByteBuffer).getInt(start2)
        } else {
            count2 = 0
        }
        for (i3 in 0 until count2) {
            val codepointRecord = CodepointRecord(this, i3)
            val item = codepointRecord.item()
            val d3: Int = item.offset(4)
            val id: Int = if (d3 != 0) (item.buffer as ByteBuffer).getInt(d3 + item.position) else 0
            Character.toChars(id, this.second as CharArray, i3 * 2)
            val item2 = codepointRecord.item()
            // Field 16 is another vector whose length must be positive. The check right after this
            // stops on a record whose vector is empty, before that record is cached.
            val d4: Int = item2.offset(16)
            val length: Int
            if (d4 != 0) {
                val i7 = d4 + item2.position
                val start3 = (item2.buffer as ByteBuffer).getInt(i7) + i7
                length = (item2.buffer as ByteBuffer).getInt(start3)
            } else {
                length = 0
            }
            Checks.check("invalid metadata codepoint length", length > 0)
            // The length is read a third time and passed with 0 as the put bounds. For example, a
            // length of 3 passes 0 and 2.
            val item3 = codepointRecord.item()
            val d5: Int = item3.offset(16)
            val length2: Int
            if (d5 != 0) {
                val i9 = d5 + item3.position
                val start4 = (item3.buffer as ByteBuffer).getInt(i9) + i9
                length2 = (item3.buffer as ByteBuffer).getInt(start4)
            } else {
                length2 = 0
            }
            (this.third as StringBuilderCache).put(codepointRecord, 0, length2 - 1)
        }
    }

    /**
     * Stores the four arguments in order without any checks.
     */
    constructor(callback: Any?, doneSignal: StateFunction?, sslError: StateFunction?, message: ComposeState?) {
        this.store = callback
        this.second = doneSignal
        this.third = sslError
        this.fourth = message
    }

    /**
     * Leaves every slot null. setKeySizeBytes, useDefaultTagSize, success and error fill slots
     * later.
     */
    constructor()

    companion object {
        // The event roles moved out into EventRecorder (the session's event recorder).
        @JvmStatic
        fun checkLengthUtf8(str: String): Int = EventRecorder.checkLengthUtf8(str)

        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventProperties(map: Map<*, *>?, eventConfig: EventConfig): JSONObject =
            EventRecorder.buildEventProperties(map, eventConfig)

        // Each entry is named only by the file's name, without its folder. Two files with the same
        // name in one stream therefore make putNextEntry throw a ZipException for the duplicate
        // entry.
        @JvmStatic
        @Throws(IOException::class)
        fun addFileToZip(zipOutputStream: ZipOutputStream, file: File) {
            val entry = ZipEntry(file.name)
            zipOutputStream.putNextEntry(entry)
            val bufferSize = 16384
            val buffer = ByteArray(16384)
            FileInputStream(file).use { fis ->
                while (true) {
                    // Copies in chunks of up to 16384 bytes. Only -1 marks the end of the file, so
                    // a short read just loops again.
                    val bytesRead = fis.read(buffer, 0, bufferSize)
                    if (bytesRead == -1) {
                        break
                    }
                    zipOutputStream.write(buffer, 0, bytesRead)
                }
            }
            // Runs only after the whole file is copied. If a read or write throws, use still
            // closes the input stream, but the entry stays open.
            zipOutputStream.closeEntry()
        }

        @JvmStatic
        fun validateParameters(map: Map<*, *>?, eventConfig: EventConfig): HashMap<Any, Any>? =
            EventRecorder.validateParameters(map, eventConfig)

        // A requested size is used only when both sides are positive. For example, (720, 0) falls
        // through to the decor view, and a window that has not been laid out yet reports 0 and
        // falls through to the display metrics.
        @JvmStatic
        fun getViewSize(activity: Activity, width: Int, height: Int): Pair<Int, Int> {
            if (width > 0 && height > 0) {
                return Pair(width, height)
            }

            try {
                // 1. Try decorView
                val decorView = activity.window.decorView
                if (decorView.width > 0 && decorView.height > 0) {
                    return Pair(decorView.width, decorView.height)
                }

                // 2. Fallback to DisplayMetrics
                val metrics = activity.resources.displayMetrics
                return Pair(metrics.widthPixels, metrics.heightPixels)

            } catch (e: Exception) {
                // 3. Fixed fallback size
                return Pair(1080, 1920)
            }
        }
    }

    /**
     * Reads at most one row matching both the work spec id and the generation from the database in
     * store, and returns null when no row matches. Columns are found by name, so their order in
     * the table does not matter. The cursor and the query are released in finally even if a column
     * lookup throws.
     */
    fun findSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? {
        val query = SqlQuery.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?")
        query.bindString(1, id.workSpecId)
        // Bind indices are 1-based and follow the order of the placeholders: the id first, then
        // the generation.
        query.bindLong(2, id.generation.toLong())
        val database: WorkDatabase = this.store as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = database.query(query)
        val result: SystemIdInfo?
        try {
            val columnIndex = CursorHelper.columnIndex(cursor, "work_spec_id")
            val columnIndex2 = CursorHelper.columnIndex(cursor, "generation")
            val columnIndex3 = CursorHelper.columnIndex(cursor, "system_id")
            result = if (cursor.moveToFirst()) {
                SystemIdInfo(cursor.getString(columnIndex), cursor.getInt(columnIndex2), cursor.getInt(columnIndex3))
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
        return result
    }

    /**
     * The transaction is marked successful only after insert returns. If the inserter in second
     * throws, endTransaction closes the transaction without that mark, and the insert does not
     * stick.
     */
    fun insertSystemIdInfo(info: SystemIdInfo) {
        val database: WorkDatabase = this.store as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (this.second as EntityInserter).insert(info)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Under the lock in fourth, replaces the config in third only when a non-null config is given,
     * then runs action with the states in store and second. Because both steps happen under the
     * same lock, no other applyUpdate call on this instance can interleave between them.
     */
    fun applyUpdate(config: OcclusionConfig?, action: TwoArgFunction) {
        synchronized(this.fourth as SyncLock) {
            if (config != null) {
                this.third = config
            }
            action.invoke(this.store as OcclusionState?, this.second as OcclusionState?)
        }
    }

    fun resetTimeout() {
        this.second = 12
    }

    /**
     * Accepts only the three AES key lengths in bytes. For example, 20 throws and leaves store
     * unchanged.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySizeBytes(size: Int) {
        if (size != 16 && size != 24 && size != 32) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                    size
                )
            )
        }
        this.store = size
    }

    /**
     * buildAesGcmParameters reads third as the tag size.
     */
    fun useDefaultTagSize() {
        this.third = 16
    }

    /**
     * Dispatches only while second is Dispatching, and resets second to NotDispatching in every
     * case. Missing layout coordinates throw only on the dispatching path.
     */
    fun dispatchLayoutChanges(k: PointerEvent) {
        if (this.second as DispatchState? == DispatchState.Dispatching) {
            val a = this.store as LayoutCoordinates? ?: throw IllegalStateException("layoutCoordinates not set")
            // 0L is passed as the local origin, so the event is offset by where this layout sits
            // in the root.
            PointerDispatch.dispatch(k, a.localToRoot(0L), MotionEventHandler(this.fourth as InteropFilter, 1), true)
        }
        this.second = DispatchState.NotDispatching
    }

    /**
     * Loads the bundle once and caches it in third. The stored JSON is an array of objects whose
     * n, t and v fields hold the name, the type code and the value. A new Bundle is returned each
     * time, so adding or removing keys on it leaves the cache unchanged.
     */
    fun getPersistedBundle(): Bundle {
        if (this.third as Bundle? == null) {
            val serviceContext = this.fourth as ServiceContext
            val preferences = serviceContext.sharedPreferences()
            val host = serviceContext.host as ServiceHost
            val string: String? = preferences.getString(this.store as String, null)
            if (string != null) {
                try {
                    val bundle = Bundle()
                    val jsonArray = JSONArray(string)
                    for (i in 0 until jsonArray.length()) {
                        // Each entry is parsed on its own. A malformed entry is logged and dropped
                        // while the remaining entries still load.
                        try {
                            val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                            val key: String = jsonObject.getString("n")
                            val type: String = jsonObject.getString("t")
                            // Scalar values are stored as strings. For example, t "l" with v "42"
                            // gives the Long 42, and v "4x" throws a NumberFormatException that is
                            // caught below.
                            when (type) {
                                "s" -> bundle.putString(key, jsonObject.getString("v"))
                                "d" -> bundle.putDouble(key, jsonObject.getString("v").toDouble())
                                "l" -> bundle.putLong(key, jsonObject.getString("v").toLong())
                                "ia" -> {
                                    // With the BUNDLE_ARRAYS flag off, ia and la entries are
                                    // skipped without any log.
                                    N1_2.a()
                                    if (host.config.isEnabled(null, FeatureFlags.BUNDLE_ARRAYS)) {
                                        // v holds the text that Arrays.toString wrote, such as
                                        // "[1, 2, 3]", which parses as a JSON array. optInt gives
                                        // 0 for any element that is not a number.
                                        val values = JSONArray(jsonObject.getString("v"))
                                        val length = values.length()
                                        val ints = IntArray(length)
                                        for (j in 0 until length) {
                                            ints[j] = values.optInt(j)
                                        }
                                        bundle.putIntArray(key, ints)
                                    }
                                }
                                "la" -> {
                                    N1_2.a()
                                    if (host.config.isEnabled(null, FeatureFlags.BUNDLE_ARRAYS)) {
                                        val values = JSONArray(jsonObject.getString("v"))
                                        val length = values.length()
                                        val longs = LongArray(length)
                                        for (j in 0 until length) {
                                            longs[j] = values.optLong(j)
                                        }
                                        bundle.putLongArray(key, longs)
                                    }
                                }
                                else -> {
                                    val logger = host.logger
                                    ServiceHost.ensureInitialized(logger)
                                    logger.warning.logValue(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            val logger = host.logger
                            ServiceHost.ensureInitialized(logger)
                            logger.warning.log("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val logger = host.logger
                            ServiceHost.ensureInitialized(logger)
                            logger.warning.log("Error reading value from SharedPreferences. Value dropped")
                        }
                    }
                    // The cache is set only after the whole array has been read, so an array that
                    // fails to parse at the top level leaves third null.
                    this.third = bundle
                } catch (e2: JSONException) {
                    val logger = host.logger
                    ServiceHost.ensureInitialized(logger)
                    logger.warning.log("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // When nothing is stored or loading fails, the empty default Bundle from second itself
            // becomes the cache.
            if (this.third as Bundle? == null) {
                this.third = this.second as Bundle
            }
        }
        val bundle = this.third as Bundle
        Preconditions.checkNotNull(bundle)
        return Bundle(bundle)
    }

    /**
     * Writes the bundle in the JSON form that getPersistedBundle reads, then caches a copy in
     * third so the next read skips preferences. A null or empty bundle removes the key instead of
     * writing one. editor.apply updates the preferences in memory at once and writes them to disk
     * asynchronously.
     */
    fun setPersistedBundle(bundle: Bundle?) {
        val bundle1 = if (bundle == null) Bundle() else Bundle(bundle)
        val serviceContext = this.fourth as ServiceContext
        val preferences = serviceContext.sharedPreferences()
        val host = serviceContext.host as ServiceHost
        val editor = preferences.edit()
        val key = this.store as String
        if (bundle1.size() == 0) {
            editor.remove(key)
        } else {
            val array = JSONArray()
            for (name in bundle1.keySet()) {
                // Null values are skipped without a log.
                val value = bundle1.get(name)
                if (value != null) {
                    try {
                        val jsonObject = JSONObject()
                        jsonObject.put("n", name)
                        N1_2.a()
                        // The flag is read again for each value, and it decides whether int and
                        // long arrays can be written.
                        val arraysEnabled = host.config.isEnabled(null, FeatureFlags.BUNDLE_ARRAYS)
                        val logger = host.logger
                        if (arraysEnabled) {
                            if (value is String) {
                                jsonObject.put("v", value.toString())
                                jsonObject.put("t", "s")
                            } else if (value is Long) {
                                jsonObject.put("v", value.toString())
                                jsonObject.put("t", "l")
                            } else if (value is IntArray) {
                                jsonObject.put("v", Arrays.toString(value))
                                jsonObject.put("t", "ia")
                            } else if (value is LongArray) {
                                jsonObject.put("v", Arrays.toString(value))
                                jsonObject.put("t", "la")
                            } else {
                                // Only Double is left as a supported type at this point. For
                                // example, an Int 5 or a Boolean is logged and left out through
                                // continue, before the object is added to the array.
                                if (value !is Double) {
                                    ServiceHost.ensureInitialized(logger)
                                    logger.warning.logValue(
                                        value.javaClass,
                                        "Cannot serialize bundle value to SharedPreferences. Type"
                                    )
                                    continue
                                }
                                jsonObject.put("v", value.toString())
                                jsonObject.put("t", "d")
                            }
                        } else {
                            // Without the flag, v is written before the type check. A rejected
                            // value never reaches array.put because continue skips it.
                            jsonObject.put("v", value.toString())
                            if (value is String) {
                                jsonObject.put("t", "s")
                            } else if (value is Long) {
                                jsonObject.put("t", "l")
                            } else {
                                if (value !is Double) {
                                    ServiceHost.ensureInitialized(logger)
                                    logger.warning.logValue(
                                        value.javaClass,
                                        "Cannot serialize bundle value to SharedPreferences. Type"
                                    )
                                    continue
                                }
                                jsonObject.put("t", "d")
                            }
                        }
                        array.put(jsonObject)
                    } catch (e: JSONException) {
                        val logger = host.logger
                        ServiceHost.ensureInitialized(logger)
                        logger.warning.logValue(e, "Cannot serialize bundle value to SharedPreferences")
                    }
                }
            }
            editor.putString(key, array.toString())
        }
        editor.apply()
        // Caches the copy made at the start, so changes the caller makes to its own bundle
        // afterwards do not reach the cache.
        this.third = bundle1
    }

    override fun success(result: Serializable?) {
        this.store = result
    }

    /**
     * Marks the migration complete for the holder in store through the bridge in fourth, and only
     * then reports success to the callback in second.
     */
    override fun onSuccess(result: Any?) {
        Log.i("FlutterSecureStorage", "Data migration completed successfully!")
        (this.fourth as PluginBridge).completeMigration(this.store as PluginHolder)
        (this.second as MigrationCallback).onSuccess(null)
    }

    /**
     * Records the error code, the message and the details in second, third and fourth, replacing
     * whatever those slots held.
     */
    override fun error(message: String?, details: HashMap<*, *>?) {
        this.second = "sqlite_error"
        this.third = message
        this.fourth = details
    }

    fun relativeTime(): Long {
        // The timer in fourth must return a Number, which is truncated to a Long.
        return ((this.fourth as SessionTimer).invoke() as Number).toLong()
    }

    fun buildCodeTable(): PrefixCodeTable {
        // Index i in the codes array and in the lengths array describes one code, as
        // storeBinaryPrefix keeps them aligned.
        return PrefixCodeTable(this, (this.third as IntStack).toArray(), (this.fourth as IntStack).toArray())
    }

    /**
     * Builds a new WorkInitializer on each call, taking every dependency from its provider at that
     * moment.
     */
    override fun get(): Any {
        val executor = (this.store as InstanceProvider).get() as Executor
        val eventStore = (this.second as InstanceProvider).get() as TransportEventStore
        val scheduler = (this.third as ValueProvider).get() as WorkScheduler
        val guard = (this.fourth as InstanceProvider).get() as SynchronizationGuard
        return WorkInitializer(executor, eventStore, scheduler, guard)
    }

    /**
     * Zips store, third and, when set, second into a temporary file next to the target in fourth,
     * then renames it over the target. For example, a target named out.zip gets out.zip.tmp. If
     * the rename fails, the bytes are copied into the target and the temporary file is deleted.
     */
    @Throws(IOException::class)
    fun writeArchive() {
        val target = this.fourth as File
        val file = File(target.parentFile, target.name + ".tmp")
        FileOutputStream(file).use { stream ->
            val zipStream = ZipOutputStream(stream)
            try {
                addFileToZip(zipStream, this.store as File)
                addFileToZip(zipStream, this.third as File)
                val extra = this.second as File?
                if (extra != null) {
                    addFileToZip(zipStream, extra)
                }
                zipStream.flush()
            } catch (e: Throwable) {
                try {
                    zipStream.close()
                } catch (e1: Throwable) {
                    e.addSuppressed(e1)
                }
                throw e
            }
            try {
                // An error from sync is ignored, and the archive is still closed and renamed.
                stream.fd.sync()
            } catch (e: Throwable) {
            }
            // Closing finishes the zip data before the rename runs.
            zipStream.close()
        }
        // Fall back to copying when the rename fails
        if (!file.renameTo(target)) {
            FileInputStream(file).use { input ->
                val output = FileOutputStream(target)
                try {
                    val buffer = ByteArray(16384)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                } catch (e: Throwable) {
                    try {
                        output.close()
                    } catch (e1: Throwable) {
                        e.addSuppressed(e1)
                    }
                    throw e
                }
                try {
                    output.fd.sync()
                } catch (e: Throwable) {
                }
                output.close()
            }
            // Runs only after a successful copy. If the copy throws, the temporary file is left in
            // place.
            file.delete()
        }
    }

    /**
     * Parses prefix as binary and left-aligns it in 32 bits. For example, value 65 with prefix
     * "101" stores 5 shl 29, which is 0xA0000000 and negative as an Int, along with length 3, and
     * both maps link 65 to the new index. An empty prefix, or a 32-digit prefix that starts with
     * 1, makes parseInt throw before anything is stored.
     */
    fun storeBinaryPrefix(value: Int, prefix: String) {
        val parseInt = Integer.parseInt(prefix, 2)
        val length = prefix.length
        val codes = this.third as IntStack
        codes.add(parseInt shl (32 - length))
        (this.fourth as IntStack).add(length)
        // The index is read after add, so it is the new last position. index2 reads the same value
        // again.
        val index = codes.size - 1
        (this.store as MultiActionHandler).put(value, index)
        val index2 = codes.size - 1
        (this.second as MultiActionHandler).put(index2, value)
    }

    @Suppress("UNCHECKED_CAST")
    fun logInternalEvent(name: String, relativeTs: Long, props: HashMap<*, *>, activityName: String?) =
        EventRecorder.logInternalEvent(name, relativeTs, props as HashMap<String, Any?>, activityName)

    /**
     * Drops the event with an optional debug log unless the session state is Running. Otherwise it
     * logs an internal event named ANR at the current relative time, with msg passed in the
     * activityName position.
     */
    fun logAnrEvent(msg: String?, properties: HashMap<*, *>) {
        SdkConfig.DEFAULT
        if (EventStatistics.controller().stateHolder().state.value !is Running) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "logInternalEvent: no session being recorded \u2014 'ANR' will be ignored",
                        Verbose.LogLevel.DEBUG, tag
                    )
                } catch (e: Exception) {
                    // A failure while logging is only printed and does not stop the early return.
                    e.printStackTrace()
                }
            }
            return
        }
        logInternalEvent("ANR", relativeTime(), properties, msg)
    }

    /**
     * When the bridge options allow a reset, deletes all data for the holder through the bridge,
     * marks the migration complete and returns without calling callback.onError. Otherwise the
     * callback receives a new exception that wraps e and includes the text in third.
     */
    override fun onError(e: Exception) {
        Log.e("FlutterSecureStorage", "Data migration failed: ${e.message}", e)
        val h = this.fourth as PluginBridge
        val resetOnError = h.options.resetOnError
        val callback = this.second as MigrationCallback
        if (resetOnError) {
            Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
            val a = this.store as PluginHolder
            h.deleteAll(a, callback)
            h.completeMigration(a)
            return
        }

        Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
        callback.onError(
            Exception(
                "Migration failed after algorithm change (${this.third as String?}). Enable resetOnError=true or call deleteAll().",
                e
            )
        )
    }

    // The event roles moved out into EventRecorder (the session's event recorder).
    fun recordCaughtException(name: String?, eventProperties: JSONObject, captureConfig: Map<*, *>?) =
        EventRecorder.recordCaughtException(name, eventProperties, captureConfig)

    /**
     * Forwards to EventRecorder.recordAnr.
     */
    fun recordAnr(eventProperties: JSONObject) = EventRecorder.recordAnr(eventProperties)

    /**
     * Ties each entry to the queue in third. When an entry for the same key is replaced, the old
     * entry's resource and reference are cleared. Synchronized on this, like the map removal in
     * cleanupActiveReference.
     */
    @Synchronized
    fun activate(key: CacheKey, resource: CachedResource) {
        val entry = CacheEntry(key, resource, this.third as ReferenceQueue<CachedResource>)
        val previous = (this.second as HashMap<CacheKey, CacheEntry>).put(key, entry)
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    /**
     * Later entries of the first three kinds replace earlier ones, and MdtaEntry items accumulate
     * in the set. Any other MuxerMetadata throws.
     */
    fun addMetadata(node: MuxerMetadata) {
        when (node) {
            is MetadataEntry -> {
                this.store = node
            }
            is LocationData -> {
                this.second = node
            }
            is TimestampData -> {
                this.fourth = node
            }
            is MdtaEntry -> {
                (this.third as HashSet<Any>).add(node)
            }
            else -> throw IllegalArgumentException("Unsupported metadata")
        }
    }

    /**
     * Checks that all four parts are set, in this order: key, tag, hash and variant. It then
     * requires a key of at least 16 bytes, a tag of at least 10 bytes, and a tag no longer than
     * the digest of the chosen hash. For example, SHA256 with a 33-byte tag throws, while a
     * 32-byte tag passes.
     */
    @Throws(GeneralSecurityException::class)
    fun buildHmacParameters(): HmacParameters {
        val keySize = this.store as Int? ?: throw GeneralSecurityException("key size is not set")
        if (this.second as Int? == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if (this.third as HashType? == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if (this.fourth as HmacVariant? == null) {
            throw GeneralSecurityException("variant is not set")
        }
        if (keySize < 16) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", this.store as Int?)
            )
        }
        val tagSize = this.second as Int
        val hashType = this.third as HashType
        if (tagSize < 10) {
            throw GeneralSecurityException(
                String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize)
            )
        }
        if (hashType == HashType.SHA1) {
            if (tagSize > 20) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize)
                )
            }
        } else if (hashType == HashType.SHA224) {
            if (tagSize > 28) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize)
                )
            }
        } else if (hashType == HashType.SHA256) {
            if (tagSize > 32) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize)
                )
            }
        } else if (hashType == HashType.SHA384) {
            if (tagSize > 48) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize)
                )
            }
        } else {
            if (hashType != HashType.SHA512) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSize > 64) {
                throw GeneralSecurityException(
                    String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize)
                )
            }
        }
        // The variant in fourth is passed before the hash type in third.
        return HmacParameters(
            this.store as Int?,
            this.second as Int?,
            this.fourth as HmacVariant?,
            this.third as HashType?
        )
    }

    /**
     * Checks only that each part is set. The key size is range-checked only when it comes through
     * setKeySizeBytes, and neither the IV size nor the tag size is range-checked here.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesGcmParameters(): AesGcmParameters {
        val keySize = this.store as Int? ?: throw GeneralSecurityException("Key size is not set")
        if (this.fourth as AesGcmVariant? == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if (this.second as Int? == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if (this.third as Int? == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return AesGcmParameters(keySize, this.second as Int?, this.third as Int?, this.fourth as AesGcmVariant?)
    }

    /**
     * Finds the capture size, takes the occlusion result from the processor in second or a default
     * with both flags false, wraps the source in third in a collector when it is present, and asks
     * the engine in store to capture. Any exception, including the one from a null views list,
     * yields three nulls.
     */
    suspend fun captureScreenshot(
        activity: Activity,
        views: List<ViewEntry>?,
        width: Int,
        height: Int,
        screen: String?,
        appId: String?,
        pk: String?,
        reason: CaptureReason?,
        targetWindow: Long?,
        capturePixelCopy: Boolean,
        appLevelView: List<*>?
    ): Triple<Bitmap?, String?, FrameFunction?> {
        try {
            val (viewWidth, viewHeight) = getViewSize(activity, width, height)

            val processor = this.second as OcclusionProcessor?
            val occlusion = if (processor != null) {
                processor.process(activity, screen, appId)
            } else {
                OcclusionResult(false, false)
            }

            val source = this.third as OcclusionSource?
            val traceobj = if (source != null) OcclusionCollector(source) else null

            // A view whose class name mentions both "compose" and "popup" marks a popup
            val checkPopUpEnabled = views!!.any { viewEntry ->
                val view = viewEntry.view
                // If reading a view's class name throws, that view does not count as a popup.
                try {
                    view.javaClass.name.contains("compose", ignoreCase = true) &&
                        view.javaClass.name.contains("popup", ignoreCase = true)
                } catch (e: Exception) {
                    false
                }
            }

            val dimensions = CaptureDimensions(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            val request = FrameCaptureRequest(
                activity,
                views,
                checkPopUpEnabled,
                Build.VERSION.SDK_INT,
                emptyList(),
                dimensions,
                occlusion,
                screen,
                appId,
                pk,
                appLevelView,
                reason,
                traceobj,
                targetWindow,
                capturePixelCopy
            )
            // A failed Result also yields three nulls instead of throwing to the caller.
            val result = (this.store as CaptureEngine).capture(request)
            if (result.exceptionOrNull() == null) {
                val frame: CapturedFrame = result.getOrThrow()
                return Triple(frame.bitmap, frame.info.label, frame.callback)
            }
            return Triple(null, null, null)
        } catch (e: Exception) {
            return Triple(null, null, null)
        }
    }

    /**
     * Under the lock, removes the key from the map and stops when the entry is not cacheable or
     * its resource is already gone. The return inside synchronized leaves the whole method and
     * releases the lock. Outside the lock, the listener in fourth receives a new CachedResource
     * that wraps the resource.
     */
    fun cleanupActiveReference(cacheKey: CacheEntry) {
        val resource = synchronized(this) {
            (this.second as HashMap<*, *>).remove(cacheKey.key)
            if (!cacheKey.isCacheable) {
                return
            }
            cacheKey.resource ?: return
        }
        val listener = this.fourth as ResourceListener
        listener.onResourceReleased(
            cacheKey.key,
            CachedResource(resource, true, false, cacheKey.key, this.fourth as ResourceListener)
        )
    }

    /**
     * If any change is already consumed, ends a dispatch in progress through dispatchLayoutChanges
     * and stops. Otherwise the event is dispatched. If second is still Dispatching afterwards,
     * every change is consumed when triggerRedraw is set, and movement consumption is suppressed
     * unless the filter disallows intercept.
     */
    fun dispatchPointerEvent(elements: PointerEvent, triggerRedraw: Boolean) {
        val changes = elements.changes as List<*>
        val size = changes.size
        for (i in 0 until size) {
            if ((changes[i] as PointerInputChange).isConsumed()) {
                dispatchLayoutChanges(elements)
                return
            }
        }
        val lc = this.store as LayoutCoordinates? ?: throw IllegalStateException("layoutCoordinates not set")
        val filter = this.fourth as InteropFilter
        PointerDispatch.dispatch(elements, lc.localToRoot(0L), DispatchLambda(9, this, filter), false)
        if (this.second as DispatchState? == DispatchState.Dispatching) {
            if (triggerRedraw) {
                val size1 = changes.size
                for (i in 0 until size1) {
                    (changes[i] as PointerInputChange).consume()
                }
            }
            val internalEvent = elements.internalEvent
            if (internalEvent != null) {
                internalEvent.suppressMovementConsumption = !filter.disallowIntercept
            }
        }
    }

    fun lazyBundle(): Bundle {
        // Reading value runs the lazy initializer on the first call only. The result must be a
        // Bundle.
        return (this.fourth as Lazy<*>).value as Bundle
    }
}
