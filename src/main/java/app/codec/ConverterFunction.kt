/*
 * Turns one argument into a result chosen by kind. Some cases rebuild values from encoded lists,
 * while others wrap, format or fan out the argument. Cases 0 and 5 restore the two-element lists
 * written by DispatchFunction kinds 6 and 14. Each slot is read through the matching codec's
 * restore function, so slot order must stay in step with those encoders. Several kinds return a
 * constant, null or the argument itself, and unknown kinds report whether the argument is an
 * IOException.
 */
package app.codec

import Gf.EmptyValue
import Y6.Account
import h7.AccountHolder
import h7.AccountResponse
import io.intercom.android.sdk.survey.ui.models.Answer
import java.io.File
import java.io.IOException
import kotlinx.serialization.json.JsonElement
import l0.FutureResult
import l3.CanonicalPath
import m7.AccountRequest
import p2.Paired
import q3.StoreKey
import tg.DescriptorBuilder
import v2.Ranged
import v2.Sized
import wg.DescriptorElement
import x1.SavedStateBundle
import xg.StringQuoting
import y1.Observers

/**
 * One-argument callbacks, selected by [kind].
 */
class ConverterFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> run {
                var h = arg as List<*>
                var a = h[0]
                // A stored false or null in the first slot gives null, which the non-null
                // assertion below turns into a NullPointerException. Anything else is decoded by
                // metaCodec into a Sized whose value seeds the Ranged.
                var q_ = if (a == false || a == null) {
                    null
                } else {
                    (ValueCodecs.metaCodec.restore as (Any?) -> Any?).invoke(a) as Sized
                }
                q_!!
                var b = h[1]
                // The second slot must be a Boolean, and a null here also fails the assertion.
                var flag = b as Boolean?
                flag!!
                // Mirrors DispatchFunction kind 6, which writes a Ranged as the encoded Sized
                // followed by the flag.
                Ranged(q_.value, flag)
            }
            1 -> run {
                var a_ = arg as Int
                Sized(a_)
            }
            2 -> run {
                FutureResult.empty
            }
            3 -> run {
                var it = arg as File
                // canonicalFile resolves relative segments and can throw IOException before the
                // absolute path is stored.
                CanonicalPath(it.canonicalFile.absolutePath)
            }
            4 -> run {
                var request = arg as AccountRequest
                AccountResponse(request.account)
            }
            5 -> run {
                var h = arg as List<*>
                var a = h[0]
                // The rules match kind 0: false or null in either slot ends in a
                // NullPointerException. Slot 0 is restored with rootField and slot 1 with
                // pageField, the same order DispatchFunction kind 14 writes them.
                var g_ = if (a == false || a == null) {
                    null
                } else {
                    (FieldCodecs.rootField.restore as (Any?) -> Any?).invoke(a) as RootValue
                }
                g_!!
                var b = h[1]
                var p_ = if (b == false || b == null) {
                    null
                } else {
                    (FieldCodecs.pageField.restore as (Any?) -> Any?).invoke(b) as InboxState
                }
                p_!!
                Paired(g_, p_)
            }
            6 -> run {
                EmptyValue.instance
            }
            7 -> run {
                if (arg == null) {
                    throw NullPointerException("Parameter specified as non-null is null: parameter geofenceEvent")
                }
                // Any non-null argument fails the event type cast.
                throw ClassCastException()
            }
            // Kinds 8 to 11 ignore the argument and return null.
            8 -> null
            9 -> null
            10 -> null
            11 -> null
            12 -> run {
                var e = arg as Map.Entry<*, *>
                var value = e.value
                // Byte arrays are printed element by element rather than as their default string.
                // For example, a key named k with bytes 1 and 2 becomes "  k = 1, 2".
                var vs = if (value is ByteArray) {
                    value.joinToString(", ")
                } else {
                    e.value.toString()
                }
                "  ${(e.key as StoreKey).name} = $vs"
            }
            13 -> run {
                var account = arg as Account
                AccountHolder(account)
            }
            14 -> run {
                var x = arg as DescriptorBuilder
                // Registers five element descriptors on the builder in a fixed order, each built
                // from a_2 with its own argument, and then returns Unit.
                DescriptorBuilder.addElement(
                    x,
                    "JsonPrimitive",
                    DescriptorElement(io.intercom.android.sdk.ui.theme.a_2(21)),
                )
                DescriptorBuilder.addElement(
                    x,
                    "JsonNull",
                    DescriptorElement(io.intercom.android.sdk.ui.theme.a_2(22)),
                )
                DescriptorBuilder.addElement(
                    x,
                    "JsonLiteral",
                    DescriptorElement(io.intercom.android.sdk.ui.theme.a_2(23)),
                )
                DescriptorBuilder.addElement(
                    x,
                    "JsonObject",
                    DescriptorElement(io.intercom.android.sdk.ui.theme.a_2(24)),
                )
                DescriptorBuilder.addElement(
                    x,
                    "JsonArray",
                    DescriptorElement(io.intercom.android.sdk.ui.theme.a_2(25)),
                )
                Unit
            }
            15 -> run {
                var it = arg as Map.Entry<*, *>
                var key = it.key as String
                var value = it.value as JsonElement
                var builder = StringBuilder()
                // The result is the quoted key, a colon, and the element's own string form, with
                // no spacing in between.
                StringQuoting.appendQuoted(builder, key)
                builder.append(':').append(value).toString()
            }
            16 -> run {
                var m = arg as Map<Any?, Any?>
                SavedStateBundle(m)
            }
            17 -> run {
                // Identity: returns the argument unchanged.
                arg
            }
            18 -> run {
                // Calls every listener with the argument while holding Observers.lock, reading the
                // list size once before the loop.
                synchronized(Observers.lock) {
                    var listeners = Observers.listeners as List<*>
                    var size = listeners.size
                    for (i in 0 until size) {
                        (listeners[i] as (Any?) -> Any?).invoke(arg)
                    }
                }
                Unit
            }
            19 -> run {
                Unit
            }
            20 -> run {
                var id = arg as String?
                Answer.MultipleAnswer.a(id)
            }
            else -> arg is IOException
        }
    }
}
