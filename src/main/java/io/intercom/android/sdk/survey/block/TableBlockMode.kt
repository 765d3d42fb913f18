/*
 * Chooses inline table display, optionally expandable, or expanded display with a close action.
 */
package io.intercom.android.sdk.survey.block

sealed interface TableBlockMode {

    data class Inline(val onExpand: (() -> Unit)? = null) : TableBlockMode

    data class Expanded(val onClose: () -> Unit) : TableBlockMode
}
