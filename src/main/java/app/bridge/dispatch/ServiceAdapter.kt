/*
 * Packs many unrelated roles into one class: an integer kind records which constructor built the
 * instance, and the untyped slots primary and secondary then hold whatever that role needs. Each
 * method casts those slots to the types it expects, so it only works on an instance built for its
 * role, and a mismatched slot fails at the cast. The roles are billing event logging through a
 * data transport, platform and text-input channel handling with parsing of system UI requests,
 * constraint XML loading, work token lookups under a lock, and overscroll animation reset. Further
 * roles cover screen recording and activity hooks, cached digests, preferences in a work database,
 * capture error routing and camera opening. The companion functions take their inputs as
 * arguments, and only updateState writes to an adapter, replacing its secondary snapshot.
 */
package app.bridge.dispatch

import animation.AnimState
import animation.AnimVector
import animation.AnimationStates

import cache.ActivityRunnable
import cache.LruStore

import camera2.CameraIds

import camerainterop.CameraOpener

import capture.CaptureConfig
import app.runner.TaskRunnable

import channel.CallHandler
import channel.Channel
import channel.Codecs
import channel.MessageHandler

import constraints.ConstraintEntry
import constraints.CustomAttributes
import constraints.LayoutConstraints

import controllers.ControllerRef

import converters.ResponseConverter

import coroutine.Cancellable
import coroutine.CancellableTask
import coroutine.Launcher
import coroutine.Scope

import crypto.KeyMaterial

import destinations.Destinations

import digest.DigestContainer

import encoding.PayloadEncoding

import engine.Messenger
import engine.Reply

import app.sdk.CaptureException

import factories.FactoryOwner
import factories.PoolFactory

import formats.TextFormat

import fragments.FragmentRegistry

import futures.ResultCallback

import handlers.ChannelCallHandler

import hex.HexUtil

import imaging.CaptureCallbacks
import imaging.CaptureFailure
import imaging.CaptureSession
import imaging.CaptureSubmitter

import insets.InsetsListener
import insets.InsetsSnapshot
import insets.ViewInsets

import keys.CacheKey

import lifecycle.FragmentCallbacks

import mapping.ErrorMapper

import observers.ReadObserver

import overscroll.OverscrollConfig
import overscroll.ResetAnimationTask

import pools.Pools

import providers.LazyProvider

import recorder.FileMessage
import recorder.ScreenRecorder
import recorder.TextMessage

import recording.ActivityCoordinator
import recording.ActivityTracker
import recording.CallbackWrapper
import recording.ErrorMessage
import recording.GestureProcessor
import recording.LevelSchedule
import recording.ObjectPool
import recording.SdkComponent
import recording.SdkCore
import recording.SdkEvents
import recording.SessionCommand
import recording.SessionInfo
import recording.SessionManager
import recording.UploadOrchestrator
import recording.UsageMeter
import recording.VideoController
import recording.VideoUpload

import refs.RecorderRef

import registry.Registry
import registry.RegistryEntry

import results.ReplyResult

import runtime.DataTransport

import selection.SelectionSource
import selection.Selections

import serialization.FormatHolder

import snapshots.SnapshotFrame
import snapshots.SnapshotFrames

import solver.SolverRow
import solver.Variable

import sqlite.BoundQuery

import state.StateRestorer

import statestore.StateSnapshot

import storage.SessionStorage

import style.SystemChromeStyle

import threading.MainThread

import threads.CameraThreads

import transformers.PayloadTransformer

import transport.TransportHolder

import tuples.Tuple

import units.PixelDensity

import views.ViewFinder
import views.ViewTask

import work.TokenRegistry

import workstate.WorkToken

import android.app.Activity
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.os.Trace
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.O_2
import androidx.fragment.app.P_2
import androidx.fragment.app.X_2
import androidx.fragment.app.j0_2
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import com.google.android.gms.internal.play_billing.b1_2
import com.google.android.gms.internal.play_billing.c1_2
import com.google.android.gms.internal.play_billing.d1_2
import com.google.android.gms.internal.play_billing.e1_2
import com.google.android.gms.internal.play_billing.h1_2
import com.google.android.gms.internal.play_billing.j1_2
import com.google.android.gms.internal.play_billing.k1_2
import com.google.android.gms.internal.play_billing.p1_2
import com.google.android.gms.internal.play_billing.r1_2
import com.google.android.gms.internal.play_billing.s0_2
import com.google.android.gms.internal.play_billing.s1_2
import com.google.android.gms.internal.play_billing.t1_2
import com.google.android.gms.internal.play_billing.v_2
import com.google.android.gms.internal.play_billing.w1_2
import com.google.android.gms.internal.play_billing.x1_2
import com.google.android.material.textfield.TextInputLayout
import com.garralin.internal.model.Question
import com.uxcam.internals.LogLevel
import com.uxcam.screenaction.log.Verbose

import io.flutter.embedding.engine.systemchannels.PlatformChannel.Brightness
import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation
import io.flutter.embedding.engine.systemchannels.PlatformChannel.SystemUiMode
import io.flutter.embedding.engine.systemchannels.PlatformChannel.SystemUiOverlay
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.min

import kotlinx.serialization.KSerializer

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * One object serves several callback interfaces at once, but each override reads primary and
 * secondary as the types its own role stored there, so the kind chosen at construction decides
 * which overrides can succeed.
 */
