/*
 * Collects stand-alone helpers for chat screens: locale-keyed formatter caching, clamped
 * subtraction, guarded suspend execution, and several composables and modifier builders. The two
 * formatter helpers share a caller-supplied LinkedHashMap, keyed by a prefix, the pattern or
 * skeleton, and the locale's language tag, so each formatter is built once per key and then
 * reused. ItemLayout composes SectionHeader and ContentBody, which share one remembered expanded
 * MutableState. rememberAccessibilityState passes remembered start and stop callbacks to
 * ObserveLifecycle, whose DisposableEffect is keyed on the owner and both callbacks.
 */
package app.chat.state

import F.O0_2
import N1.f_2
import android.content.Context
import android.icu.text.DateFormat
import android.icu.text.DisplayContext
import android.icu.util.TimeZone
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.compose.pipeline.B5_2
import app.compose.pipeline.T4_2
import app.compose.pipeline.i4_2
import app.compose.pipeline.w5
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

fun cachedDateTimeFormatter(pattern: String, currentLocale: Locale, cache: LinkedHashMap<String, Any>): DateTimeFormatter {
    // The "P:" prefix keeps pattern formatters apart from skeleton formatters ("S:") when both use
    // the same cache; for example, pattern "HH:mm" with en-US gives the key "P:HH:mmen-US".
    val key = "P:$pattern${currentLocale.toLanguageTag()}"
    val formatter = cache[key] as DateTimeFormatter?
        ?: DateTimeFormatter.ofPattern(pattern, currentLocale).withDecimalStyle(DecimalStyle.of(currentLocale)).also {
            cache[key] = it
        }
    return formatter
}

fun getValueOrNull(callback: Y1.P_2): Any? {
    // Yields the field o only when z() returns a Y1.y_2; any other result, including null, gives
    // null.
    return (callback.z() as? Y1.y_2)?.o
}

@JvmField
val EMPTY_STACK_TRACE = arrayOf<StackTraceElement>()

suspend fun runSafely(action: () -> Unit, onFail: (Any?, Any?) -> Any?) {
    try {
        // The action and failure handler are wrapped together and passed to hg.B_2.l; only
        // AbortException is caught here, and any other exception reaches the caller.
        hg.B_2.l(GuardedBlock(action, onFail, null) as suspend CoroutineScope.() -> Unit)
    } catch (e: AbortException) {
        // An aborted block ends normally.
    }
}

fun subtractClamped(a: Int, b: Int): Int {
    val res = a - b
    // Int.MAX_VALUE is returned unchanged whatever b is; otherwise the result never drops below 0.
    // For example, (5, 8) gives -3, which becomes 0, and (Int.MAX_VALUE, 10) stays Int.MAX_VALUE.
    return if (a == Int.MAX_VALUE) a else if (res < 0) 0 else res
}

@JvmField
var dateFormatCache: f_2? = null
@JvmField
var timeFormatCache: f_2? = null
@JvmField
var numberFormatCache: f_2? = null
@JvmField
var pluralFormatCache: f_2? = null
@JvmField
var listFormatCache: f_2? = null

@Composable
fun getStringResource(resId: Int): String {
    // Reading the configuration ties the result to configuration changes.
    LocalConfiguration.current
    val context = LocalContext.current
    // The string is resolved through the current context's resources, so it follows that context's
    // locale.
    return context.resources.getString(resId)
}

/** Creates an accessibility state object that monitors system accessibility settings. */
@Composable
fun rememberAccessibilityState(accessibilityChangeEnabled: Boolean = true): AccessibilityState {
    val context = LocalContext.current
    val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    // The state is rebuilt only when accessibilityChangeEnabled changes; its first two flags start
    // as true.
    val state = remember(accessibilityChangeEnabled) {
        AccessibilityState(true, true, accessibilityChangeEnabled)
    }

    // Hook observers to Android Lifecycle
    ObserveLifecycle(
        owner = LocalLifecycleOwner.current,
        onStart = remember(state, am) {
            O0.q0(28, state, am) as (Lifecycle.Event) -> Unit
        },
        onStop = remember(state, am) {
            i4_2(1, state, am) as () -> Unit
        }
    )
    return state
}

