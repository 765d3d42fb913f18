/*
 * Packs many small callbacks into one Function1 class. The kind field picks a branch in invoke,
 * first and second carry the values that branch captured, and p1 is the argument for each call.
 * The branches scale a packed size into a state, build and draw an outline, post a notification
 * using defaults from a bundle, remove a posted callback, forward permission and answer results,
 * record and forward tracked values, shut down a recomposer, match a file name, describe edit
 * commands and settle a WebView prompt. Only kind 1 builds another ActionHandler, of kind 2, for
 * its draw step.
 */
package app.chat.state

import C0.B0_2
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.webkit.JsPromptResult
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.unit.LayoutDirection
import app.compose.pipeline.G4_2
import app.compose.pipeline.N4_2
import io.intercom.android.sdk.m5.conversation.utils.audio.AudioPermissionHandlerKt
import io.intercom.android.sdk.survey.ui.models.Answer
import io.intercom.android.sdk.survey.ui.questiontype.choice.MultipleChoiceQuestionKt
import java.io.File
import java.util.Objects
import java.util.concurrent.CancellationException
import k1.G0_2

/**
 * The caller must pair kind with first and second of the types that branch casts to, because a
 * mismatch fails with ClassCastException only when invoke runs, not at construction.
 */
class ActionHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {
    /**
     * Builds a kind 0 handler with store as the scale source and value as the state to write;
     * owner is not stored.
     */
    constructor(owner: N4_2, store: B0_2, value: k1.e0_2) : this(0, store, value)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1, first and second to the types fixed for its kind. Any kind not
        // listed, including negatives and values above 13, calls g with null on first.
        return when (kind) {
            0 -> {
                val size = p1 as G1.e_2
                // The scale is read from store on each call, so a later change applies to the next
                // size passed in.
                val scale = ((first as B0_2).j.value as Number).toFloat()
                // size.a holds two floats as raw bits, width in the high 32 bits and height in the
                // low 32. For example, width 100f, height 50f and scale 2 give 200f and 100f.
                val width = Float.fromBits((size.a shr 32).toInt()) * scale
                val height = Float.fromBits((size.a and 0xffffffffL).toInt()) * scale
                val offsetState = second as k1.e0_2
                // The state is written only when either component differs from the stored one. A
                // NaN component never compares equal, so it causes a write on every call.
                if (Float.fromBits(((offsetState.value as G1.e_2).a shr 32).toInt()) != width ||
                    Float.fromBits(((offsetState.value as G1.e_2).a and 0xffffffffL).toInt()) != height
                ) {
                    // packs both floats into one long: high bits first, low bits second
                    val packed = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                    offsetState.value = G1.e_2(packed)
                }
                Unit
            }
            1 -> {
                val drawScope = p1 as E1.d_2
                // The outline is rebuilt from the current size and layout direction on every call.
                val packedSize = drawScope.a.d()
                val layoutDir: LayoutDirection = drawScope.a.layoutDirection
                val outline = (first as H1.U_2).createOutline_Pq9zytI(packedSize, layoutDir, drawScope)
                // Wraps the outline in a kind 2 handler that holds the color source, so the color
                // is read inside that handler rather than here.
                val drawOutline = ActionHandler(2, outline, second as G4_2)
                // Kind 1 returns the result of this call, while most other branches return Unit.
                drawScope.a(B0.X_2(drawOutline, 4))
            }
            2 -> {
                val drawScope = p1 as J1.e_2
                // The color is read on every draw, so a color change takes effect without
                // rebuilding the outline.
                val color = (second as G4_2).a()
                H1.C_2.o(drawScope, first as H1.M_2, color)
                Unit
            }
            3 -> {
                val isSuperseded = p1 as Function0<*>
                val handler = first as ie.k_2
                // The label, icon and color come from this context and from the bundle returned
                // for it, which may be null.
                val context: Context = re.b_2.c.u().u()
                val bundle: Bundle? = android.support.v4.media.session.a_2.e(context)
                val label = context.applicationInfo.loadLabel(context.packageManager).toString()
                // A null bundle skips both lookups. The icon then falls back to the application
                // icon and the color stays null.
                val iconRes: Int? = if (bundle != null) {
                    c6.f_2.m(bundle, "com.google.firebase.messaging.default_notification_icon")
                } else {
                    null
                }
                // Falls back to the application icon when no default icon resource is found.
                val icon = iconRes ?: context.applicationInfo.icon
                val colorRes: Int? = if (bundle != null) {
                    c6.f_2.m(bundle, "com.google.firebase.messaging.default_notification_color")
                } else {
                    null
                }
                // A color is resolved only when a color resource id was found; otherwise null is
                // passed on.
                val color: Int? = if (colorRes != null) {
                    com.google.android.gms.internal.play_billing.q0.A(context, colorRes)
                } else {
                    null
                }
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                val manager = context.getSystemService("notification") as NotificationManager
                // The channel id is computed first because it is an argument of the display call
                // below. The app label is one of its inputs.
                val channelId = handler.b.H(context, label, bundle, manager)
                // second is the bundle wrapped for display, and p1 is forwarded unchanged as the
                // last argument.
                ee.d_2(second as Bundle).b(context, null, null, icon, color, channelId, manager, true, isSuperseded)
                Unit
            }
            // Removes the callback held in second through first.a.removeCallbacks and returns
            // Unit.
            4 -> {
                (first as ig.d_2).a.removeCallbacks(second as com.mapbox.common.g_2)
                Unit
            }
            5 -> {
                // The boolean is passed after the two captured functions, and this branch returns
                // the result of that call.
                val granted = p1 as Boolean
                AudioPermissionHandlerKt.b(first as Function0<Unit>, second as Function0<Unit>, granted)
            }
            6 -> {
                val callback = second as Function1<Any?, Unit>
                val result = p1 as String
                // Returns whatever the forwarded call returns, given the captured answer, the
                // callback and the string p1.
                MultipleChoiceQuestionKt.f(first as Answer, callback, result)
            }
            // Each call appends a new entry to first.c that pairs p1 with second.
            7 -> {
                (first as k1.a0_2).c.add(k1.X_2(p1, second as jg.l_2))
                Unit
            }
            8 -> {
                // Values not in the set first are ignored. A value that is found in tracker.b may
                // be a single item or a set, and each item is passed to tracker.d.
                if ((first as Set<Any?>).contains(p1)) {
                    val tracker = second as k1.a0_2
                    val found = tracker.b.g(p1)
                    if (found != null) {
                        val target = tracker.d
                        if (found is z0.J_2) {
                            val set: z0.S_2 = found
                            val elements = set.b
                            val metadata = set.a
                            // metadata holds one long per group of eight slots. With size 3,
                            // lastIndex is 1, so groups 0 and 1 are scanned; with a size below 2
                            // the scan is skipped.
                            val lastIndex = metadata.size - 2
                            // walks the packed metadata groups and forwards every occupied slot
                            if (lastIndex >= 0) {
                                var group = 0
                                while (true) {
                                    var word = metadata[group]
                                    // The whole group is skipped when the mask test shows that
                                    // none of its eight control bytes marks an occupied slot.
                                    if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                                        // slots is 8 for every group before lastIndex and 7 for
                                        // lastIndex itself. With lastIndex 1, group 0 gives 8 and
                                        // group 1 gives 7.
                                        val slots = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (slot in 0 until slots) {
                                            // A control byte below 128 marks an occupied slot
                                            // whose element index is group times 8 plus slot.
                                            // Shifting word right by 8 moves on to the next byte.
                                            if ((0xffL and word) < 128L) {
                                                target.d(elements[(group shl 3) + slot] as jg.z_2)
                                            }
                                            word = word shr 8
                                        }
                                        // Only the last group has fewer than 8 slots, so the scan
                                        // ends here.
                                        if (slots != 8) {
                                            break
                                        }
                                    }
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                        } else {
                            // A single found value is forwarded directly.
                            target.d(found as jg.z_2)
                        }
                    }
                }
                Unit
            }
            // Passes p1 to z on first and then, only when second is non-null, to d on second.
            9 -> {
                ((first as k1.x_2) as k1.o).z(p1)
                val observed = second as z0.J_2?
                observed?.d(p1)
                Unit
            }
            // The cause and the ShutDown state are both written while the lock recomposer.c is
            // held, so the two writes happen under one hold of the lock.
            10 -> {
                val recomposer = first as G0_2
                val runnerCause = second as Throwable?
                val failure = p1 as Throwable?
                synchronized(recomposer.c) {
                    var cause = runnerCause
                    var error = failure
                    if (cause != null) {
                        if (error != null) {
                            // A CancellationException failure is dropped, and any other failure is
                            // passed with the runner cause to Y.q_2.c. For example, an IOException
                            // cause with a CancellationException failure leaves e as that
                            // IOException.
                            if (error is CancellationException) {
                                error = null
                            }
                            if (error != null) {
                                Y.q_2.c(cause, error)
                            }
                        }
                    } else {
                        cause = null
                    }
                    // e stays null when no runner cause was given, even if p1 carried a failure.
                    recomposer.e = cause
                    // The state becomes ShutDown in every case, after e has been set.
                    recomposer.u.k(Recomposer.State.ShutDown)
                }
                Unit
            }
            11 -> {
                // Only the simple file name is compared, not the path. On a match, second and Unit
                // go to q0.f0, and Unit is returned either way.
                val matches = (p1 as String) == (first as File).name
                val done = Unit
                if (matches) {
                    com.google.android.gms.internal.play_billing.q0.f0(second as jg.w_2, done)
                }
                done
            }
            12 -> {
                val command = p1 as p2.g_2
                // Each line starts with a three-character prefix: " > " when p1 is the same object
                // as first, and three spaces otherwise, so the lines stay aligned.
                val builder = io.intercom.android.sdk.m5.conversation.ui.k_2.m(
                    if (first as p2.g_2? === command) " > " else "   "
                )
                val description = when (command) {
                    is p2.a_2 -> {
                        // Commit and composing commands show only the text length and the cursor
                        // position, never the text itself. A.b_2.o completes the line using the
                        // cursor value and the closing parenthesis.
                        val text = StringBuilder("CommitTextCommand(text.length=")
                        text.append(command.a.b.length)
                        text.append(", newCursorPosition=")
                        A.b_2.o(text, command.b, ')')
                    }
                    is p2.u_2 -> {
                        val text = StringBuilder("SetComposingTextCommand(text.length=")
                        text.append(command.a.b.length)
                        text.append(", newCursorPosition=")
                        A.b_2.o(text, command.b, ')')
                    }
                    is p2.t_2 -> command.toString()
                    is p2.e_2 -> command.toString()
                    is p2.f_2 -> command.toString()
                    is p2.v_2 -> command.toString()
                    is p2.h_2 -> "FinishComposingTextCommand()"
                    is p2.d_2 -> "DeleteAllCommand()"
                    else -> {
                        // Unlisted command types are named by their class, and a class without a
                        // name shows the anonymous placeholder.
                        val name = kotlin.jvm.internal.z_2.a(command.javaClass).d()
                        "Unknown EditCommand: " + (name ?: "{anonymous EditCommand}")
                    }
                }
                builder.append(description).toString()
            }
            13 -> {
                val outcome = p1 as pf.G_2
                // outcome.d selects the failure path. The error in outcome.c must be non-null, or
                // requireNonNull throws NullPointerException before pf.F_2.n runs.
                if (outcome.d) {
                    val error = outcome.c
                    Objects.requireNonNull(error)
                    pf.F_2.n(error)
                } else {
                    val answer = outcome.b as String?
                    val prompt = second as JsPromptResult
                    // A non-null answer confirms the prompt with that text; a null answer cancels
                    // it.
                    if (answer != null) {
                        prompt.confirm(answer)
                    } else {
                        prompt.cancel()
                    }
                }
                // This branch returns null rather than Unit.
                null
            }
            else -> {
                (first as qg.c_2).g(null)
                Unit
            }
        }
    }
}
