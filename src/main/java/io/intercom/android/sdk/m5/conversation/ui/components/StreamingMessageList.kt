/*
 * Derives the display state for a conversation's message list and passes it to
 * StreamingMessageListContent for rendering. It collects the streaming flag from a StateFlow and
 * filters the incoming rows. From those it works out the footer position, the last user message,
 * any bot typing state, whether to show a thinking indicator and which index to anchor to. Most
 * values are memoized with remember and recomputed only when their keys change. The awaiting-reply
 * flag and the item-height map are held here and passed down, and the flag is written back only
 * through onAwaitingReplyChange.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.intercom.android.sdk.blocks.lib.models.TicketType
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.PendingMessage
import io.intercom.android.sdk.m5.conversation.states.ReplySuggestion
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.ReplyOption
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Fixed keys passed down for the three items that are not content rows: the anchor spacer, the
 * streaming message and the thinking indicator.
 */
private const val AnchorSpacerKey = "anchor_spacer"
private const val StreamingItemKey = "streaming_message"
private const val ThinkingIndicatorKey = "fin_thinking"

/**
 * Two streaming flags reach the content: streamingActive, collected from the flow, drives every
 * value derived here, while the isStreamingActive parameter is only forwarded.
 */
@Composable
internal fun StreamingMessageList(
    contentRows: List<ContentRow>,
    streamingStateFlow: StateFlow<StreamingMessageState>,
    isStreamingActiveFlow: StateFlow<Boolean>,
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState(),
    onReplySuggestionClicked: (ReplySuggestion) -> Unit = {},
    onReplyOptionClicked: (ReplyOption) -> Unit = {},
    onPartClicked: (Part) -> Unit = {},
    onFailedMediaUploadClicked: (PendingMessage.FailedMediaUploadData) -> Unit = {},
    onAttributeClicked: (AttributeData) -> Unit = {},
    onAction: () -> Unit = {},
    onTicketTypeClicked: (TicketType) -> Unit = {},
    isStreamingActive: Boolean = false,
    onStringAction: (String) -> Unit = {},
    onPartAction: ((Part, String) -> Unit)? = null,
    isAutoScrollEnabled: Boolean = true,
    onAnchorAction: () -> Unit = {},
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Each emission recomposes, so every remember keyed on streamingActive is recomputed when
    // streaming starts or stops.
    val streamingActive by isStreamingActiveFlow.collectAsState()

    // Streaming rows are left out; typing rows only stay for non-bot participants while nothing streams.
    val visibleRows = remember(contentRows, streamingActive) {
        contentRows.filter { row ->
            when (row) {
                is ContentRow.FinStreamingRow -> false
                is ContentRow.TypingIndicatorRow ->
                    !streamingActive && !row.currentlyTypingState.avatarWrapper.isBot()

                else -> true
            }
        }
    }
    // Falls back to visibleRows.size when there is no footer, so footerIndex < visibleRows.size
    // later means a footer exists; three rows without a footer give 3.
    val footerIndex = remember(visibleRows) {
        visibleRows.indexOfFirst { it is ContentRow.FooterNoticeRow }.let { if (it < 0) visibleRows.size else it }
    }

    // Reads contentRows rather than visibleRows because the filter above drops bot typing rows;
    // the first bot typing row wins.
    val botTypingState: CurrentlyTypingState? = remember(contentRows) {
        contentRows.filterIsInstance<ContentRow.TypingIndicatorRow>()
            .firstOrNull { it.currentlyTypingState.avatarWrapper.isBot() }
            ?.currentlyTypingState
    }

    // Gives -1 when there is no user-side bubble, which the takeIf below turns into a null row and
    // key.
    val lastUserMessageIndex = remember(visibleRows) {
        visibleRows.indexOfLast { it is ContentRow.BubbleMessageRow && !it.partWrapper.isAdminOrAltParticipant }
    }
    // The cast holds because the index was found with the same type check.
    val lastUserMessageRow = lastUserMessageIndex.takeIf { it >= 0 }
        ?.let { visibleRows[it] as ContentRow.BubbleMessageRow }
    val lastUserMessageKey = lastUserMessageRow?.key

    // Starts false and changes only when the content composable calls onAwaitingReplyChange.
    var isAwaitingReply by remember { mutableStateOf(false) }

    // Whether the latest admin-side row was written by a bot.
    val lastAdminReplyIsFromBot = remember(visibleRows) {
        val lastAdminRow = visibleRows.lastOrNull {
            it is ContentRow.FinAnswerRow ||
                (it is ContentRow.BubbleMessageRow && it.partWrapper.isAdminOrAltParticipant)
        }
        // A FinAnswerRow counts as a bot reply by its type alone, while an admin bubble also needs
        // isFromBot; with no admin-side row the result is false.
        lastAdminRow != null &&
            (lastAdminRow is ContentRow.FinAnswerRow ||
                isFromBot((lastAdminRow as ContentRow.BubbleMessageRow).partWrapper))
    }

    // && binds tighter than ||, so this means: not streaming, and either a bot wrote the last
    // admin reply, a reply is awaited and the last user message is the final visible row, or a bot
    // is typing. For rows user, bot, user, index 2 equals lastIndex 2.
    val showThinkingIndicator = !streamingActive &&
        (lastAdminReplyIsFromBot && isAwaitingReply && lastUserMessageIndex >= 0 &&
            lastUserMessageIndex == visibleRows.lastIndex || botTypingState != null)

    // Remembered without keys, so recorded heights survive recomposition and changes to the rows.
    val itemHeights = remember { SnapshotStateMap<String, Int>() }

    // Index of the item the list anchors to; counts the streaming and thinking items after the last row.
    val anchorIndex = remember(visibleRows, footerIndex, showThinkingIndicator, streamingActive) {
        // With no footer, showing the thinking indicator or streaming leaves the list without an
        // anchor index.
        if (footerIndex >= visibleRows.size && (showThinkingIndicator || streamingActive)) {
            null
        } else {
            val extraCount = (if (streamingActive) 1 else 0) + (if (showThinkingIndicator) 1 else 0)
            // The extra items are added only when a footer exists. With five rows, a footer at 4,
            // streaming and the indicator shown, the result is 4 + 2 = 6. With no footer, nothing
            // streaming and no indicator, it is 4.
            if (footerIndex < visibleRows.size) visibleRows.lastIndex + extraCount else visibleRows.lastIndex
        }
    }

    // fillMaxSize is applied on top of the caller's modifier.
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        StreamingMessageListContent(
            visibleRows = visibleRows,
            lazyListState = lazyListState,
            lastUserMessageKey = lastUserMessageKey,
            lastUserMessageRow = lastUserMessageRow,
            lastUserMessageIndex = lastUserMessageIndex,
            streamingActive = streamingActive,
            isStreamingActive = isStreamingActive,
            anchorIndex = anchorIndex,
            footerIndex = footerIndex,
            showTypingIndicator = showThinkingIndicator,
            botTypingState = botTypingState,
            streamingStateFlow = streamingStateFlow,
            streamingItemKey = StreamingItemKey,
            thinkingIndicatorKey = ThinkingIndicatorKey,
            anchorSpacerKey = AnchorSpacerKey,
            onAction = onAction,
            onReplySuggestionClicked = onReplySuggestionClicked,
            onReplyOptionClicked = onReplyOptionClicked,
            onPartClicked = onPartClicked,
            onAttributeClicked = onAttributeClicked,
            onFailedMediaUploadClicked = onFailedMediaUploadClicked,
            onTicketTypeClicked = onTicketTypeClicked,
            context = context,
            onPartAction = onPartAction,
            isAutoScrollEnabled = isAutoScrollEnabled,
            onAnchorAction = onAnchorAction,
            onStringAction = onStringAction,
            coroutineScope = coroutineScope,
            itemHeights = itemHeights,
            isAwaitingReply = isAwaitingReply,
            onAwaitingReplyChange = { isAwaitingReply = it },
        )
    }
}

@IntercomPreviews
@Composable
private fun StreamingMessageListPreview() {
    // Renders with no rows, an Idle stream and the flag false, so only the empty-list paths run.
    IntercomTheme {
        StreamingMessageList(
            contentRows = emptyList(),
            streamingStateFlow = MutableStateFlow(StreamingMessageState.Idle),
            isStreamingActiveFlow = MutableStateFlow(false),
        )
    }
}

/**
 * A null participant gives false, because null == true is false, and a part not on the admin side
 * is never counted as a bot.
 */
private fun isFromBot(wrapper: ContentRow.BubbleMessageRow.PartWrapper): Boolean =
    wrapper.isAdminOrAltParticipant && wrapper.part.participant?.isBot() == true
