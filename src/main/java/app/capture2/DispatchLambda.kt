/*
 * A single Function1 object acts as one of many small callbacks, chosen by the integer kind fixed
 * at construction. The branches cast the argument, read ViewAttacher properties, format bytes and
 * arrays, rebuild pair-state objects from saved lists, and set a semantics flag. Apart from kind,
 * no state is kept, so each call just runs one branch. Any kind outside 0 to 28 falls through to
 * the semantics branch.
 */
package app.capture2

import android.content.Context
import android.util.Log
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.arrays.IntArrayPairState
import app.composition.ComposerScope
import app.composition.CompositionLocalUtils
import app.core.CoreState
import app.core.IntPairState
import app.geometry.PackedSizeF
import app.groups.ItemGroup
import app.input.InteractionInfo
import app.lambda2.NodeScope
import app.logging.WindowContextHelper
import app.scope.ScopeEvent
import app.state.IndexPairState
import app.state.StateDefaults
import app.tracking.TrackingState
import app.tracking.TrackingValueProvider
import app.ui.InputBehaviors
import app.ui.LeanbackBehavior
import app.ui.UiDefaults
import app.view.ViewAttacher

/** Single function object whose behaviour is selected by [kind]. */
class DispatchLambda(val kind: Int) : Function1<Any?, Any?> {

    /**
     * The secondary constructor ignores both of its arguments and always builds a kind-20
     * instance.
     */
    constructor(ignoredKind: Int, state: CoreState) : this(20)

    /**
     * Most branches begin with a strict cast of p1, so an argument of the wrong type for the kind
     * throws ClassCastException before any result is produced.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                p1 as Throwable
                // The message is written only when the helper reports the tag as loggable at DEBUG
                // level; either way the branch returns Unit.
                if (WindowContextHelper.isLoggable(
                        Log.DEBUG,
                        "CXCP"
                    )
                ) {
                    Log.d(
                        "CXCP",
                        "setExternalFlashAeModeAsync: state3AControl.updateSignal completed"
                    )
                }
                Unit
            }

            1 -> {
                p1 as ScopeEvent
                Unit
            }

            2 -> {
                p1 as ComposerScope
                // The Context comes from LocalContext, read through the given composer scope, and
                // the branch returns one of two default behaviour objects.
                val context = CompositionLocalUtils.read(p1, LocalContext) as Context
                // TV (leanback) devices get their own behaviour
                if (context.packageManager.hasSystemFeature("android.software.leanback")) {
                    LeanbackBehavior.Default
                } else {
                    InputBehaviors.Default
                }
            }

            3 -> {
                p1 as PackedSizeF
                UiDefaults.baseSize
                Unit
            }

            4 -> {
                p1 as InteractionInfo
                true
            }

            5 -> {
                // The result is false only when an interaction is present and its type is 2, so a
                // null argument yields true.
                val indication = p1 as InteractionInfo?
                !(indication != null && indication.type == 2)
            }

            6 -> {
                p1 as Float
                Unit
            }

            7 -> {
                // The byte is formatted as two lowercase hex digits, and negative bytes are
                // treated as unsigned: 10 gives "0a" and -1 gives "ff".
                String.format("%02x", p1 as Byte)
            }

            8 -> {
                p1 as Unit
                true
            }

            9 -> {
                // Kinds 9 to 13 are plain getters, and each returns one ViewAttacher property
                // unchanged.
                val viewflag = (p1 as ViewAttacher).viewFlag
                viewflag
            }

            10 -> {
                val animaterScale = (p1 as ViewAttacher).animatorScale
                animaterScale
            }

            11 -> {
                val primaryValue = (p1 as ViewAttacher).primaryValue
                primaryValue
            }

            12 -> {
                val secondaryValue = (p1 as ViewAttacher).secondaryValue
                secondaryValue
            }

            13 -> {
                val onDoubleTapListener = (p1 as ViewAttacher).onDoubleTapListener
                onDoubleTapListener
            }

            14 -> {
                // Each element passes through a fresh kind-14 instance, so nested arrays render
                // recursively, for example "[1, [2, 3]]". Any other value, including null, uses
                // toString, which gives "null" for null.
                if (p1 is Array<*>) {
                    @Suppress("UNCHECKED_CAST")
                    p1.joinToString(
                        prefix = "[",
                        postfix = "]",
                        transform = DispatchLambda(14) as (Any?) -> CharSequence
                    )
                } else {
                    p1.toString()
                }
            }

            15 -> {
                p1 as List<*>
                Unit
            }

            16 -> Unit
            17 -> {
                (p1 as? Map<*, *>) ?: emptyMap<Any?, Any?>()
            }

            18 -> {
                p1 as Int
                null
            }

            19 -> {
                val list = p1 as List<*>
                IntPairState.Saver
                // This branch expects a list of at least two numbers, and toInt accepts any
                // Number: [3, 7L] restores IntPairState(3, 7), while a one-element list throws
                // IndexOutOfBoundsException.
                val i2 = (list[0] as Number).toInt()
                val i3 = (list[1] as Number).toInt()
                IntPairState(i2, i3)
            }

            20 -> {
                p1 as NodeScope
                Unit
            }

            21 -> {
                val list = p1 as List<*>
                IndexPairState.Saver
                // The list uses the same two-number layout as kind 19 but builds an
                // IndexPairState.
                val i2 = (list[0] as Number).toInt()
                val i3 = (list[1] as Number).toInt()
                IndexPairState(i2, i3)
            }

            22 -> {
                p1 as Int
                StateDefaults.Default
                // The result is an empty list whatever the index.
                emptyList<Any?>()
            }

            23 -> {
                p1 as Int
                // The result is -1 whatever the input int.
                StateDefaults.Default
                -1
            }

            24 -> {
                val group = p1 as ItemGroup
                group
            }

            25 -> {
                // Because this is a safe cast, a non-String argument returns null rather than
                // throwing.
                val string = p1 as? String
                string
            }

            26 -> {
                p1 as Unit
                Unit
            }

            27 -> {
                val list = p1 as List<*>
                IntArrayPairState.Saver
                // The elements must already be IntArray instances, because no conversion is
                // applied.
                val iArr1 = list[0] as IntArray
                val iArr2 = list[1] as IntArray
                IntArrayPairState(iArr1, iArr2)
            }

            28 -> {
                val list = p1 as List<*>
                TrackingState.Saver
                // Unlike kinds 19 and 21, these casts are strict: element 0 must be an Int and
                // element 1 a Float, so a Double throws. The whole list also goes to
                // TrackingValueProvider along with 0.
                val iValue = list[0] as Int
                val fValue = list[1] as Float
                val metrics = TrackingValueProvider(0, list)
                TrackingState(iValue, fValue, metrics)
            }

            else -> {
                // Any other kind, for example 29 or -1, marks the receiver as a selectable group
                // in its semantics.
                p1 as SemanticsPropertyReceiver
                p1.set(SemanticsProperties.SelectableGroup, Unit)
                Unit
            }
        }
    }
}
