/*
 * Declares writers that put one element at a time, by descriptor and index. Most primitive writers
 * take an X_2, while the int, string and serializer-based writers take a SerialDescriptor.
 * Parameter order differs in m, which takes the value before the descriptor.
 */
package ug

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import vg.X_2

interface b_2 {
    fun b(descriptor: SerialDescriptor)

    fun i(descriptor: X_2, index: Int, value: Boolean)

    fun E(descriptor: X_2, index: Int, value: Byte)

    fun s(descriptor: X_2, index: Int, value: Char)

    fun l(descriptor: X_2, index: Int, value: Double)

    fun z(descriptor: X_2, index: Int, value: Float)

    fun v(descriptor: X_2, index: Int): Encoder

    fun m(index: Int, value: Int, descriptor: SerialDescriptor)

    fun d(descriptor: X_2, index: Int, value: Long)

    /**
     * Unlike r, h accepts a nullable value for the same serializer type.
     */
    fun <T> h(descriptor: SerialDescriptor, index: Int, serializer: KSerializer<T>, value: T?)

    fun <T> r(descriptor: SerialDescriptor, index: Int, serializer: KSerializer<T>, value: T)

    fun u(descriptor: X_2, index: Int, value: Short)

    fun q(descriptor: SerialDescriptor, index: Int, value: String)

    /**
     * Returns true for every descriptor unless an implementation overrides it.
     */
    fun C(descriptor: SerialDescriptor): Boolean {
        return true
    }
}
