/*
 * Gathers many unrelated helpers into one class: each constructor records an integer kind and
 * fills the untyped primary and secondary slots, and each method casts those slots back to the
 * types its constructor stored, so a method fails at the cast unless the instance was built for
 * its role. The script-operator helpers (startsWith, contains, endsWith, empty, size,
 * evalSelfOperator) first try callOperator, which relies on the overload set that the
 * ScriptEvaluator constructor computes. obtain, put and removeLast share a circular doubly linked
 * list behind a head node, plus a key-to-node map. enqueue and drain share one queue guarded by a
 * ReentrantLock, and putValue, markException and report together build and send an event message.
 */
package app.bridge.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import async.Dispatch
import async.JobHandle
import async.Scopes
import bitmaps.BitmapWriter
import bitmaps.PooledBitmap
import bridge.ResultCallback
import calls.BodyConverter
import calls.CallWrapper
import calls.ExecutorCall
import calls.RemoteCall
import chain.ChainLink
import channels.CompositeLink
import channels.DefaultCodec
import channels.MethodLine
import collect.EmptyEntries
import collect.EmptyItems
import collect.EmptyLookup
import collect.ItemQueue
import collect.Lists
import collect.Maps
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.EncodeStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.v_2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.garralin.ui.render.widget.ListeningCheckableGroup
import com.uxcam.internals.TrackingMode
import com.uxcam.internals.LogLevel
import config.ContextBound
import config.Settings
import config.SettingsSource
import connections.TrackedConnection
import contexts.ContextSums
import core.FailMarker
import core.SourceRef
import deferred.Deferreds
import encoding.EncodeOptions
import encoding.Encoder
import encoding.SourceKey
import expr.ScriptNode
import factories.ObjectFactory
import graphics.EdgeInsets
import holders.KindedRecord
import imageload.CacheStrategy
import imageload.HeldResource
import imageload.OriginKey
import imageload.SharedHolder
import imageload.SourceJob
import inject.Instance
import inject.Provides
import insetsapi.InsetsImpl
import insetsapi.InsetsListener
import insetsapi.InsetsSnapshot
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Arrays
import java.util.Collections
import java.util.EnumSet
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.GZIPOutputStream
import keyboard.KeyCombiner
import keyboard.KeyResponder
import keysend.KeySender
import loading.FetchCallback
import loading.Fetcher
import logconfig.LogConfigHolder
import logformat.LogEntryBuilder
import logstore.LoggerRegistry
import messaging.Messenger
import network.HttpStream
import network.RequestFactory
import numeric.NumberSource
import numeric.NumberSources
import okhttp3.ResponseBody
import org.apache.commons.jexl3.JexlOperator
import org.json.JSONArray
import org.json.JSONObject
import pipeline.Stage
import pipeline.StageFactory
import pipeline.StageInput
import pipeline.StageOptions
import platform.AppContext
import pool.BitmapStore
import pool.EntryNode
import pool.PoolKey
import reflection.MemberResolver
import reflection.ResolvedMethod
import registry.Registry
import replies.ReplyBridge
import requests.LoadRequest
import scheduling.IoScheduler
import scheduling.Scheduler
import scripting.ScriptEvaluator
import scriptmath.ArithmeticRules
import scriptmath.EvalMarkers
import scriptmath.OperatorError
import scriptmath.ScriptError
import app.session2.ChannelHandler
import sessionrec.ConditionContext
import sessionrec.ConditionResult
import sessionrec.EventReporter
import sessionrec.EventTag
import sessionrec.LogSink
import sessionrec.SessionCallbacks
import sessionrec.SessionComponent
import sessionrec.SessionCondition
import spacing.RelativePadding
import sqlite.BoundQuery
import stages.StageSource
import state.Slot
import statebox.Slots
import support.InitClosure
import support.ReplyClosure
import supportchat.ErrorDetails
import survey.StateSaver
import surveyinput.CommentState
import surveyinput.CommentableInput
import text.TextOps
import ui.ViewChecks

/**
 * Merged helper whose behaviour depends on [kind]; each constructor sets up one role
 * and stores its state in [primary] and [secondary].
 */
class TaggedDispatcher : IntercomStatusCallback, FetchCallback, Provides, StateSaver, Encoder, KeyResponder, CallWrapper, BodyConverter, InsetsListener, StageFactory {

    /**
     * Chooses the role. Only the kind-taking constructor and toString branch on it; every other
     * method relies on the slot types alone and never checks it.
     */
    @JvmField
    val kind: Int

    /**
     * First untyped slot. Its type depends on the constructor: a ScriptEvaluator for the script
     * role, the head node for the pool role, SharedPreferences for kind 22, and so on.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second untyped slot. snapshot and putValue create it on first use when it is null, and the
     * script helpers treat a null here as "no overloaded operators".
     */
    @JvmField
    var secondary: Any? = null

