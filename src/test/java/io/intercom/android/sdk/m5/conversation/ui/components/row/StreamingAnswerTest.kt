package io.intercom.android.sdk.m5.conversation.ui.components.row

import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.blocks.lib.models.Block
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

/** The streamed answer: the thinking indicator, then the blocks revealed as they arrive; the reveal's cuts. */
@RunWith(RobolectricTestRunner::class)
class StreamingAnswerTest {
    private val server = IntercomApiServer()

    @After
    fun stop() = server.stop()

    @Test
    fun anAnswerStreamsInAfterTheBotThinks() {
        IntercomApiHost.openConversation(server, "Can I change my booking?")
        val answer = "Yes, up to a day before you travel: open the booking and choose a new date."
        server.reply(server.conversations.values.first().userKey, "Fin", "<p>$answer</p><p>Fees may apply.</p>")

        val out = ByteArrayOutputStream()
        IntercomScreens.call(PrintStream(out, true), "stream 1 as=Fin")
        val screens = out.toString().split("screen: ").drop(1)

        assertEquals(4, screens.size)
        assertTrue(screens[0], screens[0].contains("\"F\" (Typing)") && !screens[0].contains("\"Fin\""))
        // 150 ms in, only the start of the first block shows
        val shown = Regex("\"(Yes[^\"]*)\"").find(screens[1])!!.groupValues[1]
        assertTrue(shown, shown.length < answer.length && answer.startsWith(shown) && !screens[1].contains("(Typing)"))
        for (expected in listOf("\"Can I change my booking?\"", "\"$answer\"", "\"Fees may apply.\"", "\"Fin\"")) {
            assertTrue("$expected in\n${screens[3]}", screens[3].contains(expected))
        }
    }

    @Test
    fun theRevealNeverCutsInsideMarkupAndStopsAtThePartialBlock() {
        fun text(value: String) = Block.Builder().withType("paragraph").withText(value).build()
        val blocks = listOf(text("ab<b>cd</b>"), text("&amp;x"), Block.Builder().withType("unorderedList").withItems(listOf("one", "", "three")).build())

        // inside the tag: cut before it; the blocks after a partial one are left out
        assertEquals(listOf("ab"), truncateBlocksForReveal(blocks, 4).map { it.text })
        // a whole first block (11 units), then inside the entity: that block is dropped
        assertEquals(listOf("ab<b>cd</b>"), truncateBlocksForReveal(blocks, 13).map { it.text })
        // the list's items: an empty one counts one unit
        val list = truncateBlocksForReveal(blocks, 11 + 6 + 3 + 1 + 2).last()
        assertEquals(listOf("one", "", "th"), list.items)
    }
}
