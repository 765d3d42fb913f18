/*
 * Wraps Compose APIs so that Java code can call them with plain numbers. Dp sizes arrive as Float
 * dp counts, colours as the long bits of a Compose Color, and text sizes as a long whose low 32
 * bits hold a Float's bits. svgIcon draws an SVG in a tint, using parseBellArt's paths and
 * viewBox. It falls back to a disc when there is nothing to draw. The spinner pair works as a
 * team: spinnerRotation gives the animated angle, and spinnerDraw reads it on each draw. The sheet
 * and list helpers forward to Material3 and lazy layout.
 */
@file:JvmName("InboxComposeCalls")

package unnamed

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bridge3.BellArt
import app.bridge3.SvgPatterns

/*
 * The Compose calls of InboxComposablesKt (Compose in its compiled form, in Java) that Java cannot name:
 * functions with Dp, Color or TextUnit parameters, inline functions, and composables with defaults.
 * Colours are Compose Color values and font sizes packed TextUnits, held as longs, as the tree holds them.
 */

/** Updater.set: a node's property is written when the node is new or the value changed. */
fun <N, T> setNode(composer: Composer, value: T, block: N.(T) -> Unit) {
    // While inserting, the value is always written. On recomposition it is written only if it
    // differs from the composer's remembered slot. Storing the value before apply means a later
    // call with an equal value skips the write. So a value of 5, then 5, then 7 gives a write, a
    // skip, then a write.
    if (composer.inserting || composer.rememberedValue() != value) {
        composer.updateRememberedValue(value)
        composer.apply(value, block)
    }
}

/**
 * Unlike setNode, this records and applies the hash on every call, with no comparison.
 */
fun <N> updateCompositeKeyHash(hash: Int, composer: Composer, block: N.(Int) -> Unit) {
    composer.updateRememberedValue(hash)
    composer.apply(hash, block)
}

/**
 * Each Float here and below counts dp, so size(m, 24f) is m.size(24.dp).
 */
fun size(modifier: Modifier, dp: Float): Modifier = modifier.size(dp.dp)
fun width(modifier: Modifier, dp: Float): Modifier = modifier.width(dp.dp)
fun height(modifier: Modifier, dp: Float): Modifier = modifier.height(dp.dp)
fun defaultMinWidth(modifier: Modifier, dp: Float): Modifier = modifier.defaultMinSize(minWidth = dp.dp)
fun paddingAll(modifier: Modifier, dp: Float): Modifier = modifier.padding(dp.dp)
fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)
fun offset(modifier: Modifier, x: Float, y: Float): Modifier = modifier.offset(x.dp, y.dp)
/**
 * Color(color.toULong()) reinterprets the long's bits as a Color's packed value. The long must
 * therefore come from Color.value, as withAlpha and the constants below produce it, and not from
 * an ARGB int.
 */
fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)
fun shadow(modifier: Modifier, elevation: Float, shape: Shape): Modifier = modifier.shadow(elevation.dp, shape)
fun rounded(radius: Float): Shape = RoundedCornerShape(radius.dp)
fun roundedCorners(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float): Shape =
    RoundedCornerShape(topStart.dp, topEnd.dp, bottomEnd.dp, bottomStart.dp)
