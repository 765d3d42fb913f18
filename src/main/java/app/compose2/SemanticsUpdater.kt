/*
 * Turns one String argument into a single-argument callback whose behaviour is chosen by kind.
 * Most kinds cast the value to w_2, apply the argument through u_2 helpers or semantics
 * properties, and return Unit. The other kinds compare a JSON field, set analytics values, update
 * a SessionStore or build an inbox selection, and return that result. The value must already have
 * the type the chosen kind casts to, or invoke throws ClassCastException.
 */
package app.compose2

import L.CollectionFactory
import Vf.CaptureResult2
import Za.h_2
import androidx.compose.ui.semantics.SemanticsProperties
import i2.u_2
import i2.w_2
import i9.f_2
import io.customer.messaginginapp.gist.data.model.InboxMessage
import io.customer.messaginginapp.inbox.data.InboxSelection
import io.intercom.android.sdk.m5.components.avatar.f
import app.codec.g_2
import org.json.JSONObject
import q3.SessionStore

class SemanticsUpdater(
    val argument: String,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * The source is not stored. This form always gives kind 4, whose branch reaches h_2 through
     * h_2.d directly.
     */
    constructor(source: h_2, argument: String) : this(argument, 4)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0, 1, 12 and 22 make the same two u_2 calls. Kinds 5, 16 and 17 call only
                // c.
                val target = value as w_2
                val options = argument
                u_2.c(options, target)
                u_2.i(5, target)
                return Unit
            }

            1 -> {
                val target = value as w_2
                val options = argument
                u_2.c(options, target)
                u_2.i(5, target)
                return Unit
            }

            2 -> {
                val data = value as JSONObject
                // Returns a Boolean that is true only when the taskPersistedId read from the
                // object equals the argument.
                val target = CaptureResult2.a0("taskPersistedId", data)
                return target == argument
            }

            3 -> {
                // The nullable cast lets a null value through. In that case no field is set and
                // null is returned.
                val analytics = value as com.segment.analytics.kotlin.core.a_2?
                val key = argument
                if (analytics != null) {
                    f_2.f1(analytics, "token", key)
                }
                if (analytics != null) {
                    f_2.f1(analytics, "type", "android")
                }
                return analytics
            }

            4 -> {
                val store = value as SessionStore
                val key = argument
                // Both steps use the same key and run in this order. This branch returns null
                // rather than Unit.
                store.h(h_2.d, key)
                h_2.d(store, key)
                return null
            }

            5 -> {
                val target = value as w_2
                val options = argument
                u_2.c(options, target)
                return Unit
            }

            6 -> {
                val target = value as w_2
                val metadata = argument
                // Kinds 6 and 10 match: f with 0 runs before c. Kind 18 instead passes 1 to f and
                // then applies g.
                u_2.f(0, target)
                u_2.c(metadata, target)
                return Unit
            }

            7, 8 -> {
                val target = value as w_2
                val options = argument
                // Kinds 7 and 8 skip u_2.c. They wrap the argument in g_2 and set Text to the
                // collection that CollectionFactory.N builds from it.
                val annotated = g_2(options)
                target.set(SemanticsProperties.Text, CollectionFactory.N(annotated))
                u_2.i(0, target)
                return Unit
            }

            9 -> {
                val target = value as w_2
                val options = argument
                // Kinds 9 and 11 apply only g. Kind 13 follows g with u_2.m at 0.0f.
                u_2.g(options, target)
                return Unit
            }

            10 -> {
                val target = value as w_2
                val options = argument
                u_2.f(0, target)
                u_2.c(options, target)
                return Unit
            }

            11 -> {
                val target = value as w_2
                val options = argument
                u_2.g(options, target)
                return Unit
            }

            12 -> {
                val target = value as w_2
                val options = argument
                u_2.c(options, target)
                u_2.i(5, target)
                return Unit
            }

            13 -> {
                val target = value as w_2
                val options = argument
                u_2.g(options, target)
                u_2.m(target, 0.0f)
                return Unit
            }

            14 -> {
                val target = value as w_2
                val options = argument
                // Unlike the other kinds, this one calls u_2.i before c, passing 3.
                u_2.i(3, target)
                u_2.c(options, target)
                return Unit
            }

            15 -> {
                val target = value as w_2
                val options = argument
                u_2.l(target)
                u_2.c(options, target)
                return Unit
            }

            16, 17 -> {
                val target = value as w_2
                val options = argument
                u_2.c(options, target)
                return Unit
            }

            18 -> {
                val target = value as w_2
                val options = argument
                u_2.f(1, target)
                u_2.g(options, target)
                return Unit
            }

            19 -> {
                val target = value as w_2
                target.set(SemanticsProperties.Error, argument)
                return Unit
            }

            20 -> {
                val message = value as InboxMessage
                // Returns whatever InboxSelection.a yields for the argument and the message.
                return InboxSelection.a(argument, message)
            }

            21 -> {
                val data = value as w_2
                return f(argument, data)
            }

            22 -> {
                val target = value as w_2
                val options = argument
                u_2.c(options, target)
                u_2.i(5, target)
                return Unit
            }

            23 -> {
                val analytics = value as com.segment.analytics.kotlin.core.a_2?
                val userValue = argument
                // A null value skips p and is returned as null. Otherwise the same instance is
                // returned after p runs.
                analytics?.p(userValue)
                return analytics
            }

            24 -> {
                val analytics = value as com.segment.analytics.kotlin.core.a_2?
                val userValue = argument.toString()
                analytics?.p(userValue)
                return analytics
            }

            else -> {
                // Every kind not matched above lands here, including negative kinds and kinds of
                // 25 or more. It sets only the token, while kind 3 also sets type to android.
                val analytics = value as com.segment.analytics.kotlin.core.a_2?
                val key = argument
                if (analytics != null) {
                    f_2.f1(analytics, "token", key)
                }
                return analytics
            }
        }
    }
}
