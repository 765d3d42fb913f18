/*
 * Runs one of several drawing callbacks picked by kind, casting captured and the argument to
 * whatever that branch expects. Kind 0 fits an options box of width by height into the context
 * size with one uniform scale, centres it, shifts by the option offsets, draws every command, then
 * undoes each transform in finally blocks in reverse order. Kind 1 draws an open 270-degree arc
 * that starts at the snapshot's angle. Kind 2 and every other kind pass their arguments on to e or
 * a.
 */
package app.bridge3

import animation.Snapshot
import app.contextmenu.functions.OneArgFunction
import drawing.DrawContext
import drawing.StrokeStyle
import graphics.BrushStyle
import io.intercom.android.sdk.m5.helpcenter.ui.components.e
import io.intercom.android.sdk.survey.block.a
import io.intercom.android.sdk.ui.theme.IntercomSyntaxColors
import matrix.CanvasMatrix
import text.ColorFontTagScope
import kotlin.math.min

// Shared body for several drawing callbacks; kind selects which one runs.
class CanvasDrawAction(
    private val captured: Any,
    private val joinStyle: Long,
    private val kind: Int,
) : OneArgFunction {

    /**
     * Fixes kind 1, so joinStyle becomes the arc colour and state the captured snapshot.
     */
    constructor(joinStyle: Long, state: Snapshot) : this(state, joinStyle, 1)

    /**
     * A captured value or argument of the wrong type throws ClassCastException; kinds 0 and 1
     * return Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val context = p1 as DrawContext
            val options = captured as DrawOptions
            val vW = options.width
            val vH = options.height
            // size packs width in the high 32 bits and height in the low 32 bits
            val scale = min(
                Float.fromBits((context.size shr 32).toInt()) / vW,
                Float.fromBits((context.size and 0xFFFFFFFFL).toInt()) / vH,
            )
            // Example: size 200x100 and options 50x50 give scale min(4, 2) = 2, so dx = (200 -
            // 100) / 2 = 50 and dy = 0.
            val dx = (Float.fromBits((context.size shr 32).toInt()) - vW * scale) / 2f
            val dy = (Float.fromBits((context.size and 0xFFFFFFFFL).toInt()) - vH * scale) / 2f
            (context.surface().transform as CanvasMatrix).translate(dx, dy)
            // Each try pairs with the finally that reverses it, so the transforms are undone even
            // when drawing throws.
            try {
                val surface = context.surface()
                // The size and canvas state are saved before scaling so that the scale does not
                // carry over after drawing.
                val savedSize = surface.size()
                surface.canvas().save()
                try {
                    (surface.transform as CanvasMatrix).scale(scale, scale, 0L)
                    // Negating the offsets moves the options' origin point to the corner of the
                    // fitted box.
                    val offsetX = -options.offsetX
                    val offsetY = -options.offsetY
                    (context.surface().transform as CanvasMatrix).translate(offsetX, offsetY)
                    try {
                        options.commands.forEach { context.drawItem(it, joinStyle) }
                    } finally {
                        (context.surface().transform as CanvasMatrix).translate(-offsetX, -offsetY)
                    }
                } finally {
                    // The canvas is restored first and the saved size is put back after it.
                    surface.canvas().restore()
                    surface.setSize(savedSize)
                }
            } finally {
                (context.surface().transform as CanvasMatrix).translate(-dx, -dy)
            }
            Unit
        }

        1 -> {
            val context = p1 as DrawContext
            // The stroke width comes from 4 dp, so it stays the same whatever the arc size.
            val strokeWidth = context.dpToPx(4)
            // The angle is read on each call, so every redraw uses the snapshot's current value.
            val angle = (captured as Snapshot).angle.value.toFloat()
            val stroke = StrokeStyle(width = strokeWidth, cap = 1)
            context.drawArc(
                color = joinStyle,
                startAngle = angle,
                sweepAngle = 270f,
                useCenter = false,
                style = stroke,
            )
            Unit
        }

        2 -> e(
            captured as BrushStyle,
            joinStyle,
            p1 as DrawContext
        )

        else -> a(captured as IntercomSyntaxColors, joinStyle, p1 as ColorFontTagScope)
    }
}
