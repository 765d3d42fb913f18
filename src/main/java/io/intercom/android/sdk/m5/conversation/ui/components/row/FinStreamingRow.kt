/*
 * Lays out a streamed answer as one row: an initials circle for the first avatar in the metadata,
 * then a column of StreamingRevealBlock items with an author line under them. The streaming and
 * isCaughtUp flags together decide whether the last block fades. AvatarInitials is also drawn by
 * the typing indicator's teammate row.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Metadata
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * The answer that streams in: the author's avatar beside the revealed blocks and, under them, who
 * writes it. While the answer is [streaming] and the reveal has not caught up, the last block's
 * trailing edge fades.
 */
@Composable
internal fun FinStreamingRow(
    blocks: List<Block>,
    metadata: Metadata,
    modifier: Modifier = Modifier,
    streaming: Boolean = false,
    isCaughtUp: Boolean = true,
) {
    Row(modifier = modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // firstOrNull gives null when the metadata has no avatars, and AvatarInitials then draws
        // an empty circle.
        AvatarInitials(metadata.avatars.firstOrNull(), 36.dp)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The key is the block's position, so a block appended at the end composes fresh while
            // blocks already shown keep their state.
            blocks.forEachIndexed { index, block ->
                key(index) {
                    // Only the last index can fade. With three blocks, streaming true and
                    // isCaughtUp false, index 2 fades and 0 and 1 do not. Once isCaughtUp turns
                    // true, or streaming turns false, none fade.
                    StreamingRevealBlock(BlockRenderData(block), trailingEdge = streaming && !isCaughtUp && index == blocks.lastIndex)
                }
            }
            // Null or blank parts are dropped before joining. Name "Support" with subtitle "Bot"
            // gives "Support • Bot", a name alone gives just "Support", and both blank give empty
            // text.
            val author = listOf(metadata.name, metadata.subtitle).filter { !it.isNullOrBlank() }.joinToString(" • ")
            Text(text = author, style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
        }
    }
}

/** An author's avatar as a circle with their initials. */
@Composable
internal fun AvatarInitials(avatar: Avatar?, size: Dp) {
    // The size is set before the background, so the circle fills exactly size by size.
    Box(
        modifier = Modifier.size(size).background(IntercomTheme.colors.border.neutral, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // orEmpty turns a null avatar, or null initials, into an empty string. The next line then
        // draws no text and leaves a plain circle.
        val initials = avatar?.initials.orEmpty()
        if (initials.isNotEmpty()) Text(text = initials, style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.default)
    }
}
