/*
 * Reads the packed offset from offsetState and the outsets from sizeState, then hands them with
 * owner, initialOffset, animate and a fresh C0.k0_2 to o5_2.p.
 */
package app.compose.pipeline

import app.compose.pipeline.o
import app.compose.pipeline.o5_2

class ScrollAnimationLambda(
    val owner: o, val initialOffset: Float, val animate: Boolean,
    val offsetState: k1.e0_2, val sizeState: k1.e0_2,
) : suspend (hg.z_2) -> Unit {

    override suspend fun invoke(scope: hg.z_2) {
        o5_2.a_3
        val offset: k1.d1_2 = offsetState
        // The offset value packs x in the high 32 bits and y in the low 32 bits
        val intBitsToFloat =
            Float.fromBits(((offset.value as G1.b_2).a shr 32).toInt())
        // A packed value of 0x3F80000040000000 gives x = 1.0f and y = 2.0f.
        val intBitsToFloat2 = Float.fromBits(((offset.value as G1.b_2).a and 0xFFFFFFFFL).toInt())
        val outsets = (sizeState.value as w2.j_2).a
        val emptyLayer = C0.k0_2()
        o5_2.p(
            owner,
            intBitsToFloat,
            intBitsToFloat2,
            initialOffset,
            animate,
            outsets,
            emptyLayer
        )
    }
}
