/*
 * Matches an initial and target enum pair against two reported states.
 */
package animation

interface PairMatcher {
    fun matches(initial: Enum<*>, target: Enum<*>): Boolean =
        initial == initialState() && target == targetState()

    fun initialState(): Any?

    fun targetState(): Any?
}
