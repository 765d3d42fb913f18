/*
 * Maps false to a LongFormatter holding its default value, and any other argument, which must be
 * an Int, to one holding LongConversions.fromInt of it.
 */
package app.codec

import H1.LongConversions
import H1.LongFormatter

object ValueToLongMapper : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        return if (v == false) {
            var wrapped = LongFormatter.defaultValue
            LongFormatter(wrapped)
        } else {
            var t = v as Int
            var wrapped = LongConversions.fromInt(t)
            LongFormatter(wrapped)
        }
    }
}
