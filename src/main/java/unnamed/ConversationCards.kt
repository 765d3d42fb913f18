@file:JvmName("ConversationCards")

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.conversation.ui.components.row.AvatarInitials
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.j
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.ui.theme.IntercomTheme

/*
 * The calls of the tree's conversation card (ConversationItemKt, Compose in its compiled form, in
 * Java) that stand under renamed helper holders the tree lacks, written from those calls over the
 * real Compose API and the SDK's stand-in theme.
 */

/** The part's author, as the card's title. */
fun titleOf(part: j): String = part.M.name

/** The part's author's avatar: their initials. */
fun avatarOf(part: j): Avatar = Avatar.Builder().withInitials(part.M.name.take(1).uppercase()).build()

@Composable
fun avatar(avatar: Avatar) = AvatarInitials(avatar, 32.dp)

/** The card's title (one line) and the line under it, when there is one. */
@Composable
fun conversationTitle(title: String, subtitle: String, style: TextStyle) {
    Column {
        Text(title, style = style, color = IntercomTheme.colors.text.default, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (subtitle.isNotEmpty()) Text(subtitle, style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted, maxLines = 1)
    }
}

/** The summary's title as text. */
@Composable
fun text(text: String, modifier: Modifier, style: TextStyle) = Text(text, modifier, style = style, color = IntercomTheme.colors.text.default)

/** A block of the conversation's summary, drawn by its type. */
@Composable
fun block(modifier: Modifier, block: Block) = BlockView(BlockRenderData(block), modifier)

/** A ticket's header: its assignee's avatar (none once submitted), its title and when it changed. */
@Composable
fun ticketHeader(avatarUrl: String?, title: String, time: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (avatarUrl != null) AvatarInitials(Avatar.Builder().withImageUrl(avatarUrl).build(), 24.dp)
        Column {
            Text(title, style = IntercomTheme.typography.type04, color = IntercomTheme.colors.text.default)
            Text(time, style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
        }
    }
}

/** A ticket's status as a label, in muted colours once the conversation is read. */
@Composable
fun ticketStatus(status: String, muted: Boolean) {
    val colors = IntercomTheme.colors
    Text(
        status,
        style = IntercomTheme.typography.type05,
        color = if (muted) colors.text.muted else colors.action.onAction,
        modifier = Modifier.background(if (muted) colors.action.neutral else colors.action.accent, RoundedCornerShape(4.dp)).padding(4.dp, 2.dp),
    )
}

/** Reports where the card's column was placed. */
fun onPlaced(modifier: Modifier, callback: (LayoutCoordinates) -> Unit): Modifier = modifier.onGloballyPositioned(callback)

/** The fade's flag: shown while the column is cut off by the card (its parent is smaller). */
fun fadeToggle(flag: MutableState<Boolean>): (LayoutCoordinates) -> Unit = { coordinates ->
    flag.value = coordinates.size.height > (coordinates.parentLayoutCoordinates?.size?.height ?: Int.MAX_VALUE)
}

/** A vertical fade from transparent to [color]. */
fun fade(modifier: Modifier, color: Long): Modifier =
    modifier.background(Brush.verticalGradient(listOf(Color.Transparent, Color(color.toULong()))))
