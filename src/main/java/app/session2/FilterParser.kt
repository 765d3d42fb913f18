/*
 * Turns a JSON array of filter objects into a ParsedConfig that holds the criteria it could build
 * and how many entries it skipped. parseFilters maps each entry's attribute name, ignoring case,
 * to one of five attributes. It parses the operator and checks it against that attribute's
 * supported operators. It then builds the criterion from the value array through
 * createIntegerFilter or createStringFilter, or reads a boolean. Any failed step, thrown JSON or
 * validation errors included, turns that entry into a Skipped2 with a reason, and the remaining
 * entries are still parsed.
 */
package app.session2

import com.uxcam.internals.ComparisonOperator
import com.uxcam.screenaction.log.Verbose
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * Parses the filter rules that the verification's settings carry (each {"attribute", "operator",
 * "value": [...]}) into criteria on a session's duration, interactions, crash, screens and events.
 */
object FilterParser {

    // Builds the message only when the matching Verbose level is enabled.
    private inline fun logIfEnabled(
        level: Verbose.LogLevel,
        tag: Verbose.LogTag,
        debugOnly: Boolean,
        message: () -> String,
    ) {
        // The message lambda runs only when verbose logging is on, and debugOnly messages also
        // need debug logging; a failure while logging is printed rather than thrown.
        if (Verbose.verboseEnabled && (!debugOnly || Verbose.debugEnabled)) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun parseFilters(filtersArray: JSONArray?): ParsedConfig {
        // Null and empty input both give zero skipped and no criteria, and nothing is logged.
        if (filtersArray == null || filtersArray.length() == 0) {
            return ParsedConfig(0, emptyList<Criterion>())
        }

        val criteria = mutableListOf<Criterion>()
        var skippedCount = 0

        for (i in 0 until filtersArray.length()) {
            val filterObj = filtersArray.optJSONObject(i)
            if (filterObj == null) {
                logIfEnabled(Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT, debugOnly = true) {
                    "Skipped filter at index $i: not a JSON object"
                }
                skippedCount++
                continue
            }

            // The labelled run lets each check return a Skipped2 early as the whole block's value,
            // so every entry yields exactly one result.
            val result = try {
                run parse@{
                    val attrName = filterObj.optString("attribute", "")
                    // The "" default makes a missing attribute and an empty one the same skip.
                    if (attrName.isEmpty()) return@parse Skipped2("Missing 'attribute' field")

                    val attr = when (attrName.lowercase(Locale.ROOT)) {
                        "duration" -> DurationAttribute
                        "iscrashed" -> BooleanAttribute
                        "screen" -> ScreenAttribute
                        "event" -> EventAttribute
                        "noofinteraction" -> InteractionCountAttribute
                        else -> return@parse Skipped2("Unknown attribute: '$attrName'")
                    }

                    val supportedOperators = attr.supportedOperators
                    val operatorStr = filterObj.optString("operator", "")
                    if (operatorStr.isEmpty()) return@parse Skipped2("Missing 'operator' field")

                    // For example, "IS" on a screen filter becomes CONTAINS, while "is" on
                    // duration goes to OperatorParser and is skipped if it returns null.
                    val parsedOp: ComparisonOperator? = if (attr == EventAttribute || attr == ScreenAttribute) {
                        when (operatorStr.lowercase(Locale.ROOT)) {
                            "is" -> ComparisonOperator.CONTAINS
                            "isnot" -> ComparisonOperator.NOT_CONTAINS
                            else -> OperatorParser.parseOperator(operatorStr)
                        }
                    } else {
                        OperatorParser.parseOperator(operatorStr)
                    }
                    val op: ComparisonOperator = parsedOp ?: return@parse Skipped2("Unknown operator: '$operatorStr'")

                    // A known operator can still be rejected when the attribute's
                    // supportedOperators does not list it.
                    if (op !in supportedOperators) {
                        return@parse Skipped2("Operator '$operatorStr' not supported for attribute '$attrName'. Supported: $supportedOperators")
                    }

                    val valueArray = filterObj.optJSONArray("value")
                        ?: return@parse Skipped2("Missing 'value' array")

                    if (valueArray.length() == 0) {
                        return@parse Skipped2("Empty 'value' array")
                    }

                    val criterion: Criterion = when (attr) {
                        DurationAttribute,
                        InteractionCountAttribute,
                            -> createIntegerFilter(attr, op, valueArray)

                        BooleanAttribute -> {
                            // Only the first value is read; a value that cannot be read as a
                            // boolean throws JSONException, which the catch below turns into a
                            // skip.
                            val boolValue = valueArray.getBoolean(0)
                            BooleanCriterion(boolValue, op)
                        }

                        EventAttribute,
                        ScreenAttribute,
                            -> createStringFilter(attr, op, valueArray)
                    }

                    VerificationSuccess(criterion)
                }
            } catch (e: JSONException) {
                // Each failure kind gets its own reason prefix, and the broad Exception catch
                // keeps any other failure a skip instead of ending the loop.
                Skipped2("JSON parse error: ${e.message}")
            } catch (e: IllegalArgumentException) {
                Skipped2("Validation error: ${e.message}")
            } catch (e: Exception) {
                Skipped2("Unexpected error: $e")
            }

            when (result) {
                is VerificationSuccess -> {
                    criteria.add(result.criterion)
                    logIfEnabled(Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT, debugOnly = true) {
                        "Parsed filter: ${result.criterion.attribute} (total: ${criteria.size})"
                    }
                }

                is Skipped2 -> {
                    logIfEnabled(Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT, debugOnly = true) {
                        "Skipped filter at index $i: ${result.reason}"
                    }
                    skippedCount++
                }
            }
        }

        logIfEnabled(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT, debugOnly = true) {
            "Parsed ${criteria.size} filters, skipped $skippedCount (total: ${filtersArray.length()})"
        }

        // Non-object entries are counted as skips too, so the criteria count plus skippedCount
        // equals filtersArray.length().
        return ParsedConfig(skippedCount, criteria)
    }
    
    @Throws(JSONException::class)
    internal fun createIntegerFilter(
        attribute: Attribute,
        condition: ComparisonOperator,
        valueArray: JSONArray
    ): NumericCriterion {
        // One value that cannot be read as an int throws and skips the whole filter, not just that
        // value.
        val intValue = IntArray(valueArray.length()) { i -> valueArray.getInt(i) }
        return NumericCriterion(attribute, condition, intValue)
    }
    
    @Throws(JSONException::class)
    internal fun createStringFilter(
        attribute: Attribute,
        condition: ComparisonOperator,
        valueArray: JSONArray
    ): AttributeCriterion {
        // Trimming and lowercasing merge values such as " Home " and "home" into one set element.
        val stringValue = (0 until valueArray.length()).map { i ->
            valueArray.getString(i).trim().lowercase(Locale.ROOT)
        }.toSet()
        return AttributeCriterion(attribute, condition, stringValue)
    }
}
