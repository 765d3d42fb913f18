/*
 * Gathers unrelated static helpers in the companion of one abstract class: Android build checks,
 * text span styling, Compose navigation, paging and view-model lookup, length-prefixed byte box
 * building, blocking task waits, lenient string formatting and array edits. Most helpers stand
 * alone, but a few chain. awaitTask and awaitTaskWithTimeout both finish in getResultOrThrow,
 * makeBox delegates to makeBoxWithTypeBytes, and checkArgumentNotNull delegates to
 * checkNotNullWithMessage. setTreeOwner and findTreeOwner share one view tag id, so what one
 * stores the other finds. The companion's appContext is a single mutable slot shared by every
 * caller.
 */
package app.messaging

import A.G_2
import E0.V0_2
import H1.C_2
import K0.A0_2
import Lc.H_2
import O0.U_2
import P.D_2
import P.f0_2
import Y1.L_2
import nav.A_2
import nav.N_2
import nav.O_2
import nav.P_2
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LocaleSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.h0_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.l0_2
import app.runtime.p0_2
import app.camera3.X_2
import cg.z_2
import com.google.android.gms.internal.play_billing.q0
import hg.B_2
import hg.E_2
import hg.G0_2
import hg.I_2
import hg.t0_2
import io.customer.messagingpush.activity.NotificationClickReceiverActivity
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import k1.d1_2
import k1.y0_2
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Subclasses choose an integer kind at construction. Only kind 20 changes behavior, in toString;
 * every other helper sits in the companion and needs no instance.
 */
abstract class MessagingUtils(@JvmField val kind: Int) {

    override fun toString(): String {
        // For kind 20 the name comes from which of four fixed instances this object equals,
        // checked in the order GET, POST, PATCH, DELETE. Any other kind falls back to the default
        // Object string.
        when (kind) {
            20 -> {
                val s: String
                if (equals(i7.d_2.c)) {
                    s = "GET"
                } else if (equals(i7.c_2.e)) {
                    s = "POST"
                } else if (equals(i7.c_2.d)) {
                    s = "PATCH"
                } else {
                    // Under kind 20 an object matching none of the four instances throws instead
                    // of returning a name, so a new instance of this kind needs its own branch
                    // here.
                    if (!equals(i7.c_2.c)) {
                        throw A5.c_2(false)
                    }
                    s = "DELETE"
                }
                return s
            }
            else -> return super.toString()
        }
    }

    companion object{
        /**
         * Process-wide, nullable and reassignable. Readers must cope with null until something
         * stores a context.
         */
        @JvmField
        var appContext: Context? = null

        /** Returns the navigator name registered for the class, reading its annotation on first use. */
        @JvmStatic
        fun navigatorName(navigatorClass: Class<*>): String {
            // The same map is written back below, so reflection on the annotation happens at most
            // once per class and later calls are a single lookup.
            val names = P_2.b
            var name = names[navigatorClass] as String?
            if (name == null) {
                name = navigatorClass.getAnnotation(N_2::class.java)?.value
                // A missing annotation and an empty value are treated alike. Nothing is cached on
                // failure, so a later call for the same class tries again and throws again.
                if (name == null || name.length <= 0) {
                    throw IllegalArgumentException(
                        "No @Navigator.Name annotation found for " + navigatorClass.simpleName
                    )
                }
                names[navigatorClass] = name
            }
            return name
        }

        /**
         * Shifts right by i, then keeps the low five bits, so the result is always between 0 and
         * 31. For example, 0x3E0 extractBits 5 gives 31.
         */
        @JvmStatic
        infix fun Int.extractBits(i: Int): Int{
            return this shr i and 0x1f
        }

        @JvmStatic
        fun isManufacturerOfBrand(string: String?): Boolean{
            // Case-insensitive match against either the manufacturer or the brand field. A null
            // argument matches neither and gives false.
            return Build.MANUFACTURER.equals(string, ignoreCase = true)
                || Build.BRAND.equals(string, ignoreCase = true)
        }

        @JvmStatic
        fun isUnisocChipset(): Boolean {
            // The three checks run in order and the first hit wins. The SoC manufacturer field
            // exists only from API 31 (S), so older devices skip straight to the hardware-name
            // checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && "Spreadtrum".equals(Build.SOC_MANUFACTURER, ignoreCase = true)){
                return true
            }
            // The hardware name is lowercased with Locale.ROOT so the result does not depend on
            // the device's language settings.
            if (z_2.X(Build.HARDWARE.lowercase(Locale.ROOT), "ums", false)) {
                return true
            }
            // The "sp" test on the hardware name counts only when the manufacturer or brand is
            // Itel, so other makers whose hardware matches it are not reported.
            if (isManufacturerOfBrand("Itel") && z_2.X(Build.HARDWARE.lowercase(Locale.ROOT), "sp", false)) {
                return true
            }
            return false
        }

        // ===========================================================================
        // FILE OPERATIONS
        // ===========================================================================

        /** Splits a comma separated value into trimmed parts. */
        @JvmStatic
        fun splitCommaSeparated(value: String?): List<String> {
            // Null and empty input give an empty list. Empty pieces are kept, so "a,,b" gives "a",
            // "", "b", and " " gives a single empty string.
            if (value != null && value.length != 0) {
                return value.split(",").map { it.trim() }
            }
            return emptyList()
        }

        /**
         * The receiver is force-cast to t0_2, so any other E_2 implementation throws
         * ClassCastException here.
         */
        @JvmStatic
        fun E_2.propagateTo(destination: hg.q_2) {
            (this as t0_2).F(G_2(0, this, destination))
        }

