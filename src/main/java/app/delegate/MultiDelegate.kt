/*
 * One class plays many unrelated roles, chosen by the integer `kind` set at construction. Most
 * methods cast `delegate` to the type their role needs, so calling a method meant for another role
 * throws ClassCastException. The roles include vector spring specs, survey screen and message
 * rendering, response submission, image memory-cache lookup and key building, camera option
 * handling, stream-to-file encoding, digest updates, security provider selection, WebView boundary
 * proxies, window layout listeners and engine job assembly. The secondary constructors pair a kind
 * with a matching delegate. Only createLoader branches on `kind`; every other method relies on the
 * caller having built the instance with the right delegate.
 */
package app.delegate

import actions.SurveyAction
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.core.impl.Config.OptionPriority
import animation.AnimationSet
import animation.AnimationStates
import animation.AnimationTables
import animation.AnimationVector
import animation.DecaySpec
import animation.FloatAnimation
import animation.FloatSpring
import animation.VectorAnimationSpec
import arrays.ArrayPool
import boundary.BoundaryProxies
import builders.ConfigBuilder
import cameraconfig.ConfigOption
import cameraconfig.ImmutableOptions
import cameraconfig.MutableOptions
import cameraconfig.OptionSource
import camerause.UseCaseConfig
import channels.ChannelSource
import coil3.size.Precision
import coil3.size.Scale
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.garralin.R
import com.garralin.internal.model.Answer
import com.garralin.internal.model.Message
import com.garralin.internal.model.MessageType
import com.garralin.internal.model.Node
import com.garralin.internal.model.QScreen
import com.garralin.internal.model.Question
import com.garralin.internal.model.UserResponse
import com.garralin.ui.NpsView
import crypto.EngineCreator
import crypto.ProviderEngine
import diagnostics.ImageLogger
import encoding.DigestUpdater
import encoding.EncodeOptions
import encoding.Encoder
import engine.Engine
import engine.EngineJob
import executors.TaskExecutor
import fetchers.AssetFetcher
import fetchers.ContentFetcher
import fetchers.Fetcher
import folding.LayoutCallback
import gestures.FlingAnimations
import gestures.FlingCallback
import gestures.FlingContinuation
import gestures.FlingHandler
import gestures.FlingResult
import graph.GraphNode
import idmaps.LongMap
import imagerequest.ImageExtras
import imagerequest.LoadRequest
import imagerequest.RequestExtras
import imagerequest.RequestOptions
import imaging.BitmapImage
import imaging.EventListener
import imaging.ExtrasReader
import imaging.Image
import imaging.RealLoader
import interpolation.EasingInterpolator
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import jobs.JobConfig
import keys.KeyFactory
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs
import kotlin.math.min
import kotlin.reflect.KClass
import loaders.AssetFetcherFactory
import loaders.AssetLoader
import loaders.ContentLoader
import loaders.Loader
import loaders.LoaderCache
import loaders.LoaderFactory
import loaders.MultiLoaderFactory
import loaders.UriFetcherFactory
import maps.MapUtils
import memorycache.CacheKey
import memorycache.CachedValue
import memorycache.MemoryCacheImpl
import memorycache.WeakEntry
import modelcache.CachedModelLoader
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import pairs.ValuePair
import pooling.ObjectPool
import pools.InstanceFactory
import quirks.DeviceQuirks
import rendering.MessageClickListener
import rendering.MessageRenderer
import rendering.QuestionRenderer
import rendering.RenderedItem
import rendering.RequiredFieldsWatcher
import rendering.ScreenSubmitListener
import rendering.StateSaver
import rendering.Theme
import scrolling.ScrollScope
import shared.SharedHandler
import sizing.ImageSize
import sizing.PixelExtent
import styling.ViewStyling
import support.Dimensions
import support.FloatVectorSpec
import support.FormStateRestorer
import support.FormStateSaver
import survey.SurveyPresenter
import survey.SurveyView
import survey.SurveyViewListener
import survey.SurveyViewTask
import tasks.IndexedTask
import tasks.PanelTask
import tasks.ReportTask
import tasks.ResponseCallback
import tasks.ResponseHandler
import webview.ProviderFactory
import windowext.ConsumerHandler
import windowext.ListenerSubscription

