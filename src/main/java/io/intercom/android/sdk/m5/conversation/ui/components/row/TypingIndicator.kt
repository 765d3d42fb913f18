/*
 * Draws three dots that pulse in turn inside a rounded bubble, led by an avatar only for a
 * teammate. A single infinite transition drives all three dot alphas, and each dot's start is
 * offset, so the dots form a wave. The whole row is merged into one accessibility node whose
 * description follows isTyping.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Three pulsing dots in a bubble: someone is typing, or (not typing) the bot is thinking. A
 * teammate's indicator ([TypingIndicatorType.ADMIN]) shows their avatar beside it.
 */
@Composable
internal fun TypingIndicator(modifier: Modifier = Modifier, currentlyTypingState: CurrentlyTypingState, avatarSize: Dp) {
    // One transition shared by the three dots keeps them on a common clock, so their StartOffset
    // values stay a fixed distance apart.
    val transition = rememberInfiniteTransition(label = "typingIndicator")
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {
            // mergeDescendants makes the avatar and the dots read as a single element that
            // announces this one description.
            contentDescription = if (currentlyTypingState.isTyping) "Typing" else "Thinking"
        },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the ADMIN type shows an avatar; every other type shows just the bubble.
        if (currentlyTypingState.typingIndicatorType == TypingIndicatorType.ADMIN) {
            AvatarInitials(currentlyTypingState.avatarWrapper.avatar, avatarSize)
        }
        Row(
            modifier = Modifier.background(IntercomTheme.colors.container.codeBlock, RoundedCornerShape(16.dp)).padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each dot fades from 0.3 to 1 over 400 ms and back (RepeatMode.Reverse), so one cycle
            // lasts 800 ms. Dot n starts n×150 ms late: dot 0 at 0, dot 1 at 150 and dot 2 at 300
            // ms.
            repeat(3) { dot ->
                val alpha = transition.animateFloat(
                    initialValue = 0.3f,
                    targetValue = 1f,
                    animationSpec = infiniteRepeatable(tween(400, easing = LinearEasing), RepeatMode.Reverse, StartOffset(dot * 150)),
                    label = "dot$dot",
                )
                // The alpha is applied before the background, so it fades the filled circle
                // itself.
                Box(Modifier.size(8.dp).alpha(alpha.value).background(IntercomTheme.colors.icon.muted, CircleShape))
            }
        }
    }
}
