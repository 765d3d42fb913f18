package app.runtime

// Lambdas without arguments that return a fixed value chosen by [kind].
class ConstantLambda(@JvmField val kind: Int) : () -> Any? {
    /**
     * Every kind other than 0 returns null.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> false
        else -> null
    }

    companion object {
        /**
         * Shared instances avoid allocating a new lambda for each use.
         */
        @JvmField val FALSE_PROVIDER = ConstantLambda(0)
        @JvmField val NULL_PROVIDER = ConstantLambda(1)
    }
}
