/*
 * Exercises the chat composer on a real Compose tree. conversation() seeds the API server with a
 * conversation and launches the SDK's root activity on it. The tests then find semantics nodes by
 * tag through IntercomScreens, invoke their actions and advance the view by 100 after each step so
 * that recomposition and requests can settle. Results are read both from the server's stored
 * conversation parts and from the screen's printed lines, where text appears in quotes. One test
 * renders the input bar on its own through show, and one checks the send-visibility rule directly.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The composer: a message reaches the API, an empty one is not sent; what may be sent; its GIF search; its field's text menu. */
@RunWith(RobolectricTestRunner::class)
class ComposerTest {
    /**
     * Each test gets a fresh server, which is stopped after the test.
     */
    private val server = IntercomApiServer()

    @After
    fun stop() = server.stop()

    @Test
    fun aTypedMessageReachesTheApiAndAnEmptyOneIsNotSent() {
        val view = conversation()
        // With no text typed, the send button carries the Disabled property, which is what keeps
        // an empty message from being sent.
        assertTrue(IntercomScreens.node(view, "send_button").config.contains(SemanticsProperties.Disabled))
        IntercomScreens.node(view, "text_input").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Do I need a ticket for it?"))
        IntercomScreens.advance(view, 100)
        IntercomScreens.node(view, "send_button").config[SemanticsActions.OnClick].action!!.invoke()
        IntercomScreens.advance(view, 100)

        // The first part is the seeded opening message and the second is the one typed and sent.
        assertEquals(listOf("Can I bring my bike?", "Do I need a ticket for it?"), server.conversations.values.first().parts.map { it.body })
        assertTrue(IntercomScreens.lines(view).contains("\"Do I need a ticket for it?\""))
    }

    /** The conversation as the SDK opens it: the root screen on the conversation, the composer under its parts. */
    private fun conversation(): ComposeView {
        IntercomApiHost.openConversation(server, "Can I bring my bike?")
        // Opens the root activity on conversation id 1, the one seeded just above.
        val intent = Intent(RuntimeEnvironment.getApplication(), IntercomRootActivity::class.java).putExtra("conversation_id", "1")
        val screen = Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup().get()
        // The activity's content root holds the ComposeView as its first child.
        return screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    }

    @Test
    fun theGifButtonShowsAllGifsThenThoseATypedQueryFinds() {
        // Each GIF URL maps to its search words; the query "hello" matches only the second.
        server.gifs["https://gifs.example/yes.gif"] = listOf("thumbs", "yes")
        server.gifs["https://gifs.example/hi.gif"] = listOf("hello")
        val view = conversation()
        IntercomScreens.node(view, "gif_button").config[SemanticsActions.OnClick].action!!.invoke()
        IntercomScreens.advance(view, 100)
        // With no query, every GIF is listed.
        assertTrue(IntercomScreens.lines(view).containsAll(listOf("\"https://gifs.example/yes.gif\"", "\"https://gifs.example/hi.gif\"")))
        IntercomScreens.node(view, "gif_search").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("hello"))
        IntercomScreens.advance(view, 100)
        assertFalse(IntercomScreens.lines(view).contains("\"https://gifs.example/yes.gif\""))
        assertTrue(IntercomScreens.lines(view).contains("\"https://gifs.example/hi.gif\""))
    }

    @Test
    fun aConversationTheApiLacksShowsItsErrorOnTheScreenAndTheRunGoesOn() {
        IntercomApiHost.openConversation(server, "Can I bring my bike?")
        val out = ByteArrayOutputStream()
        // call runs a textual command and prints to the stream. Conversation 9 does not exist, and
        // its error is printed rather than thrown, so the next command on the same output still
        // runs.
        IntercomScreens.call(PrintStream(out, true), "conversation 9")
        assertTrue(out.toString(), out.toString().contains("The messenger cannot load right now."))
        IntercomScreens.call(PrintStream(out, true), "composer 1")
        assertTrue(out.toString(), out.toString().contains("\"Can I bring my bike?\""))
    }

    @Test
    fun theFieldsTextMenuSelectsAllCopiesAndPastesOverASelection() {
        val view = IntercomScreens.show {
            // An empty input state with placeholder text and empty lists.
            val state = ChatInputState("", PlainText("Write a reply…"), false, emptyList(), emptyList())
            ChatInputBarKt.ChatInputContent(
                Modifier, { _, _ -> }, state, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                currentComposer, 0, 0x3fff8,
            )
        }
        fun field() = IntercomScreens.node(view, "text_input")
        // act runs one semantics action and then advances the view, so that the next field()
        // lookup sees the recomposed node.
        fun act(action: () -> Unit) = action().also { IntercomScreens.advance(view, 100) }
        act { field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("night train")) }
        // Focus is requested only if the node offers that action.
        act { field().config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke() }
        // select all, then copy
        act { field().config[SemanticsActions.SetSelection].action!!.invoke(0, 11, false) }
        act { field().config[SemanticsActions.CopyText].action!!.invoke() }
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals("night train", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // paste replaces the selected first word
        act { field().config[SemanticsActions.SetSelection].action!!.invoke(0, 5, false) }
        act { field().config[SemanticsActions.PasteText].action!!.invoke() }
        assertEquals("night train train", field().config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun aMessageNeedsTextOrUploadedAttachmentsAndInput() {
        fun attachment(state: AttachmentState) = listOf(ComposerAttachment("ticket.pdf", null, state))
        // Blank text counts as no text, a true third argument hides the action whatever the text,
        // and an attachment counts only once its state is done.
        assertFalse(ChatInputBarKt.isReportAnswerVisible("  ", emptyList<Any>(), false))
        assertFalse(ChatInputBarKt.isReportAnswerVisible("Hi", emptyList<Any>(), true))
        assertTrue(ChatInputBarKt.isReportAnswerVisible("Hi", emptyList<Any>(), false))
        assertFalse(ChatInputBarKt.isReportAnswerVisible("", attachment(AttachmentStateLoading), false))
        assertTrue(ChatInputBarKt.isReportAnswerVisible("", attachment(AttachmentStateDone), false))
    }
}
