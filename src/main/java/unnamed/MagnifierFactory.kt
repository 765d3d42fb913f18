/*
 * Supplies Android magnifiers and helpers for capturing WebView snapshots. collectWebViews walks
 * view trees to find WebViews and animating groups. runWebViewTask claims a view in
 * ViewSnapshotPainter.bitmapCache before running a timed snapshot task, and clearCaches empties
 * both that map and the shared bitmap cache. withResource runs a snapshot task on a loaded
 * dispatcher and closes any painter the task built if it fails. The remaining helpers branch on
 * the platform version.
 */
package unnamed

import android.animation.LayoutTransition
import android.media.MediaCodecList
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Magnifier
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import kotlin.jvm.internal.Ref

object MagnifierFactory : MagnifierProvider {
    @JvmStatic
    fun collectWebViews(animatingGroups: ArrayList<View>?, roots: List<View>):ArrayList<View>{
        val arraylist=ArrayList<View>()
        // An identity set makes a view that is reached twice, for example one listed in roots and
        // also nested under another root, be handled once.
        val set= Collections.newSetFromMap(IdentityHashMap<View, Boolean>())
        val arraydeque= ArrayDeque<View>()
        val iterator=roots.asReversed().iterator()
        while(iterator.hasNext()){
            arraydeque.addLast(iterator.next())
        }
        while (!arraydeque.isEmpty()){
            val view=arraydeque.removeLast()
            if(!set.add(view)){
                continue
            }
            if(view is WebView){
                arraylist.add(view)
                // A WebView's children are never searched.
                continue
            }
            if(view is ViewGroup){
                if(animatingGroups!=null){
                    val layoutTransition: LayoutTransition? = view.layoutTransition
                    if(layoutTransition!=null && (layoutTransition.isRunning || layoutTransition.isChangingLayout)){
                        animatingGroups.add(view)
                    }
                }
                for(i in view.childCount-1 downTo 0){
                    arraydeque.addLast(view.getChildAt(i))
                }
            }
        }
        return arraylist
    }
    override fun createMagnifier(
        view: View,
        legacy: Boolean,
        size: Long,
        cornerRadius: Float,
        elevation: Float,
        clippingEnabled: Boolean,
        density: ScreenDensity,
        initialZoom: Float
    ): DelegatingHandler {
        // Legacy mode ignores every other argument and keeps the platform defaults.
        if (legacy) {
            return MagnifierImpl(Magnifier(view))
        }
        // The size is packed as two floats, with the width in the high 32 bits and the height in
        // the low 32 bits, each rounded to whole pixels.
        val sizeInPx = density.sizeToPx(size)
        val cornerRadiusPx = density.dpToPx(cornerRadius)
        val elevationPx = density.dpToPx(elevation)
        val builder = Magnifier.Builder(view)
        // The packed value with NaN in both halves marks an unspecified size.
        if (sizeInPx != 9205357640488583168L) {
            builder.setSize(
                JsonUtils.roundToInt(Float.fromBits((sizeInPx shr 32).toInt())),
                JsonUtils.roundToInt(Float.fromBits((sizeInPx and 0xffffffffL).toInt()))
            )
        }
        // A NaN value leaves the builder's default in place, here and for elevation and zoom.
        if (!cornerRadiusPx.isNaN()) {
            builder.setCornerRadius(cornerRadiusPx)
        }
        if (!elevationPx.isNaN()) {
            builder.setElevation(elevationPx)
        }
        if (!initialZoom.isNaN()) {
            builder.setInitialZoom(initialZoom)
        }
        builder.setClippingEnabled(clippingEnabled)
        return MagnifierImpl(builder.build())
    }

    override val isSupported: Boolean
        get() = true


    suspend fun withResource(list: List<Any?>, action: MultiActionLambda): Any? {
        // If the task fails after storing a painter in ref, the painter is closed before the
        // exception is rethrown; on success this method does not close it.
        val ref = Ref.ObjectRef<ViewSnapshotPainter?>()
        try {
            val dispatcher = DispatcherLoader.instance.dispatcher
            return CoroutineBuilders.withContext(
                dispatcher,
                WebViewSnapshotTask(action, list, ref, null)
            )
        } catch (e: Throwable) {
            val viewSnapshotPainter = ref.element
            if (viewSnapshotPainter != null) {
                viewSnapshotPainter.close()
            }
            throw e
        }
    }

    @JvmStatic
    suspend fun runWebViewTask(view: WebView, text: String, flag: Boolean): Any?{
        // The same marker object is stored in the cache and passed to the task.
        val marker=Any()
        synchronized(ViewSnapshotPainter.bitmapCache){
            // A view that already has an entry returns null without starting another task, and the
            // entry stays until something removes it, such as clearCaches.
            if(ViewSnapshotPainter.bitmapCache.containsKey(view)){
                return null
            }
            ViewSnapshotPainter.bitmapCache.put(view,marker)
        }
        return JsonUtils.runWithTimeout(400L, SnapshotLambda(view,text,flag,marker,null))
    }

    @JvmStatic
    fun setWebViewVisibility(view: WebView, visibility: Int){
        // From API 29, setTransitionVisibility changes visibility without the side effects of a
        // regular change; older releases fall back to setVisibility.
        if(Build.VERSION.SDK_INT>=29){
            view.setTransitionVisibility(visibility)
        }else{
            view.setVisibility(visibility)
        }

    }
    @JvmStatic
    fun hasHardwareAvcEncoder(): Boolean{
        // The argument 1 is MediaCodecList.ALL_CODECS, so codecs beyond the regular set are
        // checked too.
        val mediacodeclist= MediaCodecList(1)
        val iterator= mediacodeclist.codecInfos.iterator()
        while(iterator.hasNext()){
            val mediacodecinfo=iterator.next()
            if(!mediacodecinfo.isEncoder){
                continue
            }
            try{
                // Codecs without AVC support throw IllegalArgumentException here and are skipped.
                val mediacodecinfo_codeccapabilities=mediacodecinfo.getCapabilitiesForType("video/avc")
                if(mediacodecinfo_codeccapabilities!=null){
                    val hardwareAccelerated = if(Build.VERSION.SDK_INT>=29){
                        mediacodecinfo.isHardwareAccelerated
                    }else{
                        // Before API 29, software codecs are recognised by their name prefix.
                        val s = mediacodecinfo.name.lowercase(Locale.ROOT)
                        !s.startsWith("omx.google.") && !s.startsWith("c2.android.")
                    }
                    // The first hardware encoder found ends the search.
                    if(hardwareAccelerated){
                        return true
                    }
                }
            } catch(e: IllegalArgumentException){
                continue
            }
        }
        return false
    }

    @JvmStatic
    fun clearCaches() {
        val cache = ViewSnapshotPainter.lruCache
        synchronized(cache.lock) {
            cache.generation = (cache.generation  + 1L)
            for (bitmapEntry in cache.map.values) {
                // Each entry's count is decremented, and its bitmap is recycled only when the
                // count reaches zero, so bitmaps still held elsewhere are not recycled here.
                if (bitmapEntry.refCount.decrementAndGet() == 0) {
                    bitmapEntry.bitmap.recycle()
                }
            }
            cache.map.clear()
            cache.size = 0L
        }
        // This lock is taken only after the first one is released, so the two are never held
        // together. Clearing lets runWebViewTask claim those views again.
        synchronized(ViewSnapshotPainter.bitmapCache) {
            ViewSnapshotPainter.bitmapCache.clear()
        }
    }
}
