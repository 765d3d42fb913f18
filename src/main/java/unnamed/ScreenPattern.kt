package unnamed

/**
 * A regular expression over screen names; building one from an invalid expression throws.
 */
class ScreenPattern(val pattern: String) {
    val regex = Regex(pattern)

    override fun toString() = pattern
}
