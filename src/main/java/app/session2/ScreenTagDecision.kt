/*
 * Holds one screen-tagging decision as a value, and the generated equals compares all seven
 * properties.
 */
package app.session2

internal data class ScreenTagDecision(
    val activityId: Int,
    val epoch: Long,
    val sessionRelativeTimeUs: Long,
    val screenName: String,
    val tagger: String?,
    val isManual: Boolean,
    val isFragment: Boolean
) {
    // Hash and text start with the screen name, not with the constructor's first parameter.
    override fun hashCode(): Int {
        // Mixes the same seven properties that equals compares, so equal decisions still get the
        // same hash.
        var result = screenName.hashCode()
        result = result * 31 + (tagger?.hashCode() ?: 0)
        result = result * 31 + activityId.hashCode()
        result = result * 31 + epoch.hashCode()
        result = result * 31 + isManual.hashCode()
        result = result * 31 + isFragment.hashCode()
        result = result * 31 + sessionRelativeTimeUs.hashCode()
        return result
    }

    /**
     * Only the field order differs from the generated text.
     */
    override fun toString(): String =
        "ScreenTagDecision(screenName=$screenName, tagger=$tagger, activityId=$activityId, epoch=$epoch, " +
            "isManual=$isManual, isFragment=$isFragment, sessionRelativeTimeUs=$sessionRelativeTimeUs)"
}
