/*
 * Nine comparison operators sharing one ComparisonOperatorParser, created once when the enum class
 * initializes.
 */
package com.uxcam.internals;

import unnamed.ComparisonOperatorParser;

public enum ComparisonOperator {
    EQUALS,
    NOT_EQUALS,
    GT,
    GTEQ,
    LT,
    LTEQ,
    BETWEEN,
    CONTAINS,
    NOT_CONTAINS;

    public static final ComparisonOperatorParser lookup = new ComparisonOperatorParser();
}