        @JvmStatic
        fun rememberNavController(navigators: Array<O_2>, composer: Composer): A_2 {
            // The Context comes from the composition, so this must run inside a composition that
            // provides it.
            val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
            val inputs: Array<Any?> = arrayOf(*navigators)
            val saveLambda = V0_2(10)
            val restoreLambda = Td.b_2(10, context)
            val navControllerSaver = Z8.n_2(18, saveLambda, restoreLambda)
            val contextChanged = composer.changedInstance(context)
            var init = composer.rememberedValue()
            // The initializer is rebuilt whenever the Context instance changes, or when the slot
            // still holds the value rememberedValue returns for an empty slot.
            if (contextChanged || init === k1.k_2.b) {
                init = P.w_2(context, 2)
                composer.updateRememberedValue(init)
            }
            val navController = x1.k_2.e(inputs, navControllerSaver, init as Tf.a_2, composer, 0, 4) as A_2
            // This loop runs on every composition, not only when the controller is first created,
            // passing each navigator in array order.
            for (navigator in navigators) {
                navController.b.s.a(navigator)
            }
            return navController
        }

        @JvmStatic
        fun resolveLineHeightInPx(lineHeight: Long, fontSizePx: Float, density: w2.c_2): Float {
            // The type tag extracted from the packed value picks the branch. Two tags are handled;
            // any other tag yields NaN, which callers must check for.
            val type = w2.n_2.b(lineHeight)
            val ratio: Float
            if (w2.o.a(type, 4294967296L)) {
                // When density.X() is at most 1.05, or is NaN, the value goes straight through
                // density.x0. Above that, the line height is instead kept as a ratio to the font
                // size. For example, with c(lineHeight) 24 and c(K(fontSizePx)) 12, the ratio is 2
                // and the result is 2 × fontSizePx.
                if (!(density.X() > 1.05)) {
                    return density.x0(lineHeight)
                }
                val fontSize = density.K(fontSizePx)
                ratio = w2.n_2.c(lineHeight) / w2.n_2.c(fontSize)
            } else {
                if (!w2.o.a(type, 8589934592L)) {
                    return Float.NaN
                }
                // For the second tag the stored number is already the ratio. For example, 1.5 with
                // fontSizePx 20 returns 30.
                ratio = w2.n_2.c(lineHeight)
            }
            return ratio * fontSizePx
        }

        @JvmStatic
        fun View.setTreeOwner(owner: u5.f_2?) {
            // Uses the same fixed tag id that findTreeOwner reads. Storing null leaves this view
            // unmatched, so the search carries on to its parent.
            setTag(2131362604, owner)
        }

        @JvmStatic
        fun setColor(spannable: Spannable, color: Long, start: Int, end: Int) {
            // 16L is the unspecified color
            if (color != 16L) {
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either
                // edge of the range is not colored.
                spannable.setSpan(ForegroundColorSpan(C_2.G(color)), start, end, 33)
            }
        }

        @JvmStatic
        fun setFontSize(spannable: Spannable, fontSize: Long, density: w2.c_2, start: Int, end: Int) {
            // Uses the same two type tags as resolveLineHeightInPx. Values with any other tag add
            // no span at all.
            val type = w2.n_2.b(fontSize)
            if (w2.o.a(type, 4294967296L)) {
                // The value is converted with density.x0 and then by Vf.b_2.P. The false argument
                // makes AbsoluteSizeSpan treat the number as pixels, not dips.
                spannable.setSpan(AbsoluteSizeSpan(Vf.b_2.P(density.x0(fontSize)), false), start, end, 33)
                return
            }
            if (w2.o.a(type, 8589934592L)) {
                // The stored number is used as a size multiplier; for example, 1.5 draws the range
                // at one and a half times the surrounding size.
                spannable.setSpan(RelativeSizeSpan(w2.n_2.c(fontSize)), start, end, 33)
            }
        }

        @JvmStatic
        fun setLocaleList(spannable: Spannable, localeList: r2.b_2?, start: Int, end: Int) {
            if (localeList != null) {
                // The platform LocaleList rejects repeated locales, so duplicate entries make this
                // throw. LocaleSpan with a LocaleList needs API 24 or later.
                val locales = (localeList.a as List<r2.a_2>).map { it.a }
                val platformLocales = locales.toTypedArray()
                val platformList = LocaleList(*platformLocales)
                spannable.setSpan(LocaleSpan(platformList), start, end, 33)
            }
        }

