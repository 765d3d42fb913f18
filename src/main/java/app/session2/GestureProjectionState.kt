/*
 * Holds a nullable responsiveness flag and a nullable screen-action JSON string.
 */
package app.session2

data class GestureProjectionState(
    val responsive: Boolean?,
    val screenActionJson: String?,
)
