package app.session2

/** One parsed filter rule: whether a session, described by an [EvaluationContext], matches it. */
interface Criterion {
    val attribute: Attribute
    val id: Int
    fun matches(context: EvaluationContext): Boolean
}

/**
 * What the filter rules see of one session: its duration in seconds, its interaction count, the
 * (lower-case) event and screen names it holds, and whether it crashed.
 */
data class EvaluationContext(
    val duration: Int,
    val interactionCount: Int,
    val eventValues: Set<String>,
    val screenValues: Set<String>,
    val flag: Boolean,
)

/** What parsing one filter gives: a criterion ([VerificationSuccess]) or a skip ([Skipped2]). */
abstract class ParseOutcome
