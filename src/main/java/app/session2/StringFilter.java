/*
 * An Attribute that pairs value-type code 4 with only CONTAINS and NOT_CONTAINS, shared as
 * STRING_OPERATORS.
 */
package app.session2;

import com.uxcam.internals.ComparisonOperator;

import java.util.Set;

public final class StringFilter extends Attribute {
    public static final StringFilter STRING_OPERATORS = new StringFilter(
        4,
        Gf.m_2.E0(new ComparisonOperator[]{
            ComparisonOperator.CONTAINS,
            ComparisonOperator.NOT_CONTAINS
        })
    );
    
    public StringFilter(int valueType, Set validOperators) {
        super(valueType, validOperators);
    }
}