class ServiceAdapter : StateRestorer, IntercomStatusCallback, InsetsListener, ResponseConverter, RegistryEntry, ResultCallback, CameraOpener, MessageHandler {
    /**
     * Set once by every constructor; toString branches on it, and it records which role primary
     * and secondary were filled for.
     */
    @JvmField
    val kind: Int
    /**
     * First role-dependent slot: for example a billing log context, a work database, a token
     * registry, an activity tracker or a running animation job, depending on kind.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second role-dependent slot, often the partner of primary: a transport holder, an insert
     * adapter, a lock object, an animation state or a pager.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * General form: the caller picks kind and fills both slots directly, so the caller must supply
     * objects that match the methods later used on this kind.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Only kind is set; flag is not read, and both slots stay null until a caller assigns them.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Same effect as the first constructor with the arguments in a different order; flag is not
     * read.
     */
    constructor(secondary: Any?, flag: Boolean, primary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Kind 2 keeps the string in primary and its owner in secondary.
     */
    constructor(owner: FactoryOwner, value: String) {
        kind = 2
        primary = value
        secondary = owner
    }

    /**
     * Kind 22 pairs two SDK components, the first in primary and the second in secondary.
     */
    constructor(networkManager: SdkComponent, dataUsageTracker: SdkComponent) {
        kind = 22
        primary = networkManager
        secondary = dataUsageTracker
    }

    /**
     * Kind 23 feeds isLevelEnabled, which reads the schedule from primary and the meter from
     * secondary; tracker is not stored in either slot.
     */
    constructor(schedule: LevelSchedule, meter: UsageMeter, tracker: SdkComponent) {
        kind = 23
        primary = schedule
        secondary = meter
    }

    /**
     * Kind 20 backs the billing log methods: primary holds the log context each message starts
     * from, secondary the transport holder that sends them.
     */
    constructor(context: Context, logContext: k1_2) {
        kind = 20
        val holder = TransportHolder()
        try {
            // The transport is created inside try so that a failure only sets holder.failed; the
            // adapter is still built and the log methods still run against the holder.
            DataTransport.initialize(context)
            holder.transport = DataTransport.instance().factoryFor(Destinations.PRIMARY)
                .create("PLAY_BILLING_LIBRARY", PayloadEncoding("proto"), PayloadTransformer(13))
        } catch (e: Throwable) {
            holder.failed = true
        }
        secondary = holder
        primary = logContext
    }

    /**
     * Kind 26 prepares writeMetadata: secondary is the metadata.json file inside directory and
     * primary the key material whose values are written there.
     */
    constructor(directory: File, keys: KeyMaterial) {
        kind = 26
        secondary = File(directory, "metadata.json")
        primary = keys
    }

    /**
     * Defaults chosen by kind alone; any kind not listed falls to the cache and pool setup used by
     * getDigest.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 14 starts an animation state at 0.0F with both time fields at Long.MIN_VALUE
            // and the last flag false, which isNonZero, cancelAndReset and startAnimation then
            // read and replace.
            14 -> {
                val converter = AnimationStates.floatConverter
                val initial = 0.0F
                secondary = AnimState(
                    converter,
                    initial,
                    converter.toVector.invoke(initial) as AnimVector,
                    Long.MIN_VALUE,
                    Long.MIN_VALUE,
                    false,
                )
            }
            15 -> {
                primary = HashMap<Any?, Any?>()
                secondary = StateSnapshot.EMPTY
            }
            // Kind 16 pairs an empty atomic reference with a ViewTask built with 0.
            16 -> {
                primary = AtomicReference<Any?>()
                secondary = ViewTask(0)
            }
            // Kind 24 holds two empty lists, one per slot.
            24 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }
            else -> {
                // getDigest relies on this pair: the LruStore built with 1000L caches finished
                // strings and the thread-safe pool built with 10 and PoolFactory(16) lends digest
                // containers.
                primary = LruStore(1000L)
                secondary = Pools.threadSafe(10, PoolFactory(16))
            }
        }
    }

    /**
     * Kind 0 backs getLongPreference and insertEntity, both of which cast primary back to the
     * database; the insert adapter is created once here and reused for every insert.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        primary = database
        secondary = PreferenceInsertAdapter(database, 1)
    }

    /**
     * Kind 4 is the only kind with its own toString branch.
     */
    constructor(row: SolverRow) {
        kind = 4
        secondary = row
    }

    /**
     * Kind 12 stores the registry with an IndexedHandler built with 11 beside it.
     */
    constructor(registry: Registry) {
        kind = 12
        val handler = IndexedHandler(11)
        primary = registry
        secondary = handler
    }

    /**
     * Kind 19 uses a fresh private Any as the monitor for every TokenRegistry lookup, so those
     * lookups on this adapter never run at the same time.
     */
    constructor(tokens: TokenRegistry) {
        kind = 19
        primary = tokens
        secondary = Any()
    }

    /**
     * Kind 10 backs openCamera: the manager is fetched lazily through the provider and the
     * executor comes from the camera threads.
     */
    constructor(cameraManager: LazyProvider, threads: CameraThreads) {
        kind = 10
        primary = cameraManager
        secondary = threads
    }

    /**
     * Each branch registers a call handler that holds this adapter, so incoming calls on the
     * channel come back to it; the channel is kept in primary and secondary is left null.
     */
    constructor(messenger: Messenger, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 28 listens on the text input channel with handler variant 6; every other kind
            // listens on the platform channel with variant 2, both using the standard codec.
            28 -> {
                val handler = ChannelCallHandler(6, this)
                val channel = Channel(messenger, "flutter/textinput", Codecs.STANDARD, null)
                primary = channel
                channel.setCallHandler(handler)
            }
            else -> {
                val handler = ChannelCallHandler(2, this)
                val channel = Channel(messenger, "flutter/platform", Codecs.STANDARD, null)
                primary = channel
                channel.setCallHandler(handler)
            }
        }
    }

    /**
     * Kind 13 keeps a copy of the selection source made by Selections.copyOf, so later changes to
     * source are not seen through primary, with the int values beside it.
     */
    constructor(source: SelectionSource, values: IntArray) {
        kind = 13
        primary = Selections.copyOf(source)
        secondary = values
    }

    /**
     * Kind 7 backs onApplyInsets: the Rect is allocated once here and overwritten on every insets
     * pass instead of being created per call.
     */
    constructor(pager: ViewPager) {
        kind = 7
        secondary = pager
        primary = Rect()
    }

    /**
     * Answers a pending call with the fixed success text through the ReplyResult in primary.
     */
    override fun onSuccess() {
        (primary as ReplyResult).success("User created")
    }

    /**
     * The result value is ignored; success only moves the submitter's queue on to its next
     * request, the same step onError takes after reporting.
     */
    override fun onSuccess(result: Any?) {
        (secondary as CaptureSubmitter).queue.advance()
    }

