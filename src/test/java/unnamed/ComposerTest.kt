package unnamed

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.Intercom
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The composer: a message reaches the API, an empty one is not sent; what may be sent. */
@RunWith(RobolectricTestRunner::class)
class ComposerTest {
    private val server = IntercomApiServer()

    @After
    fun stop() = server.stop()

    @Test
    fun aTypedMessageReachesTheApiAndAnEmptyOneIsNotSent() {
        IntercomApiHost.openConversation(server, "Can I bring my bike?")
        // the conversation screen's part: the composer's message goes to the API as the user's reply
        val onSend: (String, List<ComposerAttachment>) -> Unit = { text, _ ->
            Intercom.client().post("conversations/1/reply", JSONObject().put("body", text))
        }
        fun composer(text: String) = IntercomScreens.show {
            val state = ChatInputState(text, PlainText("Write a reply…"), false, emptyList(), emptyList())
            ChatInputBarKt.ChatInputContent(
                Modifier, onSend, state, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                currentComposer, 0, 0x3fff8,
            )
        }

        assertTrue(IntercomScreens.node(composer(" "), "send_button").config.contains(SemanticsProperties.Disabled))
        val button = IntercomScreens.node(composer("Do I need a ticket for it?"), "send_button")
        button.config[SemanticsActions.OnClick].action!!.invoke()

        assertEquals(listOf("Can I bring my bike?", "Do I need a ticket for it?"), server.conversations.values.first().parts.map { it.body })
    }

    @Test
    fun aMessageNeedsTextOrUploadedAttachmentsAndInput() {
        fun attachment(state: AttachmentState) = listOf(ComposerAttachment("ticket.pdf", null, state))
        assertFalse(ChatInputBarKt.isReportAnswerVisible("  ", emptyList<Any>(), false))
        assertFalse(ChatInputBarKt.isReportAnswerVisible("Hi", emptyList<Any>(), true))
        assertTrue(ChatInputBarKt.isReportAnswerVisible("Hi", emptyList<Any>(), false))
        assertFalse(ChatInputBarKt.isReportAnswerVisible("", attachment(AttachmentStateLoading), false))
        assertTrue(ChatInputBarKt.isReportAnswerVisible("", attachment(AttachmentStateDone), false))
    }
}
