/*
 * A single Function1 whose behaviour is chosen by kind. In each branch the five stored values are
 * cast to different types. The branches register a result launcher and return a dispose action,
 * copy field settings onto a node, flip a flag and launch a ticket dispatch, feed velocity
 * trackers from the latest sample, forward a navigation request with the entries since the
 * previous one, or draw a vertical pixel-aligned line. Callers must pass the values in the order
 * their branch casts them; a mismatch fails with ClassCastException.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class SwitchingLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * This is the kind 2 constructor. It reorders its arguments so that toggle lands in fifth, and
     * scope, provider, history and target fill first to fourth, which is where branch 2 reads
     * them.
     */
    constructor(
        scope: CoroutineScope,
        toggle: MutableValue<*>,
        provider: ProviderScope,
        history: HistoryEntry,
        target: TicketTarget,
    ) : this(scope, provider, history, target, toggle, 2)

    override fun invoke(p1: Any?): Any? {
            when (kind) {
                0 -> {
                    val holder = first as LauncherHolder
                    val registry = second as ResultRegistry
                    val str = third as String
                    val contract = fourth as ResultContract
                    val mutableState = fifth as MutableValue<*>
                    // The registration is kept on the holder, and the returned DisposeAction is
                    // built over that same holder.
                    holder.launcher = registry.register(str, contract, ResultForwarder(2, mutableState))
                    return DisposeAction(0, holder)
                }
                1 -> {
                    val model = first as ModelRef
                    val holder = second as NodeHolder
                    val fieldState = third as FieldState
                    val callback = fourth as ResultCallback
                    @Suppress("UNCHECKED_CAST")
                    val function = fifth as (Any?) -> Any?
                    val measured = p1 as FieldNode
                    // When holder.node is null, current, previous and style are all set to null
                    // rather than left as they were.
                    val result = holder.node
                    measured.value = model
                    measured.fieldState = fieldState
                    measured.callback = callback
                    measured.onValueChange = function
                    measured.current = result?.current
                    measured.previous = result?.previous
                    measured.style = if (result != null) NodeLocals.read(result, LocalKeys.style) as StyleSpec else null
                    return Unit
                }
                2 -> {
                    val hatePolicyState = first as CoroutineScope
                    @Suppress("UNCHECKED_CAST")
                    val nodeLinkState = fifth as MutableValue<Boolean>
                    val viewModelProvider = second as ProviderScope
                    val history = third as HistoryEntry
                    val els = fourth as TicketTarget
                    val intValue = p1 as Int
                    // The boolean state is flipped before the launch, so the toggle takes effect
                    // right away. The int argument is passed through to TicketDispatch.
                    val isLoading = nodeLinkState.value
                    nodeLinkState.value = !isLoading
                    hatePolicyState.launch(block = TicketDispatch(viewModelProvider, intValue, history, els, null, 3))
                    return Unit
                }
                3 -> {
                    val model = first as DecayModel
                    @Suppress("UNCHECKED_CAST")
                    val ref = second as Ref.ObjectRef<Any?>
                    val accumulated = third as FloatRef
                    val calculator = fourth as OffsetCalculator
                    val changed = fifth as Ref.BooleanRef
                    val floatValue = p1 as Float
                    // Without a latest sample nothing is touched and the lambda returns false.
                    // Otherwise the trackers and state are updated and it returns true.
                    val dur = DecayModel.latestSample(model.samples)
                    if (dur != null) {
                        val trackers = model.trackers
                        val longValue = dur.delta
                        // The delta packs x in the high 32 bits and y in the low 32 bits.
                        (trackers.x as VelocityAxis).addSample(java.lang.Float.intBitsToFloat((longValue shr 32).toInt()), dur.time)
                        (trackers.y as VelocityAxis).addSample(java.lang.Float.intBitsToFloat((longValue and 0xFFFFFFFFL).toInt()), dur.time)
                        // The result of add is written back to ref.element, so later calls build
                        // on the updated scroll state.
                        val scrollState2 = (ref.element as ScrollState2).add(dur)
                        ref.element = scrollState2
                        accumulated.value = calculator.toScalar(calculator.project(scrollState2.delta))
                        // changed is true unless the projected scalar differs only negligibly from
                        // the float passed in as p1.
                        changed.element = !FloatMath.isNegligible(accumulated.value - floatValue)
                    }
                    return dur != null
                }
                4 -> {
                    val ref = first as Ref.BooleanRef
                    val list = second as ArrayList<*>
                    val attemptCounter = third as AttemptCounter
                    val handler = fourth as NavHandler
                    val args = fifth as Bundle?
                    val currentState = p1 as NavRequest
                    // The flag is set before the lookup, so it is true even when the request is
                    // not in the list.
                    ref.element = true
                    // If the request is found, the entries from the stored count through the
                    // request inclusive are sliced and the count moves past it. For example, count
                    // 2 and index 4 give entries 2 to 4 and a new count of 5. A missing request
                    // yields an empty slice and leaves the count unchanged.
                    val index = list.indexOf(currentState)
                    val subList = if (index != -1) {
                        val currentIndex = attemptCounter.count
                        val endIndex = index + 1
                        val entries = list.subList(currentIndex, endIndex)
                        attemptCounter.count = endIndex
                        entries
                    } else {
                        emptyList()
                    }
                    handler.handle(currentState.target, args, currentState, subList)
                    return Unit
                }
                else -> {
                    val adState = first as ToggleState
                    val layoutSize = second as PositionMapper
                    val model = third as ModelRef
                    val LinkManager = fourth as LayoutProvider
                    val trackManager = fifth as PaintSource
                    val decoration = p1 as DrawingScope
                    // Content is drawn first so that the line is painted on top of it.
                    decoration.drawContent()
                    val alpha = adState.alpha.current()
                    // At zero alpha the line is skipped entirely.
                    if (alpha != 0.0f) {
                        val off = model.selection
                        // The upper 32 bits of the packed selection are taken as the offset and
                        // mapped through the position mapper.
                        val w = layoutSize.map((off shr 32).toInt())
                        val parentBinder = LinkManager.currentLayout()
                        val childRect = if (parentBinder != null) {
                            parentBinder.layout.boundsFor(w)
                        } else {
                            // Without a current layout the line uses zero bounds.
                            Bounds(0f, 0f, 0f, 0f)
                        }
                        val lineAlpha2 = decoration.toPx(2.0f)
                        // The line width is toPx(2.0f) floored and kept at 1 or more. For example,
                        // 5.25 becomes 5 and 0.7 becomes 1.
                        val dividerWidth = Math.floor(lineAlpha2.toDouble()).toFloat().coerceAtLeast(1.0f)
                        val childLeft = childRect.left
                        val halfWidth = dividerWidth / 2f
                        // The upper 32 bits of the packed size hold the drawing width as float
                        // bits. With a width of 100 and a line of 5, start is clamped to the range
                        // 2.5 to 97.5.
                        val maxStart = java.lang.Float.intBitsToFloat((decoration.size() shr 32).toInt()) - halfWidth
                        // Keep the whole line inside the drawing area.
                        val start = (childLeft + halfWidth).coerceAtMost(maxStart).coerceAtLeast(halfWidth)
                        // An odd width is centred on a half pixel and an even width on a whole
                        // pixel, so the line covers whole pixels. For example, width 1 with start
                        // 10.3 gives 10.5, and width 2 with start 10.6 gives 11.
                        val alignedStart = if (dividerWidth.toInt() % 2 == 1) Math.floor(start.toDouble()).toFloat() + 0.5f else Math.rint(start.toDouble()).toFloat()
                        val top = childRect.top
                        val bottom = childRect.bottom
                        // Each point packs x in the high 32 bits and y in the low 32 bits. Both
                        // points share alignedStart, so the line runs vertically from top to
                        // bottom.
                        decoration.drawLine(
                            trackManager,
                            (java.lang.Float.floatToRawIntBits(alignedStart).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(top).toLong() and 4294967295L),
                            (java.lang.Float.floatToRawIntBits(alignedStart).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(bottom).toLong() and 4294967295L),
                            dividerWidth,
                            0,
                            null,
                            alpha,
                            null,
                            3
                        )
                    }
                    return Unit
                }
            }
    }
}
