package io.intercom.android.sdk.m5.conversation.ui.components.row

import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.conversation.ui.ConversationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer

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
        val conversation = server.conversations.values.first()
        server.reply(conversation.userKey, "Fin", "<p>$answer</p><p>Fees may apply.</p>")

        // the conversation's screen as the SDK opens it; the realtime socket then streams the answer in
        ShadowChoreographer.setPaused(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), IntercomRootActivity::class.java).putExtra("conversation_id", "1")
        val screen = Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup().get()
        val view = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        val part = server.json(conversation).getJSONArray("parts").getJSONObject(1)
        fun shown(blocks: Int, millis: Long): String {
            ConversationViewModel.open["1"]!!.stream(part, blocks)
            IntercomScreens.advance(view, millis)
            return IntercomScreens.lines(view).joinToString("\n")
        }

        val thinking = shown(0, 100)
        assertTrue(thinking, thinking.contains("\"F\" (Typing)") && !thinking.contains("\"Fin\""))
        // 150 ms in, only the start of the first block shows
        val first = shown(1, 150)
        val revealed = Regex("\"(Yes[^\"]*)\"").find(first)!!.groupValues[1]
        assertTrue(revealed, revealed.length < answer.length && answer.startsWith(revealed) && !first.contains("(Typing)"))
        val caughtUp = shown(2, 3000)
        for (expected in listOf("\"Can I change my booking?\"", "\"$answer\"", "\"Fees may apply.\"", "\"Fin\"")) {
            assertTrue("$expected in\n$caughtUp", caughtUp.contains(expected))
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
