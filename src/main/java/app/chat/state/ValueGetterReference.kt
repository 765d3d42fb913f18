/*
 * Reads value from the receiver each time get or invoke runs, so holders of this reference always
 * see the current value.
 */
package app.chat.state

import kotlin.jvm.internal.PropertyReference0

class ValueGetterReference(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference0(receiver, owner, name, signature, flags) {
    override fun get(): Any? = (receiver as k1.e0_2).value
    override fun invoke(): Any? = get()
}
