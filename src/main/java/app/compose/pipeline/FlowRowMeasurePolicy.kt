/*
 * Lays out children in wrapped rows. Each child is measured with the incoming constraints and
 * appended to the current row until adding it, plus the main axis spacing, would pass w2.a_2.h(l);
 * at that point finishLine closes the row. finishLine shares the IntRef counters and lists with
 * measure_3p2s80s, and its reset of the row totals must happen before the next child is added. The
 * final size is the larger of the packed extent and w2.a_2.j(l) or w2.a_2.i(l), and h_2 receives
 * the rows and their cross axis offsets for placement.
 */
package app.compose.pipeline

import app.compose.pipeline.h_2
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlin.math.max

class FlowRowMeasurePolicy(val mainAxisSpacing: Float, val crossAxisSpacing: Float) : Y1.Q_2 {

    companion object {
        // Closes the current row: stores it, records its size and position and resets the row counters.
        @JvmStatic
        fun finishLine(
            sequences: ArrayList<List<Y1.h0_2>>,
            crossAxisSpace: Ref.IntRef,
            t: Y1.T_2,
            f: Float,
            currentSequence: ArrayList<Y1.h0_2>,
            crossAxisSizes: ArrayList<Int>,
            currentCrossAxisSize: Ref.IntRef,
            crossAxisPositions: ArrayList<Int>,
            mainAxisSpace: Ref.IntRef,
            currentMainAxisSize: Ref.IntRef,
        ) {
            // Spacing is 0 before the first row. Heights 10 then 20 with spacing 4 give
            // crossAxisPositions [0] after the first call and [0, 24] after the second, and
            // crossAxisSpace 10 then 34.
            val spacing = if (sequences.isNotEmpty()) t.o0(f) else 0
            // Rows are inserted at the front, so the last row is placed on top: the rows already
            // placed move down by the new row's height and the spacing.
            sequences.add(0, currentSequence.toList())
            crossAxisSizes.add(0, currentCrossAxisSize.element)
            for (i in crossAxisPositions.indices) crossAxisPositions[i] += currentCrossAxisSize.element + spacing
            crossAxisPositions.add(0, 0)
            crossAxisSpace.element += spacing + currentCrossAxisSize.element
            mainAxisSpace.element = max(mainAxisSpace.element, currentMainAxisSize.element)
            currentSequence.clear()
            currentMainAxisSize.element = 0
            currentCrossAxisSize.element = 0
        }
    }

    override fun measure_3p2s80s(t: Y1.T_2, measurables: kotlin.collections.List<Y1.P_2>, l: kotlin.Long): Y1.S_2 {
        val sequences = ArrayList<List<Y1.h0_2>>()
        val crossAxisSizes = ArrayList<Int>()
        val crossAxisPositions = ArrayList<Int>()
        val mainAxisSpace = Ref.IntRef()
        val crossAxisSpace = Ref.IntRef()
        val currentSequence = ArrayList<Y1.h0_2>()
        val currentMainAxisSize = Ref.IntRef()
        val currentCrossAxisSize = Ref.IntRef()
        val size = measurables.size
        for (i in 0 until size) {
            val placeable = measurables.get(i).x(l)
            if (currentSequence.isNotEmpty()) {
                // The check runs only on a non-empty row, so a child wider than the limit still
                // gets a row of its own. With limit 100, spacing 8 and row width 60, a child 40
                // wide gives 108 and starts a new row.
                if (t.o0(mainAxisSpacing) + currentMainAxisSize.element + placeable.a > w2.a_2.h(l)) {
                    finishLine(
                        sequences,
                        crossAxisSpace,
                        t,
                        crossAxisSpacing,
                        currentSequence,
                        crossAxisSizes,
                        currentCrossAxisSize,
                        crossAxisPositions,
                        mainAxisSpace,
                        currentMainAxisSize
                    )
                }
            }
            if (currentSequence.isNotEmpty()) {
                currentMainAxisSize.element = t.o0(mainAxisSpacing) + currentMainAxisSize.element
            }
            currentSequence.add(placeable)
            currentMainAxisSize.element += placeable.a
            // Row width accumulates while row height is the tallest child so far.
            currentCrossAxisSize.element = max(currentCrossAxisSize.element, placeable.b)
        }
        if (currentSequence.isNotEmpty()) {
            finishLine(
                sequences,
                crossAxisSpace,
                t,
                crossAxisSpacing,
                currentSequence,
                crossAxisSizes,
                currentCrossAxisSize,
                crossAxisPositions,
                mainAxisSpace,
                currentMainAxisSize
            )
        }
        val max = max(mainAxisSpace.element, w2.a_2.j(l))
        val sizePixels = max(crossAxisSpace.element, w2.a_2.i(l))
        val layoutResult = t.H(
            max,
            sizePixels,
            emptyMap(),
            h_2(sequences, t, this.mainAxisSpacing, max, crossAxisPositions)
        )
        return layoutResult
    }
}
