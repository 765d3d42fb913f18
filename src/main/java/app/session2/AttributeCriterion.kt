package app.session2

import com.uxcam.internals.ComparisonOperator

/**
 * Criterion for Event and Screen attributes (string-based attributes).
 * Supports only CONTAINS and NOT_CONTAINS operators.
 *
 * @property attribute The attribute to evaluate (must be EventAttribute or ScreenAttribute)
 * @property operator The operator (must be CONTAINS or NOT_CONTAINS)
 * @property values The set of values to match against (must not be empty)
 */
internal class AttributeCriterion(
    override val attribute: Attribute,
    val operator: ComparisonOperator,
    val values: Set<String>
) : Criterion {

    /**
     * Construction throws IllegalArgumentException unless attribute, operator and values fit, and
     * matches relies on these checks.
     */
    init {
        require(attribute is EventAttribute || attribute is ScreenAttribute) {
            "CollectionCriterion only supports Event and Screen attributes, got: $attribute"
        }
        require(operator == ComparisonOperator.CONTAINS || operator == ComparisonOperator.NOT_CONTAINS) {
            "CollectionCriterion only supports CONTAINS and NOT_CONTAINS operators, got: $operator"
        }
        // With an empty set CONTAINS could never match and NOT_CONTAINS would always match.
        require(values.isNotEmpty()) {
            "Expected values cannot be empty for $operator operator"
        }
    }

    /** Metric ID of the evaluated attribute. */
    override val id: Int
        get() = attribute.id

    /**
     * Any attribute other than Event or Screen gives false, though init already rejects those.
     */
    override fun matches(context: EvaluationContext): Boolean {
        val actualValues = when (attribute) {
            is EventAttribute -> context.eventValues
            is ScreenAttribute -> context.screenValues
            else -> return false
        }

        // True when any expected value is present, e.g. values {a, b} against actual [b, c] gives
        // true.
        val matches = values.any { value -> actualValues.contains(value) }

        return when (operator) {
            ComparisonOperator.CONTAINS -> matches
            ComparisonOperator.NOT_CONTAINS -> !matches
            else -> false // Should never happen due to init validation
        }
    }
}
