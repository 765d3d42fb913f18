/*
 * Draws the typing indicator as a lazy list row with 16dp padding on the top and sides. It stores
 * the measured height in a caller-owned map under "fin_thinking". A missing typing state is
 * replaced with a non-typing one.
 */
package io.intercom.android.sdk.m5.conversation.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import io.intercom.android.sdk.m5.conversation.ui.components.row.TypingIndicator

// Typing indicator row; records its measured height under "fin_thinking".
internal class TypingIndicatorItem(
    private val botTypingState: CurrentlyTypingState?,
    private val tailHeights: MutableMap<String, Int>,
) {

    /**
     * Each call rebuilds the modifier, so the size callback always writes into this instance's
     * map.
     */
    @Composable
    fun invoke(item: LazyItemScope) {
        // The height is stored in pixels and replaces any earlier value. Since onSizeChanged
        // follows padding in the chain, the 16dp insets are not counted.
        val modifier =
            Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .onSizeChanged { tailHeights.put("fin_thinking", it.height) }

        // A null botTypingState falls back to isTyping = false with the ADMIN type, so the
        // indicator still composes.
        TypingIndicator(
            modifier = modifier,
            currentlyTypingState = botTypingState ?: CurrentlyTypingState(isTyping = false, typingIndicatorType = TypingIndicatorType.ADMIN),
            36.dp,
        )
    }
}
