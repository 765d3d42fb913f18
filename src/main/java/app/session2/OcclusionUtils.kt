/*
 * Turns occlusion rule changes into OcclusionStateChanged records in the session store.
 * applyOcclusions and removeOcclusion map enum types and sources to string labels through typeName
 * and sourceName. They pick a scope and a screen name, then hand off to dispatchOcclusion, which
 * stamps the current session time and records the event. runOnMainThread runs a block immediately
 * on the main thread, or posts it to a lazily created main-looper Handler.
 */
package app.session2

import android.os.Handler
import android.os.Looper
import com.uxcam.internals.OverrideState
import com.uxcam.screenshot.occlusion.OcclusionType
import com.uxcam.screenshot.occlusion.Source
import occlusion.ListOcclusion
import occlusion.NamedOcclusion
import occlusion.NodeQuery
import occlusion.OcclusionEntry
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

object OcclusionUtils {
    /**
     * Lazy, so the Handler is created only on the first off-main-thread call.
     */
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    val lock = Any()
    val observers = WeakHashMap<Any, Any>()
    val listeners = HashSet<Any>()
    val nextId = AtomicLong(0L)

    /**
     * The when has no else branch, so a new enum constant must be given a label here before this
     * compiles.
     */
    fun typeName(occlusionType: OcclusionType): String =
        when (occlusionType) {
            OcclusionType.BLUR -> "blur"
            OcclusionType.OVERLAY -> "overlay"
            OcclusionType.OCCLUDE_ALL_TEXT_FIELDS -> "textFields"
            OcclusionType.AI_TEXT -> "aiText"
        }

    fun sourceName(source: Source): String =
        when (source) {
            Source.API -> "dashboard"
            Source.MANUAL -> "manual"
            Source.CONFIG -> "config"
        }

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            (mainHandler.value as Handler).post(ScheduledRunnable(nextId.get(), block))
        }
    }

    /**
     * runCatching swallows any failure from the registry lookup or the record call, so callers
     * never see it. A null or blank screenName, such as "", falls back to the store's
     * lastScreenName.
     */
    fun dispatchOcclusion(
        state: OverrideState,
        source: String,
        type: String,
        scope: String,
        screenName: String?,
        exclusions: List<String>,
    ) {
        runCatching {
            val services = SessionEvent.serviceRegistry()
            services.sessionStore.record(
                OcclusionStateChanged(
                    sessionTimeUs = services.recordingState.sessionTimeUs(),
                    state = state,
                    source = source,
                    type = type,
                    scope = scope,
                    screenName = screenName?.takeIf { !it.isBlank() } ?: services.sessionStore.lastScreenName,
                    exclusions = exclusions,
                ),
            )
        }
    }

    /**
     * With no condition the removal targets "*". Exclusions are always empty, and only the
     * text-fields type gets scope "autoTextFields".
     */
    fun removeOcclusion(
        type: OcclusionType,
        source: Source,
        condition: NodeQuery?,
    ) {
        dispatchOcclusion(
            state = OverrideState.REMOVED,
            source = sourceName(source),
            type = typeName(type),
            scope = if (type == OcclusionType.OCCLUDE_ALL_TEXT_FIELDS) "autoTextFields" else "screen",
            screenName = condition?.screenName ?: "*",
            exclusions = emptyList(),
        )
    }

    /**
     * A NamedOcclusion targets its condition's screen with no exclusions. A ListOcclusion targets
     * "*" and lists its conditions' screen names with blanks and repeats removed, so ["Home", "",
     * "Home", "Cart"] gives ["Home", "Cart"].
     */
    fun applyOcclusions(entries: List<OcclusionEntry>) {
        entries.forEach { entry ->
            val screenName =
                when (entry) {
                    is NamedOcclusion -> entry.condition.screenName
                    is ListOcclusion -> "*"
                }
            val exclusions =
                when (entry) {
                    is NamedOcclusion -> emptyList()
                    is ListOcclusion ->
                        entry.conditions
                            .map { it.screenName }
                            .filterNot(CharSequence::isBlank)
                            .distinct()
                }
            dispatchOcclusion(
                state = OverrideState.APPLIED,
                source = sourceName(entry.source),
                type = typeName(entry.occlusion.type),
                scope = if (entry.occlusion.type == OcclusionType.OCCLUDE_ALL_TEXT_FIELDS) "autoTextFields" else "screen",
                screenName = screenName,
                exclusions = exclusions,
            )
        }
    }
}
