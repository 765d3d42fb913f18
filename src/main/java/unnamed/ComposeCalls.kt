/*
 * Exposes Compose modifiers, arrangements and colour state through plain Float and Long parameters
 * so Java callers can use them. Each Float is read as a dp value and each Long as a Color's packed
 * 64-bit value.
 */
@file:JvmName("ComposeCalls")

package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/*
 * Java-callable forms of the Compose calls that the decompiled composables (ChatInputBarKt) make
 * under renamed names, beside InboxComposeCalls: Kotlin compiles these with Dp/Color parameters to
 * names that Java cannot write.
 */

fun minHeight(modifier: Modifier, dp: Float): Modifier = modifier.defaultMinSize(minHeight = dp.dp)

/**
 * Only the top edge is padded; the other three sides stay at zero.
 */
fun paddingTop(modifier: Modifier, dp: Float): Modifier = modifier.padding(top = dp.dp)

/**
 * toULong keeps the Long's bits as they are, so a negative Long is still a valid packed colour for
 * both shadow colours.
 */
fun shadow(modifier: Modifier, elevation: Float, shape: Shape, ambient: Long, spot: Long): Modifier =
    modifier.shadow(elevation.dp, shape, ambientColor = Color(ambient.toULong()), spotColor = Color(spot.toULong()))

fun border(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
    modifier.border(width.dp, Color(color.toULong()), shape)

fun spacedBy(dp: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(dp.dp)

fun withColor(style: TextStyle, color: Long): TextStyle = style.copy(color = Color(color.toULong()))

fun colorState(color: Long): MutableState<Color> = mutableStateOf(Color(color.toULong()))

/**
 * The inverse of colorState and setColor: the packed ULong comes back as the same bits in a Long,
 * so a colour read here and passed back is unchanged.
 */
fun colorOf(state: MutableState<Color>): Long = state.value.value.toLong()

fun setColor(state: MutableState<Color>, color: Long) {
    state.value = Color(color.toULong())
}
