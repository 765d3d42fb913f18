package io.intercom.android.sdk.survey.block

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measure policy for the table grid.
 *
 * Children ordering contract:
 *   [0 .. allRows.size*columnCount)  — cell Text composables (row-major)
 *   [allRows.size*columnCount .. + dividerCount) — divider composables (N-1)
 *   [last] — sticky header background composable
 *
 * Every cell is measured once with [maxColumnWidthPx] as its maximum width, and
 * [columnWidths] derives the final width of each column from those measurements.
 * The header row is placed at the current vertical scroll offset so it stays
 * visible above the body rows.
 */
internal class TableGridMeasurePolicy(
    private val allRows: List<List<Cell>>,
    private val columnCount: Int,
    private val dividerCount: Int,
    private val maxColumnWidthPx: Int,
    private val columnSpacingPx: Int,
    private val horizontalPaddingPx: Int,
    private val availableWidthPx: Int,
    private val bottomPaddingPx: Int,
    private val verticalPaddingPx: Int,
    private val dividerHeightPx: Int,
    private val verticalScrollState: ScrollState,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Indices follow the child order in the class doc. With fewer children than cells +
        // dividers + 1, subList or the index throws.
        val cellMeasurables = measurables.subList(0, allRows.size * columnCount)
        val dividerMeasurables = measurables.subList(
            allRows.size * columnCount,
            allRows.size * columnCount + dividerCount,
        )
        val stickyDividerMeasurable = measurables[allRows.size * columnCount + dividerCount]

        // Every cell is measured once, capped at maxColumnWidthPx
        val allMeasured = cellMeasurables.map { it.measure(Constraints(maxWidth = maxColumnWidthPx)) }

        val contentCellWidths = allRows.indices.map { row ->
            (0 until columnCount).map { col ->
                allMeasured[row * columnCount + col].width
            }
        }
        val columnWidths = columnWidths(contentCellWidths, maxColumnWidthPx)

        val rowHeights = allRows.indices.map { row ->
            val maxCellHeight = (0 until columnCount).maxOf { col ->
                allMeasured[row * columnCount + col].height
            }
            maxCellHeight + 2 * verticalPaddingPx
        }

        val gridWidth = columnWidths.sum() + columnSpacingPx * (columnCount - 1).coerceAtLeast(0)
        val fullRowWidth = horizontalPaddingPx + gridWidth + horizontalPaddingPx
        // Never narrower than the viewport, so dividers and the sticky background span the card.
        // Columns of 100 and 80 px with 16 px spacing and padding give 16 + 196 + 16 = 228. With
        // 300 available the width is 300; wider content scrolls horizontally.
        val desiredCompatibleWidth = maxOf(availableWidthPx, constraints.minWidth, fullRowWidth)

        val totalContentHeight = rowHeights.sum() + bottomPaddingPx

        val dividersWidth = (desiredCompatibleWidth - horizontalPaddingPx * 2).coerceAtLeast(0)
        val dividerPlaceables = dividerMeasurables.map { divider ->
            divider.measure(Constraints.fixed(width = dividersWidth, height = dividerHeightPx))
        }

        // This is the header row's height, and the sticky background covers exactly that band.
        val viewportHeight = rowHeights.first()
        val stickyDividerPlaceable = stickyDividerMeasurable.measure(
            Constraints.fixed(width = desiredCompatibleWidth, height = viewportHeight),
        )

        return layout(width = desiredCompatibleWidth, height = totalContentHeight) {
            // Read during placement, so a scroll change re-places children without remeasuring
            // them.
            val scrollOffset = verticalScrollState.value
            val rowOffsets = IntArray(allRows.size)
            var rowTop = 0
            for (row in allRows.indices) {
                rowOffsets[row] = rowTop
                rowTop += rowHeights[row]
            }

            // Body rows
            for (row in 1 until allRows.size) {
                var x = horizontalPaddingPx
                for (col in 0 until columnCount) {
                    allMeasured[row * columnCount + col].place(x, rowOffsets[row] + verticalPaddingPx)
                    x += columnWidths[col] + columnSpacingPx
                }
            }

            // Dividers at the bottom of body rows; divider 0 belongs to the sticky header
            for (index in 1 until dividerCount) {
                dividerPlaceables[index].place(
                    horizontalPaddingPx,
                    rowOffsets[index] + rowHeights[index] - dividerHeightPx,
                )
            }

            // Header row, pinned to the top of the visible area
            stickyDividerPlaceable.place(0, scrollOffset)
            // The background was placed after the body rows and these header cells follow it. That
            // order makes the header draw over body rows scrolled beneath it.
            var x = horizontalPaddingPx
            for (col in 0 until columnCount) {
                allMeasured[col].place(x, scrollOffset + verticalPaddingPx)
                x += columnWidths[col] + columnSpacingPx
            }
            if (dividerCount > 0) {
                dividerPlaceables[0].place(
                    horizontalPaddingPx,
                    scrollOffset + viewportHeight - dividerHeightPx,
                )
            }
        }
    }
}
