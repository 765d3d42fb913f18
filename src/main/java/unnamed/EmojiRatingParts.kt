@file:JvmName("EmojiRatingParts")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.sp

/*
 * The calls of the tree's emoji rating (EmojiRatingOptionsKt, Compose in its compiled form, in
 * Java) that stand under renamed holders the tree lacks, written from those calls over the real
 * Compose API.
 */

/**
 * One emoji option in the size [modifier] gives it: the emoji itself (its image at [emojiUrl] is
 * not fetched); an option that is not highlighted is drawn faded.
 */
@Composable
fun emojiOption(emojiUrl: String, emoji: String, highlighted: Boolean, modifier: Modifier) {
    Box(modifier.alpha(if (highlighted) 1f else 0.4f), contentAlignment = Alignment.Center) {
        Text(emoji, fontSize = 24.sp)
    }
}

fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)
