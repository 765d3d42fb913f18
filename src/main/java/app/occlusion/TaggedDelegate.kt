/*
 * Routes many unrelated callback interfaces through one object: the int kind chooses which branch
 * a shared method runs, and target holds the object that branch acts on, cast to whatever type it
 * expects. The constructors fix kind and fill target, and some build a fresh target for the kind.
 * The class also holds occlusion helpers that pick the webview rect snapshot nearest a timestamp,
 * flag pairs of candidates that are not near-identical, and report which occlusion rules exist for
 * a screen. Each method only works on an instance whose kind and target match what it casts to; a
 * mismatch ends in a ClassCastException.
 */
package app.occlusion

import android.app.Activity
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.bridge.dispatch.MultiTaskHelper
import app.camera.ExhaustiveError
import app.core2.Listener
import app.decision.NodeQuery
import app.decision.OcclusionDecisionRepository
import app.screenshot.occlusion.OcclusionInfo
import app.screenshot.occlusion.RectCandidate
import app.screenshot.occlusion.WebViewRectSnapshot
import app.screenshot.state.ScreenshotStateHolder
import auth.credentials.MemoryTracker
import coil.compose.AsyncImagePainter
import com.auth0.android.result.Factors
import com.google.android.gms.location.LocationAvailability
import com.google.zxing.BarcodeFormat
import java.io.Reader
import java.lang.reflect.Field
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class TaggedDelegate :
    i7.e_2<Any?>, H0.m_2, i4.d_2, io.flutter.plugin.editing.a_2, v6.b_2, Y8.l_2<Any?, Any?>, a0.c_2<Any?>, r.u_2,
    r.h_2, Oc.d_2, q5.e0_2, kb.e_2, Y8.k_2<Any?>, xe.h_2 {
    /**
     * Only onSuccess(Any?), D and f branch on kind; every other method relies solely on the
     * runtime type of target.
     */
    val kind: Int
    /**
     * Mutable because runWithSubscriptions swaps in a promoted manager, so later calls see the new
     * one.
     */
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only value is stored as target; source is not kept.
     */
    constructor(source: X8.k_2, value: a9.a_2, kind: Int) {
        this.kind = kind
        this.target = value
    }

    /**
     * resolveScreenInfo casts target back to the repository, so only instances built here can
     * serve it.
     */
    constructor(occlusionDecisionRepository: OcclusionDecisionRepository, screenshotStateHolder: ScreenshotStateHolder) {
        this.kind = 4
        this.target = occlusionDecisionRepository
    }

    /**
     * Kinds 3, 8, 16, 21 and 27 get a freshly built target, kind 7 keeps target null, and any
     * other kind gets a MultiTaskHelper with empty map holders and a MemoryTracker(8).
     */
    constructor(type: Int) {
        this.kind = type
        when (type) {
            3 -> {
                this.target = B9.D_2(26)
            }
            7 -> {
            }
            8 -> {
                this.target = AtomicInteger(0)
            }
            16 -> {
                this.target = re.b_2.c.z()
            }
            21 -> {
                // G needs this target: it delegates UPC-A encoding to the rb.f_2 built here.
                this.target = rb.f_2(0)
            }
            27 -> {
                // A main-looper Handler, so work posted through it runs on the UI thread.
                this.target = Handler(Looper.getMainLooper())
            }
            else -> {
                val helper = MultiTaskHelper()
                helper.store = MapHolder()
                helper.config = MapHolder()
                helper.cache = MemoryTracker(8)
                this.target = helper
            }
        }
    }

    constructor(text: EditText) {
        this.kind = 23
        this.target = Z8.n_2(text)
    }

    /**
     * Setting isAccessible once at construction lets reflective reads and writes on a non-public
     * field skip Java access checks.
     */
    constructor(field: Field) {
        this.kind = 11
        this.target = field
        field.isAccessible = true
    }

    /**
     * Kind 10 ignores the result; any other kind treats o as an input buffer and target as the
     * encoder that owns it.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            10 -> return
            else -> {
                val buffer = o as t0.q_2
                val encoder = target as t0.y_2
                buffer.b(encoder.q.g0())
                // Checked after b(...) but before h is set and c() runs, so a buffer already
                // submitted or canceled fails fast and is not marked or submitted again.
                if (buffer.f.get()) {
                    throw IllegalStateException("The buffer is submitted or canceled.")
                }
                buffer.h = true
                buffer.c()
                a0.g_2.a(a0.g_2.e(buffer.d), hf.n_2(20, this), encoder.h)
            }
        }
    }

    override fun onSuccess(drawable: Drawable) {}

    /**
     * Returns null only for an empty list. The snapshot keeps the requested timestamp, not the
     * capture time, plus the full candidate list. Example: timestamp 1000 with captures at 950 and
     * 1040 gives distances 50 and 40, so the second one wins.
     */
    fun pickNearestCandidate(
        webViewId: Int,
        label: String,
        candidates: List<RectCandidate>,
        timestampMs: Long,
    ): WebViewRectSnapshot? {
        if (candidates.isEmpty()) {
            return null
        }
        // The candidate captured closest to the requested time wins; the first one on ties.
        val nearest = candidates.minByOrNull { abs(it.capturedAtMs - timestampMs) } ?: candidates.first()
        return WebViewRectSnapshot(webViewId, nearest.rects, label, nearest.scrollX, nearest.scrollY, timestampMs, false, candidates)
    }

    /**
     * Compares only the first two candidates. Fewer than two gives false; differing rect counts or
     * overlap below 0.9 give true; high overlap gives true only when the tops differ by at least 6
     * dp.
     */
    fun isStackedDuplicate(candidates: List<RectCandidate>): Boolean {
        if (candidates.size < 2) {
            return false
        }
        val first = candidates[0]
        val second = candidates[1]
        if (first.rects.size == second.rects.size) {
            val firstBounds = unionBounds(first.rects)
            val secondBounds = unionBounds(second.rects)
            val left = Math.max(firstBounds.left, secondBounds.left)
            val top = Math.max(firstBounds.top, secondBounds.top)
            val right = Math.min(firstBounds.right, secondBounds.right)
            val bottom = Math.min(firstBounds.bottom, secondBounds.bottom)
            // Intersection over union of both bounding boxes.
            var overlap = 0.0f
            // Boxes that touch or do not meet leave overlap at 0, so the method returns true.
            if (!(left >= right) && !(top >= bottom)) {
                val intersection = (bottom - top) * (right - left)
                val firstArea = (firstBounds.bottom - firstBounds.top) * (firstBounds.right - firstBounds.left)
                val union = (secondBounds.bottom - secondBounds.top) * (secondBounds.right - secondBounds.left) + firstArea - intersection
                // Example: boxes (0,0,100,100) and (0,5,100,105) give intersection 9500 and union
                // 10500, so overlap is about 0.905, which goes on to the top-offset check.
                if (union > 0.0f) {
                    overlap = intersection / union
                }
            }
            if (!(overlap < 0.9f)) {
                var density = 1.0f
                try {
                    // If system resources cannot be read, density stays 1, so the threshold
                    // becomes 6 pixels.
                    density = Resources.getSystem().displayMetrics.density
                } catch (e: Throwable) {
                }
                val threshold = 6 * density
                // Example: density 2 gives a threshold of 12; tops 5 px apart give false, meaning
                // the pair counts as the same stack.
                return abs(secondBounds.top - firstBounds.top) >= threshold
            }
        }
        return true
    }

    /**
     * Deserializes a Factors object from the reader with target's d and returns its a(); metadata
     * is not used.
     */
    override fun C(reader: Reader, metadata: Map<String, Any>): Any? {
        return (target as g7.a_2).d.fromJson(reader, Factors::class.java).a()
    }

    override fun D(o: Any?, o1: Any?) {
        when (kind) {
            // Builds the request parcel in a fixed order: interface token, callback binder, a 1
            // marking a present parcelable, then the request. Transaction code 1 with flags 0 is a
            // blocking call, and readException rethrows any error sent back.
            9 -> {
                val client = o as v9.D_2
                val source = o1 as G9.k_2
                val callback = l9.b_2(source)
                val service = client.n() as v9.E_2
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.h)
                data.writeStrongBinder(callback)
                val request = target as m9.k_2
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.g.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    data.recycle()
                    reply.recycle()
                }
            }
            // Same token, binder and request order as kind 9, but written through r9.f_2.c and
            // sent by service.b with code 2.
            20 -> {
                val client = o as r9.i_2
                val source = o1 as G9.k_2
                val callback = r9.a_2(0, source)
                val service = client.n() as r9.j_2
                val request = target as T8.h_2
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.i)
                data.writeStrongBinder(callback)
                r9.f_2.c(data, request)
                service.b(data, 2)
            }
            else -> {
                // Any other kind hands target and the source to the client's x.
                val source = o1 as G9.k_2
                (o as w9.n_2).x(target as z9.j_2, source)
            }
        }
    }

    /**
     * Accepts UPC-A only and rewrites it as EAN-13 by prefixing a zero. Example: "12345678901"
     * becomes "012345678901", which target encodes.
     */
    override fun G(s: String?, format: BarcodeFormat?, map: EnumMap<*, *>?): nb.b_2 {
        if (format != BarcodeFormat.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // UPC-A is EAN-13 with a leading zero.
        return (target as rb.f_2).G("0$s", BarcodeFormat.EAN_13, map)
    }

    /**
     * Returns false, so no menu item selection is handled here.
     */
    override fun a(menu: r.j_2, item: MenuItem): Boolean {
        return false
    }

    override fun b(menu: r.j_2, allMenusAreClosing: Boolean) {
        (target as n.D_2).s(menu)
    }

    /**
     * Left edge minus the inset in b and the left margin. Example: left 40, inset 8, margin 4
     * gives 28. l mirrors this on the right by adding: 200 + 8 + 4 gives 212.
     */
    override fun c(view: View): Int {
        val layoutParams = view.layoutParams as q5.H_2
        return view.left - (view.layoutParams as q5.H_2).b.left - layoutParams.leftMargin
    }

    /**
     * Notifies the window callback only if one is set, but reports true either way.
     */
    override fun d(menu: r.j_2): Boolean {
        val callback = (target as n.D_2).l.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun e(o: Any?) {
        (o as z9.k_2).onLocationAvailability(target as LocationAvailability)
    }

    /**
     * Kind 10 logs the configuration failure and calls b on the target; other kinds report it to
     * the encoder with code 0.
     */
    override fun f(e: Throwable) {
        when (kind) {
            10 -> {
                O2.c_2.i0("VideoEncoderSession", "VideoEncoder configuration failed.", e)
                (target as m0.S_2).b()
            }
            else -> {
                (target as t0.y_2).b("Unable to acquire InputBuffer.", 0, e)
            }
        }
    }

    override fun g(): Int {
        return (target as q5.G_2).A()
    }

    override fun h(): Int {
        val manager = target as q5.G_2
        return manager.n - manager.B()
    }

    /**
     * An open overflow menu closes the panel. Otherwise the menu is reported opened only when
     * onPreparePanel with feature 0 accepts it.
     */
    override fun i(menu: r.j_2) {
        val actionBar = target as n.I_2
        val overflowMenuShowing = actionBar.a.a.isOverflowMenuShowing()
        val callback = actionBar.b
        if (overflowMenuShowing) {
            callback.onPanelClosed(108, menu)
            return
        }
        if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    /**
     * Always returns 0, whatever the inputs.
     */
    override fun j(f1: Float, f2: Float): Float {
        return 0.0f
    }

    override fun k(index: Int): View? {
        return (target as q5.G_2).u(index)
    }

    override fun l(view: View): Int {
        val layoutParams = view.layoutParams as q5.H_2
        return view.right + (view.layoutParams as q5.H_2).b.right + layoutParams.rightMargin
    }

    /**
     * Maps level ordinals 0, 1 and 2 to three logging calls on target; any other ordinal throws
     * ExhaustiveError.
     */
    override fun n(entry: Oc.c_2) {
        val level = entry.a.ordinal
        val logger = target as xe.e_2
        val message = entry.b
        when (level) {
            0 -> Hg.a_2.s(logger, message, null, 6)
            1 -> Hg.a_2.A(logger, message)
            2 -> Hg.a_2.r(logger, message)
            else -> throw ExhaustiveError(false)
        }
    }

    override fun onError(drawable: Drawable?) {}

    /**
     * A null drawable gives a null placeholder; otherwise painter.j converts it, and the painter
     * moves to Loading with that placeholder.
     */
    override fun onStart(drawable: Drawable?) {
        val painter = target as AsyncImagePainter
        val placeholder = if (drawable != null) painter.j(drawable) else null
        painter.k(AsyncImagePainter.State.Loading(placeholder))
    }

    override fun q(f1: Float): Float {
        return (target as d1.q_2).q(f1)
    }

    /**
     * Names are tried in the order a2, a1, then the activity class name; the first non-blank one
     * is trimmed. Example: a2 "  " and a1 " Checkout " give "Checkout". If all are blank, as with
     * an anonymous activity class whose simple name is empty, the simple name is used as is.
     */
    fun resolveScreenInfo(
        a: Activity,
        a1: String?,
        a2: String?,
    ): OcclusionInfo {
        val names = arrayOf(a2, a1, a.javaClass.simpleName)
        var picked: String? = null
        for (name in names) {
            if (name != null && !name.isBlank()) {
                picked = name
                break
            }
        }
        val trimmed = picked?.trim()
        val screenName = trimmed ?: a.javaClass.simpleName
        val query = NodeQuery(screenName)
        val repository = target as OcclusionDecisionRepository
        // OcclusionInfo takes the secondary flag first and the primary flag second.
        val hasSecondary = repository.findDecision(query).secondaryRule != null
        val hasPrimary = repository.findDecision(query).primaryRule != null
        return OcclusionInfo(hasSecondary, hasPrimary)
    }

    /**
     * getChildAt gives null for an index outside the attached children, which skips the cleanup;
     * removeViewAt is still called.
     */
    fun removeRecyclerChild(index: Int) {
        val recyclerView = target as RecyclerView
        val child = recyclerView.getChildAt(index)
        if (child != null) {
            RecyclerView.J(child)
            child.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    /**
     * Runs a1 under a snapshot that observes reads for listener a. A single-channel manager asked
     * about a different listener is first promoted to a multi-channel one.
     */
    fun runWithSubscriptions(a: Listener, a1: () -> Any?): Any? {
        if (target as B9.G0_2? == null) {
            k1.s0_2.b("Called runAndWatch on a manager that has been disposed of")
        }
        val current = target as B9.G0_2?
        if (current is k1.O0_2) {
            val channel = current.f
            if (channel != null && channel != a) {
                val promoted = k1.a0_2()
                val firstChannel = current.f
                if (firstChannel == null) {
                    k1.s0_2.b("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                val subscribed = current.d
                val subscriptions = promoted.c
                if (subscribed == null) {
                    // Without a subscription set, only b is carried over, paired with the first
                    // channel.
                    subscriptions.add(k1.X_2(current.b!!, firstChannel))
                } else {
                    // Walk the scatter set's metadata groups and carry every live element over.
                    val elements = subscribed.b
                    val metadata = subscribed.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var word = metadata[i]
                            // Each metadata long holds one byte per slot. The bit test skips words
                            // with no byte below 128, and each byte below 128 marks a live element
                            // at index i*8+j.
                            if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                // Gives 8 while i is below lastIndex and 7 at lastIndex, which
                                // ends the scan. Example: lastIndex 2 scans 8, 8, then 7 slots.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((word and 0xffL) < 128L) {
                                        subscriptions.add(k1.X_2(elements[(i shl 3) + j], firstChannel))
                                    }
                                    word = word shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                // The promoted manager is set up and the old one has x() called before target is
                // replaced.
                promoted.u()
                current.x()
                target = promoted
            }
        }
        val manager = (target as B9.G0_2?)!!
        val readObserver = manager.P(a)
        // The read observer is attached to a nested snapshot, so only reads made inside a1 reach
        // the manager.
        val snapshot = y1.l_2.j().u(readObserver)
        manager.t(a)
        val result: Any?
        try {
            val previous = snapshot.j()
            try {
                result = a1()
            } finally {
                // The previous snapshot is restored before the nested one is disposed, and both
                // happen even when a1 throws.
                y1.f_2.q(previous)
            }
        } finally {
            snapshot.c()
        }
        // Reached only when a1 returns normally; an exception skips u() but still runs the
        // snapshot cleanup.
        manager.u()
        return result
    }

    companion object {
        @JvmStatic
        fun unionBounds(a: List<RectF>): RectF {
            if (a.isEmpty()) {
                return RectF()
            }
            val iterator = a.iterator()
            var right = -Float.MAX_VALUE
            var left = Float.MAX_VALUE
            var top = Float.MAX_VALUE
            var bottom = -Float.MAX_VALUE
            while (iterator.hasNext()) {
                val rect = iterator.next()
                left = Math.min(left, rect.left)
                top = Math.min(top, rect.top)
                right = Math.max(right, rect.right)
                bottom = Math.max(bottom, rect.bottom)
            }
            return RectF(left, top, right, bottom)
        }
    }
}
