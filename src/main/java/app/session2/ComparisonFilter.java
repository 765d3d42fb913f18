/*
 * An Attribute that pairs value-type code 2 with its allowed comparison operators: equals,
 * not-equals, the four orderings and BETWEEN. They are passed through Gf.m_2.E0 and shared as
 * COMPARISON_OPERATORS.
 */
package app.session2;

import com.uxcam.internals.ComparisonOperator;

import java.util.Set;

public final class ComparisonFilter extends Attribute {
    public static final ComparisonFilter COMPARISON_OPERATORS = new ComparisonFilter(
        2,
        Gf.m_2.E0(new ComparisonOperator[]{
            ComparisonOperator.EQUALS,
            ComparisonOperator.NOT_EQUALS,
            ComparisonOperator.GT,
            ComparisonOperator.GTEQ,
            ComparisonOperator.LT,
            ComparisonOperator.LTEQ,
            ComparisonOperator.BETWEEN
        })
    );
    
    public ComparisonFilter(int valueType, Set validOperators) {
        super(valueType, validOperators);
    }
}
