/*
 * Parses session filter rules from JSON with FilterParser and checks the resulting criteria
 * against EvaluationContext values built by session(). Each rule names an attribute, an operator
 * and a value array. A rule that can't be parsed is counted in skippedCount instead of failing the
 * whole list.
 */
package app.session2

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FilterParserTest {
    private fun parse(json: String): List<Criterion> {
        @Suppress("UNCHECKED_CAST")
        return FilterParser.parseFilters(JSONArray(json)).criteria as List<Criterion>
    }

    private fun session(duration: Int = 0, interactions: Int = 0, events: Set<String> = emptySet(), screens: Set<String> = emptySet(), crashed: Boolean = false) =
        EvaluationContext(duration, interactions, events, screens, crashed)

    @Test
    fun theRulesOfASessionsSettingsFilterSessionsByDurationInteractionsScreensEventsAndCrash() {
        // One criterion per rule: gt&lt bounds the duration on both sides, gteq sets a floor on
        // interactions, is and isNot test screen and event membership, and eq checks the crash
        // flag.
        val rules = parse(
            """[{"attribute":"duration","operator":"gt&lt","value":[10,60]},
                {"attribute":"noOfInteraction","operator":"gteq","value":[3]},
                {"attribute":"screen","operator":"is","value":["Checkout "]},
                {"attribute":"event","operator":"isNot","value":["debug_tap"]},
                {"attribute":"isCrashed","operator":"eq","value":[false]}]"""
        )
        assertEquals(5, rules.size)
        // 30 lies strictly between 10 and 60, 3 meets the floor of 3, checkout matches the
        // trimmed, lower-cased "Checkout ", there is no debug_tap event and no crash.
        val good = session(30, 3, setOf("purchase"), setOf("home", "checkout"))
        assertTrue(rules.all { it.matches(good) })
        // Each field breaks its own rule: 60 is a bound, 2 is below 3, there is no checkout,
        // debug_tap is present, and the session crashed.
        val bad = session(60, 2, setOf("debug_tap"), setOf("home"), crashed = true)
        assertTrue(rules.none { it.matches(bad) })
    }

    @Test
    fun badRulesAreSkippedOneByOne() {
        // Seven of the eight are skipped, the first seven in order: a non-object, a missing
        // attribute, an unknown attribute, an operator duration doesn't take, an empty value, a
        // between with equal bounds, and a text value. Only the lt rule is kept.
        val parsed = FilterParser.parseFilters(
            JSONArray(
                """["text", {"operator":"eq","value":[1]}, {"attribute":"battery","operator":"eq","value":[1]},
                {"attribute":"duration","operator":"contains","value":[1]}, {"attribute":"duration","operator":"eq","value":[]},
                {"attribute":"duration","operator":"gt&lt","value":[5,5]}, {"attribute":"duration","operator":"eq","value":["x"]},
                {"attribute":"duration","operator":"lt","value":[9]}]"""
            )
        )
        assertEquals(7, parsed.skippedCount)
        assertEquals(1, (parsed.criteria as List<*>).size)
        // A null array gives no criteria and skips nothing.
        assertEquals(0, FilterParser.parseFilters(null).skippedCount)
    }

    @Test
    fun betweenExcludesItsBoundsAndTextValuesAreTrimmedAndLowerCased() {
        // Bounds 5 and 10 are exclusive: durations 5 and 10 fail, 6 passes.
        val between = NumericCriterion(DurationAttribute, com.uxcam.internals.ComparisonOperator.BETWEEN, intArrayOf(5, 10))
        assertFalse(between.matches(session(duration = 5)))
        assertTrue(between.matches(session(duration = 6)))
        assertFalse(between.matches(session(duration = 10)))
        // " HOME" and "home" both become "home", so the set holds one value; the lower-case isnot
        // spelling is also accepted.
        val screen = parse("""[{"attribute":"screen","operator":"isnot","value":[" HOME","home"]}]""").single()
        assertEquals(setOf("home"), (screen as AttributeCriterion).values)
        assertFalse(screen.matches(session(screens = setOf("home"))))
    }
}
