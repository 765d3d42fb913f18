/*
 * Occlusion rule that can be tested against an occlusion state change event.
 */
package app.session2

data class OcclusionRule(
    val screenName: String,
    val type: String,
    val source: String,
    val target: String
) {
    /**
     * Source must match exactly. An event type or target of "*" matches any rule value, and
     * screenName is never compared.
     */
    fun matches(event: OcclusionStateChanged): Boolean {
        return source == event.source &&
                (event.type == "*" || type == event.type) &&
                (event.target == "*" || target == event.target)
    }

    override fun toString(): String =
        "OcclusionKey(screenName=$screenName, type=$type, source=$source, target=$target)"
}
