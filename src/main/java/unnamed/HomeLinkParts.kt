@file:JvmName("HomeLinkParts")

package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.ui.theme.IntercomTheme

/*
 * The calls of the tree's home links card content (HelpLinksContent, Compose in its compiled form,
 * in Java) that stand under renamed helper holders the tree lacks, written from those calls over
 * the real Compose API and the SDK's stand-in theme.
 */

fun paddingEach(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

/** The card's title, in the theme's body style. */
@Composable
fun linksTitle(text: String, modifier: Modifier) = Text(text, modifier, style = IntercomTheme.typography.type04)

/** A link's label: one line, cut off with an ellipsis. */
@Composable
fun linkLabel(text: String, modifier: Modifier) =
    Text(text, modifier, color = IntercomTheme.colors.text.default, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)

@Composable
fun linkIcon(icon: Int, modifier: Modifier) = Icon(painterResource(icon), null, modifier, IntercomTheme.colors.icon.default)

@Composable
fun divider(modifier: Modifier) = HorizontalDivider(modifier)
