package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.intercom.android.sdk.m5.conversation.states.ContentRow

// Scrolls to the bottom once the initial snap is done, the list is at the bottom, nothing is streaming
// and the anchor, if any, is not the last row.
internal suspend fun scrollToBottomWhenIdle(
    anchorIndex: Int,
    rows: List<ContentRow>,
    lazyListState: LazyListState,
    initialSnapDone: MutableState<Boolean>,
    isAtBottom: MutableState<Boolean>,
    isStreamingActive: State<Boolean>,
) {
    // An anchorIndex of -1 means there is no anchor. When the anchor is the last row, this leaves
    // the anchor placement in place.
    if (initialSnapDone.value && isAtBottom.value && !isStreamingActive.value && (anchorIndex == -1 || anchorIndex < rows.lastIndex)) {
        lazyListState.animateScrollToItem(Int.MAX_VALUE, 0)
    }
}
