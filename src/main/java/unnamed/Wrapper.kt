/*
 * One class plays many unrelated roles: menu and popup callbacks, stream reading, protobuf-style
 * writing, Parcel writing, crypto provider lookup, future completion and node-set access. The
 * constructor fixes kind and puts the matching object in delegate, and every role method reaches
 * its state only by casting that one field. The CodedOutput constructor also registers the wrapper
 * as the output's writer, so the message and group writers route nested bodies back through the
 * same output. The companion holds a lazily created default instance and a kind 1 instance
 * carrying a float matrix.
 */
package unnamed

import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MenuItem
import android.view.Window
import android.widget.TextView
import androidx.compose.ui.node.LayoutNode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date

/**
 * Multi-purpose object whose behaviour depends on [kind].
 */
class Wrapper : ResultCallback, MenuHoverListener, ContextProvider, AssetFetcherFactory, ProviderEngine, MenuCallback,
        CallCallback, TaskContinuation, EasingCurve, FlowFactory, FailureCallback, ByteReader {

    /** Selects the role this instance plays */
    val kind: Int

    /**
     * This is the single state shared by all roles. A method meant for another kind fails at its
     * cast, so each method may only be called on an instance whose delegate has the type that
     * method expects.
     */
    var delegate: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kind 12 gets an empty deque used by recycle, 22 a node set used by addNode, removeNode
        // and toString, and 21 a main-looper handler. Any other kind gets a PlatformBridge
        // wrapping this.
        delegate = when (kind) {
            12 -> ArrayDeque<Any?>(0)
            21 -> Handler.createAsync(Looper.getMainLooper())
            22 -> NodeSortedSet(NodeComparators.depthOrder)
            else -> PlatformBridge(this)
        }
    }

    /** Creates a wrapper of the specified kind without a delegate */
    constructor(kind: Int, bare: Boolean) {
        // The delegate stays null here, so any method that casts it fails until it is assigned.
        this.kind = kind
    }

    /**
     * Creates wrapper of the specified kind and delegate
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(output: CodedOutput) {
        kind = 15
        this.delegate = output
        // This makes the wrapper the output's writer, which is the object writeGroup later passes
        // to the schema.
        output.writer = this
    }

    constructor(view: TextView) {
        kind = 25
        delegate = TextHelper(view)
    }

    constructor(behavior: BottomSheetBehavior<*>) {
        kind = 11
        this.delegate = behavior
        BehaviorCallback(4, this)
    }

    companion object {
        var instance: Wrapper? = null

        @JvmStatic
        fun logError(
            s: String,
            record: LogRecord
        ) {
            val builder = StringBuilder()
            // Nanoseconds are cut to milliseconds for Date, e.g. 1_500_000_000 ns becomes 1500 ms.
            val date = Date(record.timestampNanos / 1_000_000L)
            builder.append(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date)
            )
            builder.append(": logging error [")
            // The message reaches standard error only when a log site exists. Without one, only
            // the error report is made and the prefix built so far is discarded.
            record.logSite?.let { site ->
                LogSiteFormatter.appendLogSite(1, site, builder)
                val message = builder.append("]: ").append(s)
                System.err.println(message)
                System.err.flush()
            } ?: Logger5.reportError("cannot request log site information prior to postProcess()")
        }

        val defaultOptions = FormatOptions(0, false, false, 0, 0)
        /**
         * It is built with kind 1, which toString maps to its name, and the nine floats become the
         * delegate.
         */
        val bradford = Wrapper(
            1,
            floatArrayOf( // Bradford matrix
                0.8951f, -0.7502f, 0.0389f,
                0.2664f, 1.7135f, -0.0685f,
                -0.1614f, 0.0367f, 1.0296f
            )
        )
        val sharedLock = SharedLock()

        @JvmStatic
        @Synchronized
        fun getDefault(): Wrapper {
            // Creates the shared instance lazily with a null delegate. @Synchronized stops
            // concurrent first calls from creating two instances.
            return instance ?: Wrapper(0, false).also { instance = it }
        }
    }

    /** Writes [message] as a length-delimited field with the given field number. */
    fun writeMessage(i: Int, o: Any?, schema: MessageSchema) {
        val message = o as ProtoMessage<*, *>
        val output = delegate as CodedOutput
        // Writes the tag, then the byte length from the schema, then the body through this
        // wrapper, which must wrap this same CodedOutput.
        output.writeTag(i, 2)
        output.writeVarint32(message.serializedSize(schema))
        schema.writeTo(message, this)
    }

    override fun onSubMenuOpened(menu: MenuModel): Boolean {
        val appDelegate = delegate as AppDelegate
        // Only the root menu is reported, and only while the action bar is shown. The callback is
        // skipped when it is absent or after destruction.
        if (menu === menu.rootMenu() && appDelegate.actionBarShown) {
            val callback: Window.Callback? = appDelegate.window.callback
            if (callback != null && !appDelegate.destroyed) callback.onMenuOpened(108, menu)
        }
        return true
    }

    /**
     * Combines two reads high byte first, e.g. 0x12 then 0x34 gives 0x1234. End of stream in
     * either read throws from readByte.
     */
    override fun readShort(): Int { return (readByte().toInt() shl 8) or readByte().toInt() }

    override fun createHolder(): Any {
        val spec = delegate as HolderSpec
        return HolderEntry(spec.source as ContentSource, spec.config as HolderConfig)
    }

    override fun selectItem(menu: MenuModel, z: Boolean) {
        val appDelegate = delegate as AppDelegate
        var target = menu
        val root = menu.rootMenu()
        val isSubMenu = root !== menu
        if (isSubMenu) target = root
        val panels: Array<PanelState?>? = appDelegate.panels
        val length = panels?.size ?: 0
        var panel: PanelState? = null
        // Linear search for the panel that owns the root menu. The panel is reset after each miss,
        // so it is null when nothing matches, and then nothing is closed.
        for (i in 0..<length) {
            panel = panels?.get(i)
            if (panel != null && panel.menu === target) break
            panel = null
        }
        if (panel != null) {
            // A submenu reports the panel closed with its root menu and then closes with true. A
            // root menu passes z through.
            if (isSubMenu) {
                appDelegate.onPanelClosed(panel.featureId, panel, root)
                appDelegate.closePanel(panel, true)
            } else {
                appDelegate.closePanel(panel, z)
            }
        }
    }

    /**
     * Removes callbacks posted with this menu as token, which is how postSelection tags its
     * delayed hover runnable.
     */
    override fun cancelPending(menu: MenuModel, item: MenuItem) {
        (delegate as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun onFailure(e: Throwable) {
        FutureBridge.fail(e, delegate as Completer<*>)
    }

    override fun readByte(): Short {
        // A -1 from InputStream.read marks end of stream and becomes an exception rather than a
        // value.
        val read = (delegate as InputStream).read()
        if (read == -1) throw EndOfStreamException()
        return read.toShort()
    }

    override fun getType(): Type { return delegate as Type }

    override fun getInstance(s: String): Any {
        val names = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val arrayList: ArrayList<Provider> = ArrayList<Provider>()
        var i = 0
        // Collects whichever of the three named providers are installed, keeping the listed order.
        while (i < 3) {
            val provider: Provider? = Security.getProvider(names[i])
            if (provider != null) arrayList.add(provider)
            i++
        }
        var firstError: Exception? = null
        // Returns the first result the factory produces. Only the first failure is kept as the
        // cause, and when no provider is installed the cause is null.
        for (provider2 in arrayList) {
            try {
                return (delegate as ProviderFactory).create(s, provider2)
            } catch (e: Exception) {
                if (firstError == null) firstError = e
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstError)
    }

    override fun onError(call: RemoteCall, e: Throwable) {
        val handler = Handler(Looper.getMainLooper())
        // The throwable is not forwarded: the runnable receives only the handler and 1.
        handler.post(MainRunnable(delegate as ResponseHandler, 1))
    }

    /**
     * Ignores both arguments and always returns 0.
     */
    override fun computeOffset(f: Float, f2: Float): Float { return 0.0f }

    override fun fetchToken(input: Any?): FirebaseTask {
        return (((delegate as InstallationsSource).provider as LazyFactory).invoke() as com.google.firebase.installations.a).c()
    }

    override fun postSelection(menu: MenuModel, item: MenuEntry) {
        val popup = delegate as CascadingPopup
        val handler = popup.handler
        // Drops every pending callback on the handler, not just this menu's, before scheduling a
        // new one.
        handler.removeCallbacksAndMessages(null)
        val menus = popup.showingMenus
        val n = menus.size
        var index = -1
        var i = 0
        while (true) {
            if (i >= n) break
            if (menu === (menus[i] as PopupInfo).menu) {
                index = i
                break
            }
            ++i
        }
        // A menu that is not among the showing menus schedules nothing.
        if (index == -1) return
        val next = index + 1
        // This is the popup after the matched one, or null when the matched one is last.
        val nextInfo: PopupInfo? = if (next < menus.size) menus[next] as PopupInfo else null
        // Posted with menu as the token at now plus 200 ms, so cancelPending for that menu can
        // remove it.
        handler.postAtTime(
            HoverRunnable(this, nextInfo, item, menu, 0), menu,
            SystemClock.uptimeMillis() +
                    200L
        )
    }

    override fun openFont(ctx: AssetManager, filename: String): FontData {
        return AssetFontSource(ctx, filename, 1)
    }

    override fun createFlow(key: JobHandle): Any {
        val handle = FlowHandle(key)
        key.addListener(IndexedCallback(19, handle))
        return handle
    }

    override fun transform(f: Float): Float { return (delegate as CurveFunction).map(f) }

    fun addNode(node: LayoutNode) {
        // Requires an attached node; otherwise ComposeErrors.illegalState is called before the
        // add.
        if (!node.isAttached) ComposeErrors.illegalState("DepthSortedSet.add called on an unattached node")
        (delegate as NodeSortedSet).add(node)
    }

    /**
     * The result is ignored, and the completer always receives null.
     */
    override fun onSuccess(result: Any?) { FutureBridge.complete(null, delegate as Completer<Nothing?>) }

    fun writeByte2(b: Byte) {
        (delegate as Parcel).writeByte(b)
    }

    fun writeFloat2(f: Float) {
        (delegate as Parcel).writeFloat(f)
    }

    override fun onComplete(call: RemoteCall, response: RemoteResponse<*>) {
        val handler = delegate as ResponseHandler
        // Both outcomes are posted to the main looper. A failed response is first wrapped in
        // ParseWork.
        if (response.raw.isSuccessful) {
            Handler(Looper.getMainLooper()).post(MainRunnable(handler, 0))
        } else {
            val work = ParseWork(null, response)
            Handler(Looper.getMainLooper())
                .post(DispatchTask(4, handler, work))
        }
    }

    /** Writes the unit type as a byte, followed by the value when a unit is set. */
    fun writeLongPacked(l: Long) {
        val type = TextUnits.typeOf(l)
        // For example, a value whose type matches 4294967296L writes byte 1 followed by its float.
        // A type of 0L writes only byte 0.
        val typeCode = if (UnitTypes.same(type, 0L)) {
            0
        } else if (UnitTypes.same(type, 4294967296L)) {
            1
        } else if (UnitTypes.same(type, 8589934592L)) {
            2
        } else {
            0
        }
        writeByte2(typeCode.toByte())
        if (!UnitTypes.same(TextUnits.typeOf(l), 0L)) {
            writeFloat2(TextUnits.rawValue(l))
        }
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        val inputStream = delegate as InputStream
        // A negative count skips nothing and returns 0.
        if (n < 0) {
            return 0L
        }
        var skip = n
        // When skip makes no progress, a single read distinguishes end of stream from a stalled
        // stream. At the end the loop stops and the count actually skipped is returned, e.g. n =
        // 10 with 4 bytes left returns 4.
        while (skip > 0) {
            var skipped = inputStream.skip(skip)
            if (skipped <= 0L) {
                if (inputStream.read() == -1) {
                    break
                }
                skipped = 1L
            }
            skip -= skipped
        }
        return n - skip
    }

    override fun toString(): String {
        return when (kind) {
            1 -> {
                "Bradford"
            }
            // Kind 22 shows the node set's contents, and kind 1 its fixed name.
            22 -> (delegate as NodeSortedSet).toString()
            else -> super.toString()
        }
    }

    @Synchronized
    fun recycle(object_: PooledItem) {
        // Clears the item's references before it goes back to the pool. @Synchronized serialises
        // access to ArrayDeque, which is not thread-safe.
        object_.payload = null
        object_.listener = null
        (delegate as ArrayDeque<Any?>).offer(object_)
    }

    fun removeNode(node: LayoutNode): Boolean {
        // Requires an attached node, like addNode, and returns whether the set held it.
        if (!node.isAttached) ComposeErrors.illegalState("DepthSortedSet.remove called on an unattached node")
        return (delegate as NodeSortedSet).remove(node)
    }

    override fun createAdapter(bridge: PlatformBridge): Connection {
        return AssetLoader(0, delegate as AssetManager, this)
    }

    suspend fun runWithRetry(sink: EmissionSink<Any?>) {
        try {
            CoroutineHelpers.runScoped(CollectTask(this, sink, null, 11))
        } catch (e: FlowAbortedException) {
            // Only swallow aborts raised on behalf of this instance
            if (e.owner !== this) throw e
        }
    }

    fun writeBytes(i: Int, bytes: ByteSeq) {
        val output = delegate as CodedOutput
        output.writeTag(i, 2)
        output.writeVarint32(bytes.size())
        // The ByteSeq must be array-backed. Its bytes are copied from its offset for size bytes,
        // matching the length just written.
        val literal = bytes as ArrayByteSeq
        output.writeRaw(literal.bytes, literal.offset(), literal.size())
    }

    fun writeGroup(i: Int, o: Any?, schema: MessageSchema) {
        val output = delegate as CodedOutput
        val message = o as ProtoMessage<*, *>
        // Writes a tag with type 3, then the body through the writer registered by the CodedOutput
        // constructor, then a type 4 tag for the same field number. No length prefix is written.
        output.writeTag(i, 3)
        schema.writeTo(message, output.writer)
        output.writeTag(i, 4)
    }
}
