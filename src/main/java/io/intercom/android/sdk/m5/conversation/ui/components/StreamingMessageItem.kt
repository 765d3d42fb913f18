/*
 * Draws the streaming message as a full-width lazy list row and writes that row's measured pixel
 * height into a caller-owned map. Code that holds the same map can then read how tall the trailing
 * rows are.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.m5.conversation.ui.components.row.StreamingMessageContent
import kotlinx.coroutines.flow.StateFlow

// Streaming message row; records its measured height under "streaming_message".
internal class StreamingMessageItem(
    private val streamingStateFlow: StateFlow<StreamingMessageState>,
    private val tailHeights: MutableMap<String, Int>,
) {

    /**
     * Each call builds its modifier again, so the height callback always writes into this
     * instance's map.
     */
    @Composable
    fun invoke(item: LazyItemScope) {
        // onSizeChanged runs after a layout that changes the size and overwrites the old entry.
        // Because it comes after padding in the chain, the stored height leaves out the 16dp top
        // inset.
        val modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .onSizeChanged { tailHeights.put("streaming_message", it.height) }

        // The state flow is passed through unchanged; this row adds only the layout modifier.
        StreamingMessageContent(
            stateFlow = streamingStateFlow,
            modifier = modifier,
        )
    }
}
