// Stand-in for the Intercom SDK's conversation rows (not served): the kinds of row a conversation's
// message list shows, each with the key the list keeps it under; with the row actions' payloads.
package io.intercom.android.sdk.m5.conversation.states

import io.intercom.android.sdk.models.Part

sealed class ContentRow {
    abstract val key: String

    /** A part in a bubble; pending while the user's message is still being sent. */
    data class BubbleMessageRow(val partWrapper: PartWrapper, private val pending: Boolean = false) : ContentRow() {
        override val key: String get() = partWrapper.part.id

        fun isPending(): Boolean = pending

        data class PartWrapper(val part: Part, val isAdminOrAltParticipant: Boolean)
    }

    /** A finished answer of the AI agent. */
    data class FinAnswerRow(val part: Part) : ContentRow() {
        override val key: String get() = part.id
    }

    /** An answer that is streaming in, shown by the list's streaming item instead. */
    data class FinStreamingRow(val uuid: String) : ContentRow() {
        override val key: String get() = uuid
    }

    data class TypingIndicatorRow(val currentlyTypingState: CurrentlyTypingState) : ContentRow() {
        override val key: String get() = "typing_indicator"
    }

    /** A notice under the conversation (such as the expected reply time). */
    data class FooterNoticeRow(val text: String) : ContentRow() {
        override val key: String get() = "footer_notice"
    }
}

data class ReplySuggestion(val uuid: String, val text: String)

data class AttributeData(val identifier: String, val value: String?)

class PendingMessage {
    data class FailedMediaUploadData(val uri: String)
}
