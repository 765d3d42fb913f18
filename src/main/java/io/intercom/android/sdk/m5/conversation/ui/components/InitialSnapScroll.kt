package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import io.intercom.android.sdk.m5.conversation.states.ContentRow

// One-shot snap to the last row once there are rows to show.
internal suspend fun initialSnapScroll(
    rows: List<ContentRow>,
    lazyListState: LazyListState,
    initialSnapDone: MutableState<Boolean>,
) {
    if (!initialSnapDone.value && rows.isNotEmpty()) {
        initialSnapDone.value = true
        // Int.MAX_VALUE lands on the last item without computing an index. The flag is set first,
        // so a cancelled scroll never snaps again.
        lazyListState.scrollToItem(Int.MAX_VALUE)
    }
}
