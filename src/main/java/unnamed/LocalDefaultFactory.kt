/*
 * Supplies default values on demand through one zero-arity lambda class whose id picks, in invoke,
 * which value to build, with a shared instance per id kept in the companion object. Many branches
 * build a new object on every call, such as handlers, maps, a layout node or a path measure
 * wrapper. Others return constants, class lookups or the value of a lazily created shared
 * component. Ids without a branch yield null.
 */
package unnamed

import android.graphics.PathMeasure
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.compose.ui.node.LayoutNode
import com.segment.analytics.kotlin.core.EventType
import java.lang.reflect.Field

/**
 * id is fixed at construction and selects the branch of invoke; arity is passed to LambdaBase
 * unchanged.
 */
class LocalDefaultFactory(arity: Int, val id: Int) : LambdaBase<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> null
            // Ids 1 and 5 to 8 each pass a local's name to CompositionLocals.missingLocal and
            // return its result.
            1 -> CompositionLocals.missingLocal("LocalProvidableLocaleList")
            2, 19, 23 -> false
            3, 4 -> null
            5 -> CompositionLocals.missingLocal("LocalTextToolbar")
            6 -> CompositionLocals.missingLocal("LocalUriHandler")
            7 -> CompositionLocals.missingLocal("LocalViewConfiguration")
            8 -> CompositionLocals.missingLocal("LocalWindowInfo")
            9 -> {
                // Replaces the window manager's list of views so that added views can be observed
                val spy = WindowViewsSpy()
                // The callback wraps the spy; calling it with the window manager's current views
                // list yields the list that is written back into the field.
                val ip = SessionCallback(2, spy)

                // Reflection failures of any kind, including a cast error, are logged and the spy
                // is still returned, just not installed; a null window manager or field skips
                // installation silently.
                try {
                    val windowManager = WindowManagerReflection.windowManager.value
                    if (windowManager != null) {
                        (WindowManagerReflection.viewsField.value as Field?)?.let { viewsField ->
                            @Suppress("UNCHECKED_CAST")
                            val views = viewsField.get(windowManager) as ArrayList<View>
                            viewsField.set(windowManager, ip(views))
                        }
                    }
                } catch (x: Throwable) {
                    Log.w("WindowManagerSpy", x)
                }

                spy
            }
            // Ids 10 and 21 each create a new Handler on the main looper per call rather than
            // reusing one.
            10, 21 -> Handler(Looper.getMainLooper())
            11 -> true
            12 -> {
                val types = EventType.values()
                val names = arrayOf("track", "screen", "alias", "identify", "group")
                val annotations = arrayOfNulls<Array<Annotation>>(5)
                // The descriptor is filled in the order of EventType.values(), so element
                // positions match the constants' ordinals.
                val descriptor = EnumTypeDescriptor("com.segment.analytics.kotlin.core.EventType", types.size)
                // Names come from the names array by position; a constant at index 5 or beyond has
                // no entry there and keeps its enum name.
                types.forEachIndexed { index, type ->
                    val name = ArrayLookups.elementOrNull(index, names) ?: type.name
                    descriptor.addElement(name, false)
                    ArrayLookups.elementOrNull(index, annotations)?.forEach { annotation ->
                        var list = descriptor.elementAnnotations[descriptor.currentIndex]
                        if (list == null) {
                            list = ArrayList(1)
                            descriptor.elementAnnotations[descriptor.currentIndex] = list
                        }
                        list.add(annotation)
                    }
                }
                // The descriptor is assigned after construction, so the serializer uses the one
                // built above.
                val serializer = EnumTypeSerializer("com.segment.analytics.kotlin.core.EventType", types)
                serializer.descriptor = descriptor
                serializer
            }
            // Both maps have only null values, so only their key sets carry data.
            13 -> CodeSetsConfig(
                null,
                MapBuilders.hashMapOfPairs(
                    Pair2(2, null),
                    Pair2(4, null),
                    Pair2(9, null),
                    Pair2(17, null),
                    Pair2(341, null)
                ),
                MapBuilders.hashMapOfPairs(
                    Pair2(102, null),
                    Pair2(190, null),
                    Pair2(412, null)
                ),
                null,
                null,
                null
            )
            // runCatching turns any Throwable from loading the class, such as a missing class,
            // into null.
            14 -> runCatching { RuntimeProbeTarget::class.java }.getOrNull()
            15 -> runCatching { FallbackProbeTarget::class.java }.getOrNull()
            16 -> runCatching { AlternateProbeTarget::class.java }.getOrNull()
            17 -> runCatching { ExtraProbeTarget::class.java }.getOrNull()
            18 -> {
                // A LinkedHashSet keeps the primary class before the secondary one, skips nulls
                // and holds a single entry if both are the same class.
                LinkedHashSet<Class<out Any?>>().apply {
                    arrayOf(ClassProbes.primaryClass.value, ClassProbes.secondaryClass.value).forEach {
                        if (it != null) add(it)
                    }
                }
            }
            20 -> FeatureFlags.lookup("webview_occlusion_diagnostics")
            22 -> Handler(BackgroundThreads.worker.getLooper())
            24 -> LayoutNode(3)
            25 -> HashMap<Any, Any>()
            26 -> {
                var mt: Any? = null
                try {
                    // Created on first use and cached in SharedComponent.instance, so later calls
                    // reuse it.
                    var instance = SharedComponent.instance
                    if (instance == null) {
                        instance = SharedComponent(3)
                        SharedComponent.instance = instance
                    }
                    // A delegate that is not a ValueProvider throws a ClassCastException, which
                    // the catch below turns into null.
                    mt = (instance.delegate as ValueProvider).provide()
                } catch (x: Throwable) {
                    // no value is available; null is returned
                }
                mt
            }
            27 -> System.nanoTime()
            28 -> PathMeasure().let(::PathMeasureAdapter)
            else -> null
        }
    }

    companion object {
        @JvmField val NO_VALUE = LocalDefaultFactory(0, 0)
        @JvmField val LOCALE_LIST_MISSING = LocalDefaultFactory(0, 1)
        @JvmField val FALSE_VALUE = LocalDefaultFactory(0, 2)
        @JvmField val EMPTY_VALUE = LocalDefaultFactory(0, 3)
        @JvmField val ABSENT_VALUE = LocalDefaultFactory(0, 4)
        @JvmField val TEXT_TOOLBAR_MISSING = LocalDefaultFactory(0, 5)
        @JvmField val URI_HANDLER_MISSING = LocalDefaultFactory(0, 6)
        @JvmField val VIEW_CONFIGURATION_MISSING = LocalDefaultFactory(0, 7)
        @JvmField val WINDOW_INFO_MISSING = LocalDefaultFactory(0, 8)
        @JvmField val WINDOW_VIEWS_SPY = LocalDefaultFactory(0, 9)
        @JvmField val MAIN_HANDLER = LocalDefaultFactory(0, 10)
        @JvmField val TRUE_VALUE = LocalDefaultFactory(0, 11)
        @JvmField val EVENT_TYPE_SERIALIZER = LocalDefaultFactory(0, 12)
        @JvmField val CODE_SETS = LocalDefaultFactory(0, 13)
        @JvmField val RUNTIME_PROBE_CLASS = LocalDefaultFactory(0, 14)
        @JvmField val FALLBACK_PROBE_CLASS = LocalDefaultFactory(0, 15)
        @JvmField val ALTERNATE_PROBE_CLASS = LocalDefaultFactory(0, 16)
        @JvmField val EXTRA_PROBE_CLASS = LocalDefaultFactory(0, 17)
        @JvmField val PROBED_CLASSES = LocalDefaultFactory(0, 18)
        @JvmField val DISABLED_FLAG = LocalDefaultFactory(0, 19)
        @JvmField val OCCLUSION_DIAGNOSTICS_FLAG = LocalDefaultFactory(0, 20)
        @JvmField val UI_HANDLER = LocalDefaultFactory(0, 21)
        @JvmField val WORKER_HANDLER = LocalDefaultFactory(0, 22)
        @JvmField val OFF_FLAG = LocalDefaultFactory(0, 23)
        @JvmField val ROOT_LAYOUT_NODE = LocalDefaultFactory(0, 24)
        @JvmField val EMPTY_MAP = LocalDefaultFactory(0, 25)
        @JvmField val SHARED_VALUE = LocalDefaultFactory(0, 26)
        @JvmField val NANO_CLOCK = LocalDefaultFactory(0, 27)
        @JvmField val PATH_MEASURE = LocalDefaultFactory(0, 28)
        /**
         * Id 29 has no branch in invoke and reaches else, so NO_RESULT always yields null.
         */
        @JvmField val NO_RESULT = LocalDefaultFactory(0, 29)
    }
}
