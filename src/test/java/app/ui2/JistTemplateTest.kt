/*
 * Covers the template layer. A JSON template is decoded into a node tree, drawn with Compose
 * inside a Robolectric activity with the message's values filled in, and read back through the
 * semantics tree. Other tests check four things: a node of an unknown type survives a decode and
 * encode round trip, the theme resolver looks up state before dark mode and the dark base before a
 * variant, and a placeholder without a value is filled with nothing.
 */
package app.ui2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JistTemplateTest {
    /**
     * Three children: a text with two placeholders, a Carousel type the parser does not know, and
     * a button whose meta carries its label.
     */
    private val template = """{"version":"1","root":{"type":"Column","children":[
        {"type":"Text","text":"{{city}}: {{nights}} nights"},
        {"type":"Carousel","items":[]},
        {"type":"Button","name":"dismiss","meta":{"label":"Not now"}}]}}"""

    @Test
    fun aMessageShowsItsTemplateFilledWithItsPropertiesAndItsButtonReportsItsAction() {
        val parsed = Json.decodeFromString(JistTemplate.serializer(), template)
        val actions = mutableListOf<JistActionEvent>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        val values = buildJsonObject { put("city", "Lisbon"); put("nights", 4) }
        view.setContent {
            // Each action event the tree reports is appended to actions; the theme is empty and
            // not dark.
            JistNode(parsed.root, values, ThemeResolver(buildJsonObject { }, false), null, { actions += it }, Modifier, emptyMap(), 0)
        }
        activity.setContentView(view)
        // Idling the main looper lets composition and layout run before the semantics tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val nodes = mutableListOf<SemanticsNode>()
        // Depth-first with each parent before its children, so the texts come out in tree order.
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        walk((view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)
        // Nodes without a Text property are skipped, so the unknown Carousel adds nothing and only
        // the filled text and the button label remain.
        val texts = nodes.mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } }
        assertEquals(listOf("Lisbon: 4 nights", "Not now"), texts)

        // The button is the first node with a click action; invoking that action directly reports
        // the button's action as a click would.
        nodes.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(JistActionEvent("button", "dismiss", buildJsonObject { put("label", "Not now") }, buildJsonObject { put("label", "Not now") })), actions)
    }

    @Test
    fun aNodeOfAnUnknownTypeIsKeptAsUnknownAndTheRestOfTheTemplateStillParsesAndWritesBack() {
        val parsed = Json.decodeFromString(JistTemplate.serializer(), template)
        val children = (parsed.root as JistTemplateSpec).children
        // The unknown node keeps its type name, and the nodes after it still parse.
        assertEquals(UnknownJistNode("Carousel"), children[1])
        assertEquals(JistButton("dismiss", meta = buildJsonObject { put("label", "Not now") }), children[2])
        val written = Json.encodeToJsonElement(JistTemplate.serializer(), parsed)
        // Writing the template and reading it again gives an equal template, so the unknown node
        // is written back too.
        assertEquals(parsed, Json.decodeFromJsonElement(JistTemplate.serializer(), written))
    }

    @Test
    fun theThemeTakesAStateBeforeTheDarkModeAndTheDarkBaseBeforeALightVariant() {
        val theme = Json.parseToJsonElement("""{"button":{"primary":{"font":{"color":"#111111"},"states":{"pressed":{"font":{"color":"#222222"}}}}},
            "modes":{"dark":{"button":{"font":{"color":"#333333"}}}}}""") as JsonObject
        // In dark mode with no state, the dark mode's base button colour wins over the primary
        // variant's own colour.
        assertEquals("#333333", ThemeResolver(theme, true).resolveStyle("button", "primary", "font", "color", null)?.content)
        // With the pressed state, the variant's state colour wins even in dark mode.
        assertEquals("#222222", ThemeResolver(theme, true).resolveStyle("button", "primary", "font", "color", "pressed")?.content)
        // In light mode the variant's own colour applies.
        assertEquals("#111111", ThemeResolver(theme, false).resolveStyle("button", "primary", "font", "color", null)?.content)
    }

    @Test
    fun aValueMissingFromTheMessageLeavesNothingInItsPlace() {
        // The missing value becomes an empty string, so two spaces remain; spaces inside the
        // braces are tolerated.
        assertEquals("Lisbon,  nights", fillValues("{{city}}, {{ nights }} nights", mapOf("city" to JsonPrimitive("Lisbon"))))
    }
}
