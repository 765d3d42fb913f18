/*
 * Immutable record of one accepted screen tag, with its context, activity, epoch, origin flags and
 * tagger.
 */
package app.session2

internal data class AcceptedScreenTag(
    val name: String,
    val contextId: Long,
    val activityId: Int,
    val epoch: Long,
    val isManual: Boolean,
    val isFragment: Boolean,
    val tagger: String,
)
