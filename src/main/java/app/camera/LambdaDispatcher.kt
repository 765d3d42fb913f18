/*
 * Acts as one function object whose behaviour is fixed by the kind chosen at construction. invoke
 * casts its single input to the type that kind expects and returns a converted value, the unit
 * instance, null or true. Kinds 9 through 18 convert between packed long values and two-component
 * vectors, and kinds 19 and 20 convert between rectangles and four-component vectors. Kinds 3 and
 * 25 hand off to private overloads that advance animation state or read composition locals. The
 * rest wrap, unwrap or check the input, or call a single method on it. An input of the wrong type
 * fails with ClassCastException at the cast, before any other work.
 */
package app.camera

import android.content.Context
import android.util.Log
import androidx.compose.ui.platform.LocalContext
import animation.AnimationRunner
import animation.FloatValue
import animation.FrameState
import animation.SessionEvent
import animation.Vector2
import animation.Vector4
import app.contextmenu.functions.OneArgFunction
import app.dispatch3.CameraPreviewState
import app.dispatch3.CompositionAlphaData
import app.dispatch3.CompositionAlphaKey
import app.dispatch3.IntValueHolder
import app.dispatch3.PreviewConstants
import core.UnitValue
import geometry.PackedOffsetF
import geometry.PackedSizeF
import animation.Rect4
import interaction.ScopeEvent
import interaction.TestScope
import layout.PlacedItem
import app.runtime.DensityKey
import logging.WindowContextHelper
import mathutils.CaptureResult2
import runtime.ComposerScope
import runtime.CompositionLocalUtils
import tracing.Diagnostics
import tracing.ResultCallback
import tracing.TraceConfig
import units.DensityHolder
import units.FloatWrapper
import units.PackedIntOffset
import units.PackedIntSize
import units.PackedOffset
import values.ResultValue
import views.ComposeViewCallback

/**
 * kind is read on every call; it is a val, so an instance keeps one behaviour for its whole life.
 */
