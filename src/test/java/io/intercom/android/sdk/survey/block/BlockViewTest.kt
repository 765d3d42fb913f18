/*
 * Two tests check how the SDK draws message blocks. The first has the server reply with a
 * paragraph, code, an image, a table and an attachment. It renders conversation 1 through
 * IntercomScreens.call and checks that each block's text or label appears in the printed lines.
 * The second composes BlockView directly for a highlighted code block, an empty table and a
 * paragraph of spaces. It walks the unmerged semantics tree and checks that only the code block
 * yields text, and that its keyword span takes the theme's syntax keyword colour.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.Color
import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation screen from the API replacement, and BlockView's drawing by block type. */
@RunWith(RobolectricTestRunner::class)
class BlockViewTest {
    private val server = IntercomApiServer()

    @After
    fun stop() = server.stop()

    @Test
    fun aConversationShowsEachPartsBlocksByType() {
        IntercomApiHost.openConversation(server, "How do I list trips?")
        // The reply's HTML carries every block type under test. The last argument's file name,
        // "trips.csv", is expected among the shown lines.
        server.reply(server.conversations.values.first().userKey, "Fin",
            "<p>Like this:</p><pre>trips.list()</pre><img src=\"map.png\" width=\"40\" height=\"30\" alt=\"Trip map\"><table><caption>Trips</caption><tr><th>City</th><th>Nights</th></tr><tr><td>Lisbon</td><td>4</td></tr></table>",
            "snippet", listOf("trips.csv"))

        val out = ByteArrayOutputStream()
        // The "conversation 1" command prints the opened conversation's screen lines into the
        // buffer.
        IntercomScreens.call(PrintStream(out, true), "conversation 1")
        val shown = out.toString()

        // An image is expected as its width by height plus its alt text, and the code block with
        // its "code" label and a Copy code button.
        for (expected in listOf("\"user\"", "\"How do I list trips?\"", "\"Fin\"", "\"Like this:\"", "\"code\"", "button (Copy code)",
            "\"trips.list()\"", "image 40x30 (Trip map)", "\"Trips\"", "\"City\"", "\"Nights\"", "\"Lisbon\"", "\"4\"", "\"trips.csv\"")) {
            assertTrue("$expected in\n$shown", shown.contains(expected))
        }
    }

    @Test
    fun blocksDrawByTypeAndEmptyOnesDrawNothing() {
        // The keyword colour is captured inside the composition, because the theme's colours can
        // only be read there.
        var keyword = Color.Unspecified
        // The highlighted HTML wraps only "val" in a span, so exactly one styled range is
        // expected.
        val code = Block.Builder().withType(BlockType.CODE.serializedName).withText("val x")
            .withHighlightedHtml("<span class=\"k\">val</span> x").build()
        val view = IntercomScreens.show {
            keyword = IntercomTheme.colors.syntax.keyword
            BlockView(BlockRenderData(code))
            // A table with no rows and a paragraph of nothing but spaces are expected to add no
            // text.
            BlockView(BlockRenderData(Block.Builder().withType(BlockType.TABLE.serializedName).build()))
            BlockView(BlockRenderData(Block.Builder().withType(BlockType.PARAGRAPH.serializedName).withText("  ").build()))
        }
        val texts = ArrayList<AnnotatedString>()
        // The walk visits nodes depth first. Because the tree is unmerged, each node's own texts
        // are collected in screen order, without children being folded into their parents.
        fun visit(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.let { texts.addAll(it) }
            node.children.forEach(::visit)
        }
        visit((view.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
        // only the code block shows: its label, line numbers and the code (its spaces kept as non-breaking ones),
        // whose keyword takes the syntax colour
        assertEquals(listOf("code", "1", "val\u00A0x"), texts.map { it.text })
        val styles = texts[2].spanStyles
        assertEquals(1, styles.size)
        assertEquals(0 to 3, styles[0].start to styles[0].end)
        assertEquals(keyword, styles[0].item.color)
    }
}
