/*
 * Makes a composite key whose equality hands value comparison to its adapter. Two keys match only
 * with equal adapters, values that the adapter's a accepts as equal, and equal holders. hashCode
 * mixes the same three parts with factor 31, so b must give equal codes for values that a treats
 * as equal.
 */
package app.compose2

import A6.KeyAdapter
import z6.KeyHolder

class CompositionKey(
    val value: Any?,
    val adapter: KeyAdapter,
    val holder: KeyHolder
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompositionKey) return false
        val key = this.adapter
        val otherAdapter = other.adapter
        if (key != otherAdapter) return false
        val sameValue = key.a(this.value, other.value)
        if (!sameValue) return false
        if (this.holder != other.holder) return false
        return true
    }

    override fun hashCode(): Int {
        return (this.adapter.hashCode() * 31 + this.adapter.b(this.value)) * 31 + this.holder.hashCode()
    }
}
