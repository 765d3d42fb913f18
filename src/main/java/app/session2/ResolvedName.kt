/*
 * Bundles a resolved name, its manual and fragment flags, and an EventReporter.
 */
package app.session2

data class ResolvedName(
    val name: String,
    val isManual: Boolean,
    val isFragment:Boolean,
    val resolutionEffect: EventReporter,
)