    companion object {
        /**
         * Folds the orientation names in call into a bit mask and maps it to one int, using
         * firstRequested to break ties when several orientations are allowed. For a call whose
         * first entry sets bit 2 and a later one bit 4, the mask becomes 6 and firstRequested 2,
         * so the result is 0; if the first entry had set bit 1, no inner case would match and the
         * function would fall through to return 1.
         */
        @JvmStatic
        @Throws(NoSuchFieldException::class, JSONException::class)
        fun getOrientationMask(adapter: ServiceAdapter, call: JSONArray): Int {
            // Bits: 1 portrait up, 2 landscape left, 4 portrait down, 8 landscape right.
            var requestedMask = 0
            // Holds the mask as it stood after the first matched name, which is that name's single
            // bit; later names never change it.
            var firstRequested = 0
            var jsonIndex = 0
            // Each string must equal the name field a of some DeviceOrientation, or the search
            // falls out of the inner loop and throws; a repeated name only ORs the same bit again.
            l1@ while (jsonIndex < call.length()) {
                val value = call.getString(jsonIndex)
                for (orientation in DeviceOrientation.values()) {
                    if (orientation.a == value) {
                        when (orientation.ordinal) {
                            0 -> requestedMask = requestedMask or 1
                            1 -> requestedMask = requestedMask or 4
                            2 -> requestedMask = requestedMask or 2
                            3 -> requestedMask = requestedMask or 8
                        }
                        // Records only on the first match because afterwards firstRequested is
                        // non-zero.
                        if (firstRequested == 0) firstRequested = requestedMask
                        jsonIndex++
                        continue@l1
                    }
                }
                // Reached only when no orientation matched, so one unknown name rejects the whole
                // array.
                throw NoSuchFieldException("No such DeviceOrientation: $value")
            }

            // An empty array leaves the mask at 0 and yields -1.
            if (requestedMask == 0)
                return -1
            when (requestedMask) {
                2 -> return 0
                // Masks with more than one bit fall back on the first requested orientation; when
                // that was bit 1 no inner branch returns and control reaches the final return 1.
                3, 6, 7, 9, 12, 13, 14 -> when (firstRequested) {
                    2 -> return 0
                    4 -> return 9
                    8 -> return 8
                }
                4 -> return 9
                5 -> return 12
                8 -> return 8
                10 -> return 11
                11 -> return 2
                15 -> return 13
            }
            // Also covers mask 1 and any combined mask whose first requested bit was 1.
            return 1
        }

        /**
         * Accepts a new snapshot only if it agrees with the current one on every watched key list.
         * The map is copied before iterating so changes to primary during the checks cannot
         * disturb the loop; each entry must have a null key, and its value is the key list
         * compared through filterTextState.
         */
        @JvmStatic
        fun updateState(adapter: ServiceAdapter, state: StateSnapshot) {
            for ((key, value) in HashMap(adapter.primary as HashMap<*, *>)) {
                // Any non-null key throws before its list is compared.
                if (key != null) {
                    throw ClassCastException()
                }
                val keys = value as List<*>
                // Both sides are filtered to the same keys, so changes outside every watched list
                // never trip this check; a difference inside one throws and leaves secondary
                // unchanged.
                if (filterTextState(state, keys) != filterTextState(adapter.secondary as StateSnapshot, keys)) {
                    throw NullPointerException()
                }
            }
            // Reached only after every entry passed, so secondary is replaced all at once or not
            // at all.
            adapter.secondary = state
        }

        /**
         * Maps each name in call to a SystemUiOverlay by its name field a; an empty array gives an
         * empty list, and only the first two ordinals add an entry.
         */
        @JvmStatic
        @Throws(NoSuchFieldException::class, JSONException::class)
        fun parseSystemUiOverlays(adapter: ServiceAdapter, call: JSONArray): ArrayList<Any> {
            // Convert the JSON array from Dart to a list of SystemUiOverlays.
            val overlays = ArrayList<Any>()
            var i = 0
            i@while (i < call.length()) {
                val encodedName = call.getString(i)
                for (overlay in SystemUiOverlay.values()) {
                    if (overlay.a == encodedName) {
                        // A name matching an overlay with a later ordinal is accepted but adds
                        // nothing, and parsing moves on to the next string.
                        when (overlay.ordinal) {
                            0 -> overlays.add(SystemUiOverlay.TOP_OVERLAYS)
                            1 -> overlays.add(SystemUiOverlay.BOTTOM_OVERLAYS)
                        }
                        i++
                        continue@i
                    }
                }
                // An unknown name throws for the whole array, even if earlier names were already
                // added.
                throw NoSuchFieldException("No such SystemUiOverlay: $encodedName")
            }
            return overlays
        }

        /**
         * Finds the mode whose name field a equals encodedName and returns a mode chosen by its
         * ordinal.
         */
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun parseSystemUiMode(adapter: ServiceAdapter, encodedName: String): SystemUiMode {
            for (mode in SystemUiMode.values()) {
                if (mode.a == encodedName) {
                    // Ordinals 0 to 2 map to their own modes; any later ordinal that matched
                    // returns EDGE_TO_EDGE.
                    return when (mode.ordinal) {
                        0 -> SystemUiMode.LEAN_BACK
                        1 -> SystemUiMode.IMMERSIVE
                        2 -> SystemUiMode.IMMERSIVE_STICKY
                        else -> SystemUiMode.EDGE_TO_EDGE
                    }
                }
            }
            // Reached only when no mode has that name.
            throw NoSuchFieldException("No such SystemUiMode: $encodedName")
        }

        /**
         * Builds a chrome style from optional JSON keys: a missing key and an explicit JSON null
         * both give null for that field, so the caller sees no value there.
         */
        @JvmStatic
        @Throws(NoSuchFieldException::class, JSONException::class)
        fun parseSystemUiStyle(adapter: ServiceAdapter, encodedStyle: JSONObject): SystemChromeStyle {
            // isNull on JSONObject is true both for a missing key and for JSONObject.NULL, so
            // getInt runs only when some value is present; a value that cannot convert still
            // throws JSONException.
            val statusBarColor = if (!encodedStyle.isNull("statusBarColor"))
                encodedStyle.getInt("statusBarColor")
            else null
            val statusBarBrightness = if (!encodedStyle.isNull("statusBarIconBrightness"))
                Brightness.a(encodedStyle.getString("statusBarIconBrightness"))
            else null
            val statusBarContrastEnforced = if (!encodedStyle.isNull("systemStatusBarContrastEnforced"))
                encodedStyle.getBoolean("systemStatusBarContrastEnforced")
            else null
            val systemNavigationBarColor = if (!encodedStyle.isNull("systemNavigationBarColor"))
                encodedStyle.getInt("systemNavigationBarColor")
            else null
            val systemNavigationBarIconBrightness = if (!encodedStyle.isNull("systemNavigationBarIconBrightness"))
                Brightness.a(encodedStyle.getString("systemNavigationBarIconBrightness"))
            else null
            val systemNavigationBarDividerColor = if (!encodedStyle.isNull("systemNavigationBarDividerColor"))
                encodedStyle.getInt("systemNavigationBarDividerColor")
            else null
            val systemNavigationBarContrastEnforced = if (!encodedStyle.isNull("systemNavigationBarContrastEnforced"))
                encodedStyle.getBoolean("systemNavigationBarContrastEnforced")
            else null
            // The seven parsed values go in the order read above, followed by the constant 9.
            return SystemChromeStyle(
                statusBarColor,
                statusBarBrightness,
                statusBarContrastEnforced,
                systemNavigationBarColor,
                systemNavigationBarIconBrightness,
                systemNavigationBarDividerColor,
                systemNavigationBarContrastEnforced,
                9,
            )
        }

        /**
         * Starts gesture tracking for activity through the shared SDK core; failures are swallowed
         * and only reach the log when both verbose and debug flags are on.
         */
        @JvmStatic
        fun initGestureDetectors(activity: Activity) {
            try {
                SdkCore.instance().gestureTracker().initialize(activity)
                val tag = Verbose.LogTag.DEFAULT
                // Success is logged only under both flags; without them the method ends silently
                // after initialization.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Gesture detectors initialized for " + activity.javaClass.simpleName,
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                        // Returning here skips nothing, since the outer try has no later steps.
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                }
            } catch (e: Exception) {
                // The error message is logged only under both flags, so a failed initialization is
                // otherwise silent.
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Failed to initialize gesture detectors: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag,
                        )
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }
            }
        }

        /**
         * Packs one editing state into a map under five fixed keys, with the offsets stored as
         * given and not range-checked.
         */
        @JvmStatic
        fun buildEditingState(text: String, selectionBase: Int, selectionExtent: Int, composingBase: Int, composingExtent: Int,): HashMap<String, Any> {
            val state = HashMap<String, Any>()
            state["text"] = text
            state["selectionBase"] = selectionBase
            state["selectionExtent"] = selectionExtent
            state["composingBase"] = composingBase
            state["composingExtent"] = composingExtent
            return state
        }

        /**
         * Returns a new snapshot holding only the entries of state whose keys appear in
         * validCharacters; state itself is not modified. An empty list gives an empty snapshot,
         * and duplicate keys in the list collapse in the HashSet.
         */
        @JvmStatic
        fun filterTextState(state: StateSnapshot, validCharacters: List<*>): StateSnapshot {
            val states = state.values
            val newStates = HashMap(states)
            val validKeys = HashSet(validCharacters)
            // Iterates the original map while removing from the copy, so the loop never modifies
            // the map it walks.
            for (key in states.keys) if (!validKeys.contains(key)) newStates.remove(key)
            return StateSnapshot(newStates)
        }
    }

    /**
     * Reads one ConstraintSet element: finds its id attribute, then walks the parser forward,
     * collecting one entry per Constraint, ConstraintOverride, Guideline or Barrier, and stores
     * the result in the SparseArray in secondary under that id. Without an id attribute nothing is
     * parsed or stored.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val mDerivedConstraints = LayoutConstraints()
        val nAttrs = parser.attributeCount
        for (i in 0 until nAttrs) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            if (name == null || value == null) {
                continue
            }
            // Only the first id attribute is handled, because the return after storing ends the
            // method.
            if ("id" == name) {
                var id = -1
                // For a value such as @+id/header the text after the slash is resolved as an id
                // resource in the app package.
                if (value.contains("/")) {
                    val tmp = value.substring(value.indexOf('/') + 1)
                    id = context.resources.getIdentifier(tmp, "id", context.packageName)
                }
                // getIdentifier reports an unknown name as 0, not -1, so this fallback runs only
                // for values without a slash; it parses everything after the first character as an
                // int, and a non-numeric value throws NumberFormatException, which is not caught
                // here.
                if (id == -1) {
                    if (value.length > 1) {
                        id = value.substring(1).toInt()
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                try {
                    var eventType = parser.eventType
                    var layoutVariable: ConstraintEntry? = null
                    // Continues from the parser's current event until the document ends or the
                    // ConstraintSet end tag is reached.
                    parserLoop@ while (eventType != XmlPullParser.END_DOCUMENT) {
                        when (eventType) {
                            XmlPullParser.START_DOCUMENT -> {
                                parser.name
                            }
                            XmlPullParser.START_TAG -> {
                                val tagName = parser.name
                                // Start tag names are matched case-sensitively; an unknown tag
                                // maps to -1 and is skipped.
                                val state = when (tagName) {
                                    "Layout" -> 6
                                    "Motion" -> 7
                                    "ConstraintOverride" -> 1
                                    "PropertySet" -> 4
                                    "Transform" -> 5
                                    "Guideline" -> 2
                                    "CustomMethod" -> 9
                                    "Barrier" -> 3
                                    "CustomAttribute" -> 8
                                    "Constraint" -> 0
                                    else -> -1
                                }
                                // States 0 to 3 begin a new entry, replacing any open one; only
                                // ConstraintOverride passes true, Guideline marks the layout as a
                                // guideline, and Barrier sets helperType to 1.
                                when (state) {
                                    0 -> {
                                        layoutVariable = LayoutConstraints.parseConstraint(context, Xml.asAttributeSet(parser), false)
                                    }
                                    1 -> {
                                        layoutVariable = LayoutConstraints.parseConstraint(context, Xml.asAttributeSet(parser), true)
                                    }
                                    2 -> {
                                        layoutVariable = LayoutConstraints.parseConstraint(context, Xml.asAttributeSet(parser), false)
                                        layoutVariable.layout.isGuideline = true
                                    }
                                    3 -> {
                                        layoutVariable = LayoutConstraints.parseConstraint(context, Xml.asAttributeSet(parser), false)
                                        layoutVariable.layout.helperType = 1
                                    }
                                    4 -> {
                                        // Sub-tags fill parts of the open entry, so each of them
                                        // outside a Constraint-like element throws with the
                                        // current parser line.
                                        if (layoutVariable == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        layoutVariable.propertySet.fill(context, Xml.asAttributeSet(parser))
                                    }
                                    5 -> {
                                        if (layoutVariable == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        layoutVariable.transform.fill(context, Xml.asAttributeSet(parser))
                                    }
                                    6 -> {
                                        if (layoutVariable == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        layoutVariable.layout.fill(context, Xml.asAttributeSet(parser))
                                    }
                                    7 -> {
                                        if (layoutVariable == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        layoutVariable.motion.fill(context, Xml.asAttributeSet(parser))
                                    }
                                    // CustomAttribute and CustomMethod share one parser that adds
                                    // to the entry's custom attributes.
                                    8, 9 -> {
                                        if (layoutVariable == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        CustomAttributes.parse(context, parser, layoutVariable.customAttributes)
                                    }
                                }
                            }
                            XmlPullParser.END_TAG -> {
                                val tagName = parser.name
                                // End tags are matched after lowercasing, so their case does not
                                // matter.
                                val tag = when (tagName.lowercase()) {
                                    "guideline" -> 3
                                    "constraint" -> 1
                                    "constraintoverride" -> 2
                                    "constraintset" -> 0
                                    else -> -1
                                }
                                // Closing the ConstraintSet stops parsing, leaving the parser
                                // positioned on that end tag.
                                if (tag == 0) {
                                    break@parserLoop
                                }
                                // Closing a Constraint, ConstraintOverride or Guideline files the
                                // open entry by its view id, so a later entry with the same view
                                // id replaces an earlier one, then clears it for the next element.
                                if (tag == 1 || tag == 2 || tag == 3) {
                                    mDerivedConstraints.constraints.put(layoutVariable!!.viewId, layoutVariable)
                                    layoutVariable = null
                                }
                            }
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                } catch (e: IOException) {
                    Log.e("ConstraintSet", "Error parsing XML resource", e)
                }
                (this.secondary as SparseArray<LayoutConstraints>).put(id, mDerivedConstraints)
                // The set is stored even after a logged XML or IO error, holding whatever entries
                // were filed before the failure.
                return
            }
        }
    }

    /**
     * Looks up a token for id in the registry while holding the lock object from the kind 19
     * constructor.
     */
    fun getWorkInfo(id: WorkId): WorkToken? = synchronized(secondary!!) { (primary as TokenRegistry).tokenFor(id) }

    /**
     * Same locked lookup, returning the tokens recorded for one spec id.
     */
    fun getWorkInfosBySpecId(workSpecId: String): List<WorkToken>? = synchronized(secondary!!) { (primary as TokenRegistry).tokensForSpec(workSpecId) }

    /**
     * Cancels the running reset job, if primary holds one, and restarts the animation state at
     * 0.0F, so isNonZero reports false afterwards.
     */
    fun cancelAndReset() {
        val job: Cancellable? = primary as CancellableTask?
        job?.cancel(null)
        secondary = AnimState(AnimationStates.floatConverter, 0.0F)
    }

    /**
     * Locked lookup of an existing token only, in contrast to getWorkInfo, which calls tokenFor.
     */
    fun findWorkInfo(id: WorkId): WorkToken? = synchronized(secondary!!) { (primary as TokenRegistry).existingToken(id) }

    /**
     * Starts an overscroll reset when the pull distance y exceeds the configured minimum in
     * pixels; shorter pulls change nothing.
     */
    fun startAnimation(y: Float, density: PixelDensity, scope: Scope) {
        // The minimum is configured in density-independent units and converted with density before
        // comparing against y.
        if (y <= density.toPixels(OverscrollConfig.minimumDistance)) return
        // Runs without read observation of the current snapshot.
        val snapshot: SnapshotFrame? = SnapshotFrames.current()
        val observer: ReadObserver? = snapshot?.readObserver()
        val prevSnapshot = SnapshotFrames.enter(snapshot)
        try {
            // The current value is read before the old job is cancelled, so a new pull continues
            // from where a running animation had got to.
            val floatValue = ((secondary as AnimState).valueHolder.value as Number).toFloat()
            val job: Cancellable? = primary as CancellableTask?
            job?.cancel(null)
            val currentAnimation = secondary as AnimState
            // A running animation is copied at its value minus y; an idle one restarts at -y. With
            // a current value of 10 and y of 30 the start becomes -20 if running and -30
            // otherwise.
            secondary = if (currentAnimation.isRunning) AnimationStates.copy(currentAnimation, floatValue - y)
                        else AnimState(AnimationStates.floatConverter, -y)
            // The new job is kept in primary so the next pull or cancelAndReset can cancel it.
            primary = Launcher.launch(scope, block = ResetAnimationTask(this, null))
        } finally {
            SnapshotFrames.restore(snapshot, prevSnapshot, observer)
        }
    }

    /**
     * Sends one event with the stored log context in primary; any failure, including a wrong
     * primary type, is caught and passed to v_2.i with the BillingLogger tag.
     */
    fun logEvent(billingEvent: c1_2?) {
        try {
            logMessage(billingEvent, primary as k1_2)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Rebuilds the log context with code through its builder, keeps the result in primary and then
     * logs through logEvent, so the code carries over to every later message from this adapter.
     */
    fun logEventWithCode(billingEvent: c1_2?, code: Int) {
        try {
            val contextBuilder: s0_2 = (primary as k1_2).g() as j1_2
            contextBuilder.c()
            k1_2.p(contextBuilder.b as k1_2, code)
            // Replacing primary happens before logging, so even if logEvent fails internally the
            // new context stays.
            primary = contextBuilder.a() as k1_2
            logEvent(billingEvent)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Like logEventWithCode, but the rebuilt context with code becomes primary while time only
     * affects this one message.
     */
    fun logEventWithCodeAndTime(billingEvent: c1_2?, code: Int, time: Long) {
        try {
            val contextBuilder: s0_2 = (primary as k1_2).g() as j1_2
            contextBuilder.c()
            k1_2.p(contextBuilder.b as k1_2, code)
            var logContext = contextBuilder.a() as k1_2
            primary = logContext
            // A time of 0 means no time is added; otherwise a second rebuild applies time to a
            // local context that is not stored.
            if (time != 0L) {
                val timeBuilder: s0_2 = logContext.g() as j1_2
                timeBuilder.c()
                k1_2.r(timeBuilder.b as k1_2, time)
                logContext = timeBuilder.a() as k1_2
            }
            logMessage(billingEvent, logContext)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Rebuilds the event itself: its details object is rebuilt with flag and set back into a new
     * event, which is then logged; primary is not changed.
     */
    fun logEventWithFlag(billingEvent: c1_2?, time: Long, flag: Boolean) {
        try {
            val eventBuilder: s0_2 = billingEvent!!.g() as b1_2
            val detailsBuilder: s0_2 = billingEvent.o().g() as p1_2
            detailsBuilder.c()
            r1_2.n(detailsBuilder.b as r1_2, flag)
            eventBuilder.c()
            c1_2.s(eventBuilder.b as c1_2, detailsBuilder.a() as r1_2)
            val updatedEvent = eventBuilder.a() as c1_2
            // Time 0 uses the stored context unchanged; any other time is applied to a local copy
            // only.
            val logContext: k1_2 = if (time == 0L) {
                primary as k1_2
            } else {
                val timeBuilder: s0_2 = (primary as k1_2).g() as j1_2
                timeBuilder.c()
                k1_2.r(timeBuilder.b as k1_2, time)
                timeBuilder.a() as k1_2
            }
            logMessage(updatedEvent, logContext)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Combines logEventWithCode and logEventWithFlag: the code context is stored in primary first,
     * then the event is rebuilt with flag and logged with an optional per-message time.
     */
    fun logEventWithCodeTimeFlag(billingEvent: c1_2?, code: Int, time: Long, flag: Boolean) {
        try {
            val contextBuilder: s0_2 = (primary as k1_2).g() as j1_2
            contextBuilder.c()
            k1_2.p(contextBuilder.b as k1_2, code)
            primary = contextBuilder.a() as k1_2
            val eventBuilder: s0_2 = billingEvent!!.g() as b1_2
            val detailsBuilder: s0_2 = billingEvent.o().g() as p1_2
            detailsBuilder.c()
            r1_2.n(detailsBuilder.b as r1_2, flag)
            eventBuilder.c()
            c1_2.s(eventBuilder.b as c1_2, detailsBuilder.a() as r1_2)
            val updatedEvent = eventBuilder.a() as c1_2
            val logContext: k1_2 = if (time == 0L) {
                primary as k1_2
            } else {
                val timeBuilder: s0_2 = (primary as k1_2).g() as j1_2
                timeBuilder.c()
                k1_2.r(timeBuilder.b as k1_2, time)
                timeBuilder.a() as k1_2
            }
            logMessage(updatedEvent, logContext)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Counterpart of logEventWithFlag for items: the item's details are rebuilt with flag and the
     * item is sent through logItemMessage with an optional per-message time.
     */
    fun logSubscriptionEvent(item: e1_2?, time: Long, flag: Boolean) {
        try {
            val itemBuilder: s0_2 = item!!.g() as d1_2
            val detailsBuilder: s0_2 = item.n().g() as p1_2
            detailsBuilder.c()
            r1_2.n(detailsBuilder.b as r1_2, flag)
            itemBuilder.c()
            e1_2.q(itemBuilder.b as e1_2, detailsBuilder.a() as r1_2)
            val updatedItem = itemBuilder.a() as e1_2
            val logContext: k1_2 = if (time == 0L) {
                primary as k1_2
            } else {
                val timeBuilder: s0_2 = (primary as k1_2).g() as j1_2
                timeBuilder.c()
                k1_2.r(timeBuilder.b as k1_2, time)
                timeBuilder.a() as k1_2
            }
            logItemMessage(updatedItem, logContext)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Builds a message from a fresh builder, the stored context and choice, then sends it through
     * the transport holder; errors are caught and logged.
     */
    fun logUserChoice(choice: h1_2?) {
        try {
            val messageBuilder = t1_2.t()
            messageBuilder.d(primary as k1_2)
            messageBuilder.c()
            t1_2.p(messageBuilder.b as t1_2, choice)
            val message = messageBuilder.a() as t1_2
            (secondary as TransportHolder).send(message)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Same build-and-send steps as logUserChoice, with eventKind in place of a choice.
     */
    fun logEventKind(eventKind: w1_2?) {
        try {
            val holder = secondary as TransportHolder
            val messageBuilder = t1_2.t()
            messageBuilder.d(primary as k1_2)
            messageBuilder.c()
            t1_2.r(messageBuilder.b as t1_2, eventKind)
            holder.send(messageBuilder.a() as t1_2)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * A null event sends nothing; otherwise it is wrapped with the stored context and sent.
     */
    fun logBillingEvent(billingEvent: x1_2?) {
        if (billingEvent == null) return
        try {
            val messageBuilder = t1_2.t()
            messageBuilder.d(primary as k1_2)
            messageBuilder.c()
            t1_2.s(messageBuilder.b as t1_2, billingEvent)
            (secondary as TransportHolder).send(messageBuilder.a() as t1_2)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Shared by the event log methods: the context comes from the caller, so a time-adjusted copy
     * can be used without touching primary. A null event sends nothing.
     */
    fun logMessage(billingEvent: c1_2?, logContext: k1_2?) {
        if (billingEvent == null) return
        try {
            val messageBuilder = t1_2.t()
            messageBuilder.d(logContext)
            messageBuilder.c()
            t1_2.n(messageBuilder.b as t1_2, billingEvent)
            val message = messageBuilder.a() as t1_2
            (secondary as TransportHolder).send(message)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Item counterpart of logMessage, with the same null check, context handling and error
     * handling.
     */
    fun logItemMessage(item: e1_2?, logContext: k1_2?) {
        if (item == null) return
        try {
            val messageBuilder = t1_2.t()
            messageBuilder.d(logContext)
            messageBuilder.c()
            t1_2.o(messageBuilder.b as t1_2, item)
            (secondary as TransportHolder).send(messageBuilder.a() as t1_2)
        } catch (th: Throwable) {
            v_2.i("BillingLogger", "Unable to log.", th)
        }
    }

    /**
     * Writes the decrypt key and IV from the key material as one JSON object to metadata.json,
     * replacing any earlier contents of that file; IO and JSON errors reach the caller.
     */
    @Throws(IOException::class, JSONException::class)
    fun writeMetadata() {
        val obj1 = JSONObject()
        val keys = primary as KeyMaterial
        obj1.put("decryptKey", keys.decryptKey())
        obj1.put("decryptiv", keys.decryptIv())
        FileOutputStream(secondary as File).use { it.write(obj1.toString().toByteArray()) }
    }

    /**
     * Records activity once in the tracker's weak list and logs the addition under the verbose and
     * debug flags.
     */
    fun addActivity(activity: Activity?) {
        // Any reference whose referent equals activity ends the call; a null activity also matches
        // any reference already cleared by the collector.
        for (reference in (primary as ActivityTracker).activities) {
            if (reference.get() == activity) {
                return
            }
        }
        // A null activity is never added, though the debug log below still runs.
        if (activity != null) {
            val tracker = primary as ActivityTracker
            tracker.activities.add(WeakReference(activity))
        }
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("added :" + activity!!.javaClass.simpleName, Verbose.LogLevel.DEBUG, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles a finished recording: schedules its upload, resolves the local and backend session
     * ids, hands the file to the upload orchestrator, marks the recorder finalized and finishes
     * the session's video. Each stage reads the controller again from secondary.
     */
    fun notifyUploadOrchestrator2(videoFile: File?) {
        val context = SessionStorage.appContext()

        // Direct scheduling needs both an app context and an active session id; without either,
        // only the later steps run.
        if (context != null && ((secondary as ControllerRef).controller as VideoController).activeSessionId != null) {
            // A file named like clip.zip gets upload type 3, any other file or a null file type 2.
            val uploadType = if (videoFile != null && videoFile.name.endsWith(".zip")) 3 else 2
            val controller = (secondary as ControllerRef).controller as VideoController
            val activeSessionId = controller.activeSessionId
            val sessionContext = controller.sessionContext
            SdkCore.scheduleVideoUpload(
                activeSessionId,
                sessionContext?.backendSessionId,
                videoFile,
                true,
                uploadType,
                controller.settings.encrypted,
            )
        }

        // The encrypted setting is read here once and reused for the orchestrator upload below.
        val controller = (secondary as ControllerRef).controller as VideoController
        val encrypted = controller.settings.encrypted

        try {
            val videoDir = videoFile?.parentFile
            val sessionContext = controller.sessionContext
            var localSessionId: String?
            val backendSessionId: String?
            val isOfflineSession: Boolean
            // A session context supplies both ids and the offline flag; without one, the legacy
            // path derives the ids and treats the session as online.
            if (sessionContext != null) {
                localSessionId = sessionContext.localSessionId
                backendSessionId = sessionContext.backendSessionId
                isOfflineSession = sessionContext.isOffline
                val message = "[VIDEO_NOTIFY_CONTEXT] Using SessionContext: local=" + localSessionId +
                    ", backend=" + backendSessionId + ", offline=" + isOfflineSession
                Verbose.debugD(TextMessage(message, 7), Verbose.LogTag.SCREEN_RECORDING)
            } else {
                localSessionId = controller.activeSessionId

                // Without an active session id, the video folder name is used instead.
                if (localSessionId == null && videoFile != null && videoDir != null) {
                    localSessionId = videoDir.name
                    val details = HashMap<String, String?>()
                    val title = "[ #event# ]".replace("#event#", "Session ID Fallback")
                    details["site_of_error"] = "ScreenVideoController::notifyUploadOrchestrator()"
                    details["reason"] = "activeSessionId was null, using folder name"
                    details["derived_id"] = localSessionId
                    SdkEvents.reportError(title, details)
                }

                // Backend session id lookup from the video folder
                backendSessionId = try {
                    // The backend id is looked up from the video folder; an empty id or any lookup
                    // error becomes null, so uploads proceed with only a local id.
                    videoDir?.let { SessionStorage.backendSessionIdFor(it) }?.takeIf { it.isNotEmpty() }
                } catch (e: Exception) {
                    null
                }

                val message = "[VIDEO_NOTIFY_LEGACY] Using legacy flow: local=$localSessionId, backend=$backendSessionId"
                Verbose.debugD(TextMessage(message, 7), Verbose.LogTag.SCREEN_RECORDING)
                isOfflineSession = false
            }

            // Check for Session ID Drift
            val currentGlobalId = if (SessionManager.current != null)
                (SessionManager.current!!.sessionInfo.value as SessionInfo).sessionId()
            else null
            // A differing global session id means the recording belongs to an earlier session;
            // this is only reported, and the upload below still uses localSessionId.
            if (currentGlobalId != null && localSessionId != null && currentGlobalId != localSessionId) {
                val report = DataHolder(26)
                report.primary = (report.primary as String).replace("#event#", "Session ID Drift Detected")
                report.putDetail("site_of_error", "ScreenVideoController::notifyUploadOrchestrator()")
                report.putDetail("reason", "Video completed for previous session while new session started")
                report.putDetail("active_session_id", localSessionId)
                report.putDetail("current_global_id", currentGlobalId)
                report.putDetail("video_path", videoFile!!.absolutePath)
                report.log(4)
            }

            // Notify the upload orchestrator with both IDs
            if (localSessionId != null && videoFile != null && videoFile.exists()) {
                // The orchestrator is notified only when a local id exists and the file is still
                // on disk; the work runs on the orchestrator's executor, not on this thread.
                val orchestrator = UploadOrchestrator.getInstance()
                val upload = VideoUpload(localSessionId, backendSessionId, videoFile, videoFile.length(), encrypted, videoDir)
                val task = TaskRunnable(4, orchestrator, upload)
                orchestrator.executor.execute(task)
                val report = DataHolder(26)
                report.primary = (report.primary as String).replace("#event#", "Notified Upload Orchestrator")
                report.putDetail("site_of_error", "ScreenVideoController::notifyUploadOrchestrator()")
                report.putDetail("local_session_id", localSessionId)
                report.putDetail("backend_session_id", backendSessionId ?: "null")
                report.putDetail("is_offline_session", isOfflineSession.toString())
                report.putDetail("file_size", videoFile.length().toString())
                report.putDetail("encrypted", encrypted.toString())
                report.log(1)
            }
        } catch (e: Exception) {
            // Any failure while resolving ids or notifying is logged, and the recorder is still
            // finalized below.
            Verbose.debugE(ErrorMessage(13, e), Verbose.LogTag.SCREEN_RECORDING)
        }

        // Marks the recorder as finalized and not failed with this file, then releases its latch
        // so a thread waiting for the recording can read videoFile.
        val recorderRef: RecorderRef? = ((secondary as ControllerRef).controller as VideoController).recorderRef
        if (recorderRef != null) {
            val recorder = recorderRef.recorder as ScreenRecorder
            recorder.finalizeCalled = true
            recorder.failed = false
            recorder.videoFile = videoFile
            // Release the CountDownLatch if it's still waiting. Guard against null latch.
            val latch = recorder.latch
            latch?.countDown()

            if (videoFile != null) {
                Verbose.i(FileMessage(videoFile, 0), Verbose.LogTag.SCREEN_RECORDING)
            }
        }

        // Finishing uses the controller's active session id as it stands now, and like scheduling
        // only runs with an app context.
        if (context != null)
            SdkCore.finishVideo(((secondary as ControllerRef).controller as VideoController).activeSessionId)
    }

    /**
     * Puts saved answers back into the form: each question's input is found by its id and gets the
     * saved string, or an empty string when none was saved.
     */
    override fun restoreState(savedState: Bundle) {
        for (question in primary as ArrayList<Question>) {
            // The bundle key is the question id as a string, matching the key the value was saved
            // under.
            val savedValue = savedState.getString(question.getId().toString(), "")
            val inputLayout = (secondary as ViewFinder).findView(question.getId()) as TextInputLayout
            inputLayout.editText!!.setText(savedValue)
        }
    }

    /**
     * Reads the whole response body as one string, which consumes the body, and decodes it with
     * the text format in secondary using the serializer in primary.
     */
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val formatHolder = secondary as FormatHolder
        val serializer = primary as KSerializer<*>
        val string = body.string()
        return (formatHolder.format as TextFormat).decode(string, serializer)
    }

    /**
     * Reports a failed capture submission to the pipeline's error listener and advances the queue;
     * nothing happens if the request's session is already closed.
     */
    override fun onError(error: Throwable) {
        val request = primary as DataHolder
        // A closed session returns before advancing, so the queue moves on only for requests whose
        // session is still open.
        if ((request.secondary as CaptureSession).closed) {
            return
        }
        val configTag = ((request.primary as ArrayList<*>)[0] as CaptureConfig).options.tags.get("CAPTURE_CONFIG_ID_KEY")
        // The config id comes from a tag on the first capture config; a missing tag gives -1.
        val configId = if (configTag == null) -1 else configTag as Int
        val submitter = secondary as CaptureSubmitter
        // A CaptureException is passed through as is, while any other error is wrapped in a new
        // CaptureException with code 2 and the original as its cause.
        if (error is CaptureException) {
            val pipeline = submitter.pipeline
            val cameraError = CaptureFailure(configId, error)
            MainThread.check()
            (pipeline.target as CaptureCallbacks).errorListener.accept(cameraError)
        } else {
            val pipeline = submitter.pipeline
            val captureError = CaptureException("Failed to submit capture request", 2, error)
            val cameraError = CaptureFailure(configId, captureError)
            MainThread.check()
            (pipeline.target as CaptureCallbacks).errorListener.accept(cameraError)
        }
        // Advancing after the report lets the next queued request run even though this one failed.
        submitter.queue.advance()
    }

    /**
     * Decides whether level should log by taking the stricter of the configured level and a level
     * chosen from current usage. With a limit of 200 and usage 150, percent is 75; steps at 0, 50
     * and 80 leave 0 and 50, so the level paired with 50 applies, and it wins if its priority is
     * below the configured one.
     */
    fun isLevelEnabled(level: LogLevel): Boolean {
        // The configured value selects the LogLevel with that priority; no match falls back to
        // DEBUG.
        val yamlDebugValue = SdkCore.instance().logLevel
        val yamlLevel: LogLevel =
            (LogLevel.ALL as Iterable<*>).find { (it as LogLevel).priority == yamlDebugValue } as LogLevel?
                ?: LogLevel.DEBUG
        val flow = primary as LevelSchedule
        val rate = (secondary as UsageMeter).currentUsage()
        // A limit of 0 or less gives 0 percent, so only steps at or below 0 can apply.
        val percent = if (flow.limit > 0L) (rate * 100 / flow.limit).toInt() else 0
        val applicableLevels =
            (flow.steps as Iterable<*>)
                .filter { ((it as Tuple).left as Number).toInt() <= percent }
        // Among steps at or under the percentage the highest threshold wins; with none, DEBUG is
        // used.
        val dynamicLevel =
            (applicableLevels.maxByOrNull { ((it as Tuple).left as Number).toInt() } as Tuple?)?.right as LogLevel?
                ?: LogLevel.DEBUG
        // Now combine with the caller-specified level:
        val finalThreshold = if (dynamicLevel.priority < yamlLevel.priority) dynamicLevel else yamlLevel
        // A level passes when its priority is at or below the chosen threshold's priority.
        return level.priority <= finalThreshold.priority
    }

    /**
     * Gives each pager child the full insets and returns insets reduced to the smallest value each
     * child reported per side. With a parent top inset of 48 and children reporting 0 and 48, the
     * result has top 0.
     */
    override fun onApplyInsets(view: View, originalInsets: InsetsSnapshot): InsetsSnapshot {
        val insets = ViewInsets.applyTo(view, originalInsets)
        if (insets.impl.isConsumed()) {
            // Nothing to do if the insets have already been consumed.
            return insets
        }
        // The shared Rect from the kind 7 constructor starts at the parent's own insets, so the
        // minimum never exceeds them.
        val padding = primary as Rect
        padding.left = insets.left()
        padding.top = insets.top()
        padding.right = insets.right()
        padding.bottom = insets.bottom()
        val parent: ViewGroup = secondary as ViewPager
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Every child gets the same insets, not what earlier children left over.
            val newInsets = ViewInsets.dispatchTo(child, insets)
            // Now apply the smallest side insets on all children.
            padding.left = min(newInsets.left(), padding.left)
            padding.top = min(newInsets.top(), padding.top)
            padding.right = min(newInsets.right(), padding.right)
            padding.bottom = min(newInsets.bottom(), padding.bottom)
        }
        // The reduced values replace the four sides of the insets already applied to the pager.
        return insets.withInsets(
            padding.left,
            padding.top,
            padding.right,
            padding.bottom,
        )
    }

    /**
     * Runs the SDK's per-activity setup in a fixed order: record the activity, attach gesture
     * processing, notify the coordinator, wrap the window callback, hook fragments, attach screen
     * tracking and refresh the session. A failure in a stage without its own catch skips the rest,
     * including clearing awaitingActivity.
     */
    fun onActivityAvailable(activity : Activity) {
        try {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("Executing activity-dependent tasks", Verbose.LogLevel.DEBUG, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The activity is recorded before the processor is attached, and a new
            // GestureProcessor is attached on every call.
            addActivity(activity)
            (primary as ActivityTracker).attachProcessor(GestureProcessor())

            // The activity task goes to the processor's executor only when the tracker ended up
            // with a processor.
            if ((primary as ActivityTracker).gestureProcessor != null) {
                val task = ActivityRunnable(true, 1, activity)
                GestureProcessor.executor.submit(task)
            }

            // Coordinator failures are contained here, so gesture setup and callback wrapping
            // still run.
            try {
                val coordinator = SdkCore.instance().coordinator()
                val isIntercomActitivy = ActivityCoordinator.matches(activity)
                coordinator.delegate.onActivityChanged(activity, isIntercomActitivy)
                if (isIntercomActitivy) {
                    coordinator.prepare(activity)
                }
                coordinator.onActivityAvailable(activity, true)
            } catch (e: Exception) {
                val tag1 = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Error in coordinator.onActivityAvailable: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag1,
                        )
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }
            }

            initGestureDetectors(activity)

            // The window callback is wrapped only when a processor exists.
            val window = activity.window
            val wrappedCallback = window.callback
            val processor = (primary as ActivityTracker).gestureProcessor
            if (processor != null) {
                val coordinator = SdkCore.instance().coordinator()
                // An existing wrapper is unwrapped first, so repeated calls for the same window
                // keep exactly one wrapper around the original callback.
                if (wrappedCallback is CallbackWrapper) {
                    val originalCallback = wrappedCallback.wrapped
                    window.callback = CallbackWrapper(originalCallback, processor, activity, coordinator)
                } else {
                    window.callback = CallbackWrapper(wrappedCallback, processor, activity, coordinator)
                }
            }
            try {
                // Fragment hooks apply only to activities of type O_2, using their support
                // fragment manager.
                if (activity is O_2) {
                    val registry = secondary as FragmentRegistry
                    val fm: j0_2 = activity.supportFragmentManager
                    // Set.add returns false for a manager already seen, so each manager gets the
                    // callbacks registered once.
                    if ((registry.managers as MutableSet<Any?>).add(fm)) {
                        val core = SdkCore.instance()
                        // The fragment callbacks object is created once on the core and shared by
                        // every manager.
                        if (core.fragmentCallbacks == null) {
                            core.fragmentCallbacks = FragmentCallbacks(core.callbackTarget())
                        }
                        val fragmentCallbacks = core.fragmentCallbacks!!
                        val dispatcher: P_2 = fm.o
                        (dispatcher.b as CopyOnWriteArrayList<Any?>).add(X_2(fragmentCallbacks))
                        FragmentRegistry.registerExisting(fm)
                    }
                }
            } catch (e: Exception) {
                val tag1 = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Failed to attach fragment: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag1,
                        )
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }
            }

            // Screen tracking is attached only when the tracker has a screen tracker.
            val screenTracker = (primary as ActivityTracker).screenTracker
            if (screenTracker != null) {
                SdkEvents.attachScreen(screenTracker, activity)
            }

            // A refresh is dispatched only when session management is enabled.
            val sessionManager = SdkCore.instance().sessionManager()
            if (sessionManager.options.enabled) {
                sessionManager.dispatch(SessionCommand.REFRESH)
            }

            (primary as ActivityTracker).awaitingActivity = false
        } catch (e: Exception) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to execute activity-dependent tasks: " + e.message,
                        Verbose.LogLevel.ERROR,
                        tag,
                    )
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
            }
        }
    }

    /**
     * Answers the pending call with an error built from the failure: the numeric code as a string,
     * the message, and a detail map produced by the ErrorMapper in secondary.
     */
    override fun onFailure(intercomError: IntercomError) {
        val errorType = intercomError.errorCode.toString()
        val errorMessage = intercomError.errorMessage
        val errorMap =
            ErrorMapper.toErrorMap(
                secondary as ErrorMapper,
                intercomError.errorCode,
                intercomError.errorMessage,
            )
        (primary as ReplyResult).error(errorType, errorMessage, errorMap)
    }

    /**
     * Decodes an incoming binary call with the channel's codec and passes it to the call handler
     * with a reply wrapper around callback.
     */
    override fun handleMessage(
        message: ByteBuffer?,
        callback: Reply?,
    ) {
        // Decoding happens before the try, so a malformed message throws to the caller and no
        // reply is sent.
        val channel = secondary as Channel
        val loggedMessage = channel.codec.decodeCall(message)
        try {
            (primary as CallHandler).onMethodCall(loggedMessage, ReplyResult(2, this, callback))
        } catch (e: RuntimeException) {
            Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e)
            val stackTraceString = Log.getStackTraceString(e)
            // A RuntimeException from the handler is logged and answered with an error envelope
            // carrying its message and stack trace.
            callback!!.reply(channel.codec.encodeError(e.message, stackTraceString))
        }
    }

    /**
     * True when the token registry holds an entry for id, checked under the same lock as the other
     * token lookups.
     */
    fun isSupportedMimeType(id: WorkId): Boolean {
        return synchronized(secondary!!) { (primary as TokenRegistry).tokens.containsKey(id) }
    }

    /**
     * Only kind 4 has a custom form: nine strengths separated by spaces inside brackets, followed
     * by the variable itself, such as "[ 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] " plus the variable
     * text.
     */
    override fun toString(): String {
        when (this.kind) {
            4 -> {
                // With a null primary the brackets stay empty and the text ends in null.
                var s = "[ "
                (primary as Variable?)?.let { trace ->
                    repeat(9) { index ->
                        s += "${trace.strengths[index]} "
                    }
                }
                s += "] "
                s += primary as Variable?
                return s
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Reads the long stored under key in the Preference table; a missing row and a SQL NULL both
     * return null.
     */
    fun getLongPreference(key: String): Long? {
        val statement = BoundQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        statement.bindString(1, key)
        val database: WorkDatabase = primary as WorkDatabase_Impl
        // database.b() runs before the query through database.m.
        database.b()
        val query = database.m(statement)
        try {
            var lValue: Long? = null
            // Only the first row is read, since key selects at most one preference.
            if (query.moveToFirst()) {
                if (query.isNull(0)) {
                    lValue = null
                } else {
                    lValue = query.getLong(0)
                }
            }
            return lValue
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            query.close()
            statement.release()
        }
    }

    /**
     * Returns the hex digest string for key, served from the LRU cache when possible. The cache is
     * locked only around get and put, so two threads missing the same key both compute it; the
     * digest is the same for equal keys, and the later put wins.
     */
    fun getDigest(key: CacheKey): String {
        var safeKey: String?
        synchronized(primary as LruStore) {
            safeKey = (primary as LruStore).get(key) as String?
        }
        // On a miss a container is borrowed from the pool and always returned in finally.
        if (safeKey == null) {
            val container = (secondary as ObjectPool).acquire() as DigestContainer
            try {
                key.updateDigest(container.digest)
                val bytes = container.digest.digest()

                // Convert digest bytes to hex string in the shared buffer
                val hexBuffer = HexUtil.buffer
                // The hex buffer is shared, so it is locked for as long as it is filled and copied
                // into a new string.
                synchronized(hexBuffer) {
                    for (i in bytes.indices) {
                        val value = bytes[i].toInt()
                        val index = i * 2
                        val hexChars = HexUtil.digits
                        // Each byte fills two places, high nibble first: the byte -91 masks to
                        // 165, giving digit indexes 10 and 5 at positions 2i and 2i+1.
                        hexBuffer[index] = hexChars[(value and 0xff) ushr 4]
                        hexBuffer[index + 1] = hexChars[value and 0xf]
                    }
                    safeKey = String(hexBuffer)
                }
            } finally {
                (secondary as ObjectPool).release(container)
            }
        }
        // Storing and returning under the cache lock puts a freshly computed string into the cache
        // before it is handed back.
        synchronized(primary as LruStore) {
            (primary as LruStore).put(key, safeKey)
            return safeKey!!
        }
    }

    /**
     * Inserts one preference inside a transaction: the insert and database.o() run between
     * database.c() and database.k(), and database.k() in finally runs even when the insert throws.
     */
    fun insertEntity(preference: Preference) {
        val database: WorkDatabase = primary as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (this.secondary as PreferenceInsertAdapter).insert(preference)
            database.o()
        } finally {
            database.k()
        }
    }

    /**
     * Reads the current animation value; both 0.0F and -0.0F count as zero under float equality.
     */
    fun isNonZero(): Boolean {
        return !(((secondary as AnimState).valueHolder.value as Number).toFloat() == 0.0F)
    }

    /**
     * Opens cameraId through the lazily provided CameraManager, delivering callback events on the
     * camera executor, inside a named trace section.
     */
    @Throws(CameraAccessException::class)
    fun openCamera(
        cameraId: String,
        callback: CameraDevice.StateCallback,
    ) {
        val cameraManager = (primary as LazyProvider).get() as CameraManager?
        val traceSection = CameraIds.format(cameraId) + "#openCamera"

        try {
            // The section name is the formatted camera id followed by #openCamera; endSection in
            // finally closes it even when opening throws CameraAccessException.
            Trace.beginSection(traceSection)

            val executor = (secondary as CameraThreads).executorLazy.value as Executor
            // A provider that returns null throws NullPointerException here, still inside the
            // trace section.
            cameraManager!!.openCamera(cameraId, executor, callback)
        } finally {
            Trace.endSection()
        }
    }

}
