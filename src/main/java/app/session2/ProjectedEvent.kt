/*
 * Common shape in which timeline merges, sorts and serializes custom and internal events.
 */
package app.session2

internal data class ProjectedEvent(
    val tag: String,
    val rawSessionTimeUs: Long,
    val activity: String?,
    val params: HashMap<String, Any?>?,
    val isInternal: Boolean,
)
