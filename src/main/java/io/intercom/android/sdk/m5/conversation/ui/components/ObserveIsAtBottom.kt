package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

// The list counts as at the bottom when it is not scrolling and the anchor spacer is the last visible item.
internal suspend fun observeIsAtBottom(
    lazyListState: LazyListState,
    isAtBottom: MutableState<Boolean>,
) {
    // The flow re-emits whenever scrolling or the visible items change. While any scroll runs it
    // reports false, so mid-fling frames never count as at bottom.
    snapshotFlow { lazyListState.isScrollInProgress.not() && lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.key == "anchor_spacer" }
        .collectLatest { isAtBottom.value = it }
}
