/*
 * Immutable pair of a start time in seconds and an exclusions list.
 */
package app.session2

public data class OpenOcclusion(public val startSeconds: Float, public val exclusions: List<*>)
