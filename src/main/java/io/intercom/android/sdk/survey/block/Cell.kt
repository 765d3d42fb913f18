/*
 * Holds the trimmed plain text shown in one table cell.
 */
package io.intercom.android.sdk.survey.block

internal data class Cell(val text: String)
