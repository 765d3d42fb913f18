package app.session2

import com.uxcam.internals.ComparisonOperator

/**
 * What a filter rule looks at in a session: its duration, its number of interactions, whether it
 * crashed, the screens it visited or the events it logged. [id] is the rule's metric id, reported
 * for the rules that a session does not match; [supportedOperators] are the operators a rule on it
 * may use.
 */
sealed class Attribute(val id: Int, val supportedOperators: Set<ComparisonOperator>) {
    override fun toString(): String = javaClass.simpleName
}

private val ORDERING = setOf(ComparisonOperator.EQUALS, ComparisonOperator.NOT_EQUALS, ComparisonOperator.GT, ComparisonOperator.GTEQ, ComparisonOperator.LT, ComparisonOperator.LTEQ, ComparisonOperator.BETWEEN)

/** The session's length in seconds ("duration"). */
object DurationAttribute : Attribute(1, ORDERING)

/** Whether the session crashed ("isCrashed"). */
object BooleanAttribute : Attribute(2, setOf(ComparisonOperator.EQUALS, ComparisonOperator.NOT_EQUALS))

/** The screens the session visited ("screen"). */
object ScreenAttribute : Attribute(3, setOf(ComparisonOperator.CONTAINS, ComparisonOperator.NOT_CONTAINS))

/** The events the session logged ("event"). */
object EventAttribute : Attribute(4, setOf(ComparisonOperator.CONTAINS, ComparisonOperator.NOT_CONTAINS))

/** The session's number of interactions ("noOfInteraction"). */
object InteractionCountAttribute : Attribute(5, ORDERING)
