/*
 * Runs one of many small callbacks behind a single Function1, with the integer kind choosing the
 * branch and three captured slots holding that branch's inputs. The secondary constructors either
 * fix the kind (13, 4, 9, 2) or let the caller pass it. They also reorder their arguments so that
 * each branch finds its function and objects in the slots it casts. Branches cover lifecycle
 * observer setup that returns a disposer, layout placement, scroll and fling frames, text
 * highlight drawing, menu and list building, preference bookkeeping and a push subscription send.
 * Most branches return Unit, while a few return a disposer, the input or null.
 */
package unnamed

import android.app.RemoteAction
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.view.textclassifier.TextClassification
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.semantics.SemanticsActions
import com.brimelio.internal.`BrimeLioApi$sendLogs$lambda$21$$inlined$serialize$1`
import com.brimelio.internal.BrimeLioPushSubscriptionManager
import com.brimelio.internal.`BrimeLioPushSubscriptionManager$performSend$lambda$17$$inlined$writePending$1`
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import io.intercom.android.sdk.m5.home.data.SpaceItemType
import io.intercom.android.sdk.m5.navigation.transitions.EnterTransitionStyle
import io.intercom.android.sdk.m5.navigation.transitions.ExitTransitionStyle
import io.intercom.android.sdk.m5.navigation.transitions.TransitionArgs
import io.intercom.android.sdk.metrics.MetricObject
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Each branch casts first, second and third to fixed types, so a value stored in the wrong slot
 * fails with ClassCastException only when invoke runs.
 */