    /**
     * The caller chooses the kind and both slots. Methods such as onReady, onFailed, convert,
     * encode or get then cast these slots, so the caller must store exactly the types those
     * methods expect.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The marker only tells this signature apart; both slots stay null. putValue can still lazily
     * create its map, and adapt then returns calls unchanged.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Script role, kind 1. If the evaluator has no arithmetic, secondary stays null and
     * callOperator returns the FAILED marker for every operator, so only the built-in behaviour
     * applies.
     */
    constructor(evaluator: ScriptEvaluator) {
        this.kind = 1
        val arithmetic = evaluator.arithmetic
        this.primary = evaluator
        val resolver = evaluator.resolver
        val overloads: KindedRecord?
        if (arithmetic != null) {
            // operators for which the arithmetic declares a method that is not all-Object parameters
            val cache = resolver.operatorCache
            // The set is cached on the resolver, keyed by arithmetic class, so the reflective scan
            // below runs once per class for all evaluators that share this resolver.
            var overloaded = cache[arithmetic.javaClass] as MutableSet<JexlOperator>?
            if (overloaded == null) {
                overloaded = EnumSet.noneOf(JexlOperator::class.java)
                // Every operator is checked against the methods with its name on the arithmetic
                // class. For a two-argument operator, a method taking (String, Object) marks it as
                // overloaded, while one taking only (Object, Object) does not.
                for (operator in JexlOperator.values()) {
                    val methodName = operator.methodName
                    val methods = resolver.classMaps().methodsNamed(arithmetic.javaClass, methodName)
                    if (methods != null) {
                        for (method in methods) {
                            val parameterTypes = method.parameterTypes
                            // Methods whose parameter count differs from the operator's arity are
                            // ignored.
                            if (parameterTypes.size == operator.arity) {
                                var allObjects = true
                                var index = 0
                                // The loop stops at the first parameter that is not exactly
                                // Object.
                                while (allObjects && index < parameterTypes.size) {
                                    if (Any::class.java != parameterTypes[index]) {
                                        allObjects = false
                                    }
                                    index++
                                }
                                if (!allObjects) {
                                    overloaded.add(operator)
                                }
                            }
                        }
                    }
                }
                // An empty set is stored too, so a class with no overloads is not scanned again.
                cache[arithmetic.javaClass] = overloaded
            }
            // callOperator and evalSelfOperator read this record back: resolver as source,
            // arithmetic as target, and the operator set as values.
            overloads = KindedRecord(8, resolver, arithmetic, overloaded, false)
        } else {
            overloads = null
        }
        this.secondary = overloads
    }

