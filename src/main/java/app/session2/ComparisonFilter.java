package app.session2;

import com.uxcam.internals.ki;

import java.util.Set;

public final class ComparisonFilter extends Attribute {
    /**
     * Value type 2 allows six comparisons plus BETWEEN, passed to Attribute as the valid operator
     * set.
     */
    public static final ComparisonFilter COMPARISON_OPERATORS = new ComparisonFilter(
        2,
        Gf.m_2.E0(new ki[]{
            ki.EQUALS,
            ki.NOT_EQUALS,
            ki.GT,
            ki.GTEQ,
            ki.LT,
            ki.LTEQ,
            ki.BETWEEN
        })
    );
    
    public ComparisonFilter(int valueType, Set validOperators) {
        super(valueType, validOperators);
    }
}
