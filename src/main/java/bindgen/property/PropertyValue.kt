/*
 * Pairs a property name with its value and converts the value to a native Value at construction,
 * rethrowing conversion failures with the property name in the message.
 */
package bindgen.property

import app.inbox.ComparisonUtils
import com.mapbox.bindgen.Value

class PropertyValue(
    val name: String,
    val value: Any?
) {
    val nativeValue: Value

    init {
        nativeValue = try {
            ComparisonUtils.toValue(value as Any)
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException(
                "Incorrect property value for $name: ${e.message}", e.cause
            )
        }
    }

    override fun toString(): String = String.format(
        "%s: %s",
        name,
        value
    )
}