class SwitchLambda(
  val kind: Int,
  val first: Any?,
  val second: Any?,
  val third: Any?,
) : Function1<Any?, Any?> {

  /**
   * bp is not stored; kind 13 reads only the three strings and key.
   */
  constructor(bp: TimestampFormatter, b: String, c: String, d: AttributeKey) : this(13, b, c, d)

  /**
   * s2b is not stored, so the ScrollAnimationSpec plays no part in kind 4.
   */
  constructor(b: LayoutNode2, s2b: ScrollAnimationSpec, c: CancellableTask, d: ScrollReceiver) : this(4, b, c, d)

  /**
   * lp is not stored; kind 9 uses the two holders and the fling state.
   */
  constructor(b: FloatHolder, c: FlingState, d: FloatHolder, lp: DecaySpec) : this(9, b, c, d)

  /**
   * Swaps o1 and the function, so the function lands in second, which is where kinds 2, 8, 14, 18,
   * 19 and 21 read it.
   */
  constructor(o: Any?, o1: Any?, function: Function1<*, *>, i: Int) : this(i, o, function, o1)

  /**
   * Puts the function in third, which is where kinds 0, 15, 20 and 25 read their last callback.
   */
  constructor(function: Function0<*>, o: Any?, o1: Any?, i: Int) : this(i, o, o1, function)

  /**
   * Kind 2 expects the previous-source holder in first, the change callback in second and the
   * last-text holder in third.
   */
  constructor(c: Function1<*, *>, b: ValueState<Any?>, d: ValueState<Any?>) : this(2, b, c, d)

  /**
   * Performs one push subscription send once o is available, passing o as the final argument of
   * api.send. Every exit path, including the early skips, goes through finally, which clears
   * sending and calls processNext, so the queue keeps moving whatever the outcome.
   */
  private fun persist(o: Any?): Any? {
    val s = o as kotlin.String
    val b = first as PathResolverState
    val c = second as BrimeLioPushSubscriptionManager.PendingRecord
    val d = third as kotlin.String
    try {
      // A closed manager or an opt-out skips the send silently; finally still releases the sending
      // flag.
      if (b.closed || b.config.optOut) return Unit
      val current = b.currentRecord()
      // The captured record c must still match the current record on both d() and b(). Otherwise
      // the send is dropped and processNext picks up the newer state.
      if (current == null || current.d() != c.d() || current.b() != c.b()) {
        b.config.logger.log(
          "Push subscription send skipped: record changed during identity token mint."
        )
        return Unit
      }
      // A distinctId change also sets identityChanged, unlike the other skips, so later code can
      // react to the new identity.
      if (b.brimeLio.identityStore.distinctId() != d) {
        b.config.logger.log(
          "Push subscription send skipped: distinctId changed during identity token mint."
        )
        b.identityChanged = true
        return Unit
      }
      // A null list means no app IDs are configured, so the send goes ahead.
      val configIds = b.configuredAppIds.invoke() as List<*>?
      if (configIds != null && c.b() !in configIds) {
        b.config.logger.log(
          "Push subscription send skipped: app_id ${c.b()} is not configured for this project."
        )
        return Unit
      }
      // Any exception from the send goes to handleFailure below, and the retry fields are not
      // reset in that case.
      b.api.send("POST", d, c.d(), c.b(), s)
      b.config.logger.log("Push notification token registered successfully.")
      // Success clears the failure count and the retry schedule, so a later failure starts backoff
      // from the beginning.
      b.failureCount = 0
      b.nextRetryAt = 0L
      b.retryScheduled = false
      val sentRecord = BrimeLioPushSubscriptionManager.PendingRecord.a(c, d)
      // lastSentRecord is set before the file write, so a failed write leaves memory and disk out
      // of step without undoing the send.
      b.lastSentRecord = sentRecord
      val pendingFile = b.pendingFile.value as File?
      if (pendingFile != null) {
        try {
          pendingFile.parentFile?.mkdirs()
          // use closes only the FileOutputStream, so the BufferedWriter is flushed explicitly
          // below; without that flush, up to 8192 buffered chars would never reach the file.
          FileOutputStream(pendingFile).use { os ->
            val sh = b.config.serializer()
            val writer = OutputStreamWriter(os, CharsetHolder.charset)
            val bw = BufferedWriter(writer, 8192)
            sh.gson.toJson(
              sentRecord,
              `BrimeLioPushSubscriptionManager$performSend$lambda$17$$inlined$writePending$1`().type,
              bw,
            )
            bw.flush()
          }
        } catch (e: Throwable) {
          b.config.logger.log("Failed to persist push subscription: $e.")
        }
      }
      // The unregister entry is queued only after a send that did not throw.
      b.enqueueUnregister(
        BrimeLioPushSubscriptionManager.PendingUnregister(d, c.d(), c.b())
      )
    } catch (e: Throwable) {
      b.handleFailure(e)
    } finally {
      b.sending.set(false)
      b.processNext()
    }
    return Unit
  }

  /**
   * Any kind not matched below, such as a negative value or anything above 28, falls to the else
   * branch.
   */
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      // Registers an observer wrapping function on the owner's lifecycle. The returned
      // EffectDisposer holds function1, the owner and that observer.
      0 -> {
        val f = first as OwnerRef
        @Suppress("UNCHECKED_CAST")
        val function = second as Function1<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val function1 = third as Function0<Any?>
        val u = LifecycleObserverHolder(0, function)
        f.lifecycle.addObserver(u)
        return EffectDisposer(0, function1, f, u)
      }
      1 -> {
        val w = first as PlacedItem
        val dw: PixelDensity = second as LayoutNodeScope
        val w1 = third as PlacedItem
        val v = p1 as ItemPlacer
        // Wider items use larger offsets: 12 and 14 when w is wider than SizeThresholds.wideWidth
        // in px, and 6 and 6 otherwise.
        val isPhoneOrTablet = w.width > dw.roundToPx(SizeThresholds.wideWidth)
        val f = if (isPhoneOrTablet) 12.0f else 6.0f
        val f1 = if (isPhoneOrTablet) 14.0f else 6.0f
        ItemPlacer.place(v, w1, 0, 0)
        // If alignmentOr yields the passed infinity, toInt turns it into Int.MAX_VALUE, so the
        // first term wins. Example at density 1, narrow case: w1.width 100 gives x = 100 - 6 = 94.
        val min = minOf(
          w1.width - dw.roundToPx(f),
          v.alignmentOr(CommonExt.endAlignment, Float.POSITIVE_INFINITY).toInt() - w.width,
        )
        ItemPlacer.place(
          v,
          w,
          min,
          maxOf(
            dw.roundToPx(f1) + -w.height,
            v.alignmentOr(CommonExt.topAlignment, Float.NEGATIVE_INFINITY).toInt(),
          ),
        )
        return Unit
      }
      2 -> {
        @Suppress("UNCHECKED_CAST")
        val function = second as Function1<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val m = first as ValueState<Any?>
        @Suppress("UNCHECKED_CAST")
        val m1 = third as ValueState<Any?>
        val fka1 = p1 as ScrollSource
        // The new source is always stored, but the callback fires only when its text differs from
        // the last text seen.
        m.value = fka1
        val l = m1.value as String == fka1.text.value
        val a1 = fka1.text
        // m1 is updated before the callback runs. Example: last text "ab" and new text "abc" gives
        // m1 = "abc", then function("abc"); a second "abc" makes no call.
        m1.value = a1.value
        if (!l) {
          function.invoke(a1.value)
        }
        return Unit
      }
      3 -> {
        val s1 = first as String
        val l = second as CoroutineScope2
        val ksa1 = third as ConnectionState2
        val gj = p1 as ProcessorState
        val r = DispatchingAction(15, l, ksa1)
        // Replaces the long-click semantics action with one labelled s1 that runs a
        // DispatchingAction over the scope and connection state.
        gj.set(SemanticsActions.OnLongClick, LabeledAction(s1, r))
        return Unit
      }
      4 -> {
        val g = first as LayoutNode2
        val dn = second as CancellableTask
        val of = third as ScrollReceiver
        val floatValue = p1 as Float
        // f carries the direction sign through the conversion to an offset and back, so consumed
        // and requested values share a sign.
        val f = if (g.reverseDirection) 1.0f else -1.0f
        val f1 = f * floatValue
        val w = g.scrollLogic
        val e = w.reverseIfNeeded(w.toOffset(f1))
        val f2 = of.logic
        val f3 = w.toFloat(w.reverseIfNeeded(f2.dispatchScroll(f2.scrollScope, e, 1))) * f
        // Cancels the animation task when the scroll chain consumed less than asked. Example:
        // request 10 with 4 consumed means |4| < |10|, so dn is cancelled.
        if (Math.abs(f3) < Math.abs(floatValue)) {
          val s1 = "Scroll animation cancelled because scroll was not consumed (${f3} < $floatValue)"
          val e1 = CancellationException(s1)
          e1.initCause(null)
          dn.cancel(e1)
        }
        return Unit
      }
      5 -> {
        val f = first as OwnerRef
        val t = second as ConsentViewModel
        val context = third as Context
        // Same pattern as kind 0, but the returned ObserverRemover holds the owner and observer.
        val fq = ContextLifecycleObserver(1, t, context)
        f.lifecycle.addObserver(fq)
        return ObserverRemover(1, f, fq)
      }
      6 -> {
        val b2 = first as AppNavigator
        val ref = second as Ref.BooleanRef
        val t = third as ConsentViewModel
        val p1a = p1 as MenuAction
        // Routes a menu action by type; a type outside the five handled ones reports unreachable
        // and returns null.
        if (p1a !is NewConversationAction) {
          if (p1a !is MessagesAction) {
            if (p1a !is TicketsAction) {
              if (p1a !is HelpAction) {
                if (p1a !is SearchAction) {
                  ErrorReporter.unreachable()
                  return null
                } else {
                  val j = t.searchTracker
                  // compareAndSet from null means the "opened" metric is tracked only when no
                  // search state exists yet, so repeat taps do not re-track.
                  if (j.searchState.compareAndSet(null, SearchQuery("", Integer.MAX_VALUE, 0))) {
                    val a1 = j.metrics
                    val s1 = j.conversationId.invoke() as String?
                    val s1a = s1 ?: ""
                    val obj: MetricObject = a1.buildMetric("opened", "conversation_search", "messenger", "more_menu")
                    obj.a(s1a, "conversation_id")
                    obj.a("more_menu", "source")
                    a1.track(obj)
                  }
                }
              } else {
                NavigationHelpers.openHelp(b2, TransitionArgs(EnterTransitionStyle.SLIDE_UP, ExitTransitionStyle.SLIDE_DOWN), true)
              }
            } else {
              NavigationHelpers.openTickets(b2, TransitionArgs(EnterTransitionStyle.SLIDE_UP, ExitTransitionStyle.SLIDE_OUT_LEFT, EnterTransitionStyle.SLIDE_IN_RIGHT, ExitTransitionStyle.SLIDE_DOWN), true)
            }
          } else {
            // Messages and new-conversation navigation both pass ref.element, so the flag's value
            // at tap time decides their behaviour.
            NavigationHelpers.openMessages(b2, ref.element, null, null, 6)
          }
        } else {
          NavigationHelpers.openNewConversation(b2, TransitionArgs(EnterTransitionStyle.SLIDE_UP, ExitTransitionStyle.SLIDE_DOWN), ref.element)
        }
        return Unit
      }
      7 -> {
        val z = first as ConversationLoader
        val fka1 = second as ScrollSource
        val nh = third as SurveyAnswer
        val k = p1 as PaintScope
        // Nothing is drawn until a layout result exists.
        val gla1 = z.layoutResult()
        if (gla1 != null) {
          val m = k.drawContext().canvas()
          val a1 = (z.selectionRange.value as TextRange2).packed
          val a2 = (z.dimmedRange.value as TextRange2).packed
          val a3 = gla1.layout
          val b2 = a3.paragraph
          val a4 = a3.input
          val y = z.highlightPaint
          val z1 = z.highlightColor
          // Only one highlight is drawn, chosen in order: the non-collapsed selectionRange in
          // highlightColor, then dimmedRange, then the field's own selection.
          if (!TextRange2.isCollapsed(a1)) {
            y.setColor(z1)
            val t = nh.mapToTransformed(TextRange2.start(a1))
            val t1 = nh.mapToTransformed(TextRange2.end(a1))
            // Ranges are mapped through nh first; if mapping collapses them to one offset, no path
            // is drawn.
            if (t != t1) {
              m.drawPath(a3.pathForRange(t, t1), y)
            }
          } else if (!TextRange2.isCollapsed(a2)) {
            val b3 = a4.style.color()
            var om: ParsedColor? = ParsedColor(b3)
            // When the style colour equals 16L, om becomes null and ParsedColor.defaultColor is
            // used instead.
            if (b3 == 16L) {
              om = null
            }
            val a5 = if (om != null) om.value else ParsedColor.defaultColor
            // The dimmed highlight keeps the text colour at a fifth of its alpha; for example,
            // alpha 1.0 becomes 0.2.
            y.setColor(ParsedColor.withAlpha(ParsedColor.alpha(a5) * 0.2f, a5))
            val t = nh.mapToTransformed(TextRange2.start(a2))
            val t1 = nh.mapToTransformed(TextRange2.end(a2))
            if (t != t1) {
              m.drawPath(a3.pathForRange(t, t1), y)
            }
          } else if (!TextRange2.isCollapsed(fka1.selection)) {
            y.setColor(z1)
            val b3 = fka1.selection
            val t = nh.mapToTransformed(TextRange2.start(b3))
            val t1 = nh.mapToTransformed(TextRange2.end(b3))
            if (t != t1) {
              m.drawPath(a3.pathForRange(t, t1), y)
            }
          }
          // Clipping to the layout size applies only when the text overflows and overflow is not
          // 3.
          val i2 = a3.hasOverflow() && a4.overflow != 3
          if (i2) {
            val c1 = a3.size
            // Integer width/height packed as float bits
            val wx = RectFactory.fromSize(
              0L,
              ((c1 shr 32).toInt().toFloat().toRawBits().toLong() shl 32) or
                ((c1 and 0xFFFFFFFFL).toInt().toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
            )
            m.save()
            m.clipRect(wx)
          }
          val a5 = a4.style.spanStyle
          val m1 = a5.decoration
          val a6 = a5.foreground
          // Missing decoration, shadow or draw style fall back to none, none and fill, so the
          // painters never receive null.
          val eia1 = m1 ?: TextDecor.none
          val n = a5.shadow
          val gn = n ?: TextShadow.none
          val drawStyle = a5.drawStyle
          val l = drawStyle ?: DrawStyles.fill
          try {
            val mt = a6.brush()
            val a7 = NoForeground.instance
            if (mt != null) {
              // The foreground's alpha and colour are read only when it is not NoForeground;
              // otherwise alpha is 1.0 and the colour is the default.
              val f2 = if (a6 != a7) a6.alpha() else 1.0f
              ParagraphPainter.paintBrush(b2, m, mt, f2, gn, eia1, l)
            } else {
              val b3 = if (a6 != a7) a6.color() else ParsedColor.defaultColor
              ParagraphPainter.paintColor(b2, m, b3, gn, eia1, l)
            }
          } finally {
            // Restores only when save ran above, keeping save and restore balanced even if
            // painting throws.
            if (i2) {
              m.restore()
            }
          }
        }
        return Unit
      }
      8 -> {
        val ju = first as CompletionState
        val np = third as ScreenFlashListenerHolder
        @Suppress("UNCHECKED_CAST")
        val function = second as Function1<Any?, Any?>
        // Bridges a completion to np. A null throwable means success, so the completed value is
        // mapped through function before it completes np.
        val q1 = p1 as Throwable?
        if (q1 != null) {
          // Cancellation is kept distinct from failure so np ends cancelled rather than failed.
          if (q1 is CancellationException) np.cancel(q1) else np.completeExceptionally(q1)
        } else {
          val j2 = ju.completedValue()
          val v1 = function.invoke(j2)
          np.complete(v1)
        }
        return Unit
      }
      9 -> {
        val az = first as FloatHolder
        val mf = second as FlingState
        val az1 = third as FloatHolder
        val sr1 = p1 as AnimationFrameScope
        // f is the movement since the previous frame, found by subtracting the last seen value
        // stored in az.
        val f = (sr1.valueState.value as Number).toFloat() - az.value
        val a1 = mf.consume(f)
        val f1 = (sr1.valueState.value as Number).toFloat()
        az.value = f1
        val f2 = (sr1.typeConverter.convertFromVector.invoke(sr1.velocityVector) as Number).toFloat()
        az1.value = f2
        val abs = Math.abs(f - a1)
        // Stops the fling once more than 0.5 of a frame's delta goes unconsumed. Example: last
        // 100, now 110, consumed 9.2 leaves 0.8, so the animation is cancelled.
        if (abs > 0.5f) sr1.cancelAnimation()
        return Unit
      }
      10 -> {
        val pha1 = first as PhaseHolder
        val context = second as Context?
        val aia1 = third as ActionHolder
        val y = p1 as MenuBuilder
        val a1 = pha1.items
        val count = a1.size
        // Builds menu items in list order; entries of an unhandled type are skipped.
        for (i2 in 0 until count) {
          val oha1 = a1[i2] as MenuEntry
          if (oha1 is TextContextMenuItem) {
            val wha1 = oha1
            val sm1 = PushTokenCallback(6, wha1)
            // A zero iconResId means no icon block is built.
            val gr = if (wha1.iconResId == 0) null else ComposableBlock(ComposeLambda4(3, wha1), true, -1930700965)
            MenuBuilder.addItem(y, sm1, gr, SwitchedLambda2(5, wha1, aia1), 6)
          } else {
            if (oha1 is ClassificationEntry) {
              val bia1 = oha1
              // Classification entries need a context for their click handler and are skipped when
              // it is null.
              if (context != null) {
                val c1 = bia1.actionIndex
                val b2 = bia1.classification as TextClassification
                // A negative actionIndex uses the whole classification and its own icon; otherwise
                // the RemoteAction at that index is used.
                if (c1 < 0) {
                  val q6a1 = ActionCallback(1, b2)
                  val icon = b2.icon
                  val gr = if (icon == null) null else ComposableBlock(ComposeLambda4(18, icon), true, -1123224187)
                  MenuBuilder.addItem(y, q6a1, gr, ClassificationClick(5, context, b2), 6)
                } else {
                  val action = b2.actions[c1] as RemoteAction
                  // The action at index 0 always gets an icon; other actions show one only if
                  // shouldShowIcon is true.
                  val i3 = if (c1 == 0) 1 else 0
                  val q6a1 = ActionCallback(2, action)
                  val gr = if (i3 == 0) {
                    if (!action.shouldShowIcon()) null else ComposableBlock(ComposeLambda4(19, action), true, -1261173016)
                  } else {
                    ComposableBlock(ComposeLambda4(19, action), true, -1261173016)
                  }
                  MenuBuilder.addItem(y, q6a1, gr, RemoteActionClick(5, action), 6)
                }
              } else {
                continue
              }
            } else {
              if (oha1 !is MenuSeparator) continue
              y.entries.add(MenuEntries.separator)
            }
          }
        }
        return Unit
      }
      11 -> {
        val yw = first as ObservedList
        val c1 = second as ListEntry
        val yy = third as ProviderValue<*>
        // c1 is added before the disposer is built, and the disposer receives the same entry and
        // list.
        yw.add(c1)
        return EffectDisposer(2, yy, c1, yw)
      }
      12 -> {
        val nj: LookaheadScopeInfo = first as LayoutNodeScope
        val d1 = second as Controller
        val w = third as PlacedItem
        val v = p1 as ItemPlacer
        val b0 = nj.isLookingAhead()
        val animator = d1.offsetAnimator
        // During lookahead, the offset comes from the animator's target state; otherwise it comes
        // from its current value.
        val d2 = if (b0) animator.lookaheadTarget().valueAt((d1.offsetAnimator.targetState as ValueBox).value) else animator.currentValue()
        val x = d1.orientation
        // The offset moves the item only along the controller's orientation, and the other axis
        // stays 0.
        val f = if (x == Orientation.Horizontal) d2 else 0.0f
        val f1 = if (x == Orientation.Vertical) d2 else 0.0f
        // placingDirectly is on only for this one placement and is switched off right after.
        v.placingDirectly = true
        v.placeWithOffset(w, JsonUtils.roundToInt(f), JsonUtils.roundToInt(f1), 0.0f)
        v.placingDirectly = false
        return Unit
      }
      13 -> {
        val s1 = first as String
        val s2 = second as String
        val zj = third as AttributeKey
        val a1 = p1 as AttributeMap
        val l = 0L
        val c1 = TimestampFormatter.countKey
        val d1 = TimestampFormatter.lastKey
        // If s1 is already the last recorded value, only an existing key for s1 with a different
        // name is moved into zj's set; count and last are left untouched.
        if (CommonExt.getOrDefault(a1, d1, "") as String == s1) {
          val zj1 = TimestampFormatter.keyFor(a1, s1)
          if (zj1 != null && zj1.name != s2) {
            TimestampFormatter.removeEntry(a1, s1)
            val set = HashSet(CommonExt.getOrDefault(a1, zj, HashSet<Any?>()) as Collection<*>)
            set.add(s1)
            a1.put(zj, set)
          }
        } else {
          var longValue = CommonExt.getOrDefault(a1, c1, l) as Long
          // Eviction runs when the stored count is 29. It lowers the count to 28 and then adds one
          // below, so 29 is written back.
          if (longValue + 1L == 30L) {
            val longValue1 = CommonExt.getOrDefault(a1, c1, l) as Long
            var set: Set<*> = HashSet<Any?>()
            var s3: String? = null
            var s = ""
            // Find the smallest stored value across all set entries
            for (entry in a1.asMap().entries) {
              if (entry.value is Set<*>) {
                @Suppress("UNCHECKED_CAST")
                val value = entry.value as Set<String>
                for (s4 in value) {
                  // Keeps the lexicographically smallest string across all set-valued entries,
                  // together with its key's name and set. For example, among {"b","d"} and {"a"},
                  // "a" is chosen.
                  if (s3 == null || s3.compareTo(s4) > 0) {
                    s = (entry.key as AttributeKey).name
                    s3 = s4
                    set = value
                  }
                }
              }
            }
            // Sets are copied before they are changed, and the copy is written back, so the stored
            // set is never modified in place.
            val set1 = HashSet(set)
            set1.remove(s3)
            a1.put(KeyFactory.stringSetKey(s), set1)
            longValue = longValue1 - 1L
            a1.put(c1, longValue)
          }
          val set = HashSet(CommonExt.getOrDefault(a1, zj, HashSet<Any?>()) as Collection<*>)
          set.add(s1)
          a1.put(zj, set)
          a1.put(c1, longValue + 1L)
          // s1 becomes the last value, which the equality check above reads on the next call.
          a1.put(d1, s1)
        }
        return null
      }
      14 -> {
        val b2a1 = first as UiStateHolder
        @Suppress("UNCHECKED_CAST")
        val function = second as Function1<Any?, Any?>
        @Suppress("UNCHECKED_CAST")
        val function1 = third as Function1<Any?, Any?>
        val xy = p1 as ListContentScope
        val value = b2a1.value as ContentState
        // Loading and empty states share the placeholder block; states other than error and loaded
        // report unreachable and return null.
        if (value != LoadingState.instance && value != EmptyState.instance) {
          if (value is ErrorState) {
            val t = ComposeLambda4(5, value)
            ListContentScope.addItem(xy, null, ComposableBlock(t, true, 211733483), 3)
          } else if (value is LoadedState) {
            val pl = value
            val f = pl.rows
            // A loaded state with no rows shows the empty-list block instead of the header.
            if (f.isEmpty()) {
              ListContentScope.addItem(xy, null, StaticBlocks.emptyList, 3)
            } else {
              val t = ComposeLambda4(6, pl)
              ListContentScope.addItem(xy, null, ComposableBlock(t, true, 1491252145), 3)
              var i = 0
              for (o in f) {
                val i2 = i + 1
                // i becomes negative only after Int overflow, which is reported through
                // BlockListFactory before the throw.
                if (i < 0) {
                  BlockListFactory.throwIndexOverflow()
                  throw NullPointerException()
                }
                val ol = o as ContentRow
                if (ol is ItemRow) {
                  // Item rows receive their index i, the whole row list and function; action rows
                  // get function1 instead.
                  val xp = ItemRowContent(i, ol, function, f)
                  ListContentScope.addItem(xy, null, ComposableBlock(xp, true, -103698696), 3)
                } else if (ol == DividerRow.instance) {
                  ListContentScope.addItem(xy, null, StaticBlocks.divider, 3)
                } else if (ol is ActionRow) {
                  val kl = ComposeBlockRenderer(5, ol, function1)
                  ListContentScope.addItem(xy, null, ComposableBlock(kl, true, 1175818224), 3)
                } else if (ol !is HeaderRow) {
                  ErrorReporter.unreachable()
                  return null
                } else {
                  val t1 = ComposeLambda4(7, ol)
                  ListContentScope.addItem(xy, null, ComposableBlock(t1, true, 1352146481), 3)
                }
                i = i2
              }
            }
          } else {
            ErrorReporter.unreachable()
            return null
          }
        } else {
          ListContentScope.addItem(xy, null, StaticBlocks.placeholder, 3)
        }
        return Unit
      }
      15 -> {
        @Suppress("UNCHECKED_CAST")
        val function = third as Function0<Any?>
        @Suppress("UNCHECKED_CAST")
        val function1 = first as Function0<Any?>
        @Suppress("UNCHECKED_CAST")
        val function2 = second as Function0<Any?>
        val type = p1 as SpaceItemType
        when (type) {
          // Slot order matters: MESSAGES runs third, HELP runs first and TICKETS runs second.
          SpaceItemType.MESSAGES -> function.invoke()
          SpaceItemType.HELP -> function1.invoke()
          SpaceItemType.TICKETS -> function2.invoke()
          else -> { ErrorReporter.unreachable(); return null }
        }
        return Unit
      }
      // moved out: the article's web view
      16 -> return ArticleWebViewFactory(first as IntercomArticleActivity, second as String, third as Map<String, String>).invoke(p1 as Context)
      17 -> {
        val cl1 = first as ReloadTask
        val j = second as ReloadConfig
        val context = third as Context
        val v = p1 as Void?
        val a1 = ContextAdapter.adapt(context)
        // Runs the reload with the adapted context and returns p1 unchanged.
        cl1.execute(j, a1)
        return v
      }
      18 -> {
        val f = first as OwnerRef
        val n = third as NodeHolder
        @Suppress("UNCHECKED_CAST")
        val function = second as Function1<Any?, Any?>
        // The same ObjectRef is handed to both the observer and the disposer, so a value set by
        // one is seen by the other.
        val ref = Ref.ObjectRef<Any?>()
        val w = LifecycleAdapterObserver(n, ref, function, 0)
        f.lifecycle.addObserver(w)
        return EffectDisposer(f, w, ref)
      }
      19 -> {
        val ab = first as AtomicBoolean
        val s1 = third as String
        @Suppress("UNCHECKED_CAST")
        val function = second as Function1<Any?, Any?>
        val result = p1 as Result<Any?>
        val unit: Unit =
          if (ab.getAndSet(true)) {
            Log.d(
              "InAppPurchasePlugin",
              "Ignoring duplicate billing response for $s1.",
            )
            Unit
          } else {
            function.invoke(result) as Unit
          }
        return unit
      }
      20 -> {
        val l = first as CoroutineScope2
        val kq = second as SheetHolder
        @Suppress("UNCHECKED_CAST")
        val function = third as Function0<Any?>
        val floatValue = p1 as Float
        val u1 = SheetAnimationBlock(kq, floatValue, null)
        // Launches the sheet animation toward floatValue. When that job completes,
        // SheetCompletionHandler receives the sheet holder and function.
        val f1 = NavigationHelpers.launchTask(l, null, null, u1, 3)
        f1.invokeOnCompletion(SheetCompletionHandler(kq, function, 1))
        return Unit
      }
      21 -> {
        val tt1 = first as SelectionState
        @Suppress("UNCHECKED_CAST")
        val function = second as Function1<Any?, Any?>
        val s1 = third as String
        if (tt1 is MultiSelection) {
          val ot1 = tt1
          val set = ot1.selected
          val set1 = CollectionUtils.toMutableSet(set as Iterable<Any?>)
          // Toggles s1: {a,b} with b tapped gives {a}. When the set empties in DefaultMode the
          // state becomes NoSelection, so {a} with a tapped gives NoSelection.
          if (set.contains(s1)) set1.remove(s1) else set1.add(s1)
          val selections = if (set1.isEmpty() && ot1.mode is DefaultMode) NoSelection.instance else MultiSelection.copyWith(ot1, set1, null, 2)
          function.invoke(selections)
        } else {
          // Any state other than MultiSelection starts a new one holding only s1.
          function.invoke(MultiSelection(SetUtils.singleton(s1), DefaultMode.instance))
        }
        return Unit
      }
      22 -> {
        val tia1 = first as ValueHolder4
        val gq = second as StateHolder
        val ze1 = third as HorizontalArranger
        val a1 = p1 as ContentRenderer
        // a2 packs width float bits in the high 32 bits and height in the low 32; a width of 0 or
        // less draws the content unclipped.
        val a2 = (tia1.get() as SizeValue).packed
        val intBitsToFloat = java.lang.Float.intBitsToFloat((a2 shr 32).toInt())
        if (intBitsToFloat > 0.0f) {
          val d0 = a1.toPx(4.0f)
          val d01 = a1.toPx(gq.start(a1.layoutDirection))
          val d02 = a1.toPx(gq.end(a1.layoutDirection))
          // Aligns the item's width inside the space left after start and end padding, then shifts
          // it by the start padding to get its left edge.
          val f = ze1.align(
            JsonUtils.roundToInt(intBitsToFloat),
            JsonUtils.roundToInt(java.lang.Float.intBitsToFloat((a1.size() shr 32).toInt()) - d01 - d02),
            a1.layoutDirection,
          ) + d01
          val f1 = intBitsToFloat / 2.0f
          val f2 = f + f1
          // Clips to the item's span widened by 4 converted through toPx and clamped to the
          // content width. Example: left 80, width 40, padding 4 gives 76 to 124.
          val f3 = f2 - f1 - d0
          val f4 = if (f3 < 0.0f) 0.0f else f3
          val f5 = f2 + f1 + d0
          val intBitsToFloat1 = java.lang.Float.intBitsToFloat((a1.size() shr 32).toInt())
          val f6 = if (f5 > intBitsToFloat1) intBitsToFloat1 else f5
          val intBitsToFloat2 = java.lang.Float.intBitsToFloat((a2 and 0xFFFFFFFFL).toInt())
          // Vertically the clip runs from minus half the height to plus half, centred on the
          // origin.
          val f7 = -intBitsToFloat2 / 2.0f
          val f8 = intBitsToFloat2 / 2.0f
          val cy1 = a1.drawContext()
          val l = cy1.currentSize()
          cy1.canvas().save()
          try {
            (cy1.transform as MultiTypeHolder).clipRect(f4, f7, f6, f8, 0)
            a1.drawContent()
          } finally {
            // Restore runs in finally, using the size saved before clipping, so the canvas state
            // is rebuilt even if drawContent throws.
            CanvasRestorer.restore(cy1, l)
          }
        } else {
          a1.drawContent()
        }
        return Unit
      }
      23 -> {
        // The logs request serializer (moved to RequestBodyWriter).
        @Suppress("UNCHECKED_CAST")
        return RequestBodyWriter(23, first as LogsApi, second as Map<kotlin.String, Any?>, third as kotlin.String).invoke(p1 as OutputStream)
      }
      24 -> return persist(p1)
      25 -> {
        @Suppress("UNCHECKED_CAST")
        val function = third as Function0<Any?>
        val context = first as Context
        val s1 = second as kotlin.String
        // true runs the callback; false shows s1 as a long toast in the captured context.
        if (p1 as Boolean) {
          function.invoke()
        } else {
          Toast.makeText(context, s1, Toast.LENGTH_LONG).show()
        }
        return Unit
      }
      26 -> {
        val eb = first as MapHolder
        val jb = third as RegistryEntry
        val b2 = eb.registry
        // Each key may be registered once: a new key is removed from pending, stored and given a
        // disposer, while a repeated key goes to ErrorHelpers.fail.
        if (!b2.contains(second)) {
          eb.pending.remove(second)
          b2.put(second, jb)
          return EffectDisposer(5, eb, second, jb)
        } else {
          ErrorHelpers.fail(second, " was used multiple times ", "Key ")
        }
        return null
      }
      27 -> {
        val rud1 = first as FailureReport
        val q = second as QueryHolder
        val ref = third as Ref.BooleanRef
        val ib = p1 as TouchChange
        val c1 = ib.position
        val d1 = rud1.controller as EditController
        var acted = false
        // A tap counts only when the controller is active, its text is not empty and the loader
        // has a layout result.
        if (d1.isActive() && d1.value().text.value.isNotEmpty()) {
          val d2 = d1.loader
          if (d2 != null && d2.layoutResult() != null) {
            rud1.handleTap(d1.value(), c1, false, q)
            acted = true
          }
        }
        // Consuming the change and setting ref tell the caller that this tap was handled.
        if (acted) {
          ib.consume()
          ref.element = true
        }
        return Unit
      }
      28 -> {
        val b2 = first as ErrorHandler
        val ra = second as ChannelOwner
        val rn = third as UndeliveredHandler
        val e = p1 as Throwable
        // The handler sees the error before the channel closes with it.
        b2.invoke(e)
        val d1 = ra.channel as ChannelRef
        d1.close(e, false)
        while (true) {
          // Drains remaining elements to the undelivered handler together with the error, stopping
          // at the first poll that gives no value.
          val o3 = ChannelResults.valueOrNull(d1.poll()) ?: break
          rn.invoke(o3, e)
        }
        return Unit
      }
      else -> {
        val ref = first as Ref.BooleanRef
        val fs2 = second as StyleRange
        val my = third as InlineStyle?
        val fs4 = p1 as StyleRange
        // ref.element says whether the previous range equalled fs2. If it did, a range with fs2's
        // bounds and an InlineStyle item gets my, or a default InlineStyle.
        val fs5: StyleRange = if (ref.element) {
          val a1 = fs4.item
          val c1 = fs4.end
          val b2 = fs4.start
          if (a1 is InlineStyle && b2 == fs2.start && c1 == fs2.end) {
            StyleRange(
              my ?: InlineStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535),
              b2,
              c1,
            )
          } else fs4
        } else fs4
        // ref is read above before this overwrite, so each call sees the comparison made by the
        // call before it.
        ref.element = fs2 == fs4
        return fs5
      }
    }
  }
}