        @JvmStatic
        fun setUpClientCertRequest(binaryMessenger: Xe.g_2, api: pf.g_2?) {
            val registrar = api?.a
            // One codec is shared by all three channels. It comes from the api's registrar when
            // there is one, or from cf.t_2(8) when api is null.
            val codec: Xe.n_2 = if (registrar != null) registrar.i() else cf.t_2(8)
            val cancelChannel = com.google.firebase.messaging.v_2(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.cancel", codec, null)
            if (api != null) {
                // The second argument to pf.s_2 is 0, 1 or 2 for cancel, ignore and proceed
                // respectively. Keep each index paired with its channel name when adding or
                // reordering channels. With api null, each channel receives null instead.
                cancelChannel.P(pf.s_2(api, 0))
            } else {
                cancelChannel.P(null)
            }
            val ignoreChannel = com.google.firebase.messaging.v_2(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.ignore", codec, null)
            if (api != null) {
                ignoreChannel.P(pf.s_2(api, 1))
            } else {
                ignoreChannel.P(null)
            }
            val proceedChannel = com.google.firebase.messaging.v_2(binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.proceed", codec, null)
            if (api != null) {
                proceedChannel.P(pf.s_2(api, 2))
                return
            }
            proceedChannel.P(null)
        }

        /** Runs [block] in the current thread and completes [coroutine] unless it suspended. */
        @JvmStatic
        fun startUndispatchedOrReturn(coroutine: mg.q_2, alwaysRethrow: Boolean, receiver: mg.q_2, block: Tf.e_2): Any? {
            var result: Any?
            try {
                // Blocks of type Lf.a_2 are invoked directly with the receiver and coroutine; any
                // other block goes through a_2.M with the same arguments.
                if (block !is Lf.a_2) {
                    result = android.support.v4.media.session.a_2.M(block, receiver, coroutine)
                } else {
                    result = block.invoke(receiver, coroutine)
                }
            } catch (e: I_2) {
                // An I_2 carries its cause in a. That cause is handed to coroutine.V wrapped in
                // hg.t_2 and rethrown at once, skipping the completion logic below.
                val cause = e.a
                coroutine.V(hg.t_2(cause, false))
                throw cause
            } catch (e: Throwable) {
                // Any other exception is not thrown here. It is wrapped as a result and goes
                // through the same completion path as a normal return value.
                result = hg.t_2(e, false)
            }
            val suspended = COROUTINE_SUSPENDED
            // A suspended block returns the marker untouched; the coroutine finishes later, when
            // the block resumes.
            if (result !== suspended) {
                val state = coroutine.W(result)
                if (state !== B_2.e) {
                    coroutine.k0()
                    // A failed final state is thrown, with one exception. When alwaysRethrow is
                    // false and the failure is a G0_2 whose a is this same coroutine, the block's
                    // own outcome is used instead: its exception is thrown if it failed, otherwise
                    // its value is returned.
                    if (state is hg.t_2) {
                        if (!alwaysRethrow) {
                            val cause = state.a
                            if (cause is G0_2 && cause.a === coroutine) {
                                if (result is hg.t_2) {
                                    throw result.a
                                }
                                return result
                            }
                        }
                        throw state.a
                    }
                    // Non-failure states are passed through B_2.I before being returned.
                    return B_2.I(state)
                }
            }
            return suspended
        }

        @JvmStatic
        fun g7.b_2.toErrorMap(): Map<String, Any?> {
            val error = this
            return buildMap {
                // The keys carry a leading underscore. isNetworkError is true only when the cause
                // is a Y6.d_2, so a null cause gives false.
                put("_statusCode", error.c)
                put("_title", error.a())
                put("_detail", error.b())
                val isNetworkError = error.cause is Y6.d_2
                put("_errorFlags", mapOf("isNetworkError" to isNetworkError))
            }
        }

        @JvmStatic
        fun getViewModel(
            modelClass: kotlin.jvm.internal.e_2,
            owner: l0_2,
            key: String?,
            factory: h0_2?,
            extras: C3.c_2,
            composer: Composer
        ): androidx.lifecycle.f0_2 {
            val provider: j0_2
            // The factory is chosen in order: an explicit factory first, then the owner's default
            // factory when the owner is an m_2, and otherwise O8.b_2.l.
            if (factory != null) {
                val viewModelStore = owner.viewModelStore
                provider = j0_2(viewModelStore, factory, extras)
            } else if (owner is androidx.lifecycle.m_2) {
                val viewModelStore = owner.viewModelStore
                val defaultViewModelProviderFactory = owner.defaultViewModelProviderFactory
                provider = j0_2(viewModelStore, defaultViewModelProviderFactory, extras)
            } else {
                provider = O8.b_2.l(owner, null, 6)
            }
            // A non-null key takes a separate lookup path with both the key and the class. A null
            // key looks up by class alone.
            if (key != null) {
                return (provider.a as com.google.firebase.messaging.v_2).I(key, modelClass)
            }
            return provider.a(modelClass)
        }

        // ===========================================================================
        // BYTE BUFFER OPERATIONS
        // ===========================================================================

        /** Builds a box with a size and 4 byte type header around the given contents. */
        @JvmStatic
        fun makeContainerBox(type: String, contents: List<ByteBuffer>): ByteBuffer {
            // The first 8 bytes are the 4-byte size and the 4-byte type. The size covers the whole
            // box; for example, contents of 10 and 6 remaining bytes give 24.
            var size = 8
            for (i in 0 until contents.size) {
                size += contents[i].remaining()
            }
            val buffer = ByteBuffer.allocate(size)
            buffer.putInt(size)
            // Only the first four UTF-8 bytes of the type are written. A type shorter than four
            // bytes throws IndexOutOfBoundsException.
            buffer.put(type.toByteArray(StandardCharsets.UTF_8), 0, 4)
            for (i in 0 until contents.size) {
                // Each put advances the source buffer's position to its limit, so callers' content
                // buffers are drained after this call.
                buffer.put(contents[i])
            }
            (buffer as Buffer).flip()
            // The buffer was flipped, so it reads from offset 0 up to the end of the box, ready to
            // be put into another box or written out.
            return buffer
        }

        @JvmStatic
        fun makeBox(type: String, contents: ByteBuffer): ByteBuffer {
            // The same rule applies: the type string must encode to at least four UTF-8 bytes, and
            // only those four are used.
            return makeBoxWithTypeBytes(type.toByteArray(StandardCharsets.UTF_8), contents)
        }

        @JvmStatic
        fun makeBoxWithTypeBytes(type: ByteArray, contents: ByteBuffer): ByteBuffer {
            val buffer = ByteBuffer.allocate(contents.remaining() + 8)
            // The size is taken before put drains contents. For example, 100 remaining bytes
            // produce a header value of 108.
            buffer.putInt(contents.remaining() + 8)
            buffer.put(type, 0, 4)
            buffer.put(contents)
            (buffer as Buffer).flip()
            return buffer
        }

        @JvmStatic
        fun concatenate(vararg buffers: ByteBuffer): ByteBuffer {
            // The capacity is the sum of the remaining bytes. No buffers gives an empty buffer,
            // and each input is drained by the copy.
            var size = 0
            for (buffer in buffers) {
                size += buffer.remaining()
            }
            val result = ByteBuffer.allocate(size)
            for (buffer in buffers) {
                result.put(buffer)
            }
            (result as Buffer).flip()
            return result
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getResultOrThrow(task: G9.j_2): Any? {
            // Only a completed task should be passed in. The checks run in order: success returns
            // the result, cancellation throws CancellationException, and anything else throws
            // ExecutionException wrapping the task's exception.
            if (task.isSuccessful) {
                return task.result
            }
            if (task.isCanceled) {
                throw CancellationException("Task is already canceled")
            }
            throw ExecutionException(task.exception)
        }

        /** Replaces each %s in [template] with the next argument, appending unused arguments in brackets. */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            var argIndex = 0
            while (argIndex < values.size) {
                val arg = values[argIndex]
                val text: String
                if (arg == null) {
                    text = "null"
                } else {
                    // A toString that throws does not abort formatting. A warning is logged and
                    // the entry becomes "<ClassName@hash threw ExceptionClass>".
                    text = try {
                        arg.toString()
                    } catch (e: Exception) {
                        val objectName = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for $objectName", e)
                        "<" + objectName + " threw " + e.javaClass.name + ">"
                    }
                }
                values[argIndex] = text
                argIndex++
            }
            // The buffer is presized at 16 characters per argument; this is only a capacity hint.
            val builder = StringBuilder(template.length + values.size * 16)
            var formatted = 0
            var templateStart = 0
            // Only the literal "%s" is replaced; other specifiers are copied as text. Surplus
            // placeholders stay as "%s"; for example, ("a %s b %s", 1) gives "a 1 b %s".
            while (formatted < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[formatted])
                formatted++
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)
            // Arguments left over are appended in brackets; for example, ("x %s", 1, 2) gives "x 1
            // [2]".
            if (formatted < values.size) {
                builder.append(" [")
                builder.append(values[formatted])
                for (i in formatted + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun requirePositivePx(px: Int) {
            // Zero is rejected along with negative values.
            if (px <= 0) {
                throw IllegalArgumentException("px must be > 0.")
            }
        }

        /** Lays out the pages of [state] and restarts itself with the same arguments on recomposition. */
        @JvmStatic
        fun Pager(
            modifier: A1.r_2,
            state: Q0.I_2,
            contentPadding: A0_2,
            orientation: Orientation,
            flingBehavior: H0.h_2,
            userScrollEnabled: Boolean,
            overscrollEffect: E0.v_2,
            pageSpacing: Float,
            pageSize: Q0.j_2,
            pageNestedScrollConnection: Q0.a_2,
            verticalAlignment: A1.h_2,
            snapPosition: H0.n_2,
            pageContent: u1.d_2,
            composer: Composer,
            changed: Int,
            changed1: Int
        ) {
            // Horizontal alignment is fixed to one value, not taken from a parameter, yet it still
            // counts in change tracking below.
            val horizontalAlignment = A1.b_2.n
            val groupComposer = composer.startRestartGroup(-572816025)
            // Each parameter owns a three-bit field in dirty or dirty1. A nonzero field from the
            // caller is kept as is. Otherwise the composer compares the argument with the stored
            // one and sets the higher bit when it differs and the lower bit when it is the same.
            var dirty = if ((changed and 6) == 0) changed or (if (groupComposer.changed(modifier)) 4 else 2) else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (groupComposer.changed(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (groupComposer.changed(contentPadding)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                // Fixed arguments (false, 0, null) still take a field so that every later mask
                // stays aligned with its parameter.
                dirty = dirty or (if (groupComposer.changed(false)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (groupComposer.changed(orientation.ordinal)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (groupComposer.changed(flingBehavior)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (groupComposer.changed(userScrollEnabled)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (groupComposer.changed(overscrollEffect)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (groupComposer.changed(0)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (groupComposer.changed(pageSpacing)) 536870912 else 268435456)
            }
            var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (groupComposer.changed(pageSize)) 4 else 2) else changed1
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (groupComposer.changedInstance(pageNestedScrollConnection)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or (if (groupComposer.changedInstance(null)) 256 else 128)
            }
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or (if (groupComposer.changed(horizontalAlignment)) 2048 else 1024)
            }
            if ((changed1 and 0x6000) == 0) {
                dirty1 = dirty1 or (if (groupComposer.changed(verticalAlignment)) 16384 else 8192)
            }
            if ((changed1 and 0x30000) == 0) {
                dirty1 = dirty1 or (if (groupComposer.changed(snapPosition)) 131072 else 65536)
            }
            if ((changed1 and 0x180000) == 0) {
                dirty1 = dirty1 or (if (groupComposer.changedInstance(pageContent)) 1048576 else 524288)
            }
            // 306783378 is 0x12492492 and 599186 is 0x92492, the "same" pattern for every field.
            // The body is skipped only when both masked words equal that pattern; dirty and 1 is
            // passed alongside as the composer's second argument.
            if (groupComposer.shouldExecute((dirty and 0x12492493) != 306783378 || (0x92493 and dirty1) != 599186, dirty and 1)) {
                val stateBits = dirty and 0x70
                // stateChanged is true only when the state field holds the "differs" value 32. It
                // forces rebuilding every remembered object built from state.
                val stateChanged = stateBits == 32
                val empty = k1.k_2.b
                var itemsPageCountValue = groupComposer.rememberedValue()
                if (stateChanged || itemsPageCountValue === empty) {
                    itemsPageCountValue = Q0.d_2(state, 0)
                    groupComposer.updateRememberedValue(itemsPageCountValue)
                }
                val itemsPageCount = itemsPageCountValue as Tf.a_2
                val stateDirty = dirty shr 3
                val stateParamBits = stateDirty and 0xe
                val contentDirty = dirty1 shr 15
                val providerBits = stateParamBits or (contentDirty and 0x70) or (dirty1 and 0x380)
                val latestContent = k1.p_2.A(pageContent, groupComposer)
                val latestKey = k1.p_2.A(null, groupComposer)
                // The item provider is rebuilt when state, the latest content, the key or the
                // page-count function changes.
                val itemProviderChanged = (((((providerBits and 0xe) xor 6) > 4 && groupComposer.changed(state)) || (providerBits and 6) == 4)
                    or groupComposer.changed(latestContent)
                    or groupComposer.changed(latestKey)
                    or groupComposer.changed(itemsPageCount))
                var itemProviderValue = groupComposer.rememberedValue()
                if (itemProviderChanged || itemProviderValue === empty) {
                    val stateClass = d1_2::class.java
                    val policy = k1.c_2.e
                    // Two state objects are chained, the second reading the first together with
                    // state, and M0.o wraps the second as the item provider.
                    val intervalContentState = k1.p_2.q(E.f_2(latestContent, latestKey, itemsPageCount, 5), policy)
                    val itemProviderState = k1.p_2.q(A.h0_2(15, intervalContentState, state), policy)
                    itemProviderValue = M0.o(0, 3, stateClass, itemProviderState, "value", "getValue()Ljava/lang/Object;")
                    groupComposer.updateRememberedValue(itemProviderValue)
                }
                val itemProvider = itemProviderValue as ag.g_2
                val scopeValue = groupComposer.rememberedValue()
                val coroutineScope = (if (scopeValue === empty)
                    com.mapbox.common.b_2.n(groupComposer.applyCoroutineContext, groupComposer)
                else scopeValue) as hg.z_2
                var measurePageCountValue = groupComposer.rememberedValue()
                if (stateChanged || measurePageCountValue === empty) {
                    measurePageCountValue = Q0.d_2(state, 1)
                    groupComposer.updateRememberedValue(measurePageCountValue)
                }
                val measurePageCount = measurePageCountValue as Tf.a_2
                val dirtyShifted = dirty shr 9
                val dirty1Shifted = dirty1 shl 15
                // The fields are moved into new bit positions so that each parameter's field lines
                // up with the masks used in the change checks that follow.
                val policyBits = (dirty and 0xfff0) or (dirtyShifted and 0x70000) or (dirtyShifted and 0x380000) or
                    ((dirty1 shl 21) and 0x1c00000) or (dirty1Shifted and 0xe000000) or (dirty1Shifted and 0x70000000)
                val stateChangedForPolicy = (((policyBits and 0x70) xor 0x30) > 32 && groupComposer.changed(state)) ||
                    (policyBits and 0x30) == 32
                val policyInputsChanged = (((((policyBits and 0x380) xor 0x180) > 256 && groupComposer.changed(contentPadding)) || (policyBits and 0x180) == 256)
                    or stateChangedForPolicy
                    or ((((policyBits and 0x1c00) xor 0xc00) > 2048 && groupComposer.changed(false)) || (policyBits and 0xc00) == 2048)
                    or ((((0xe000 and policyBits) xor 0x6000) > 16384 && groupComposer.changed(orientation.ordinal)) || (policyBits and 0x6000) == 16384)
                    or ((((0xe000000 and policyBits) xor 0x6000000) > 67108864 && groupComposer.changed(horizontalAlignment)) || (policyBits and 0x6000000) == 67108864)
                    or ((((0x70000000 and policyBits) xor 0x30000000) > 536870912 && groupComposer.changed(verticalAlignment)) || (policyBits and 0x30000000) == 536870912)
                    or ((((0x380000 and policyBits) xor 0x180000) > 1048576 && groupComposer.changed(pageSpacing)) || (policyBits and 0x180000) == 1048576)
                    or ((((0x1c00000 and policyBits) xor 0xc00000) > 8388608 && groupComposer.changed(pageSize)) || (policyBits and 0xc00000) == 8388608)
                    or ((((contentDirty and 0xe) xor 6) > 4 && groupComposer.changed(snapPosition)) || (contentDirty and 6) == 4)
                    or groupComposer.changed(measurePageCount))
                // The measure policy depends on every layout input plus the coroutine scope; a
                // change in any of them rebuilds it.
                val measurePolicyChanged = (((((policyBits and 0x70000) xor 0x30000) > 131072 && groupComposer.changed(0)) || (policyBits and 0x30000) == 131072)
                    or policyInputsChanged
                    or groupComposer.changed(coroutineScope))
                var measurePolicyValue = groupComposer.rememberedValue()
                if (measurePolicyChanged || measurePolicyValue === empty) {
                    measurePolicyValue = Q0.w_2(state, orientation, contentPadding, pageSpacing, pageSize, itemProvider,
                        measurePageCount, verticalAlignment, snapPosition, coroutineScope)
                    groupComposer.updateRememberedValue(measurePolicyValue)
                }
                val measurePolicy = measurePolicyValue as U_2
                val vertical = Orientation.Vertical
                val isVertical = orientation == vertical
                // Semantics are rebuilt only when the state or the vertical or horizontal
                // orientation changes.
                val semanticStateChanged = (((((stateParamBits) xor 6) > 4 && groupComposer.changed(state)) || (stateDirty and 6) == 4)
                    or groupComposer.changed(isVertical))
                var semanticStateValue = groupComposer.rememberedValue()
                if (semanticStateChanged || semanticStateValue === empty) {
                    semanticStateValue = Q0.h_2(state, isVertical)
                    groupComposer.updateRememberedValue(semanticStateValue)
                }
                val semanticState = semanticStateValue as O0.k0_2
                // Fling is rebuilt when state changes or when flingBehavior's field reports
                // "differs".
                val flingChanged = stateChanged or ((dirty and 0x70000) == 131072)
                var pagerFlingValue = groupComposer.rememberedValue()
                if (flingChanged || pagerFlingValue === empty) {
                    pagerFlingValue = Q0.O_2(flingBehavior, state)
                    groupComposer.updateRememberedValue(pagerFlingValue)
                }
                val pagerFling = pagerFlingValue as Q0.O_2
                val bringIntoViewSpec = groupComposer.consume(G0.f_2.a) as G0.d_2
                val layoutDirection = groupComposer.consume(p0_2.n) as LayoutDirection
                // The replace group keeps the slot layout of the remembered spec separate from the
                // branches that follow.
                groupComposer.startReplaceGroup(-853904960)
                val specChanged = stateChanged or groupComposer.changed(bringIntoViewSpec) or
                    groupComposer.changed(layoutDirection.ordinal)
                var pagerSpecValue = groupComposer.rememberedValue()
                if (specChanged || pagerSpecValue === empty) {
                    pagerSpecValue = Q0.l_2(state, bringIntoViewSpec, layoutDirection)
                    groupComposer.updateRememberedValue(pagerSpecValue)
                }
                val pagerSpec = pagerSpecValue as Q0.l_2
                groupComposer.endReplaceGroup()
                val emptyModifier = A1.o.a
                val scrollEnabledModifier: A1.r_2
                // Both branches open a replace group, with the disabled branch left empty, so
                // switching userScrollEnabled does not shift the remembered slots that come after.
                if (userScrollEnabled) {
                    groupComposer.startReplaceGroup(-853484445)
                    val enabledBits = stateParamBits or ((dirty shr 21) and 0x70)
                    val stateChangedForScroll = (((enabledBits and 0xe) xor 6) > 4 && groupComposer.changed(state)) ||
                        (enabledBits and 6) == 4
                    val scrollChanged = ((((enabledBits and 0x70) xor 0x30) > 32 && groupComposer.changed(0)) ||
                        (enabledBits and 0x30) == 32) or stateChangedForScroll
                    var scrollStateValue = groupComposer.rememberedValue()
                    if (scrollChanged || scrollStateValue === empty) {
                        scrollStateValue = Q0.k_2(state)
                        groupComposer.updateRememberedValue(scrollStateValue)
                    }
                    scrollEnabledModifier = O0.r_2.p(scrollStateValue as Q0.k_2, state.u, orientation)
                    groupComposer.endReplaceGroup()
                } else {
                    groupComposer.startReplaceGroup(-853054661)
                    groupComposer.endReplaceGroup()
                    scrollEnabledModifier = emptyModifier
                }
                // The state's x and v modifiers are chained onto the caller's modifier before
                // semantics are added.
                val semanticsModifier = O0.r_2.q(modifier.e(state.x).e(state.v), itemProvider, semanticState, orientation, userScrollEnabled)
                // Receives the item provider, the composed modifier chain wrapped with the nested
                // scroll connection, state.s and the measure policy.
                O0.r_2.c(
                    itemProvider,
                    T1.f_2.a(
                        E0.A_2.w(
                            (if (userScrollEnabled)
                                semanticsModifier.e(i2.p_2.b(emptyModifier, false, Q0.p_2(orientation == vertical, state, coroutineScope, 0)))
                            else semanticsModifier.e(emptyModifier)).e(scrollEnabledModifier),
                            state, orientation, overscrollEffect, userScrollEnabled, pagerFling, state.p, pagerSpec
                        ).e(U1.H_2.a(emptyModifier, state, E0.u_2(1, state))),
                        pageNestedScrollConnection,
                        null
                    ),
                    state.s,
                    measurePolicy,
                    groupComposer,
                    0
                )
            } else {
                // Nothing changed, so the previous output is kept without running the body.
                groupComposer.skipToGroupEnd()
            }
            val scopeUpdate = groupComposer.endRestartGroup()
            if (scopeUpdate != null) {
                // The restart lambda captures the original changed words, not the computed dirty
                // ones, so recomposition re-runs this function with the same arguments.
                val restart = Q0.e_2(modifier, state, contentPadding, orientation, flingBehavior, userScrollEnabled,
                    overscrollEffect, pageSpacing, pageSize, pageNestedScrollConnection, verticalAlignment, snapPosition,
                    pageContent, changed, changed1)
                (scopeUpdate as y0_2).d = restart
            }
        }

        @JvmStatic
        fun readParcelableOrNull(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // The int is a presence marker. Zero returns null with nothing else consumed, so the
            // writer must have written the marker before the object.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /** Returns a copy of [array] with [key] and [value] inserted at [index]. */
        @JvmStatic
        fun insertEntryAtIndex(array: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            // For example, [k0, v0, k1, v1] with index 2 gives [k0, v0, key, value, k1, v1]. index
            // must lie in 0..size, otherwise the copy throws.
            val result = arrayOfNulls<Any?>(array.size + 2)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index + 2, index, array.size)
            result[index] = key
            result[index + 1] = value
            return result
        }

        /** Returns a copy of [array] without the two cells at [index]. */
        @JvmStatic
        fun removeEntryAtIndex(index: Int, array: Array<Any?>): Array<Any?> {
            // For example, [k0, v0, k1, v1] with index 0 gives [k1, v1]. Arrays shorter than two
            // cells throw NegativeArraySizeException.
            val result = arrayOfNulls<Any?>(array.size - 2)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 2, array.size)
            return result
        }

        /** Returns a copy of [array] without the cell at [index]. */
        @JvmStatic
        fun removeCellAtIndex(index: Int, array: Array<Any?>): Array<Any?> {
            // An empty array throws NegativeArraySizeException, and an index at or past the end
            // throws IndexOutOfBoundsException.
            val result = arrayOfNulls<Any?>(array.size - 1)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 1, array.size)
            return result
        }

        @JvmStatic
        fun asListenableFuture(deferred: hg.r_2): B2.l_2 {
            // The fixed label string is passed along with the deferred to A.H_2.
            return android.support.v4.media.session.a_2.p(A.H_2(0, deferred, "Deferred.asListenableFuture"))
        }

        @JvmStatic
        fun awaitTask(task: G9.j_2): Any? {
            // This blocks the calling thread. The guard carrying the main-thread message runs
            // first, then a thread named GoogleApiHandler is refused.
            Z8.F_2.g("Must not be called on the main application thread")
            val looper = Looper.myLooper()
            if (looper != null && looper.thread.name == "GoogleApiHandler") {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            Z8.F_2.i(task, "Task must not be null")
            // An already completed task returns at once without registering listeners.
            if (task.isComplete) {
                return getResultOrThrow(task)
            }
            // One listener is registered for success, failure and cancellation. Waiting on
            // listener.a has no time limit, so this call blocks until it is released.
            val listener = G9.m_2()
            val executor = G9.l_2.b
            task.addOnSuccessListener(executor, listener)
            task.addOnFailureListener(executor, listener)
            task.addOnCanceledListener(executor, listener)
            listener.a.await()
            return getResultOrThrow(task)
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun awaitTaskWithTimeout(task: G9.r_2, timeout: Long, unit: TimeUnit): Any? {
            Z8.F_2.g("Must not be called on the main application thread")
            val looper = Looper.myLooper()
            if (looper != null && looper.thread.name == "GoogleApiHandler") {
                throw IllegalStateException("Must not be called on GoogleApiHandler thread.")
            }
            Z8.F_2.i(task, "Task must not be null")
            Z8.F_2.i(unit, "TimeUnit must not be null")
            if (task.isComplete) {
                return getResultOrThrow(task)
            }
            val listener = G9.m_2()
            val executor = G9.l_2.b
            task.addOnSuccessListener(executor, listener)
            task.addOnFailureListener(executor, listener)
            task.addOnCanceledListener(executor, listener)
            // A false return from the timed wait raises TimeoutException. The listeners stay
            // registered on the task.
            if (!listener.a.await(timeout, unit)) {
                throw TimeoutException("Timed out waiting for Task")
            }
            return getResultOrThrow(task)
        }

        /** Returns false when the timeout elapses first. */
        @JvmStatic
        suspend fun awaitWithTimeout(job: E_2, timeoutMillis: Long): Boolean {
            // A null from B_2.M is treated as the timeout elapsing; any non-null result counts as
            // finished.
            val result = B_2.M(timeoutMillis, A.L_2(job, null))
            return result != null
        }

        @JvmStatic
        fun callOnExecutor(executor: Executor, callable: Callable<*>): G9.r_2 {
            Z8.F_2.i(executor, "Executor must not be null")
            val task = G9.r_2()
            // The task returns immediately. The callable runs later on the executor, and the same
            // task is handed to the runnable built by ra.P_2.
            executor.execute(ra.P_2(18, task, callable))
            return task
        }

        @JvmStatic
        fun checkArgument(message: String?, expression: Boolean) {
            // A null message is allowed and gives an exception with no detail text.
            if (!expression) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkArgumentNotNull(value: Any?) {
            checkNotNullWithMessage(value, "Argument must not be null")
        }

        @JvmStatic
        fun checkNotNullWithMessage(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            // A null closeable is ignored. Without a cause, a close failure propagates; with one,
            // it is added to the cause as suppressed so the original stays primary. The cause
            // itself is not thrown here.
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (e: Throwable) {
                    cause.addSuppressed(e)
                }
            }
        }

        /** Parses a hexadecimal string into a byte array of length / 2. */
        @JvmStatic
        fun hexToBytes(hex: String): ByteArray{
            // Odd lengths are rejected before any allocation.
            if (hex.length % 2 != 0){
                throw IllegalArgumentException("Expected a string of even length")
            }
            val data = ByteArray(hex.length / 2)
            for (i in data.indices){
                // Character.digit accepts both upper and lower case, so "0aFF" parses as 0x0A,
                // 0xFF.
                val high = Character.digit(hex[i * 2], 16)
                val low = Character.digit(hex[i * 2 + 1], 16)
                if (high == -1 || low == -1){
                    throw IllegalArgumentException("input is not hexadecimal")
                }
                // Values above 127 wrap to negative bytes; for example, "ff" gives -1.
                data[i] = (high * 16 + low).toByte()
            }
            return data
        }

        @JvmStatic
        fun ByteArray.toHex(): String{
            val hexChars = "0123456789abcdef"
            return buildString(size * 2){
                for (byte in this@toHex){
                    // Masking with 0xFF turns negative bytes into 128..255. For example, -1
                    // becomes "ff" and 10 becomes "0a", always lowercase with two characters per
                    // byte.
                    val value = byte.toInt() and 0xFF
                    append(hexChars[value / 16])
                    append(hexChars[value % 16])
                }
            }
        }

        @JvmStatic
        fun computeBufferLimits (
            minHeightConstraint: Int,
            maxHeightConstraint: Int,
            minHeightAlignment: Int,
            maxHeightAlignment: Int
        ): Long {
            // Both alignment bounds are capped at 262142 unless the maximum is Int.MAX_VALUE. The
            // focused size is the maximum, or the minimum when the maximum is unbounded.
            var otherMaxSize = 262142
            val minSize = Math.min(minHeightAlignment, 262142)
            val maxSize = if (maxHeightAlignment == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxHeightAlignment, 262142)
            val focusSize = if (maxSize == Int.MAX_VALUE) minSize else maxSize
            // The larger the focused size, the smaller the cap on the other pair: below 8191 it is
            // 262142, below 32767 it is 65534, below 65535 it is 32766, and otherwise 8190.
            if (focusSize >= 8191) {
                if (focusSize < 32767) {
                    otherMaxSize = 65534
                } else if (focusSize < 65535) {
                    otherMaxSize = 32766
                } else {
                    if (focusSize >= 262143) {
                        w2.b_2.l(focusSize)
                        throw A5.c_2(2)
                    }
                    otherMaxSize = 8190
                }
            }
            // Int.MAX_VALUE passes through unbounded. For example, maxHeightAlignment 40000 gives
            // a cap of 32766, so minHeightConstraint 50000 becomes 32766.
            val otherMax = if (maxHeightConstraint != Int.MAX_VALUE) Math.min(otherMaxSize, maxHeightConstraint) else Int.MAX_VALUE
            return w2.b_2.a(Math.min(otherMaxSize, minHeightConstraint), otherMax, minSize, maxSize)
        }

        @JvmStatic
        fun computeBufferLimitsReversed(
            minHeightConstraint: Int,
            maxHeightConstraint: Int,
            minHeightAlignment: Int,
            maxHeightAlignment: Int
        ): Long{
            var otherMaxSize = 262142
            // This is the same tiering with the roles swapped: the constraint pair is capped and
            // focused, the alignment pair takes the reduced cap, and the argument order to
            // w2.b_2.a is swapped to match.
            val minSize = Math.min(minHeightConstraint, 262142)
            val maxSize = if (maxHeightConstraint == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxHeightConstraint, 262142)
            val focusSize = if (maxSize == Int.MAX_VALUE) minSize else maxSize
            if (focusSize >= 8191) {
                if (focusSize < 32767) {
                    otherMaxSize = 65534
                } else if (focusSize < 65535) {
                    otherMaxSize = 32766
                } else {
                    if (focusSize >= 262143) {
                        w2.b_2.l(focusSize)
                        throw A5.c_2(2)
                    }
                    otherMaxSize = 8190
                }
            }
            val otherMax = if (maxHeightAlignment != Int.MAX_VALUE) Math.min(otherMaxSize, maxHeightAlignment) else Int.MAX_VALUE
            return w2.b_2.a(minSize, maxSize, Math.min(otherMaxSize, minHeightAlignment), otherMax)
        }

        @JvmStatic
        fun failedTask(exception: Exception): G9.r_2 {
            // A new task is handed the exception through b before it is returned, so nothing runs
            // later.
            val task = G9.r_2()
            task.b(exception)
            return task
        }

        @JvmStatic
        fun completedTask(result: Any?): G9.r_2 {
            // A new task is handed the result through a before it is returned; a null result is
            // passed on unchanged.
            val task = G9.r_2()
            task.a(result)
            return task
        }

        /** Walks up the view hierarchy to the nearest view tagged with an owner. */
        @JvmStatic
        fun View.findTreeOwner(): u5.f_2? {
            var current: View? = this
            while (current != null) {
                // The safe cast means a tag of another type is skipped, not treated as an error.
                val owner = current.getTag(2131362604) as? u5.f_2
                if (owner != null) {
                    return owner
                }
                val parent = android.support.v4.media.session.a_2.q(current)
                // A parent that is not a View ends the walk and returns null.
                current = parent as? View
            }
            return null
        }

        @JvmStatic
        fun sha256Digest(signature: Signature): ByteArray? {
            // The algorithm is requested by the name "SHA256". If no provider knows it, this
            // returns null, so callers must handle null.
            return try {
                MessageDigest.getInstance("SHA256").digest(signature.toByteArray())
            } catch (e: NoSuchAlgorithmException) {
                null
            }
        }
    }
}