fun clickableButton(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(role = Role.Button, onClick = onClick)
/**
 * A null description returns the modifier unchanged, so no semantics are added.
 */
fun contentDescription(modifier: Modifier, description: String?): Modifier =
    if (description == null) modifier else modifier.semantics { contentDescription = description }

/**
 * Returns the copy's packed value, so the result can be passed straight back into the other
 * helpers.
 */
fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
fun luminance(color: Long): Float = Color(color.toULong()).luminance()
@JvmField val BLACK: Long = Color.Black.value.toLong()
@JvmField val WHITE: Long = Color.White.value.toLong()
@JvmField val GRAY: Long = Color.Gray.value.toLong()
@JvmField val LIGHT_GRAY: Long = Color.LightGray.value.toLong()

/**
 * Only the low 32 bits are read, as a Float's bits. For example, 0x41600000 gives 14f, which
 * becomes 14.sp, and the upper 32 bits are ignored.
 */
private fun spOf(packed: Long) = Float.fromBits(packed.toInt()).sp
fun colorString(color: Long): String = Color(color.toULong()).toString()
fun textUnitString(packed: Long): String = spOf(packed).toString()

@Composable
fun text(text: String, color: Long, fontSize: Long, bold: Boolean) {
    // When bold is false, the font weight is null and the style's default weight applies.
    BasicText(text, style = TextStyle(color = Color(color.toULong()), fontSize = spOf(fontSize), fontWeight = if (bold) FontWeight.Bold else null))
}

/**
 * Draws an SVG's paths (its `d` attributes, in its viewBox) filled with [tint], scaled to fit. Without an
 * SVG, or one with no path, it draws a plain disc in [tint] in their place.
 */
@Composable
fun svgIcon(svg: String?, tint: Long, modifier: Modifier) {
    // The SVG is parsed again only when the svg string changes, not on every recomposition.
    val art = remember(svg) { parseBellArt(svg) }
    val color = Color(tint.toULong())
    Canvas(modifier) {
        if (art == null || art.paths.isEmpty()) {
            // The fallback disc's radius is a third of the smaller side, so a 48 by 30 canvas gets
            // a radius of 10.
            drawCircle(color, radius = size.minDimension / 3)
            return@Canvas
        }
        // One scale is used for both axes, taken from the tighter one, and the art is centred.
        // With a 48 by 24 canvas and a 24 by 24 viewBox, the scale is min(2, 1), which is 1, and
        // the art is shifted right by (48-24)/2, which is 12. The inner translate moves the
        // viewBox's minimum corner to the origin before scaling.
        val scale = minOf(size.width / art.width, size.height / art.height)
        translate((size.width - art.width * scale) / 2, (size.height - art.height * scale) / 2) {
            scale(scale, Offset.Zero) {
                translate(-art.minX, -art.minY) {
                    // The paths are held as Any, so each is cast back to a Compose Path to be
                    // drawn.
                    art.paths.forEach { drawPath(it as androidx.compose.ui.graphics.Path, color) }
                }
            }
        }
    }
}

/** The bell's art from its SVG: each path's `d` (with the SVG's fill rule) and the viewBox they are drawn in. */
fun parseBellArt(svg: String?): BellArt? {
    // A null or non-matching svg gives null, and svgIcon then draws the disc.
    if (svg == null || SvgPatterns.svgRegex.find(svg) == null) return null
    // The viewBox is split on whitespace and commas, and tokens that are not numbers are dropped.
    // Exactly four numbers must remain, or the default 0 0 24 24 is used. For example, "0 0 32 32"
    // is kept, but "0 0 32" falls back to the default.
    val box = SvgPatterns.viewBoxRegex.find(svg)?.groupValues?.get(1)
        ?.split(Regex("[\\s,]+"))?.mapNotNull { it.toFloatOrNull() }?.takeIf { it.size == 4 }
        ?: listOf(0f, 0f, 24f, 24f)
    // A null answer counts as not even-odd, so the path keeps its default fill type.
    val evenOdd = SvgPatterns.fillRuleIsEvenOdd(svg) == true
    val paths = ArrayList<Any>()
    // A path tag with no d, or whose d fails to parse, is skipped on its own without failing the
    // rest. If every tag is skipped, the empty list makes svgIcon draw the disc.
    SvgPatterns.pathRegex.findAll(svg).forEach { tag ->
        val d = SvgPatterns.dAttributeRegex.find(tag.value)?.groupValues?.get(1) ?: return@forEach
        val path = runCatching { PathParser().parsePathString(d).toPath() }.getOrNull() ?: return@forEach
        if (evenOdd) path.fillType = PathFillType.EvenOdd
        paths += path
    }
    return BellArt(paths, box[0], box[1], box[2], box[3])
}

/** The loading spinner's angle: 0 to 360 each second, linear, starting again from 0. */
@Composable
fun spinnerRotation(): State<Float> =
    rememberInfiniteTransition("ProgressTransition").animateFloat(
        0f, 360f, infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart), "RotationVal",
    )

/** Draws the spinner: a three-quarter ring in [color], turned by [rotation]. */
fun spinnerDraw(color: Long, rotation: State<Float>): DrawScope.() -> Unit = {
    rotate(rotation.value) {
        // Draws an unfilled arc from 0 to 270 degrees with a 4dp stroke, converted to pixels at
        // draw time. The rotate turns it about the canvas centre by the current angle.
        drawArc(Color(color.toULong()), 0f, 270f, false, style = Stroke(4.dp.toPx()))
    }
}

/**
 * The opt-in is needed because this Material3 sheet state API is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberSheetState(): SheetState = rememberModalBottomSheetState()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun modalSheet(
    onDismiss: () -> Unit,
    sheetState: SheetState,
    shape: Shape,
    containerColor: Long,
    dragHandle: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // containerColor is unpacked from its long the same way as the other colour helpers.
    ModalBottomSheet(onDismiss, sheetState = sheetState, shape = shape, containerColor = Color(containerColor.toULong()), dragHandle = dragHandle, content = content)
}

@Composable
fun lazyColumn(modifier: Modifier, content: LazyListScope.() -> Unit) {
    // fillMaxWidth is always added after the caller's modifier.
    LazyColumn(modifier.fillMaxWidth(), content = content)
}