// `kind` selects which role this instance plays; `delegate` is the object that role works on.
class MultiDelegate(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?
) : ResponseCallback, VectorAnimationSpec, AnimationSet, InstanceFactory, ConfigBuilder, SurveyViewListener,
    LoaderFactory, AssetFetcherFactory, Encoder, UriFetcherFactory, StateSaver, ProviderFactory, FlingHandler,
    ChannelSource, ProviderEngine, DigestUpdater {

    /**
     * Kind 25 wraps the image loader. lookupCached and newCacheKey cast the delegate back to
     * RealLoader, so they need this shape.
     */
    constructor(loader: RealLoader, logger: ImageLogger) : this(25, loader)

    /**
     * initialDelegate picks the wrapped object, so the kind alone decides it. For example,
     * MultiDelegate(28) wraps a fresh 8-byte ByteBuffer, which is the shape updateDigest expects.
     */
    constructor(kind: Int) : this(kind, initialDelegate(kind))

    /**
     * Kind 29 wraps a class loader. loadConsumerClass and registerWindowLayoutListener use it both
     * to load Consumer and to define the listener proxy.
     */
    constructor(loader: ClassLoader) : this(29, loader)

    /**
     * Builds a kind-6 vector spec. With a threshold vector it wraps a kind-5 instance holding one
     * spring per component; without one it wraps a SharedHandler built from the same damping ratio
     * and stiffness. The blend, blendLong, blendTimed and blendEnd methods all forward to this
     * FloatVectorSpec.
     */
    constructor(dampingRatio: Float, stiffness: Float, threshold: AnimationVector?) : this(
        6,
        FloatVectorSpec(
            if (threshold != null) MultiDelegate(threshold, dampingRatio, stiffness)
            else SharedHandler(dampingRatio, stiffness)
        )
    ) {
        @Suppress("UNUSED_VARIABLE")
        val table = AnimationTables.table
    }

    // One spring per vector component.
    constructor(threshold: AnimationVector, dampingRatio: Float, stiffness: Float) : this(
        5,
        Array(threshold.size()) { FloatSpring(dampingRatio, stiffness, threshold.get(it)) }
    )

    companion object {
        // Volatile, so a write from one thread is visible to reads on any other thread without
        // extra locking.
        @Volatile
        @JvmField
        var sharedInstance: MultiDelegate? = null

        // Picks the wrapped object for the single-argument constructor.
        private fun initialDelegate(kind: Int): Any? = when (kind) {
            // Kind 8 wraps the device quirk. The nullable cast allows the delegate to end up null
            // when the quirk is absent.
            8 -> DeviceQuirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            11 -> MutableOptions.create()
            // Kind 15 wraps a LoaderCache constructed with the value 500L.
            15 -> LoaderCache(500L)
            // Kind 22 nests a kind-15 instance, so its delegate is another MultiDelegate whose own
            // delegate is the LoaderCache. createLoader's default branch casts the delegate to
            // MultiDelegate for exactly this shape.
            22 -> MultiDelegate(15)
            // Eight bytes hold exactly one Long. updateDigest rewinds the buffer and overwrites it
            // with a new Long on each call.
            28 -> ByteBuffer.allocate(8)
            else -> HashSet<Any?>()
        }

        // Depth-first post-order: dependencies are added to `order` before the node itself.
        @JvmStatic
        fun topologicalVisit(
            node: GraphNode,
            visited: HashSet<Any?>,
            order: LinkedList<Any?>
        ) {
            // The graph must be acyclic. A node is marked visited only after all its dependencies
            // return, so a cycle re-enters the same node until the stack overflows. In an acyclic
            // graph, this check keeps a dependency shared by several nodes from being added twice.
            if (visited.contains(node)) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            for (dependency in node.dependencies as List<GraphNode>) {
                // Example: A depends on B and C, and B depends on C. Visiting A first visits B,
                // which adds C and then B. C is then skipped as already visited, and A comes last,
                // giving the order C, B, A.
                topologicalVisit(dependency, visited, order)
            }
            visited.add(node)
            order.add(node)
        }
    }

    /**
     * Forwards to the FloatVectorSpec built by the kind-6 constructor. Any other kind throws
     * ClassCastException at the cast.
     */
    override fun blend(time: Long, start: AnimationVector, end: AnimationVector, velocity: AnimationVector): AnimationVector {
        val spec = this.delegate as FloatVectorSpec
        return spec.blend(time, start, end, velocity)
    }

    /**
     * Queues a report of the response on the reporter's executor, then chooses and advances to the
     * next node. The report is queued before navigation, so it is sent whichever node follows.
     */
    fun submitResponse(userResponse: UserResponse) {
        val interactor = (delegate as SurveyView).controller.interactor
        val reporter = interactor.reporter
        (reporter.executor as ExecutorService).execute(
            ReportTask(21, reporter, interactor.survey, userResponse, false)
        )
        // The response's question id must be in the questions map. A missing id yields null, and
        // the non-null cast throws.
        val question = interactor.questions.get(userResponse.getQuestionId()) as Question
        var node: Node? = null
        // The first answer that matches a chosen entry and has a follow-up node decides where to go next.
        entries@ for (item in userResponse.getEntries()) {
            val entry = item as UserResponse.Entry
            for (candidate in question.getAnswers()) {
                val answer = candidate as Answer
                val answerId = entry.getAnswerId()
                // Example: entries with answer ids 7 and 9, where answer 7 has no next node and
                // answer 9 has one. Entry 7 matches but is passed over, and entry 9 decides.
                // Entries with a null answer id never match.
                if (answerId != null && answer.getId() == answerId && answer.getNext() != null) {
                    node = answer.getNext()
                    break@entries
                }
            }
        }
        if (node == null) {
            // Reached when no chosen answer carries a follow-up node, including when there are no
            // entries at all; the question's s() then supplies the node.
            node = question.s()
        }
        interactor.advanceTo(node)
    }

    fun snapshot(): UseCaseConfig {
        // Only valid for the kind-11 shape, whose delegate is MutableOptions. Any other delegate
        // fails the cast.
        return UseCaseConfig(ImmutableOptions.copyOf(delegate as MutableOptions))
    }

    /**
     * Registers a dynamic-proxy Consumer with the window layout component through reflection.
     * Returns a subscription that holds the matching remove method, the component and the same
     * proxy, so the caller can unregister it later. Methods are reached by name only, so a
     * component lacking them throws NoSuchMethodException.
     */
    fun registerWindowLayoutListener(
        windowLayoutComponent: Any,
        layoutClass: KClass<*>,
        activity: Activity,
        callback: LayoutCallback
    ): ListenerSubscription {
        val handler = ConsumerHandler(layoutClass, callback)
        // The proxy is defined in the delegate class loader and implements the Consumer loaded
        // from that same loader. That keeps its interface identical to the one in the component's
        // method signature. Every call on the proxy goes to ConsumerHandler.
        val consumerProxy = Proxy.newProxyInstance(
            delegate as ClassLoader,
            arrayOf(loadConsumerClass()),
            handler
        )
        windowLayoutComponent.javaClass
            .getMethod("addWindowLayoutInfoListener", Activity::class.java, loadConsumerClass())
            .invoke(windowLayoutComponent, activity, consumerProxy)
        // The remove method is looked up after the add has already run. If this lookup fails, the
        // listener stays registered and no subscription is returned.
        val removeMethod: Method = windowLayoutComponent.javaClass.getMethod(
            "removeWindowLayoutInfoListener",
            loadConsumerClass()
        )
        return ListenerSubscription(removeMethod, windowLayoutComponent, consumerProxy)
    }

    // Returns the cached value for `key` only if it is usable for the requested size, scale and precision.
    fun lookupCached(request: LoadRequest, key: CacheKey, size: ImageSize, scale: Scale): CachedValue? {
        // A request that disables memory-cache reads never gets a cached value, even when one
        // exists.
        if (!request.memoryCachePolicy.readEnabled) {
            return null
        }
        // The memory cache is optional. With none configured, cached stays null and the method
        // returns null.
        val cache = (delegate as RealLoader).settings.memoryCache.value as MemoryCacheImpl?
        var cached: CachedValue? = null
        if (cache != null) {
            // Both tiers are read under the cache lock. The weak tier is consulted only when the
            // strong tier misses.
            synchronized(cache.lock) {
                cached = cache.strongCache.get(key)
                if (cached == null) {
                    val weakCache = cache.weakCache
                    val entries = weakCache.entries.get(key) as ArrayList<*>?
                    if (entries != null) {
                        val count = entries.size
                        // The first weak entry whose image is still reachable wins, and cleared
                        // references are skipped. cleanUp runs after every weak lookup that found
                        // a list for the key, whether it hit or missed.
                        for (i in 0 until count) {
                            val entry = entries[i] as WeakEntry
                            val image = entry.image.get() as Image?
                            val candidate = if (image != null) CachedValue(image, entry.extras) else null
                            if (candidate != null) {
                                cached = candidate
                                break
                            }
                        }
                        weakCache.cleanUp()
                    }
                }
                val found = cached
                if (found != null && !found.image.isValid()) {
                    // Drops the key from both tiers once its image is no longer valid. The JVM
                    // monitor is re-entrant, so taking the same lock again inside the outer block
                    // does not deadlock.
                    synchronized(cache.lock) {
                        cache.strongCache.remove(key)
                        cache.weakCache.entries.remove(key)
                    }
                }
            }
        }
        // A miss in both tiers ends the lookup.
        val value = cached ?: return null

        val image = value.image
        val bitmapImage = if (image is BitmapImage) image else null
        if (bitmapImage != null) {
            val config = bitmapImage.bitmap.config
            // A hardware bitmap is usable only if the request allows hardware bitmaps. A null
            // bitmap config counts as ARGB_8888, so it always passes this check.
            if ((config ?: Bitmap.Config.ARGB_8888) == Bitmap.Config.HARDWARE &&
                !(ExtrasReader.get(request, RequestExtras.ALLOW_HARDWARE) as Boolean)
            ) {
                return null
            }
        }
        // newCacheKey adds a size extra when the request has transformations. Such a key must
        // match the requested size string exactly. Keys without the extra fall through to the
        // dimension check.
        val sizeKey = key.extras.get("coil#size") as String?
        if (sizeKey != null) {
            if (sizeKey != size.toString()) {
                return null
            }
        } else {
            val isSampled = value.extras.get("coil#is_sampled") as? Boolean ?: false
            val precision = request.precision
            // The dimension check runs when the cached image was sampled, or when a concrete size
            // was asked for with EXACT precision. Otherwise the cached value is accepted as it is.
            if (isSampled || size != ImageSize.ORIGINAL && precision != Precision.INEXACT) {
                val width = image.width
                val height = image.height
                // Only bitmap images are bounded by the request's max-size extra. Other images use
                // ORIGINAL as their bound.
                val maxSize = if (image is BitmapImage) {
                    ExtrasReader.get(request, ImageExtras.MAX_SIZE) as ImageSize
                } else {
                    ImageSize.ORIGINAL
                }
                val requestedWidth = size.width
                val maxWidth = maxSize.width
                // Each target side is the smaller of the requested and maximum values, with a
                // non-pixel side treated as Int.MAX_VALUE. Example: requested width 400 and max
                // width 300 give a target width of 300.
                val targetWidth = min(
                    if (requestedWidth is PixelExtent) requestedWidth.px else Int.MAX_VALUE,
                    if (maxWidth is PixelExtent) maxWidth.px else Int.MAX_VALUE
                )
                val requestedHeight = size.height
                val maxHeight = maxSize.height
                val targetHeight = min(
                    if (requestedHeight is PixelExtent) requestedHeight.px else Int.MAX_VALUE,
                    if (maxHeight is PixelExtent) maxHeight.px else Int.MAX_VALUE
                )
                // These are ratios of target side to actual side. Example: a 200x100 image with
                // targets 400x400 gives 2.0 for width and 4.0 for height.
                var multiplier = targetWidth.toDouble() / width
                val heightMultiplier = targetHeight.toDouble() / height
                // The requested scale applies only when both sides are bounded. Otherwise FIT is
                // used, which picks the smaller ratio, so an unbounded side with its huge ratio
                // never decides.
                val effectiveScale =
                    if (targetWidth != Int.MAX_VALUE && targetHeight != Int.MAX_VALUE) scale else Scale.FIT
                // FILL measures the side with the larger ratio and FIT the side with the smaller
                // one; equal ratios pick height in both cases. Example: with 200x100 and targets
                // 400x400, FIT uses width (ratio 2.0, difference 200) and FILL uses height (ratio
                // 4.0, difference 300).
                val difference = when (effectiveScale) {
                    Scale.FILL -> if (multiplier > heightMultiplier) {
                        abs(targetWidth - width)
                    } else {
                        multiplier = heightMultiplier
                        abs(targetHeight - height)
                    }
                    Scale.FIT -> if (multiplier < heightMultiplier) {
                        abs(targetWidth - width)
                    } else {
                        multiplier = heightMultiplier
                        abs(targetHeight - height)
                    }
                }
                // A difference of one pixel or less always accepts. Otherwise EXACT rejects any
                // ratio other than 1.0, while INEXACT rejects only a ratio above 1.0, so a larger
                // cached image still serves an INEXACT request. In the FIT example, ratio 2.0 is
                // rejected under either precision.
                if (difference > 1) {
                    val mismatch = when (precision) {
                        Precision.EXACT -> multiplier != 1.0
                        Precision.INEXACT -> multiplier > 1.0
                    }
                    if (mismatch) {
                        return null
                    }
                }
            }
        }
        return value
    }

    /**
     * Inserts each option from the source, with its own priority and value, into the
     * MutableOptions delegate in the source's iteration order. How clashes with existing entries
     * resolve depends on MutableOptions.insert.
     */
    fun applyConfig(config: OptionSource) {
        @Suppress("UNCHECKED_CAST")
        for (option in config.options() as Set<ConfigOption>) {
            val priority: OptionPriority = config.priorityOf(option)
            val value = config.retrieve(option)
            (delegate as MutableOptions).insert(option, priority, value)
        }
    }

    /**
     * Keyers are tried in registration order. Only those whose class accepts the data are asked,
     * and one returning null lets the later ones try. If no keyer produces a key, the request gets
     * no cache key and this returns null.
     */
    fun newCacheKey(request: LoadRequest, data: Any?, options: RequestOptions, listener: EventListener): CacheKey? {
        val extras = request.cacheKeyExtras
        val keyers = (delegate as RealLoader).components.keyers
        val count = keyers.size
        var key: String? = null
        for (i in 0 until count) {
            val pair = keyers[i] as ValuePair
            val keyer = pair.first as KeyFactory
            if ((pair.second as KClass<*>).isInstance(data)) {
                key = keyer.key(data, options)
                if (key != null) {
                    break
                }
            }
        }
        if (key == null) {
            return null
        }
        // With transformations, the requested size string joins the key extras, and lookupCached
        // later demands an exact match on it. Without transformations no size is stored, and
        // lookupCached compares dimensions instead.
        val keyExtras = MapUtils.toMutable(extras)
        if (!(ExtrasReader.get(request, RequestExtras.TRANSFORMATIONS) as List<*>).isEmpty()) {
            keyExtras.put("coil#size", options.size.toString())
        }
        return CacheKey(key, keyExtras)
    }

    /**
     * Forwards a virtual child's visibility change to the AutofillManager held as delegate.
     */
    fun notifyVisibilityChanged(view: View, virtualId: Int, visible: Boolean) {
        (delegate as AutofillManager).notifyViewVisibilityChanged(view, virtualId, visible)
    }

    /**
     * Loads Consumer through the delegate loader on every call rather than keeping the class.
     * registerWindowLayoutListener calls this three times.
     */
    fun loadConsumerClass(): Class<*> {
        return (delegate as ClassLoader).loadClass("java.util.function.Consumer")
    }

    /**
     * Slides the panel down by its own height over 300 ms while the dim layer fades out, starting
     * 300 ms late. SurveyViewTask is posted at 600 ms, which is when the delayed fade (300 ms
     * delay plus 300 ms duration) ends.
     */
    override fun onDismiss() {
        val view = (delegate as SurveyPresenter).view
        view.dimView.animate().alpha(0.0f).setStartDelay(300L).setDuration(300L).start()
        view.panel.animate().setDuration(300L).translationY(view.panel.height.toFloat())
            .setInterpolator(EasingInterpolator(1)).start()
        view.panel.postDelayed(SurveyViewTask(view, 1), 600L)
    }

    override fun isAvailable(): Boolean {
        delegate as FloatVectorSpec
        return false
    }

    /**
     * Forwards to the kind-6 spec, like the other blend methods.
     */
    override fun blendLong(start: AnimationVector, end: AnimationVector, velocity: AnimationVector): Long {
        val spec = this.delegate as FloatVectorSpec
        return spec.blendLong(start, end, velocity)
    }

    override fun saveState(bundle: Bundle) {
        // Only the selected score is saved. Any code restoring it has to read the same
        // "question.nps_score" key.
        bundle.putInt("question.nps_score", (delegate as NpsView).currentlySelectedScore)
    }

    /**
     * A null URL does nothing. Otherwise the URL opens in whichever app handles a VIEW intent,
     * started from the link opener's context. With no such app, startActivity throws
     * ActivityNotFoundException.
     */
    override fun onError(url: String?) {
        val linkOpener = (delegate as SurveyPresenter).linkOpener
        if (url == null) {
            return
        }
        val intent = Intent("android.intent.action.VIEW")
        intent.addFlags(268435456)
        intent.setData(Uri.parse(url))
        linkOpener.context.startActivity(intent)
    }

    /**
     * Copies the input stream into the file through a 64 KiB buffer borrowed from the pool.
     * Returns true only when every byte was written and the stream closed without error; an
     * IOException returns false.
     */
    override fun encodeToFile(data: Any, file: File?, options: EncodeOptions): Boolean {
        val input = data as InputStream
        val pool = delegate as ArrayPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            // A null file makes this constructor throw NullPointerException. That is not an
            // IOException, so it escapes the method, though the finally block still returns the
            // buffer.
            output = FileOutputStream(file)
            while (true) {
                val read = input.read(buffer)
                // Only -1 marks the end of the stream. A read of 0 bytes just loops again.
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            // The failure is logged only when the tag's level allows debug output, and is
            // otherwise swallowed.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // On success the stream is closed a second time here, which has no effect on a closed
            // FileOutputStream. Close failures are ignored either way. The buffer returns to the
            // pool in every case, so nothing may keep using it afterwards.
            if (output != null) {
                try {
                    output.close()
                } catch (ignored: IOException) {
                }
            }
            pool.put(buffer)
        }
        return success
    }

    /**
     * Feeds the given bytes, then the Long as eight big-endian bytes, into the digest. Example:
     * the value 1 adds seven zero bytes and then a 0x01. Needs the kind-28 buffer.
     */
    override fun updateDigest(data: ByteArray, value: Any?, digest: MessageDigest) {
        val number = value as Long
        digest.update(data)
        // The shared buffer is locked and rewound before each write. Concurrent callers therefore
        // cannot overwrite each other's value between putLong and array.
        synchronized(delegate as ByteBuffer) {
            (delegate as Buffer).position(0)
            digest.update((delegate as ByteBuffer).putLong(number).array())
        }
    }

    /**
     * Returns one component's spring. Only the kind-5 constructor gives an array delegate, and an
     * index at or beyond the vector's size throws.
     */
    override fun get(index: Int): FloatAnimation {
        @Suppress("UNCHECKED_CAST")
        return (delegate as Array<FloatSpring>)[index]
    }

    /**
     * Tries the named providers in their fixed order, skipping any that are not installed, and
     * returns the first engine the EngineCreator builds.
     */
    override fun getInstance(algorithm: String): Any {
        val providerNames: Array<String> = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        var i = 0
        // The bound 3 is the length of providerNames.
        while (i < 3) {
            val provider: Provider? = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
            i++
        }

        var firstFailure: Exception? = null
        for (provider in providers) {
            try {
                return (delegate as EngineCreator).create(algorithm, provider)
            } catch (exception: Exception) {
                if (firstFailure == null) {
                    firstFailure = exception
                }
            }
        }
        // Reached when every installed provider failed, or when none is installed. In the second
        // case the cause is null.
        throw GeneralSecurityException("No good Provider found.", firstFailure)
    }

    /**
     * Wraps the factory's raw statics object in a typed proxy through BoundaryProxies.cast.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryProxies.cast(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    /**
     * Same wrapping as getStatics, applied to the converter object.
     */
    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryProxies.cast(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * Passes every argument unchanged to the ResponseHandler delegate.
     */
    override fun onLoadFailed(
        key: String?,
        offset: Int,
        cause: IOException?,
        dest: ByteArray?,
        chunkCallback: Map<*, *>?
    ) {
        (delegate as ResponseHandler).handle(key, offset, cause, dest, chunkCallback)
    }

    override fun blendTimed(time: Long, start: AnimationVector, end: AnimationVector, velocity: AnimationVector): AnimationVector {
        val spec = this.delegate as FloatVectorSpec
        return spec.blendTimed(time, start, end, velocity)
    }

    /**
     * Assembles an EngineJob from the JobConfig fields. The constructor takes the four executors
     * first, then the job and resource listeners, then the pool, which is not the order the fields
     * are read here.
     */
    override fun buildResult(): Any {
        val config = delegate as JobConfig
        val firstExecutor = config.firstExecutor as TaskExecutor
        val jobListener = config.jobListener as Engine
        val resourceListener = config.resourceListener as Engine
        val secondExecutor = config.secondExecutor as TaskExecutor
        val thirdExecutor = config.thirdExecutor as TaskExecutor
        val fourthExecutor = config.fourthExecutor as TaskExecutor
        val jobPool = config.jobPool as ObjectPool
        return EngineJob(
            firstExecutor,
            secondExecutor,
            thirdExecutor,
            fourthExecutor,
            jobListener,
            resourceListener,
            jobPool
        )
    }

    /**
     * Exposes the kind-11 options as they are, so callers write straight into this delegate.
     */
    override fun getConfig(): MutableOptions {
        return delegate as MutableOptions
    }

    /**
     * Opens a new stream on each call. Closing the returned channel also closes that stream, and a
     * missing file throws FileNotFoundException.
     */
    override fun openChannel(): FileChannel {
        return FileInputStream(delegate as File).channel
    }

    /**
     * Forwards progress unchanged to the presenter's progress bar.
     */
    override fun onProgress(progress: Float) {
        (delegate as SurveyPresenter).view.progressBar.setProgress(progress)
    }

    override fun blendEnd(start: AnimationVector, end: AnimationVector, velocity: AnimationVector): AnimationVector {
        val spec = this.delegate as FloatVectorSpec
        return spec.blendEnd(start, end, velocity)
    }

    /**
     * Returns the factory's supported feature names without filtering them.
     */
    override fun getFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Builds a content fetcher over the URI, using the ContentResolver held as delegate.
     */
    override fun buildFetcher(uri: Uri): Fetcher {
        return ContentFetcher(1, uri, delegate as ContentResolver)
    }

    /**
     * Runs a decay fling starting from value 0 at the given velocity, using the DecaySpec
     * delegate. COROUTINE_SUSPENDED is returned unchanged so the caller's coroutine resumes later;
     * any other result must be a FlingResult.
     */
    override fun animateFloat(
        scope: ScrollScope,
        amount: Float,
        velocity: Float,
        callback: FlingCallback,
        continuation: FlingContinuation
    ): Any? {
        val result = FlingAnimations.animate(
            scope,
            amount,
            AnimationStates.create(0.0f, velocity, 28),
            this.delegate as DecaySpec,
            callback,
            continuation
        )
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result as FlingResult
    }

    /**
     * Builds a form screen: one text input per question above a single submit button. It installs
     * the form as the current item, restores pending state saved for the same screen id, and on
     * every showing after the first posts a delayed task for the first input.
     */
    override fun onScreenShown(screen: QScreen, questions: ArrayList<*>) {
        val presenter = delegate as SurveyPresenter
        val view = presenter.view
        view.descriptionView.setVisibility(8)
        view.clearQuestion()
        view.contentContainer.removeAllViews()
        view.titleView.text = android.support.v4.media.session.a_2.a(screen.getTitle())
        SurveyView.applyPrimaryStyle(view.titleView, screen.getTitleStyle())
        val renderers = view.renderers
        val context = view.context
        val onSubmit = SurveyAction(16, view)
        // The screen renderer is another MultiDelegate whose delegate is the Theme. That Theme
        // styles the button, hints and inputs.
        val screenRenderer = renderers.screenRenderer as MultiDelegate
        val layout = LayoutInflater.from(context).inflate(R.layout.garralin2_row_screen, null)
        val callToAction = layout.findViewById<View>(R.id.garralin2_button) as Button
        callToAction.setText(screen.getButtonText())
        val theme = screenRenderer.delegate as Theme
        ViewStyling.styleButton(callToAction, theme)
        val container = layout.findViewById<View>(R.id.garralin2_questions_container) as ViewGroup
        // Every watcher holds the same requiredInputs list, which keeps growing during the loop.
        // Once the loop ends, each watcher sees all required inputs.
        val inputs = LongMap(null)
        val requiredInputs = ArrayList<EditText?>()
        for (item in questions) {
            val question = item as Question
            val params = LinearLayout.LayoutParams(-1, -2)
            params.setMargins(0, Dimensions.dpToPx(8.0f, context).toInt(), 0, 0)
            val inputLayout = TextInputLayout(context, null)
            inputLayout.layoutParams = params
            val input = TextInputEditText(context, null)
            var hint = question.getTitle()
            // Required questions get " *" appended to their hint, turning a title such as "Email"
            // into "Email *".
            if (question.isRequired()) {
                hint = hint + " *"
            }
            input.hint = hint
            input.inputType = 1
            val key = question.getField()
            // The field key picks the input type: first and last names share one type, phone and
            // email get their own, and any other field keeps the type set just above.
            if ("first_name" != key && "last_name" != key) {
                if ("phone" == key) {
                    input.inputType = 3
                } else if ("email" == key) {
                    input.inputType = 33
                }
            } else {
                input.inputType = 8193
            }
            input.maxLines = 1
            inputLayout.addView(input)
            val hintColor = theme.hintColor
            val focusedHintColor = theme.focusedHintColor
            // The hint colours are only reachable through private fields.
            try {
                val defaultColorField = TextInputLayout::class.java.getDeclaredField("mDefaultTextColor")
                defaultColorField.isAccessible = true
                // A single empty state set matches every state, so each list shows one colour no
                // matter the focus. Any reflection failure is ignored, and the layout keeps its
                // own colours.
                defaultColorField.set(inputLayout, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(hintColor)))
                val focusedColorField = TextInputLayout::class.java.getDeclaredField("mFocusedTextColor")
                focusedColorField.isAccessible = true
                focusedColorField.set(inputLayout, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(focusedHintColor)))
            } catch (ignored: Exception) {
            }
            ViewStyling.styleInput(input, theme)
            container.addView(inputLayout)
            if (question.isRequired()) {
                // The button is disabled as soon as any question is required; the watcher handles
                // enabling it again.
                callToAction.isEnabled = false
                requiredInputs.add(inputLayout.editText)
                // editText is the TextInputEditText added a few lines up, so the non-null
                // assertion holds.
                inputLayout.editText!!.addTextChangedListener(RequiredFieldsWatcher(requiredInputs, callToAction, 0))
            }
            // Inputs are keyed by question.getId(). The submit listener and the saver and restorer
            // read them back by that key.
            inputs.put(question.getId(), inputLayout)
        }
        callToAction.setOnClickListener(ScreenSubmitListener(questions, inputs, callToAction, onSubmit))
        // The item is keyed by the screen id, and its saver and restorer work over the same inputs
        // map as the submit listener.
        val builder = RenderedItem.create(screen.getId())
        builder.view = layout
        builder.saver = FormStateSaver(questions, inputs)
        builder.restorer = FormStateRestorer(8, questions, inputs)
        val renderedItem = builder.build()
        view.currentItem = renderedItem
        view.contentContainer.addView(renderedItem.view)
        val pending = view.pendingState
        // Pending state is applied only when it was saved for an item with this same id, so state
        // from another screen or question is left alone.
        if (pending != null) {
            val current = view.currentItem
            if (current.id == pending.itemId) {
                val restorer = current.restorer
                if (restorer != null) {
                    restorer.restore(pending.state)
                }
            }
        }
        // shown is read before being set to true below. Because onMessage resets it to false, the
        // first screen after a message skips the delayed first-input task.
        if (presenter.shown) {
            val firstInput = SurveyView.findFirstInput(presenter.view.contentContainer)
            firstInput?.postDelayed(IndexedTask(11, firstInput), 600L)
        }
        presenter.shown = true
    }

    override fun buildAssetFetcher(assets: AssetManager, path: String): Fetcher {
        return AssetFetcher(assets, path, 1)
    }

    override fun createLoader(factory: MultiLoaderFactory): Loader {
        return when (this.kind) {
            14 -> AssetLoader(0, delegate as AssetManager, this)
            17 -> ContentLoader(this)
            else -> CachedModelLoader(delegate as MultiDelegate)
        }
    }

    /**
     * Replaces the content with a single message and its button, and clears the current item so no
     * restorer applies. PanelTask receives the shown value read before onMessage changes it, and
     * shown then becomes false.
     */
    override fun onMessage(message: Message) {
        val presenter = delegate as SurveyPresenter
        val wasShown = presenter.shown
        val view = presenter.view
        view.currentItem = null
        view.titleView.text = null
        view.descriptionView.setVisibility(8)
        view.panel.post(PanelTask(view, wasShown))
        view.contentContainer.removeAllViews()
        val container = view.contentContainer
        val renderers = view.renderers
        val context = view.context
        val onAction = SharedHandler(9, view)
        val messageRenderer = renderers.messageRenderer as MessageRenderer
        val layout = LayoutInflater.from(context).inflate(R.layout.garralin2_row_simple_message, null)
        val messageText = layout.findViewById<View>(2131362392) as TextView
        messageText.text = android.support.v4.media.session.a_2.a(message.getText())
        val theme = messageRenderer.theme
        messageText.setTextColor(theme.textColor)
        messageText.movementMethod = ScrollingMovementMethod()
        val callToAction = layout.findViewById<View>(R.id.garralin2_call_to_action) as Button
        ViewStyling.styleButton(callToAction, theme)
        // REGULAR and UNKNOWN messages show the platform OK label, and CALL_TO_ACTION shows the
        // action's label. Any other type keeps the button text from the layout.
        if (message.getType() != MessageType.REGULAR && message.getType() != MessageType.UNKNOWN) {
            if (message.getType() == MessageType.CALL_TO_ACTION) {
                callToAction.setText(message.getAction().getLabel())
            }
        } else {
            callToAction.setText(android.R.string.ok)
        }
        // The listener gets both the message and the SharedHandler bound to the view, so the click
        // can act on that message.
        callToAction.setOnClickListener(MessageClickListener(onAction, message))
        container.addView(layout)
        presenter.shown = false
    }

    /**
     * Sets the title and description text and styles, then renders the question through the
     * renderer registered for its type and installs the result as the current item.
     */
    override fun onQuestion(question: Question) {
        val presenter = delegate as SurveyPresenter
        val view = presenter.view
        view.clearQuestion()
        view.contentContainer.removeAllViews()
        val title = android.support.v4.media.session.a_2.a(question.getTitle())
        val description = android.support.v4.media.session.a_2.a(question.getDescription())
        // Every question resets the title size to 22 before any style is applied.
        view.titleView.setTextSize(22.0f)
        // A null or empty description counts as having none: the description view is hidden and
        // only the title is shown.
        if (description != null && description.length > 0) {
            // The description is shown either above or below the title; any other placement shows neither.
            if ("before" == question.getDescriptionPlacement()) {
                // "before" swaps the texts: descriptionView shows the title with the title's style
                // and size, and titleView shows the description with the description's.
                view.descriptionView.setVisibility(0)
                view.descriptionView.text = title
                SurveyView.applyPrimaryStyle(view.descriptionView, question.getTitleStyle())
                SurveyView.applySecondaryStyle(view.descriptionView, question.getTitleSize())
                view.titleView.text = description
                SurveyView.applyPrimaryStyle(view.titleView, question.getDescriptionStyle())
                SurveyView.applySecondaryStyle(view.titleView, question.getDescriptionSize())
            } else if ("after" == question.getDescriptionPlacement()) {
                // "after" keeps each text in its own view with its own style and size.
                view.descriptionView.setVisibility(0)
                view.descriptionView.text = description
                SurveyView.applyPrimaryStyle(view.descriptionView, question.getDescriptionStyle())
                SurveyView.applySecondaryStyle(view.descriptionView, question.getDescriptionSize())
                view.titleView.text = title
                SurveyView.applyPrimaryStyle(view.titleView, question.getTitleStyle())
                SurveyView.applySecondaryStyle(view.titleView, question.getTitleSize())
            }
        } else {
            view.descriptionView.setVisibility(8)
            view.titleView.text = title
            SurveyView.applyPrimaryStyle(view.titleView, question.getTitleStyle())
            SurveyView.applySecondaryStyle(view.titleView, question.getTitleSize())
        }
        val renderers = view.renderers
        val context = view.context
        // The callback is this class again, wrapping the SurveyView. That matches what
        // submitResponse casts its delegate to.
        val callback = MultiDelegate(12, view)
        // Renderers are looked up by question.getType(). A type with no registered renderer yields null,
        // and the cast throws.
        val renderedItem = ((renderers.questionRenderers as HashMap<*, *>).get(question.getType()) as QuestionRenderer)
            .render(context, question, callback)
        view.currentItem = renderedItem
        view.contentContainer.addView(renderedItem.view)
        // Same restore rule as in onScreenShown: state is applied only to an item with the id it
        // was saved for.
        val pending = view.pendingState
        if (pending != null) {
            val current = view.currentItem
            if (current.id == pending.itemId) {
                val restorer = current.restorer
                if (restorer != null) {
                    restorer.restore(pending.state)
                }
            }
        }
        // Unlike onScreenShown, no delayed first-input task is posted here; shown is simply set so
        // the next screen can post one.
        presenter.shown = true
    }
}
