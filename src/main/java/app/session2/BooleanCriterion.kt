package app.session2

import com.uxcam.internals.ComparisonOperator

/**
 * Criterion for Boolean condition (special case).
 * Only EQUALS and NOT_EQUALS operators are allowed for boolean values.
 *
 * @property expected The expected boolean value to compare against
 * @property operator The operator (must be EQUALS or NOT_EQUALS)
 */
internal class BooleanCriterion(
    val expected: Boolean,
    val operator: ComparisonOperator
) : Criterion {

    init {
        // Ordering operators have no meaning for a boolean, so construction rejects them.
        require(operator == ComparisonOperator.EQUALS || operator == ComparisonOperator.NOT_EQUALS) {
            "BooleanCriterion only supports EQUALS and NOT_EQUALS operators, got: $operator"
        }
    }

    /**
     * Always BooleanAttribute; matches compares context.flag directly with expected.
     */
    override val attribute: Attribute = BooleanAttribute

    /** Metric ID of [BooleanAttribute]. */
    override val id: Int
        get() = BooleanAttribute.id

    override fun matches(context: EvaluationContext): Boolean {
        val actual = context.flag

        return when (operator) {
            ComparisonOperator.EQUALS -> actual == expected
            ComparisonOperator.NOT_EQUALS -> actual != expected
            else -> false // Should never happen due to init validation
        }
    }
}