@Composable
fun ItemLayout(
    state: w5,
    header: u1.d_2,
    scope: B5_2,
    content: u1.d_2
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts false and survives recomposition; the same MutableState lets the header toggle it and
    // the body read it.
    val expanded = remember { mutableStateOf(false) }

    Box {
        // The header is composed only while scope.b() is true; the body is always composed.
        if (scope.b()) {
            SectionHeader(state, scope, coroutineScope, expanded.value, expanded, header)
        }

        ContentBody(scope, expanded, content)
    }

    // The effect lambda is remembered per scope; when scope changes, DisposableEffect disposes the
    // old effect and starts a new one.
    val lambdaDispatcher = remember(scope) {
        Td.b_2(28, scope) as DisposableEffectScope.() -> DisposableEffectResult
    }
    DisposableEffect(scope, lambdaDispatcher)
}

@Composable
fun SectionHeader(
    state: w5,
    scope: B5_2,
    coroutineScope: CoroutineScope,
    expanded: Boolean,
    onToggleExpanded: MutableState<Boolean>,
    header: u1.d_2
) {
    val collapseText = L.i_2.m0(R.string.ino_section_is_closed)
    // The toggle callback is rebuilt only when scope, coroutineScope or the expanded state object
    // changes.
    val dispatcher = remember(scope, coroutineScope, onToggleExpanded) {
        E.f_2(scope, coroutineScope, onToggleExpanded, 14) as () -> Unit
    }
    A2.s_2.a(state, dispatcher, A2.U_2(expanded), b5.l_2(12, collapseText, header) as @Composable () -> Unit)
}

@Composable
fun ContentBody(
    scope: B5_2,
    expanded: MutableState<Boolean>,
    content: u1.d_2
) {
    val coroutineScope = rememberCoroutineScope()
    val labelText = L.i_2.m0(R.string.ino_expand_section)
    val track = A.J_2(labelText, coroutineScope, scope, 21)
    // Modifier order matters: the two StateInputHandler layers (indices 0 and 1) come before the
    // track element, and the outer wrappers add pieces bound to the coroutine scope and to
    // expanded.
    val modifier = S1.d_2.e(
        F1.c_2.s(
            U1.H_2.a(U1.H_2.a(Modifier, scope, StateInputHandler(scope, 0)), scope, StateInputHandler(scope, 1))
                .then(LambdaModifierElement(track)),
            O0.q0(29, coroutineScope, scope)
        ),
        O0_2(6, scope, expanded)
    )

    Box(modifier) {
        content.invoke(currentComposer, 0)
    }
}

fun applyDefaults(r: Modifier): Modifier {
    val g = com.mapbox.maps.mapbox_maps.offline.g_2(22)
    // The DispatchTask element goes after any modifiers already on r.
    return r.then(DispatchTask(g))
}

@Composable
fun ContentWithFlag(v: Boolean, content: () -> Unit) {
    P.d_2.F(v, content)
}

fun draggableOrientation(r: Modifier, q: c6.q_2, orientation: Orientation, e: (Any?, Any?) -> Any?): Modifier {
    // The drag element is appended last, so it sits inside whatever r already holds.
    return r.then(ComposeHelpersDrag(q, e, orientation))
}

@Composable
fun ObserveLifecycle(owner: LifecycleOwner, onStart: (Lifecycle.Event) -> Unit, onStop: () -> Unit) {
    // Any change of owner or either callback rebuilds this lambda and restarts the effect, so
    // callers should pass remembered callbacks.
    val observer = remember(owner, onStart, onStop) {
        A.J_2(owner, onStart, onStop, 20) as DisposableEffectScope.() -> DisposableEffectResult
    }
    DisposableEffect(owner, observer)
}

@Composable
fun ProvideWithValue(value: Long, style: app.codec.Q_2, content: @Composable () -> Unit) {
    // The style is merged onto the inherited T4_2.a value, so nested calls layer their styles
    // instead of replacing them.
    val mergedStyle = T4_2.a.current.d(style)
    CompositionLocalProvider(
        h1.r0_2.a provides H1.u_2(value),
        T4_2.a provides mergedStyle,
        content = content
    )
}

fun formatSkeletonDate(l: Long, skeleton: String, currentLocale: Locale, cache: LinkedHashMap<String, Any>): String {
    val key = "S:$skeleton${currentLocale.toLanguageTag()}"
    // The ICU DateFormat is built from a skeleton, which lets the locale choose the field order.
    val df = cache[key] as DateFormat? ?: DateFormat.getInstanceForSkeleton(skeleton, currentLocale).apply {
        setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE)
        // GMT makes the output independent of the device zone: l = 0 always formats as the first
        // instant of 1970-01-01.
        setTimeZone(TimeZone.GMT_ZONE)
        cache[key] = this
    }
    // l is read as milliseconds since the epoch.
    return df.format(Date(l))
}
