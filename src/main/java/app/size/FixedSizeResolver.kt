package app.size

/** A [SizeResolver] that computes the size from a provided [Size]. */
class FixedSizeResolver(
    private val size: Size
) : SizeResolver {

    /**
     * Always returns the size given at construction.
     */
    override suspend fun size() = size

    /**
     * Resolvers holding equal sizes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
