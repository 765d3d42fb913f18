/*
 * Renders a conversation's messages in a lazy column and drives its scrolling from effects keyed
 * on the rows and the user's latest message. StreamingMessageListContent keeps remembered flags
 * that its scroll helpers read and write. It also shares the itemHeights map between the streaming
 * item, the typing item and the anchor scroll. ContentRowItem chooses how each row draws, and
 * PartBlocks lays out a part's name and blocks on its author's side. The caller owns the
 * awaiting-reply flag, and this code changes it only through onAwaitingReplyChange.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.models.TicketType
import io.intercom.android.sdk.m5.conversation.states.AttributeData
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.PendingMessage
import io.intercom.android.sdk.m5.conversation.states.ReplySuggestion
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.m5.conversation.ui.components.row.TypingIndicator
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.ReplyOption
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The message list itself, as [StreamingMessageList] lays it out: the visible rows by kind, then
 * the streaming answer while one streams, the thinking indicator, and the anchor spacer that marks
 * the bottom. It snaps to the bottom once, follows new rows while the user is at the bottom, and
 * brings the user's pending message to the top. The user's latest message awaits a reply while it
 * is the last row.
 */
@Composable
internal fun StreamingMessageListContent(
    visibleRows: List<ContentRow>,
    lazyListState: LazyListState,
    lastUserMessageKey: String?,
    lastUserMessageRow: ContentRow.BubbleMessageRow?,
    lastUserMessageIndex: Int,
    streamingActive: Boolean,
    isStreamingActive: Boolean,
    anchorIndex: Int?,
    footerIndex: Int,
    showTypingIndicator: Boolean,
    botTypingState: CurrentlyTypingState?,
    streamingStateFlow: StateFlow<StreamingMessageState>,
    streamingItemKey: String,
    thinkingIndicatorKey: String,
    anchorSpacerKey: String,
    onAction: () -> Unit,
    onReplySuggestionClicked: (ReplySuggestion) -> Unit,
    onReplyOptionClicked: (ReplyOption) -> Unit,
    onPartClicked: (Part) -> Unit,
    onAttributeClicked: (AttributeData) -> Unit,
    onFailedMediaUploadClicked: (PendingMessage.FailedMediaUploadData) -> Unit,
    onTicketTypeClicked: (TicketType) -> Unit,
    context: Context,
    onPartAction: ((Part, String) -> Unit)?,
    isAutoScrollEnabled: Boolean,
    onAnchorAction: () -> Unit,
    onStringAction: (String) -> Unit,
    coroutineScope: CoroutineScope,
    itemHeights: SnapshotStateMap<String, Int>,
    isAwaitingReply: Boolean,
    onAwaitingReplyChange: (Boolean) -> Unit,
) {
    // These flags are remembered across recompositions and handed to the scroll helpers. They
    // reset only when this composable leaves the composition.
    val initialSnapDone = remember { mutableStateOf(false) }
    val isAtBottom = remember { mutableStateOf(true) }
    val hasAnchoredExchange = remember { mutableStateOf(false) }
    // The bottom-scroll effect is not keyed on the streaming flags. rememberUpdatedState lets it
    // read their latest combined value without restarting when either flag flips.
    val streamingActiveState = rememberUpdatedState(isStreamingActive || streamingActive)

    // The effect is keyed on the row count, not the rows, so a row changed in place does not rerun
    // it.
    LaunchedEffect(lastUserMessageIndex, visibleRows.size) {
        // The check against -1 matters for an empty list, whose lastIndex is also -1. With five
        // rows and the user's message at index 4, awaiting is true; a reply at index 5 makes it
        // false.
        val awaiting = lastUserMessageIndex >= 0 && lastUserMessageIndex == visibleRows.lastIndex
        // The callback fires only on a change, so recomposition does not repeat the same report.
        if (awaiting != isAwaitingReply) onAwaitingReplyChange(awaiting)
    }
    LaunchedEffect(visibleRows) { initialSnapScroll(visibleRows, lazyListState, initialSnapDone) }
    LaunchedEffect(lazyListState) { observeIsAtBottom(lazyListState, isAtBottom) }
    // Because these effects sit inside the condition, turning auto-scroll off removes them and
    // cancels their coroutines. Turning it back on starts them afresh, while the flags above keep
    // their values.
    if (isAutoScrollEnabled) {
        LaunchedEffect(lastUserMessageKey) {
            // This reruns once per new last user message key and reads the same itemHeights map
            // that the streaming and typing items receive.
            anchorScroll(lastUserMessageRow, lastUserMessageIndex, itemHeights, lazyListState, 0, hasAnchoredExchange)
        }
        LaunchedEffect(visibleRows, anchorIndex) {
            // A null anchorIndex is passed on as -1.
            scrollToBottomWhenIdle(anchorIndex ?: -1, visibleRows, lazyListState, initialSnapDone, isAtBottom, streamingActiveState)
        }
    }

    LazyColumn(state = lazyListState, modifier = Modifier.fillMaxSize()) {
        // Row keys must differ from the three fixed keys below, since a lazy list rejects
        // duplicate keys.
        itemsIndexed(visibleRows, key = { _, row -> row.key }) { _, row -> ContentRowItem(row) }
        if (streamingActive) {
            // The value from StreamingMessageItem is invoked with this item's scope to draw it.
            item(key = streamingItemKey) { StreamingMessageItem(streamingStateFlow, itemHeights).invoke(this) }
        }
        if (showTypingIndicator) {
            item(key = thinkingIndicatorKey) { TypingIndicatorItem(botTypingState, itemHeights).invoke(this) }
        }
        // This spacer is always the last item, after the streaming answer and typing indicator
        // when they are shown.
        item(key = anchorSpacerKey) { Spacer(Modifier.height(16.dp)) }
    }
}

/** One row by its kind: a part's author and its blocks (the user's to the end), a notice, or a teammate typing. */
@Composable
private fun ContentRowItem(row: ContentRow) {
    // FinStreamingRow draws nothing here; while streamingActive, the answer appears in the
    // separate streaming item.
    when (row) {
        is ContentRow.BubbleMessageRow -> PartBlocks(row.partWrapper.part, row.partWrapper.isAdminOrAltParticipant)
        is ContentRow.FinAnswerRow -> PartBlocks(row.part, true)
        is ContentRow.FooterNoticeRow -> Text(
            text = row.text,
            style = IntercomTheme.typography.type05,
            color = IntercomTheme.colors.text.muted,
            modifier = Modifier.padding(16.dp),
        )
        is ContentRow.TypingIndicatorRow -> TypingIndicator(Modifier.padding(start = 16.dp, top = 16.dp), row.currentlyTypingState, 36.dp)
        is ContentRow.FinStreamingRow -> Unit
    }
}

/**
 * Parts from admins or other participants align to the start and the user's parts to the end, with
 * 8dp between the name and each block.
 */
@Composable
private fun PartBlocks(part: Part, fromAdmin: Boolean) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
        horizontalAlignment = if (fromAdmin) Alignment.Start else Alignment.End,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A part with no participant still gets this Text, holding an empty string.
        Text(text = part.participant?.name.orEmpty(), style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
        // Blocks render in list order; an empty list leaves only the name.
        part.blocks.forEach { BlockView(BlockRenderData(it)) }
    }
}
