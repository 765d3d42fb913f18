package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import io.intercom.android.sdk.m5.conversation.states.ContentRow

// Brings the pending bubble to the top of the viewport, just below the top inset, and resets the measured tail heights.
internal suspend fun anchorScroll(
    anchorRow: ContentRow.BubbleMessageRow?,
    anchorIndex: Int,
    tailHeights: MutableMap<String, Int>,
    lazyListState: LazyListState,
    topInsetPx: Int,
    hasAnchoredExchange: MutableState<Boolean>,
) {
    if (anchorRow?.isPending() == true && anchorIndex >= 0) {
        hasAnchoredExchange.value = true
        // Heights measured for the previous exchange are dropped. The item rows re-record them on
        // their next size change.
        tailHeights.clear()
        // The negative offset leaves topInsetPx of space above the anchor, so the bubble sits just
        // below the inset.
        lazyListState.animateScrollToItem(anchorIndex, scrollOffset = -topInsetPx)
    }
}
