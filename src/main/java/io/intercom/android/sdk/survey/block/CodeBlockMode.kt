/*
 * Chooses inline code display, optionally expandable, or expanded display with a close action.
 */
package io.intercom.android.sdk.survey.block

sealed interface CodeBlockMode {

    data class Inline(val onExpand: (() -> Unit)? = null) : CodeBlockMode

    data class Expanded(val onClose: () -> Unit) : CodeBlockMode
}
