/*
 * Bundles many small no-argument callbacks into one Function0, where kind selects a branch and
 * first and second hold that branch's two captured values, cast to the needed types on each
 * invoke. The branches are unrelated to one another. They build provider results, add a muxer
 * track, launch pickers, trim a navigation back stack, render a PDF thumbnail, run session replay
 * checks, forward values to callbacks or a Flutter channel, walk a hash set and unregister a
 * shared network callback. Branches share no state beyond the two fields each instance captures,
 * and any kind outside 0 to 28 falls to the SpaceItem branch.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.pdf.PdfRenderer
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.compose.material3.SheetValue
import com.talravel.android.R
import com.brimelio.internal.replay.BrimeLioSessionReplayHandler
import io.customer.messaginginapp.gist.presentation.PollingLifecycleManager
import io.flutter.plugin.common.MethodChannel
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import io.intercom.android.sdk.m5.home.data.SpaceItem
import io.intercom.android.sdk.models.Ticket
import io.intercom.android.sdk.post.IntercomPostActivity
import java.io.File
import java.util.Collections
import kotlin.jvm.internal.Ref
import okio.Path.Companion.toPath

class SwitchingFunction0(
    val kind: Int, val first: Any?, val second: Any?
) : Function0<Any?> {

    /**
     * Builds the kind 6 callback that trims the back stack; the flag argument is ignored.
     */
    constructor(navigator: NavigatorStateHolder, entry: BackStackEntry, flag: Boolean) : this(6, navigator, entry)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Pairs the provider input read through inner.source with outer's value in a
                // CachedResult, and returns that together with inner and the value.
                val outer = first as ProviderHolder3
                val inner = second as ProviderConfig
                val value = outer.value as ProviderValue
                val input = (inner.source.input as ProviderSource).value as ProviderInput
                val cached = CachedResult(input, value)
                return ProviderResult(inner, value, cached)
            }
            1 -> {
                val outer = first as CachedResult
                val fmt = second as MediaFormat
                // Registers fmt as a new track on the muxer and returns its index, or null when a
                // TrackException is thrown. checkState requires that the muxer has not been
                // released.
                val ms = outer.state as MuxerState
                val mux = ms.builder as TrackBuilder
                AppHelpers2.checkState(!ms.released)
                return try {
                    // The lowest float is passed as the default, so a format without a
                    // capture-rate key can be told apart from any real rate and skips the metadata
                    // entry.
                    val captureFps = LocusFactory.getFloat(fmt, "capture-rate", -3.4028235E38f)
                    if (captureFps != -3.4028235E38f) {
                        val deviceInfo = MediaUtil.deviceInfo
                        // Big-endian bytes of the float's bit pattern
                        val bits = java.lang.Float.floatToIntBits(captureFps)
                        // For example, a rate of 30f has the bits 0x41F00000, which gives the
                        // bytes 0x41, 0xF0, 0x00, 0x00.
                        val bytes = byteArrayOf(
                            (bits shr 24).toByte(),
                            (bits shr 16).toByte(),
                            (bits shr 8).toByte(),
                            bits.toByte()
                        )
                        mux.addMetadata(MetadataEntry("com.android.capture.fps", bytes, 0, 23))
                    }
                    val info = LocusFactory.createFormat(fmt)
                    val st = mux.trackList
                    // Indices are handed out in order from nextIndex: the new track gets the
                    // current value and the counter moves on by one.
                    val index = mux.nextIndex
                    mux.nextIndex = index + 1
                    val entry = TrackEntry(index, info, st.flag)
                    val entries = st.entries
                    entries.add(entry)
                    // The entry list is re-sorted after each add, so its order follows
                    // KindComparator(21) rather than insertion, while mux.tracks keeps insertion
                    // order.
                    Collections.sort(entries, KindComparator(21))
                    mux.tracks.add(entry)
                    index
                } catch (e: TrackException) {
                    DebugLogger.report(e)
                    null
                }
            }
            2 -> {
                val request = first as Function0<Any?>
                val ctx = second as PermissionRequester
                request()
                ctx.launch("*/*", null)
                return Unit
            }
            3 -> {
                val builder = first as Function1<ActionEvent, Any?>
                val clear = second as Function0<Any?>
                builder(ActionEvent())
                clear()
                return Unit
            }
            4 -> {
                val holder = first as SheetHolder
                val scope = second as TaskScope
                // The sheet's confirmValueChange decides whether a move to PartiallyExpanded is
                // allowed, and only then is a SheetCoroutine launched in scope. The branch returns
                // true either way.
                val canExpand = (holder.sheetState.confirmValueChange as Function1<SheetValue, Boolean>)
                    .invoke(SheetValue.PartiallyExpanded)
                if (canExpand) {
                    AppHelpers2.launch(scope, null, null, SheetCoroutine(holder, null, 7), 3)
                }
                return true
            }
            5 -> {
                val context = first as Context
                val cfg = second as DataStoreConfig
                // Builds the path under filesDir/datastore. For a name of settings this is
                // <filesDir>/datastore/settings.preferences_pb, returned as an okio Path.
                val fileName = cfg.name + ".preferences_pb"
                val filesDir = context.applicationContext.filesDir
                val filePath = File(filesDir, "datastore/" + fileName).absolutePath
                return filePath.toPath()
            }
            6 -> {
                val nav = first as NavigatorStateHolder
                val other = second as BackStackEntry
                // Holding nav.lock keeps the read of backStack and the write of the trimmed list
                // together, so no other update through that lock can come between them.
                synchronized(nav.lock) {
                    val signal = nav.backStack
                    val entries = signal.value as Iterable<*>
                    // Keeps the entries that come before the given one
                    val kept = ArrayList<Any?>()
                    for (entry in entries) {
                        // The given entry and everything after it are dropped. If the entry is
                        // absent, every entry is kept; if it comes first, the new list is empty.
                        // Example: for A, B, C and the entry B, the result is A.
                        if (entry as BackStackEntry == other) {
                            break
                        }
                        kept.add(entry)
                    }
                    signal.updateState(null, kept)
                }
                return Unit
            }
            7 -> {
                val holder = first as CoroutineHolder
                val latch = second as ActionCallback
                // The callback runs only when the counter reads zero at this moment; otherwise
                // nothing happens.
                if ((holder.counter as AtomicCounter).get() == 0) {
                    latch.invoke()
                }
                return Unit
            }
            8 -> {
                val owner = first as ReplayBridgeHolder
                val listener = second as ReplayListener
                owner.registry.listeners.remove(listener)
                return Unit
            }
            9 -> {
                // Renders the first page of the PDF; a document icon is drawn instead when the file is not readable
                val createSvg = first as ImageRequest
                val thumbnail = createSvg.options
                val sampled = second as Ref.BooleanRef
                var pfd: ParcelFileDescriptor? = null
                // The descriptor is kept in pfd only on the rendering SecurityException path. It
                // is then closed after the placeholder is built, or when building the placeholder
                // throws.
                val placeholder = try {
                    val opened = try {
                        // A SecurityException while opening leaves opened null, which skips
                        // rendering and goes straight to the placeholder.
                        ParcelFileDescriptor.open(createSvg.source.file().toFile(), ParcelFileDescriptor.MODE_READ_ONLY)
                    } catch (e: SecurityException) {
                        null
                    }
                    if (opened != null) {
                        var renderer: PdfRenderer? = null
                        var page: PdfRenderer.Page? = null
                        val rendered = try {
                            renderer = PdfRenderer(opened)
                            val pg = renderer.openPage(0)
                            page = pg
                            var pageW = pg.width
                            var pageH = pg.height
                            val size = thumbnail.size
                            val scale = thumbnail.scale
                            // An ORIGINAL target keeps the page's own size; otherwise the target
                            // width and height are converted to pixels with the request's scale.
                            val outW = if (size == ImageSize.ORIGINAL) pageW
                            else ImageUtils.toPx(size.width, scale)
                            val heightSize = thumbnail.size
                            val outH = if (heightSize == ImageSize.ORIGINAL) pageH
                            else ImageUtils.toPx(heightSize.height, scale)
                            // Scaling is worked out only for a page with positive sides that
                            // differs from the target. sampled is set true when the multiplier is
                            // below 1. The page size is multiplied by it then, and also when
                            // inexact sizes are not allowed, so upscaling happens only in that
                            // case. Example: a 1000x2000 page with a multiplier of 0.5 becomes
                            // 500x1000.
                            if (pageW > 0 && pageH > 0 && (pageW != outW || pageH != outH)) {
                                val r = StreamUtils.computeSizeMultiplier(pageW, pageH, outW, outH, scale)
                                val isScaleDown = r < 1.0
                                sampled.element = isScaleDown
                                if (isScaleDown || !thumbnail.allowInexactSize) {
                                    pageW = JsonUtils.roundToInt(pageW * r)
                                    pageH = JsonUtils.roundToInt(r * pageH)
                                }
                            }
                            val pdfBitmap = Bitmap.createBitmap(pageW, pageH, Bitmap.Config.ARGB_8888)
                            // The bitmap is filled with white first, and the page content is then
                            // rendered onto that white background.
                            Canvas(pdfBitmap).drawColor(Color.WHITE)
                            pg.render(pdfBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            BitmapDrawable(thumbnail.context.resources, pdfBitmap)
                        } catch (e: SecurityException) {
                            // On a SecurityException during rendering, a placeholder is drawn
                            // instead and the descriptor closed afterwards. Any other error
                            // closes it and rethrows.
                            pfd = opened
                            null
                        } catch (e: Throwable) {
                            opened.close()
                            throw e
                        } finally {
                            page?.close()
                            renderer?.close()
                        }
                        // On success the descriptor is closed and the rendered page is returned
                        // directly, skipping the placeholder code.
                        if (rendered != null) {
                            opened.close()
                            return rendered
                        }
                    }
                    val size = thumbnail.size
                    val scale = thumbnail.scale
                    // The placeholder is 512 pixels on each side for ORIGINAL; otherwise it takes
                    // the requested size in pixels.
                    val width = if (size == ImageSize.ORIGINAL) 512
                    else ImageUtils.toPx(size.width, scale)
                    val heightSize = thumbnail.size
                    val height = if (heightSize == ImageSize.ORIGINAL) 512
                    else ImageUtils.toPx(heightSize.height, thumbnail.scale)
                    val canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(canvasBitmap)
                    canvas.drawColor(Color.WHITE)
                    val docDrawable = thumbnail.context.getDrawable(R.drawable.intercom_ic_document)
                    if (docDrawable != null) {
                        // The icon is a centred square whose side is half the shorter edge. For a
                        // 512x512 bitmap it is 256 wide and placed at 128,128.
                        val side = Math.min(width, height) / 2
                        val left = (width - side) / 2
                        val top = (height - side) / 2
                        docDrawable.setBounds(left, top, left + side, side + top)
                        docDrawable.draw(canvas)
                    }
                    BitmapDrawable(thumbnail.context.resources, canvasBitmap)
                } catch (e: Throwable) {
                    pfd?.close()
                    throw e
                }
                pfd?.close()
                return placeholder
            }
            10 -> {
                return PollingLifecycleManager.a(first as FlowHolder, second as PollingLifecycleManager)
            }
            11 -> {
                val context = first as Context
                val post = second as io.intercom.android.sdk.models.j
                // Opens the post screen with an intent built from the post's fields. The fifth
                // argument is true when the value read through H.b().b() differs from
                // PostDefaults.UNSET.
                val postActivityFlag = IntercomPostActivity.e
                context.startActivity(
                    PostIntents.buildPostIntent(
                        context,
                        post,
                        post.H.f(),
                        post.H.t(),
                        !post.H.b().b().equals(PostDefaults.UNSET),
                        false
                    )
                )
                return Unit
            }
            12 -> {
                val ph: BrimeLioSettings = first as BrimeLioHolder
                val sd = second as BrimeLioSnapshot
                // A throw from the replay handler's onSessionIdChanged is logged through ph.logger
                // instead of escaping, and a null handler is skipped.
                ConversationBuilder.prepare(ph)
                try {
                    val handler: BrimeLioSessionReplayHandler? = sd.replayHandler
                    handler?.onSessionIdChanged()
                } catch (t: Throwable) {
                    LogHelpers.logFailure("onSessionIdChanged listener failed: ", t, '.', ph.logger)
                }
                return Unit
            }
            13 -> {
                return ConfigLoader.load(first as Context, second as BrimeLioHolder)
            }
            14 -> {
                val root = first as ReplayBridge
                val view = second as View
                val guard = root.detectionState
                var result: Any? = null
                try {
                    // Resets the detection guard before each run by filling guard.counts through
                    // ArrayUtils.fill and clearing count and found, so earlier runs do not carry
                    // over. A failure is logged and the result stays null.
                    ArrayUtils.fill(guard.counts as IntArray, 0, 0, 6)
                    guard.count = 0
                    guard.found = false
                    result = root.detectCompose(view, guard)
                } catch (t: Throwable) {
                    LogHelpers.logFailure("Session Replay Compose view detection failed: ", t, '.', root.config.logger)
                }
                return result
            }
            15 -> {
                val size = first as WindowHolder
                val compose = second as ReplayBridge
                // Returns false, after logging, when the window reports a change, so a screenshot
                // taken across the change is discarded; otherwise it returns true.
                val changed = size.invoke() as Boolean
                if (changed) {
                    compose.config.logger.log("Session Replay screenshot discarded due to screen changes.")
                }
                return !changed
            }
            16 -> {
                val skip = first as Ref.BooleanRef
                val state = second as ReplayState
                val ref = state.bridgeRef
                val generation: Int?
                if (ref != null) {
                    val bridge = ref.bridge as ReplayBridge
                    bridge.refresh()
                    // The bridge is refreshed before its generation is read. With no bridge the
                    // generation stays null, which never counts as a mismatch.
                    generation = bridge.generation.get()
                } else {
                    generation = null
                }
                var result = true

                synchronized(state.lock) {
                    val last = state.pendingGeneration
                    // When a pending generation differs from the current one, result is false and
                    // pendingGeneration is kept; otherwise the pending value is cleared. Example:
                    // pending 3 and current 4 give false.
                    if (last != null && generation != null && last != generation) {
                        result = false
                    } else {
                        state.pendingGeneration = null
                        result = true
                    }
                }
                skip.element = !result
                // Returns false only when the generations agree and pendingCount is zero or less;
                // a mismatch or any pending count gives true.
                return !(result && state.pendingCount.get() <= 0)
            }
            17 -> {
                val bridge = first as ChannelBridge
                val flags = second as Map<*, *>
                val channel: MethodChannel? = bridge.channel
                // Sends the flags map to the Flutter side under onFeatureFlagsCallback with no
                // result handler; an unset channel goes to throwUninitializedProperty instead.
                if (channel != null) {
                    channel.invokeMethod("onFeatureFlagsCallback", flags, null)
                    return Unit
                } else {
                    KotlinChecks.throwUninitializedProperty("channel")
                    throw NullPointerException()
                }
            }
            18 -> {
                val br = first as io.flutter.plugin.common.a
                val ex = second as Throwable
                val instances = ChannelBridge.instances
                // Reports the throwable to the Flutter side with the code
                // BrimelioFlutterException, its localized message and no details.
                br.c("BrimelioFlutterException", ex.localizedMessage, null)
                return Unit
            }
            19 -> {
                val holder = first as SuspendTaskBlockHolder
                // Stores the given two-argument function as the holder's block, replacing any
                // earlier one.
                holder.block = second as Function2<Any?, Any?, Any?>
                return Unit
            }
            20 -> {
                val context = first as Context
                val holder = second as ConfigHolder
                val fileName = holder.name + ".preferences_pb"
                val filesDir = context.applicationContext.filesDir
                // Same datastore/<name>.preferences_pb location as kind 5, but returned as a File
                // rather than a Path.
                val targetFile = File(filesDir, "datastore/" + fileName)
                return targetFile
            }
            21 -> {
                val f = first as Function1<EventSource, Any?>
                f(second as EventSource)
                return Unit
            }
            22 -> {
                val callback = first as Function1<Any?, Any?>
                callback((second as Ticket).g())
                return Unit
            }
            23 -> {
                val holder: HashSetBase = first as SetHolder
                val out = second as MutableCollector
                val gs = holder.elements
                val ctrl = holder.metadata

                // Walks the control words eight slots at a time and hands every occupied slot to the collector
                var i = 0
                // end is the index of the last control word scanned, so the final word of ctrl is
                // never read. With fewer than two words nothing is visited.
                val end = ctrl.size - 2
                if (end >= 0) {
                    while (true) {
                        var block = ctrl[i]
                        // The word is skipped when this masked expression equals the mask;
                        // otherwise its bytes are tested one by one.
                        val flags = ((block.inv() shl 7) and block) and -0x7f7f7f7f7f7f7f80L
                        if (flags != -0x7f7f7f7f7f7f7f80L) {
                            // span is 8 for every word before end and 7 for the word at end. With
                            // i below end, (i - end).inv() is non-negative and shifts to 0; with i
                            // equal to end it is -1 and shifts to 1.
                            val span = 8 - ((i - end).inv() ushr 31)
                            for (slot in 0 until span) {
                                // A low byte under 128 marks an occupied slot, whose element sits
                                // at i * 8 + slot; for example, slot 3 of word 2 is element 19.
                                if ((0xFFL and block) < 128L) {
                                    val index = (i shl 3) + slot
                                    (out as ElementCollector).accept(gs[index])
                                }
                                block = block shr 8
                            }
                            // A short span means the end word has been handled, so the loop stops
                            // there; a skipped end word stops at the i == end check instead.
                            if (span != 8) {
                                break
                            }
                        }
                        if (i == end) {
                            break
                        }
                        i++
                    }
                }
                return Unit
            }
            24 -> {
                val matcher = first as PatternHolder
                val text = second as String
                val compiled = matcher.pattern
                val m = compiled.matcher(text)
                // Matches the compiled pattern against the whole text, starting at index 0.
                return MatchUtils.find(m, 0, text)
            }
            25 -> {
                // the home help center card's search field: moved to HomeHelpCenterParts
                openSearch(first as ActionCallback, second as Context)
                return Unit
            }
            26 -> {
                val tk = first as NetworkRequestKey
                val cm = second as ConnectivityManager
                synchronized(SharedNetworkCallback.lock) {
                    val requests = SharedNetworkCallback.requests
                    // Removing the last request key unregisters the shared callback and resets its
                    // network, state and registered flag. All of this happens under
                    // SharedNetworkCallback.lock, so other holders of the lock see these changes
                    // together.
                    requests.remove(tk)
                    if (requests.isEmpty()) {
                        Logger3.get().debug(
                            ConstraintTags.TAG,
                            "NetworkRequestConstraintController unregister shared callback"
                        )
                        cm.unregisterNetworkCallback(SharedNetworkCallback.callback)
                        SharedNetworkCallback.currentNetwork = null
                        SharedNetworkCallback.currentState = null
                        SharedNetworkCallback.registered = false
                    }
                }
                return Unit
            }
            27 -> {
                val ctx = first as Context
                val param = second as SdkStoreConfig
                // Builds a name of the form io.customer.sdk.<package>.<name>; for the package
                // com.example and the name prefs this gives io.customer.sdk.com.example.prefs.
                return StringConcat.concat("io.customer.sdk.", ctx.packageName, ".", param.name)
            }
            28 -> {
                val owner = first as ColoredHeadingScope
                val observer = second as ScopeHolder
                // Does nothing when owner is the current scope. Otherwise it drops the items
                // matched by KindFunction1(27, owner) and detaches the parent holder from its
                // owner, when both exist.
                if (owner != observer.current) {
                    CollectionUtils.removeAll(observer.items, KindFunction1(27, owner))
                    val parent = observer.parent
                    if (parent != null) {
                        val holder = parent as ContextHolder
                        val handleOwner = holder.owner
                        if (handleOwner != null) {
                            handleOwner.detach(holder, null)
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Passes the result of the SpaceItem's c() to the callback; this branch also
                // receives any kind above 28.
                val f = first as Function1<Any?, Any?>
                val data = second as SpaceItem
                f(data.c())
                return Unit
            }
        }
    }
}
