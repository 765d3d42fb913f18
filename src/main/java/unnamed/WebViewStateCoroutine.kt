/*
 * Captures one WebView's state and stores a ViewSnapshot for it, keyed by identity, in
 * resultsByView. It first gets a script string: through a PixelCopyJob limited to 400 ms for views
 * in webViews, or through ScriptEvaluator for other views with JavaScript enabled. A non-null
 * script is run by a WindowVisibilityChecker on the w03.a dispatcher to produce a RenderFrame. The
 * snapshot is stored only if the view's URL has not changed meanwhile; otherwise a frame still
 * held in pending is released. savedUrl, resultRef and scriptRef carry state across the suspension
 * points.
 */
package unnamed

import android.webkit.WebView
import java.util.IdentityHashMap
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

@Suppress("unused")
class WebViewStateCoroutine(
    val view: WebView,
    val webViews: Set<WebView>,
    val tag: String?,
    val flag: Boolean,
    val resultsByView: IdentityHashMap<WebView, Any?>,
    val pending: MutableSet<Any?>,
    continuation: Continuation<Any?>?
) : xca(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * URL read at the start, kept across suspensions so the final comparison uses the value from
     * before any waiting.
     */
    var savedUrl: String? = null
    /**
     * Reference the script result is written into; kept for labels 1 and 2 and cleared before
     * label 3.
     */
    var resultRef: Ref.ObjectRef<Any?>? = null
    /**
     * Same reference as resultRef, set only on the evaluator path so the label 2 resume can store
     * the evaluated script in it.
     */
    var scriptRef: Ref.ObjectRef<Any?>? = null

    // Index of the suspension point to resume from.
    var label: Int = 0

    /**
     * Only the constructor values are copied; value is ignored and the new instance starts at
     * label 0.
     */
    public override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        val resultsByView = this.resultsByView
        val pending = this.pending
        return WebViewStateCoroutine(view, webViews, tag, flag, resultsByView, pending, completion)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as l92?, p2 as Continuation<Any?>) as WebViewStateCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * Labels 1 and 2 resume from the two ways of getting a script, and label 3 from the context
     * switch; any other nonzero label is an illegal state and returns null.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineMarkers.getCOROUTINE_SUSPENDED()
        val label = this.label
        val pending = this.pending
        val flag = this.flag
        val view = this.view
        val url: String?
        val frame: RenderFrame?
        if (label == 3) {
            url = savedUrl
            frame = result.getOrThrow() as RenderFrame?
        } else {
            val scriptHolder: Ref.ObjectRef<Any?>
            if (label == 0) {
                result.getOrThrow()
                url = view.url
                val ref = Ref.ObjectRef<Any?>()
                // Views in webViews use the time-limited job; other views need JavaScript enabled
                // to get a script; otherwise the script stays null.
                if (webViews.contains(view) && view.settings.javaScriptEnabled) {
                    val needRefresh = Ref.BooleanRef()
                    val job = PixelCopyJob(ref, view, url, flag, needRefresh, null)
                    savedUrl = url
                    resultRef = ref
                    this.label = 1
                    // The job runs under a 400 ms limit and writes its result into ref.element
                    // instead of returning it.
                    if (Timeouts.runWithin(400L, job, this) === suspended) {
                        return suspended
                    }
                    scriptHolder = ref
                } else if (view.settings.javaScriptEnabled) {
                    val evaluator = PageScripts.evaluator
                    savedUrl = url
                    resultRef = ref
                    scriptRef = ref
                    this.label = 2
                    val script = ScriptEvaluator.evaluate(view, tag, flag, this)
                    if (script === suspended) {
                        return suspended
                    }
                    scriptHolder = ref
                    // When evaluate does not suspend, its return value is the script; on
                    // suspension the label 2 resume stores it instead.
                    ref.element = script
                } else {
                    scriptHolder = ref
                }
            } else if (label == 1) {
                // On resume from the timed job, the script is read from the saved reference.
                scriptHolder = resultRef!!
                url = savedUrl
                result.getOrThrow()
            } else {
                if (label != 2) {
                    CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val ref = scriptRef!!
                scriptHolder = resultRef!!
                url = savedUrl
                val script = result.getOrThrow()
                ref.element = script
            }
            // A null script yields a null frame without switching context, for example when
            // JavaScript is disabled.
            val script = scriptHolder.element as String?
            if (script == null) {
                frame = null
            } else {
                val dispatcher = w03.a
                val task = WindowVisibilityChecker(4, script, pending, null, flag)
                savedUrl = url
                // The references are cleared before suspending at label 3, since only savedUrl is
                // needed afterwards.
                resultRef = null
                scriptRef = null
                this.label = 3
                val switched = RenderFrameHolder.switchContext(dispatcher, task, this)
                if (switched === suspended) {
                    return suspended
                }
                frame = switched as RenderFrame?
            }
        }

        // The snapshot is stored only if the view's current URL still equals the one read at the
        // start, which also covers both being null.
        if (StringUtils.areEqual(view.url, url)) {
            val width = view.width
            val height = view.height
            val layers = m93.a
            val snapshot = ViewSnapshot(frame, layers, width, height)
            // The map uses identity, so each WebView instance gets its own entry even if two views
            // are equal.
            resultsByView[view] = snapshot
            return Unit
        }
        if (frame != null) {
            // The frame is released only if this call removed it from pending, so a frame no
            // longer in pending is not released here.
            if (pending.remove(frame)) {
                frame.release()
            }
            return Unit
        }
        // A changed URL with no frame ends with null instead of Unit.
        return null
    }
}
