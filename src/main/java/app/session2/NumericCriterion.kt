package app.session2

import com.uxcam.internals.ComparisonOperator

/**
 * Criterion for Duration and InteractionCount attributes (integer-based attributes).
 *
 * @property attribute The attribute to evaluate (must be DurationAttribute or InteractionCountAttribute)
 * @property operator The operator (must be supported by the attribute)
 * @property values Two values for BETWEEN, one value otherwise
 */
internal class NumericCriterion(
    override val attribute: Attribute,
    val operator: ComparisonOperator,
    val values: IntArray
) : Criterion {

    init {
        require(attribute is DurationAttribute || attribute is InteractionCountAttribute) {
            "NumericCriterion only supports Duration and InteractionCount attributes, got: $attribute"
        }
        // The allowed operators are defined per attribute, not by this class.
        val supportedOperators = attribute.supportedOperators
        require(supportedOperators.contains(operator)) {
            "Operator $operator is not supported for attribute $attribute. Supported operators: $supportedOperators"
        }
        // Only BETWEEN takes two values, so matches can index values[0] and values[1] without
        // bounds checks.
        if (operator == ComparisonOperator.BETWEEN) {
            require(values.size == 2) {
                "BETWEEN operator requires exactly 2 values, got: ${values.size}"
            }
            // Equal bounds are rejected because the exclusive range (5, 5) could never match.
            require(values[0] < values[1]) {
                "BETWEEN operator requires values[0] < values[1], got: [${values[0]}, ${values[1]}]"
            }
        } else {
            require(values.size == 1) {
                "Operator $operator requires exactly 1 value, got: ${values.size}"
            }
        }
    }

    /** Metric ID of the evaluated attribute. */
    override val id: Int
        get() = attribute.id

    override fun matches(context: EvaluationContext): Boolean {
        val actual = when (attribute) {
            is DurationAttribute -> context.duration
            is InteractionCountAttribute -> context.interactionCount
            else -> return false
        }

        // Operators by declaration order in [ComparisonOperator]: equals, not equals, >, >=, <, <=, between.
        return when (operator.ordinal) {
            0 -> actual == values[0]
            1 -> actual != values[0]
            2 -> actual > values[0]
            3 -> actual >= values[0]
            4 -> actual < values[0]
            5 -> actual <= values[0]
            // Exclusive at both ends: with values [5, 10], 6 to 9 match but 5 and 10 do not.
            6 -> actual > values[0] && actual < values[1]
            else -> false
        }
    }
}
