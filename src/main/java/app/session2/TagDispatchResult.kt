/*
 * Pairs a dispatch result with an optional accepted tag and a staleness flag.
 */
package app.session2

data class TagDispatchResult(
  val result: AnrBase,
        val acceptedTag: AcceptedScreenTag? = null,
        val isStale: Boolean = false,
)
