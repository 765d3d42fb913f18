/*
 * Converts a block's rows into a rectangular table model whose first row is the header, and
 * computes capped per-column widths from measured cell widths.
 */
package io.intercom.android.sdk.survey.block

import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.TableCell

internal fun Block.toTableModel(): TableModel {
    // Pads each row with empty cells up to the widest row.
    fun toCells(cells: List<TableCell>, columns: Int): List<Cell> =
        cells.map { it.toCell() } + List(columns - cells.size) { Cell("") }

    val parsed = rows
    if (parsed.isEmpty()) return TableModel(emptyList(), emptyList())

    // Every row is padded to this width, so a 2-cell row beside a 3-cell row gains one empty cell.
    val columns = parsed.maxOf { it.cells.size }
    val headerRow = parsed.first()

    return TableModel(
        header = toCells(headerRow.cells, columns),
        rows = parsed.drop(1).map { toCells(it.cells, columns) },
    )
}

private fun TableCell.toCell(): Cell =
    Cell(content.joinToString("\n") { it.text }.trim())

internal fun columnWidths(cellWidths: List<List<Int>>, maxColumnChars: Int): List<Int> {
    if (cellWidths.isEmpty()) return emptyList()
    val columns = cellWidths.first().size
    // Each column takes its widest cell, capped at maxColumnChars: [[3,10],[5,2]] with a cap of 8
    // gives [5,8].
    return List(columns) { column -> cellWidths.maxOf { row -> row[column] }.coerceAtMost(maxColumnChars) }
}