class LambdaDispatcher(@JvmField val kind: Int) : OneArgFunction {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            // Kinds 0, 23, 24 and 28 only cast the input to check its type and otherwise ignore
            // it.
            input as ScopeEvent
            null
        }
        // Returns the same object, only checked to be a ResultValue.
        1 -> input as ResultValue
        2 -> {
            input as SessionEvent
            UnitValue.INSTANCE
        }
        // The cast makes this call the private FrameState overload rather than a recursion into
        // this method.
        3 -> this.invoke(input as FrameState)
        4 -> FloatValue(input as Float)
        5 -> FloatValue((input as Int).toFloat())
        // Float.toInt truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        6 -> (input as FloatValue).value.toInt()
        7 -> FloatValue((input as FloatWrapper).value)
        8 -> FloatWrapper((input as FloatValue).value)
        9 -> {
            // Two floats are stored as raw bits in the high and low halves of a long.
            val packed = (input as PackedOffset).packed
            // Shifting right by 32 and then converting to Int keeps exactly the high 32 bits,
            // which drops the sign extension from shr; the low half is masked before conversion.
            Vector2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
        }
        10 -> {
            val vector = input as Vector2
            // y must be masked because toLong sign-extends: for y = -1.0f the bits 0xBF800000
            // would become 0xFFFFFFFFBF800000 and overwrite x. x needs no mask because shl 32
            // pushes its extension out.
            PackedOffset((vector.x.toRawBits().toLong() shl 32) or (vector.y.toRawBits().toLong() and 0xffffffffL))
        }
        11 -> {
            // Kinds 11 to 14 use the same bit layout as kinds 9 and 10 for other packed types.
            val packed = (input as PackedSizeF).packed
            Vector2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
        }
        12 -> {
            val vector = input as Vector2
            PackedSizeF((vector.x.toRawBits().toLong() shl 32) or (vector.y.toRawBits().toLong() and 0xffffffffL))
        }
        13 -> {
            val packed = (input as PackedOffsetF).packed
            Vector2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
        }
        14 -> {
            val vector = input as Vector2
            PackedOffsetF((vector.x.toRawBits().toLong() shl 32) or (vector.y.toRawBits().toLong() and 0xffffffffL))
        }
        15 -> {
            // Two ints are stored in the high and low halves of a long.
            val packed = (input as PackedIntOffset).packed
            // Converting the low half with toInt restores its sign: packing 3 and -2 leaves low
            // bits 0xFFFFFFFE, which toInt reads back as -2.
            Vector2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
        }
        16 -> {
            val vector = input as Vector2
            // Math.round rounds halves upward, so 1.5 becomes 2 and -1.5 becomes -1; the low half
            // is masked for the same reason as in kind 10.
            PackedIntOffset((Math.round(vector.x).toLong() shl 32) or (Math.round(vector.y).toLong() and 0xffffffffL))
        }
        17 -> {
            val packed = (input as PackedIntSize).packed
            Vector2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
        }
        18 -> {
            // Sizes are clamped so that neither side is negative.
            val vector = input as Vector2
            val roundedX = Math.round(vector.x)
            // For (-0.6, 2.4) rounding gives -1 and 2, and the clamp turns the width into 0, so
            // the packed size is 0 by 2.
            val width = if (roundedX < 0) 0 else roundedX
            val roundedY = Math.round(vector.y)
            val height = if (roundedY >= 0) roundedY else 0
            PackedIntSize((width.toLong() shl 32) or (0xffffffffL and height.toLong()))
        }
        19 -> {
            val rect = input as Rect4
            // Fields map in order left, top, right, bottom to v1 through v4, and kind 20 maps them
            // back the same way, so a round trip keeps the rectangle.
            Vector4(rect.left, rect.top, rect.right, rect.bottom)
        }
        20 -> {
            val vector = input as Vector4
            Rect4(vector.v1, vector.v2, vector.v3, vector.v4)
        }
        21 -> (input as FloatValue).value
        22 -> {
            (input as ComposeViewCallback).resetObserver()
            UnitValue.INSTANCE
        }
        23 -> {
            input as PlacedItem
            UnitValue.INSTANCE
        }
        24 -> {
            input as Long
            UnitValue.INSTANCE
        }
        // As with kind 3, the cast routes the call to the private ComposerScope overload, which
        // may return null.
        25 -> this.invoke(input as ComposerScope)
        26 -> {
            // The callback is recorded with the default trace configuration before the unit
            // instance is returned.
            Diagnostics.record(input as ResultCallback, TraceConfig.DEFAULT)
            UnitValue.INSTANCE
        }
        27 -> IntValueHolder(input as Int)
        28 -> {
            input as TestScope
            true
        }
        else -> {
            // Every kind not matched above, including negative ones, lands here. An input that is
            // not a Throwable fails the cast before anything is logged, and the message is written
            // only when the check allows it for the "CXCP" tag.
            input as Throwable
            if (WindowContextHelper.isLoggable(3, "CXCP")) {
                Log.d("CXCP", "setTorchIfRequired: torch control completed")
            }
            UnitValue.INSTANCE
        }
    }

    private fun invoke(composerScope: ComposerScope): CameraPreviewState? {
        val flags = PreviewConstants.FLAGS
        // All three locals are consumed even when the alpha data turns out to be absent.
        val obj = CompositionLocalUtils.consume(composerScope, LocalContext)
        val obj2 = CompositionLocalUtils.consume(composerScope, DensityKey.LOCAL_DENSITY)
        val compositionAlphaData = CompositionLocalUtils.consume(composerScope, CompositionAlphaKey.LOCAL) as CompositionAlphaData?
        return compositionAlphaData?.let {
            CameraPreviewState(
                obj as Context?,
                obj2 as DensityHolder?,
                it.packedValue,
                it.colorSpaceHolder
            )
        }
    }

    private fun invoke(frame: FrameState): Any {
        // The total duration is read before and after the observer runs, so the animation is
        // adjusted only when observing changed it.
        val location = frame.totalDuration
        val observer = frame.observer
        if (observer != null) {
            observer.observe(frame, AnimationRunner.UPDATE_CALLBACK, frame.onUpdate)
        }
        val current = frame.totalDuration
        if (location != current) {
            val animating = frame.animation
            if (animating != null) {
                // When the animation's start time lies past the new total duration, the animation
                // is reset; otherwise it is kept and its duration becomes the new total.
                if (animating.startTime > current) {
                    frame.resetAnimation()
                } else {
                    animating.durationNanos = current

                    if (animating.initialValue == null) {
                        // This runs only when no initial value is set. With curve.valueAt(0) of
                        // 0.25 and a total duration of 1000, remainingNanos becomes 750.
                        animating.remainingNanos = CaptureResult2.round(
                            (1.0 - animating.curve.valueAt(0)) * frame.totalDuration
                        )
                    }
                }
            } else if (current != 0L) {
                // With no animation, a new one is started only when the total duration changed to
                // a non-zero value; a change to zero does nothing.
                frame.startAnimation()
            }
        }
        // This overload always ends with the unit instance, whatever happened to the animation.
        return UnitValue.INSTANCE
    }

}
