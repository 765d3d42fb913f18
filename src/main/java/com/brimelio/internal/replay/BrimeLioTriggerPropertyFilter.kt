/*
 * Holds one parsed property filter: a key, an optional type and operator, and an untyped value.
 */
package com.brimelio.internal.replay

data class BrimeLioTriggerPropertyFilter(
    val key: String,
    val type: String?,
    val operator: String?,
    val value: Any?,
)
