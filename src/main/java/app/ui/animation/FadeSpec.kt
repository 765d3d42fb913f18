/*
 * Value holder pairing an alpha with an animation spec, with structural equality, hashing and a
 * readable form.
 */
package app.ui.animation

import C0.C_2

class FadeSpec(alpha: Float, animationSpec: C_2)
{
    val alpha: Float = alpha

    val animationSpec: C_2 = animationSpec

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        if (other !is FadeSpec)
        {
            return false
        }
        // Float.compareTo counts NaN as equal to NaN and 0.0 as different from -0.0, and hashCode
        // follows the same rule.
        if (alpha.compareTo(other.alpha) != 0)
        {
            return false
        }
        if (animationSpec != other.animationSpec)
        {
            return false
        }
        return true
    }

    override fun hashCode(): Int
    {
        val result = alpha.hashCode() * 31
        return animationSpec.hashCode() + result
    }

    override fun toString(): String
    {
        return "Fade(alpha=" + alpha + ", animationSpec=" + animationSpec + ")"
    }
}