    /**
     * Same effect as the three-argument constructor with the parameters in a different order; the
     * marker only separates the signatures.
     */
    constructor(secondary: Any?, marker: Boolean, primary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Kind 2 keeps only the reference, in secondary; primary stays null.
     */
    constructor(arg: SourceRef) {
        this.kind = 2
        this.secondary = requireNotNull(arg)
    }

    /**
     * Kind 23 keeps the log filter in primary and the log configuration in secondary; log() reads
     * both on each call.
     */
    constructor(component: SessionComponent, callbacks: SessionCallbacks, filter: LogFilter, logConfig: LogConfigHolder, secondComponent: SessionComponent) {
        this.kind = 23
        this.primary = filter
        this.secondary = logConfig
        val job: JobHandle = Scopes.newJob()
        val dispatchers: Scheduler = Dispatch.shared
        Scopes.scopeOf(ContextSums.plus(job, IoScheduler.shared))
    }

    /**
     * Kind 22. secondary always holds exactly three strings. For example, a stored value ["a","b"]
     * gives ["a","b",""]. Malformed JSON is caught and printed, leaving whatever entries were
     * filled so far. Entries past the third throw inside the try and are handled the same way.
     */
    constructor(preferences: SharedPreferences) {
        this.kind = 22
        this.primary = preferences
        val stringArray: Array<String?> = arrayOfNulls<String>(3)
        this.secondary = stringArray
        // Pre-filling makes any slot the stored array does not reach read as "" rather than null,
        // both here and in toString.
        Arrays.fill(stringArray, "")
        val string: String? = preferences.getString("last_session_id", null)
        if (string != null) {
            try {
                val jsonArray = JSONArray(string)
                var index = 0
                while (index < jsonArray.length()) {
                    (this.secondary as Array<String?>)[index] = jsonArray.getString(index)
                    index += 1
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Kind 24. secondary is a scratch list of failed condition ids that checkConditions clears and
     * refills on each call.
     */
    constructor(conditions: List<*>) {
        this.kind = 24
        this.primary = conditions
        this.secondary = ArrayList<Int>()
    }

    /**
     * Kind 11 holds the write key and the request factory that settings and upload both use.
     */
    constructor(writeKey: String, requestFactory: RequestFactory) {
        this.kind = 11
        this.primary = writeKey
        this.secondary = requestFactory
    }

    /**
     * Sets up the slots for the roles that need no arguments. Any kind not listed gets a head node
     * and a key map for obtain, put, removeLast, and toString's kind 5 output.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                val slot = Slot()
                slot.value = Slots.of(EmptyItems.INSTANCE)
                this.primary = slot
                this.secondary = IndexedSlots(6)
            }
            9 -> {
                val entries = EmptyEntries.INSTANCE
                val lookup = EmptyLookup.INSTANCE
                this.primary = entries
                this.secondary = lookup
            }
            // Kind 14. Only primary is set, so snapshot builds its copy on its first call.
            14 -> this.primary = HashMap<Any, Any>()
            // Kind 25. enqueue and drain share this queue and always touch it while holding this
            // lock.
            25 -> {
                this.primary = ItemQueue<EventTag>()
                this.secondary = ReentrantLock()
            }
            // Kind 26. markException rewrites the "#event#" placeholder in this template; putValue
            // and report use the map.
            26 -> {
                this.primary = "[ #event# ]"
                this.secondary = HashMap<String, String>()
            }
            27 -> {
                val initializer = InitClosure(27)
                val factory: ObjectFactory = Registry.shared.factory()
                this.primary = factory
                this.secondary = Deferreds.lazyOf(initializer)
            }
            else -> {
                this.primary = EntryNode(null)
                this.secondary = HashMap<PoolKey, EntryNode>()
            }
        }
    }

    /**
     * Kind 12. One combiner is kept per instance and is used by every handleKey call, for key-down
     * and key-up events alike.
     */
    constructor(sender: KeySender) {
        this.kind = 12
        this.secondary = KeyCombiner()
        this.primary = sender
    }

    /**
     * Kind 0. tagsForWork queries the database kept in primary.
     */
    constructor(arg: WorkDatabase_Impl) {
        this.kind = 0
        this.primary = arg
        this.secondary = RowInserter(arg, 6)
        SqlStatement(arg, 20)
    }

    /**
     * Kind 28. The handler gets this instance, and listening starts in the constructor, so calls
     * on the channel can reach the handler as soon as construction finishes.
     */
    constructor(messenger: Messenger) {
        this.kind = 28
        val handler = ChannelHandler(8, this)
        val channel = MethodLine(messenger, "flutter/platform_views", DefaultCodec.shared, null)
        this.primary = channel
        channel.listen(handler)
    }

    /**
     * Kind 13 keeps the wrapped number source with the int array.
     */
    constructor(source: NumberSource, values: IntArray) {
        this.kind = 13
        this.primary = NumberSources.wrap(source)
        this.secondary = values
    }

    /**
     * Tries four steps in order. First an overloaded STARTSWITH operator, used only if it returns
     * a Boolean. Then built-in rules: both null gives true, one null gives false, and a String
     * left side compared with the right side as text ("abc", "ab" gives true). Then a reflective
     * startsWith(right) on the left value, retried after narrowing the argument. Last, plain
     * equality.
     */
    fun startsWith(node: ScriptNode, operator: String, left: Any?, right: Any?): Boolean {
        val evaluator = primary as ScriptEvaluator
        val arithmetic = evaluator.arithmetic
        val resolver = evaluator.resolver
        try {
            // With no overload this is the FAILED marker. If an overload threw, callOperator has
            // already reported it and returns null. Neither is a Boolean, so both fall through to
            // the built-in rules.
            val result = callOperator(node, JexlOperator.STARTSWITH, left, right)
            if (result is Boolean) {
                return result
            }
            val matched: Boolean? = if (left == null && right == null) {
                true
            } else if (left != null && right != null) {
                // A non-String left side yields null here, which moves on to the reflective
                // lookup.
                if (left is String) left.startsWith(arithmetic.asString(right)) else null
            } else {
                false
            }
            if (matched != null) {
                return matched
            }
            try {
                val argv = arrayOf<Any?>(right)
                val method: ResolvedMethod? = resolver.findMethod(left, "startsWith", argv)
                if (returnsBoolean(method)) {
                    return method!!.invoke(left, argv) as Boolean
                }
                // The second lookup passes the same argv array, so it can only find a different
                // method if narrow changed that array's elements.
                if (ArithmeticRules.narrow(argv)) {
                    val narrowed: ResolvedMethod? = resolver.findMethod(left, "startsWith", argv)
                    if (returnsBoolean(narrowed)) {
                        return narrowed!!.invoke(left, argv) as Boolean
                    }
                }
            } catch (exception: Exception) {
                // Lookup or invocation failures are wrapped with the operator text plus " error"
                // and the cause.
                throw ScriptError(node, operator + " error", exception)
            }
            // With no startsWith method to use, the result is whether the two values are equal.
            return arithmetic.isEqual(left, right)
        } catch (exception: ArithmeticException) {
            throw ScriptError(node, operator + " error", exception)
        }
    }

    /**
     * Looks up the group for a key, creating an empty one if needed, moves it to the front, and
     * pops its newest value. Returns null if the group holds none. Because requested groups move
     * to the front, removeLast, which starts from the tail, reaches the least recently requested
     * groups first.
     */
    fun obtain(key: PoolKey): Any? {
        val entries = secondary as HashMap<PoolKey, EntryNode>
        var entry = entries[key]
        if (entry == null) {
            entry = EntryNode(key)
            entries[key] = entry
        } else {
            // When a group already exists, the caller's key is handed to offer(), and the group's
            // stored key is kept.
            key.offer()
        }
        // unlink the entry and move it to the head of the list
        val previous = entry.prev
        previous.next = entry.next
        entry.next.prev = previous
        // The entry's own links are set before its neighbours' links, so head.next is read while
        // it still points at the old first group.
        val head = primary as EntryNode
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        // A freshly created group has no value list, so its size counts as zero and the method
        // returns null.
        var size = values?.size ?: 0
        if (size > 0) {
            // Values leave from the end of the list, so the one put last comes out first. For
            // example, put(k, A), put(k, B), then obtain(k) returns B.
            size--
            return entry.values.removeAt(size)
        }
        return null
    }

    /**
     * The first call copies the map into an unmodifiable snapshot cached in secondary. Later
     * changes to the primary map do not appear in later snapshots. Synchronization ensures only
     * one copy is built even if threads race on the first call.
     */
    @Synchronized
    fun snapshot(): Map<*, *> {
        if ((secondary as Map<*, *>?) == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    /**
     * Returns the tags of one work spec with duplicates removed by DISTINCT, or an empty list when
     * none match. The cursor and the bound query are both released in the finally block, even if
     * reading a row throws.
     */
    fun tagsForWork(workSpecId: String): ArrayList<String?> {
        val query = BoundQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        query.bindString(1, workSpecId)
        val database: WorkDatabase = primary as WorkDatabase_Impl
        database.b()
        val cursor: Cursor = database.m(query)
        val list = try {
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0))
            }
            tags
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    /**
     * A new key's group is linked at the tail, just before the head, so removeLast reaches it
     * first until obtain moves it to the front. An existing key's group keeps its place. Equal
     * values are not merged, so storing one value twice keeps two copies.
     */
    fun put(key: PoolKey, value: Any?) {
        val entries = secondary as HashMap<PoolKey, EntryNode>
        var entry = entries[key]
        if (entry == null) {
            entry = EntryNode(key)
            entry.prev = entry
            // link the new entry just before the head, i.e. at the tail
            val head = primary as EntryNode
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            entries[key] = entry
        } else {
            // As in obtain, a key that matches an existing group is handed to offer() and the
            // stored key is kept.
            key.offer()
        }
        if (entry.values == null) {
            entry.values = ArrayList<Any?>()
        }
        // The value is added to the end of the list, which is where obtain and removeLast take
        // values from.
        entry.values.add(value)
    }

    /**
     * Walks from the tail toward the head and returns the newest value of the first group that
     * still holds one. Each empty group it passes is unlinked, removed from the map and its key
     * offered. Returns null once it reaches the head, which happens when every group is empty.
     */
    fun removeLast(): Any? {
        val head = primary as EntryNode
        var last = head.prev
        while (true) {
            // Reaching the head means every group has been visited, because the list is circular.
            val reachedHead = last.equals(head)
            var value: Any? = null
            if (reachedHead) {
                return null
            }
            val values = last.values
            var size = values?.size ?: 0
            if (size > 0) {
                size--
                value = last.values.removeAt(size)
            }
            if (value != null) {
                return value
            }
            val previous = last.prev
            previous.next = last.next
            last.next.prev = previous
            val entries = secondary as HashMap<PoolKey, EntryNode>
            val key = last.key
            entries.remove(key)
            key.offer()
            // Unlinking leaves the removed node's own prev pointer intact, so the walk can
            // continue from it.
            last = last.prev
        }
    }

    /**
     * Requests the settings document at projects/<write key>/settings on the given host over
     * HTTPS. Any status other than 200 disconnects and throws an IOException carrying the code and
     * message. If the body stream itself fails to open, the error stream is handed back instead.
     */
    @Throws(IOException::class)
    fun settings(cdnHost: String): HttpStream {
        val requestFactory = secondary as RequestFactory
        val writeKey = primary as String
        val connection: TrackedConnection = requestFactory.openConnection("https://" + cdnHost + "/projects/" + writeKey + "/settings")
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        val responseCode = connection.responseCode
        if (responseCode != 200) {
            connection.disconnect()
            throw IOException("HTTP " + responseCode + ": " + connection.responseMessage)
        }
        val inputStream: InputStream? = try {
            connection.inputStream
        } catch (exception: IOException) {
            connection.errorStream
        }
        return HttpStream(connection, inputStream, null, 0)
    }

    /**
     * Opens an upload connection and returns it with a stream for the request body. The stream is
     * gzip-wrapped only when the connection's Content-Encoding property mentions gzip; a missing
     * property counts as "". A GZIPOutputStream writes its trailer only when it is finished or
     * closed.
     */
    @Throws(IOException::class)
    fun upload(apiHost: String): HttpStream {
        val connection: TrackedConnection = (secondary as RequestFactory).openUpload(apiHost)
        val requestProperty: String? = connection.getRequestProperty("Content-Encoding")
        val stream: OutputStream
        if (TextOps.includes(requestProperty ?: "", "gzip", false)) {
            stream = GZIPOutputStream(connection.outputStream)
        } else {
            stream = connection.outputStream
        }
        return HttpStream(connection, null, stream, 1)
    }

    /**
     * Forwards Android key-down (0) and key-up (1) events as a map over the sender's channel. Any
     * other action is answered with false right away. The reply reaches the channel through
     * ReplyBridge wrapped around ReplyClosure.
     */
    override fun handleKey(event: KeyEvent, reply: SharedHolder) {
        val action = event.action
        if (action != 0 && action != 1) {
            reply.respond(false)
            return
        }
        // Combined for both downs and ups, so the combiner sees every forwarded event in order.
        val character = (secondary as KeyCombiner).combine(event.unicodeChar)
        val keyUp = action != 0
        val callback = ReplyClosure(19, reply)
        val sender = primary as KeySender
        val map = HashMap<String, Any>()
        map["type"] = if (keyUp) "keyup" else "keydown"
        map["keymap"] = "android"
        map["flags"] = event.flags
        // Passing metaState 0 gives the character without modifiers. For Shift+A, plainCodePoint
        // is 97 ('a') while codePoint is 65 ('A').
        map["plainCodePoint"] = event.getUnicodeChar(0)
        map["codePoint"] = event.unicodeChar
        map["keyCode"] = event.keyCode
        map["scanCode"] = event.scanCode
        map["metaState"] = event.metaState
        map["character"] = character.toString()
        map["source"] = event.source
        map["deviceId"] = event.deviceId
        map["repeatCount"] = event.repeatCount
        val replyBridge = ReplyBridge(24, callback)
        (sender.channel as v_2).M(map, replyBridge)
    }

    /**
     * With no executor the call is returned as it is; otherwise it is wrapped in an ExecutorCall.
     */
    override fun adapt(call: RemoteCall): Any {
        val executor = secondary as Executor?
        if (executor == null) {
            return call
        }
        return ExecutorCall(executor, call)
    }

    /**
     * Returns success with an empty id list when there are no conditions or all of them are met.
     * Otherwise returns failure with the ids of the unmet ones. For example, conditions 3 and 7
     * with only 7 unmet give ([7], false).
     */
    fun checkConditions(context: ConditionContext): ConditionResult {
        val conditions = primary
        val empty = (conditions as List<*>).isEmpty()
        val none = EmptyItems.INSTANCE
        if (empty) {
            return ConditionResult(none, true)
        }
        val failed = secondary as ArrayList<Int>
        failed.clear()
        val iterator = conditions.iterator()
        while (iterator.hasNext()) {
            val condition = iterator.next() as SessionCondition
            if (!condition.isMet(context)) {
                failed.add(condition.id())
            }
        }
        if (failed.isEmpty()) {
            return ConditionResult(none, true)
        }
        // A copy is returned because the scratch list is cleared on the next call.
        val list = Lists.copyOf(failed)
        return ConditionResult(list, false)
    }

    /**
     * Reports the failure only while the job's pending request is this very request (checked by
     * identity). Callbacks for a request the job has since replaced are dropped.
     */
    override fun onFailed(exception: Exception) {
        val job = secondary as SourceJob
        val request = primary as LoadRequest
        val pending = job.pending
        if (pending != null && pending === request) {
            val originKey: OriginKey = job.originKey
            val fetcher: Fetcher = request.fetcher
            val dataSource: DataSource = fetcher.dataSource
            job.callback.onFetchFailed(originKey, exception, fetcher, dataSource)
        }
    }

    /**
     * Saves the checked id and the comment state of each commentable child, keyed by the state's
     * id. Every child must be Checkable, or the cast throws.
     */
    override fun saveState(bundle: Bundle) {
        val group = primary as ListeningCheckableGroup
        bundle.putInt("radio.selectedItem", group.checkedId)
        val array = SparseArray<CommentState>()
        var index = 0
        while (index < group.childCount) {
            val child = group.getChildAt(index) as Checkable
            if (child is CommentableInput) {
                val state: CommentState = child.state
                array.put(state.id, state)
            }
            index++
        }
        bundle.putSparseParcelableArray("question.freeformComments", array)
    }

    /**
     * Reads one value with the type adapter and requires the reader to be at the end of the
     * document afterwards. Any leftover content throws a JsonIOException. The body is closed in
     * every case, including when reading fails.
     */
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val reader: Reader = body.charStream()
        val jsonReader: JsonReader = (primary as Gson).newJsonReader(reader)
        val result = try {
            val read = (secondary as TypeAdapter<*>).read(jsonReader)
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            read
        } finally {
            body.close()
        }
        return result
    }

    /**
     * data must be a held resource whose get() returns a BitmapDrawable. Its bitmap is wrapped
     * together with the store and handed to the writer, whose result is returned.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val bitmap: Bitmap = ((data as HeldResource).get() as BitmapDrawable).bitmap
        val store = primary as BitmapStore
        val pooled = PooledBitmap(store, bitmap)
        return (secondary as BitmapWriter).encode(pooled, file, options)
    }

    /**
     * Each call builds a new Stage from the input and options and combines it with the extra list
     * held in secondary.
     */
    override fun create(input: StageInput, options: StageOptions): ChainLink {
        val stage = Stage(input, options)
        val extras = secondary as List<*>
        return CompositeLink(stage, false, extras, 5)
    }

    /**
     * Fetches the settings from the source on every call, so each ContextBound reflects the source
     * at the time it is built.
     */
    override fun get(): Any {
        val context = (primary as Instance).value as Context
        val settings = (secondary as SettingsSource).get()
        return ContextBound(context, settings as Settings)
    }

    /**
     * Acts only while this request is still the job's pending one. Non-null data from a data
     * source the cache strategy accepts is stored on the job, and the job is rescheduled instead
     * of receiving it. Null data, or data from any other source, goes straight to onFetchReady.
     */
    override fun onReady(data: Any?) {
        val job = secondary as SourceJob
        val request = primary as LoadRequest
        val pending = job.pending
        if (pending != null && pending === request) {
            val strategy: CacheStrategy = job.helper.strategy
            if (data != null && strategy.isCacheable(request.fetcher.dataSource)) {
                job.cached = data
                job.callback.reschedule()
                return
            }
            val sourceKey: SourceKey = request.sourceKey
            val fetcher: Fetcher = request.fetcher
            val dataSource: DataSource = fetcher.dataSource
            val originKey: OriginKey = job.originKey
            job.callback.onFetchReady(sourceKey, data, fetcher, dataSource, originKey)
        }
    }

    /**
     * Null is empty. An overload result other than FAILED wins; an overload that threw yields null
     * from callOperator, and that null is returned as is. Otherwise built-in rules apply, and last
     * a reflective isEmpty() that must return a boolean.
     */
    fun empty(node: ScriptNode, value: Any?): Any? {
        if (value == null) {
            return true
        }
        val evaluator = primary as ScriptEvaluator
        val result = callOperator(node, JexlOperator.EMPTY, value)
        if (result !== EvalMarkers.FAILED) {
            return result
        }
        // Numbers count as empty when zero or NaN, so 0, -0.0 and NaN give true. Strings are empty
        // only when exactly "", so " " gives false.
        var empty: Boolean? = if (value is Number) {
            val doubleValue = value.toDouble()
            doubleValue.isNaN() || doubleValue == 0.0
        } else if (value is String) {
            "" == value
        } else if (value.javaClass.isArray) {
            java.lang.reflect.Array.getLength(value) == 0
        } else if (value is Collection<*>) {
            value.isEmpty()
        } else if (value is Map<*, *>) {
            value.isEmpty()
        } else {
            null
        }
        // Types without a built-in rule default to false. A failing isEmpty() call is reported and
        // false is returned.
        if (empty == null) {
            empty = false
            val noArgs = ScriptEvaluator.NO_ARGS
            val method: ResolvedMethod? = evaluator.resolver.findMethod(value, "isEmpty", noArgs)
            if (returnsBoolean(method)) {
                try {
                    return method!!.invoke(value, noArgs) as Boolean?
                } catch (exception: Exception) {
                    evaluator.operatorFailure(node, JexlOperator.EMPTY, exception)
                    return empty
                }
            }
        }
        return empty
    }

    override fun encodeStrategy(options: EncodeOptions): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    /**
     * Handles compound assignments such as SELF_ADD. The argument count must match the operator's
     * arity, otherwise FAILED is returned. The order is: an overload of the self operator itself,
     * then an overload of its base operator, then the built-in arithmetic. An operator without a
     * base operator throws IllegalArgumentException.
     */
    fun evalSelfOperator(node: ScriptNode, operator: JexlOperator, vararg args: Any?): Any? {
        val evaluator = primary as ScriptEvaluator
        val arithmetic = evaluator.arithmetic
        if (args.size != operator.arity) {
            return EvalMarkers.FAILED
        }
        val overloaded = callOperator(node, operator, *args)
        val failed: FailMarker = EvalMarkers.FAILED
        if (overloaded !== failed) {
            return overloaded
        }
        val baseOperator = operator.baseOperator
            ?: throw IllegalArgumentException("must be called with a side-effect operator")
        val overloads = secondary as KindedRecord?
        if (overloads != null) {
            val operators = overloads.values as Set<*>
            if (operators.contains(baseOperator)) {
                // A failing base-operator overload is reported, and the built-in arithmetic still
                // runs.
                try {
                    val method: ResolvedMethod? = if (operators.contains(baseOperator)) {
                        val methodName = baseOperator.methodName
                        (overloads.source as MemberResolver).findMethod(overloads.target as ArithmeticRules, methodName, args)
                    } else {
                        null
                    }
                    if (method != null) {
                        val result = method.invoke(arithmetic, args)
                        // An overload that returns the FAILED marker is treated as absent.
                        if (result !== failed) {
                            return result
                        }
                    }
                } catch (exception: Exception) {
                    evaluator.operatorFailure(node, baseOperator, exception)
                }
            }
        }
        return when (operator) {
            JexlOperator.SELF_ADD -> arithmetic.add(args[0], args[1])
            JexlOperator.SELF_SUBTRACT -> arithmetic.subtract(args[0], args[1])
            JexlOperator.SELF_MULTIPLY -> arithmetic.multiply(args[0], args[1])
            JexlOperator.SELF_DIVIDE -> arithmetic.divide(args[0], args[1])
            JexlOperator.SELF_MOD -> arithmetic.mod(args[0], args[1])
            // The bitwise cases work on both values converted to long. For example, 6 and 3 gives
            // 2, 6 or 3 gives 7, and 6 xor 3 gives 5.
            JexlOperator.SELF_AND -> {
                val left = arithmetic.toLong(args[0])
                arithmetic.toLong(args[1]) and left
            }
            JexlOperator.SELF_OR -> {
                val left = arithmetic.toLong(args[0])
                arithmetic.toLong(args[1]) or left
            }
            JexlOperator.SELF_XOR -> {
                val left = arithmetic.toLong(args[0])
                arithmetic.toLong(args[1]) xor left
            }
            else -> throw OperatorError(node, operator.operatorSymbol, null, 2)
        }
    }

    /**
     * Like create, but the stage comes from the source held in primary.
     */
    override fun createDefault(): ChainLink {
        return CompositeLink((primary as StageSource).produce(), false, secondary as List<*>, 5)
    }

    /**
     * With a null screen, takes every queued tag and empties the queue. With a screen, removes and
     * returns only the tags whose screen is equal, keeping the rest in order. An empty queue gives
     * the shared empty list; no match gives a new empty list.
     */
    fun drain(screen: String?): List<*> {
        val lock = secondary as ReentrantLock
        lock.lock()
        var result: List<*> = EmptyItems.INSTANCE
        val queue = primary as ItemQueue<EventTag>
        try {
            if (screen == null) {
                // The lock is reentrant, so the same thread can take it again here. Each lock call
                // has its own unlock, so the hold count returns to zero.
                lock.lock()
                try {
                    if (queue.isEmpty()) {
                        return result
                    }
                    // Copied before clearing, so the returned list does not change when the queue
                    // is emptied.
                    result = Lists.copyOf(queue)
                    queue.clear()
                } finally {
                    lock.unlock()
                }
                return result
            }
            if (queue.isEmpty()) {
                return result
            }
            val list = ArrayList<EventTag>()
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val tag = iterator.next()
                if (tag.screen == screen) {
                    list.add(tag)
                    iterator.remove()
                }
            }
            return list
        } finally {
            lock.unlock()
        }
    }

    /**
     * Recomputes the view's padding and margins from the insets. The view must have
     * MarginLayoutParams, or the cast throws. The insets are returned unchanged on every path.
     */
    override fun onApply(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val padding = secondary as RelativePadding
        val start = padding.start
        val holder = primary as SharedHolder
        val impl: InsetsImpl = insets.impl
        val systemInsets: EdgeInsets = impl.insetsOf(519)
        val gestureInsets: EdgeInsets = impl.insetsOf(32)
        val top = systemInsets.top
        val behavior = holder.target as BottomSheetBehavior<*>
        behavior.w = top
        val rtl = ViewChecks.isRtl(view)
        // Each side keeps the view's current padding unless the behavior asks for that side to be
        // adjusted.
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val adjustBottom = behavior.o
        if (adjustBottom) {
            val insetBottom = insets.systemBottom()
            behavior.v = insetBottom
            // The adjusted bottom is the inset plus the base bottom padding; for example, an inset
            // of 48 and a base of 16 give 64.
            paddingBottom = insetBottom + padding.bottom
        }
        val end = padding.end
        val adjustLeft = behavior.p
        val left = systemInsets.left
        if (adjustLeft) {
            // Left padding starts from the base start padding in left-to-right layouts and from
            // the base end padding in right-to-left ones. For example, start 16, end 8 and a left
            // inset of 10 give 26 in LTR and 18 in RTL.
            paddingLeft = (if (rtl) end else start) + left
        }
        val adjustRight = behavior.q
        val right = systemInsets.right
        if (adjustRight) {
            paddingRight = (if (!rtl) end else start) + right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // A margin is rewritten only when its flag is set and the value differs, and the layout
        // params are reassigned only if at least one margin changed.
        var changed = false
        if (behavior.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            changed = true
        }
        if (behavior.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            changed = true
        }
        if (behavior.u) {
            val topMargin = layoutParams.topMargin
            val insetTop = systemInsets.top
            if (topMargin != insetTop) {
                layoutParams.topMargin = insetTop
                changed = true
            }
        }
        if (changed) {
            view.layoutParams = layoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val gestureAdjust = holder.flag
        if (gestureAdjust) {
            behavior.m = gestureInsets.bottom
        }
        // The final behavior call runs only when the bottom padding or the gesture value was
        // adjusted.
        if (!adjustBottom && !gestureAdjust) {
            return insets
        }
        behavior.G()
        return insets
    }

    /**
     * Levels 1 to 4 each go to their own reporter method with the template and the value map; any
     * other level sends nothing.
     */
    fun report(level: Int) {
        if (level == 2) {
            EventReporter.reportNormal(primary as String, secondary as HashMap<String, String>)
            return
        }
        if (level == 4) {
            EventReporter.reportCritical(primary as String, secondary as HashMap<String, String>)
            return
        }
        if (level == 1) {
            EventReporter.reportMinor(primary as String, secondary as HashMap<String, String>)
            return
        }
        if (level == 3) {
            EventReporter.reportMajor(primary as String, secondary as HashMap<String, String>)
        }
    }

    /**
     * Passes the error code as text and the message to the callback, together with a details map
     * built from the stored ErrorDetails, that code and that message.
     */
    override fun onFailure(intercomError: IntercomError) {
        val code = intercomError.errorCode.toString()
        val errorMessage = intercomError.errorMessage
        val errorCode = intercomError.errorCode
        val errorMessage1 = intercomError.errorMessage
        val details = ErrorDetails.toMap(secondary as ErrorDetails, errorCode, errorMessage1)
        (primary as ResultCallback).error(code, errorMessage, details)
    }

    /**
     * Always reports success with the fixed text.
     */
    override fun onSuccess() {
        (primary as ResultCallback).success("User created")
    }

    /**
     * Stores the decimal text of the number, so 42 becomes "42".
     */
    fun putNumber(value: Int, key: String) {
        putValue(key, "" + value)
    }

    /**
     * Under the lock, three steps run in order. First, an automatic tag is dropped if a labelled
     * manual tag already covers it. Next, queued tags equal to the new one, and automatic tags
     * that the new labelled manual tag covers, are removed. Last, the new tag is appended, so a
     * repeated tag moves to the tail.
     */
    fun enqueue(tag: EventTag) {
        val lock = secondary as ReentrantLock
        lock.lock()
        try {
            val auto = TrackingMode.AUTO
            val origin = tag.origin
            val queue = primary as ItemQueue<EventTag>
            val screen = tag.screen
            val index = tag.viewIndex
            if (origin == auto) {
                // an automatic tag is dropped when a labelled manual tag already covers the same screen
                for (existing in queue) {
                    if (existing.origin == TrackingMode.MANUAL) {
                        val label = existing.label
                        if (label != null && !TextOps.isBlank(label)) {
                            val otherIndex = existing.viewIndex
                            // Two tags overlap when they are on the same screen and their view
                            // indexes are equal or either index is 0. For example, a manual tag at
                            // index 2 on screen S drops a new automatic tag at index 0 on S, but
                            // not one at index 3.
                            if (otherIndex != index && otherIndex != 0 && index != 0 || existing.screen != screen) {
                                continue
                            }
                            return
                        }
                    }
                }
            }
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val existing = iterator.next()
                if (!sameTag(existing, tag)) {
                    if (existing.origin != TrackingMode.AUTO || origin != TrackingMode.MANUAL) {
                        continue
                    }
                    val label = tag.label
                    if (label == null || TextOps.isBlank(label)) {
                        continue
                    }
                    val otherIndex = existing.viewIndex
                    if (otherIndex != index && otherIndex != 0 && index != 0 || existing.screen != screen) {
                        continue
                    }
                }
                // Reached for identical tags, and for automatic tags that overlap a new labelled
                // manual tag.
                iterator.remove()
            }
            queue.addLast(tag)
        } finally {
            lock.unlock()
        }
    }

    /**
     * Writes a log entry only when an app context exists, the stored "enableDebugLog" preference
     * (default true) allows it, the filter allows the level, and the registry has a sink.
     * Otherwise the call does nothing.
     */
    fun log(level: LogLevel, tag: String, map: Map<*, *>) {
        val context: Context? = AppContext.current()
        if (context != null) {
            val current: Context? = AppContext.current()
            if ((if (current != null) current.getSharedPreferences("UXCamLog", 0).getBoolean("enableDebugLog", true) else true)
                && (primary as LogFilter).allows(level)
            ) {
                val sink = ((secondary as LogConfigHolder).store as LoggerRegistry).sink as LogSink?
                if (sink != null) {
                    val levelName = level.name
                    val values = LinkedHashMap<Any?, Any?>(Maps.capacityFor(map.size))
                    for (entry in map.entries) {
                        val key = entry.key
                        var value = entry.value
                        // Null map values become JSONObject.NULL, so they appear as JSON null in
                        // the entry instead of being dropped.
                        if (value == null) {
                            value = JSONObject.NULL
                        }
                        values[key] = value
                    }
                    sink.write(LogEntryBuilder(context, 4, false).build(tag, levelName, values).toString(), level)
                    return
                }
            }
        }
    }

    override fun responseType(): Type {
        return primary as Type
    }

    /**
     * Replaces every placeholder with EXCEPTION, so "[ #event# ]" becomes "[ EXCEPTION ]", and
     * records the site. A second call leaves the template as it is and overwrites the site.
     */
    fun markException(site: String) {
        primary = (primary as String).replace("#event#", "EXCEPTION")
        putValue("site_of_error", site)
    }

    /**
     * Creates the map on first use; writing the same key again replaces its value.
     */
    fun putValue(key: String, value: String) {
        if ((secondary as HashMap<String, String>?) == null) {
            secondary = HashMap<String, String>()
        }
        (secondary as HashMap<String, String>)[key] = value
    }

    override fun toString(): String {
        when (kind) {
            // Lists each group from front to tail with its value count, for example
            // "GroupedLinkedMap( {k:2}, {m:0} )". The trailing ", " is cut off only if at least
            // one group was printed, so an empty pool prints "GroupedLinkedMap(  )".
            5 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as EntryNode
                var current = head.next
                var hadEntries = false
                while (!current.equals(head)) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    current = current.next
                    hadEntries = true
                }
                if (hadEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            // Prints all three stored ids, for example "SManager{ index:0 => a ; index:1 => b ;
            // index:2 =>  ; }".
            22 -> {
                val builder = StringBuilder()
                var index = 0
                while (true) {
                    val ids = secondary as Array<String?>
                    if (index >= ids.size) {
                        return "SManager{ " + builder.toString() + " }"
                    }
                    builder.append("index:")
                    builder.append(index)
                    builder.append(" => ")
                    builder.append(ids[index])
                    builder.append(" ; ")
                    index++
                }
            }
            else -> return super.toString()
        }
    }

    /**
     * Follows the same order as startsWith: an overloaded CONTAINS operator, then
     * ArithmeticRules.containsValue (null means no built-in rule applies), then a reflective
     * contains(right) with narrowing, and last plain equality.
     */
    fun contains(node: ScriptNode, operator: String, left: Any?, right: Any?): Boolean {
        val evaluator = primary as ScriptEvaluator
        val arithmetic = evaluator.arithmetic
        val resolver = evaluator.resolver
        try {
            val result = callOperator(node, JexlOperator.CONTAINS, left, right)
            if (result is Boolean) {
                return result
            }
            val matched: Boolean? = ArithmeticRules.containsValue(left, right)
            if (matched != null) {
                return matched
            }
            try {
                val argv = arrayOf<Any?>(right)
                val method: ResolvedMethod? = resolver.findMethod(left, "contains", argv)
                if (returnsBoolean(method)) {
                    return method!!.invoke(left, argv) as Boolean
                }
                if (ArithmeticRules.narrow(argv)) {
                    val narrowed: ResolvedMethod? = resolver.findMethod(left, "contains", argv)
                    if (returnsBoolean(narrowed)) {
                        return narrowed!!.invoke(left, argv) as Boolean
                    }
                }
            } catch (exception: Exception) {
                throw ScriptError(node, operator + " error", exception)
            }
            return arithmetic.isEqual(left, right)
        } catch (exception: ArithmeticException) {
            throw ScriptError(node, operator + " error", exception)
        }
    }

    /**
     * Null has size 0. An overload result other than FAILED wins. Strings give their length, and
     * arrays, collections and maps give their element counts, so "abc" gives 3. Other values use a
     * reflective size() returning int or Integer. Without one the result is null; if the call
     * throws, the failure is reported and null is returned.
     */
    fun size(node: ScriptNode, value: Any?): Any? {
        if (value == null) {
            return 0
        }
        val evaluator = primary as ScriptEvaluator
        val result = callOperator(node, JexlOperator.SIZE, value)
        if (result !== EvalMarkers.FAILED) {
            return result
        }
        val size: Int? = if (value is String) {
            value.length
        } else if (value.javaClass.isArray) {
            java.lang.reflect.Array.getLength(value)
        } else if (value is Collection<*>) {
            value.size
        } else if (value is Map<*, *>) {
            value.size
        } else {
            null
        }
        if (size == null) {
            val noArgs = ScriptEvaluator.NO_ARGS
            val method: ResolvedMethod? = evaluator.resolver.findMethod(value, "size", noArgs)
            if (method != null) {
                val reflected: Method = method.method
                val returnType = reflected.returnType
                if (Int::class.javaPrimitiveType == returnType || Int::class.javaObjectType == reflected.returnType) {
                    try {
                        return method.invoke(value, noArgs) as Int?
                    } catch (exception: Exception) {
                        evaluator.operatorFailure(node, JexlOperator.SIZE, exception)
                        return size
                    }
                }
            }
        }
        return size
    }

    /**
     * Returns FAILED when there is no overload record, the operator is not in the overloaded set,
     * or no method matches these arguments. An overload that throws is reported through
     * operatorFailure, and null is returned instead of the marker.
     */
    fun callOperator(node: ScriptNode, operator: JexlOperator, vararg args: Any?): Any? {
        val overloads = secondary as KindedRecord?
        if (overloads != null && (overloads.values as Set<*>).contains(operator)) {
            val evaluator = primary as ScriptEvaluator
            val arithmetic = evaluator.arithmetic
            try {
                val method: ResolvedMethod? = if ((overloads.values as Set<*>).contains(operator)) {
                    val methodName = operator.methodName
                    (overloads.source as MemberResolver).findMethod(overloads.target as ArithmeticRules, methodName, args)
                } else {
                    null
                }
                if (method != null) {
                    return method.invoke(arithmetic, args)
                }
            } catch (exception: Exception) {
                evaluator.operatorFailure(node, operator, exception)
                return null
            }
        }
        return EvalMarkers.FAILED
    }

    /**
     * Mirrors startsWith, using ENDSWITH, String.endsWith and a reflective endsWith method.
     */
    fun endsWith(node: ScriptNode, operator: String, left: Any?, right: Any?): Boolean {
        val evaluator = primary as ScriptEvaluator
        val arithmetic = evaluator.arithmetic
        val resolver = evaluator.resolver
        try {
            val result = callOperator(node, JexlOperator.ENDSWITH, left, right)
            if (result is Boolean) {
                return result
            }
            val matched: Boolean? = if (left == null && right == null) {
                true
            } else if (left != null && right != null) {
                if (left is String) left.endsWith(arithmetic.asString(right)) else null
            } else {
                false
            }
            if (matched != null) {
                return matched
            }
            try {
                val argv = arrayOf<Any?>(right)
                val method: ResolvedMethod? = resolver.findMethod(left, "endsWith", argv)
                if (returnsBoolean(method)) {
                    return method!!.invoke(left, argv) as Boolean
                }
                if (ArithmeticRules.narrow(argv)) {
                    val narrowed: ResolvedMethod? = resolver.findMethod(left, "endsWith", argv)
                    if (returnsBoolean(narrowed)) {
                        return narrowed!!.invoke(left, argv) as Boolean
                    }
                }
            } catch (exception: Exception) {
                throw ScriptError(node, operator + " error", exception)
            }
            return arithmetic.isEqual(left, right)
        } catch (exception: ArithmeticException) {
            throw ScriptError(node, operator + " error", exception)
        }
    }

    companion object {
        @JvmField
        var instance: TaggedDispatcher? = null

        /**
         * True only for a non-null method whose return type is primitive boolean or Boolean.
         */
        @JvmStatic
        fun returnsBoolean(method: ResolvedMethod?): Boolean {
            if (method != null) {
                val returnType = method.method.returnType
                if (Boolean::class.javaPrimitiveType == returnType || Boolean::class.javaObjectType == returnType) {
                    return true
                }
            }
            return false
        }

        /**
         * Compares all six fields with equals, so two tags with null labels match on that field.
         */
        @JvmStatic
        fun sameTag(first: EventTag, second: EventTag): Boolean {
            return first.viewIndex == second.viewIndex && first.origin == second.origin && first.variant == second.variant && first.label == second.label
                && first.detail == second.detail && first.screen == second.screen
        }
    }
}
