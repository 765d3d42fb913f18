/*
 * Holds header cells plus body rows; the column count is the header length.
 */
package io.intercom.android.sdk.survey.block

internal data class TableModel(
    val header: List<Cell>,
    val rows: List<List<Cell>>,
) {
    val columnCount: Int get() = header.size
}
