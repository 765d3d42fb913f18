/*
 * Tests open IntercomRootActivity with intents built by the SDK's IntentFactory and read its
 * Compose content as screen lines. They cover the home's latest conversation and unread count, the
 * conversation list opening a conversation, and the external-links and help-center home cards. For
 * the cards they also check the metric events that the server records. Each screen test first
 * calls openConversation, which logs in an anonymous user and opens conversation 1, then adds
 * replies or home cards on the server before the activity is built. Taps find the first clickable
 * semantics node whose text contains the given words and invoke its OnClick action directly.
 * Started activities are then read from Robolectric's activity shadow.
 */
package io.intercom.android.sdk.m5.home.ui

import android.content.Intent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.models.Conversation
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConversationItemKt
import unnamed.AppConfigDefaults
import unnamed.ConversationsTarget
import unnamed.IntentFactory

/** The messenger's home and conversation list on its root screen, as the SDK opens them. */
@RunWith(RobolectricTestRunner::class)
class MessengerHomeTest {
    private val server = IntercomApiServer()

    @After
    fun stop() = server.stop()

    /**
     * setup() takes the activity through create, start and resume. The first child of the content
     * view must be the ComposeView, or the cast fails. The activity is returned as well so that
     * callers can read the activities it started.
     */
    private fun open(intent: Intent): Pair<IntercomRootActivity, ComposeView> {
        val screen = Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup().get()
        return screen to screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    }

    @Test
    fun theHomeShowsTheLatestConversationAndTheListOpensEachConversation() {
        IntercomApiHost.openConversation(server, "Where is my refund?")
        // The reply from "Ana" goes to the first stored user. The home is expected to show it as
        // the latest conversation, behind the avatar initial "A", and to count it as unread.
        server.reply(server.users.keys.first(), "Ana", "<p>It left our bank today.</p>")
        val app = RuntimeEnvironment.getApplication()

        val (_, home) = open(Intent().setClassName(app, IntentFactory.ROOT_ACTIVITY))
        val shown = IntercomScreens.lines(home)
        assertTrue(shown.toString(), shown.contains("button \"A Ana It left our bank today.\""))
        assertTrue(shown.toString(), shown.contains("button \"Messages 1 unread\""))

        // replyIntent with ConversationsTarget opens the root screen on the conversation list.
        val (list, conversations) = open(IntentFactory.replyIntent(app, ConversationsTarget.INSTANCE, 0))
        // Nodes are read merged, so a card's texts join under its clickable node. A node without
        // text gives "null" from toString, which never contains "Ana", so such nodes are skipped.
        val card = (conversations.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .first { it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.Text).toString().contains("Ana") }
        card.config[SemanticsActions.OnClick].action!!.invoke()
        // The card starts a conversation screen with conversation_id "1", the conversation that
        // openConversation created.
        assertEquals("1", shadowOf(list).nextStartedActivity.getStringExtra("conversation_id"))
    }

    @Test
    fun theHomeLinksCardOpensATappedLinkAndTracksIt() {
        IntercomApiHost.openConversation(server, "Hi")
        val link = JSONObject().put("label", "Visa rules").put("url", "https://example.com/visa")
        // The card has a blank title and a single link.
        server.homeCards.put(JSONObject().put("type", "external_links").put("title", " ").put("links", JSONArray().put(link)))

        val (screen, home) = open(Intent().setClassName(RuntimeEnvironment.getApplication(), IntentFactory.ROOT_ACTIVITY))
        val shown = IntercomScreens.lines(home)
        // The home's last two lines are the Messages button followed by the link's label.
        assertEquals(shown.toString(), listOf("button \"Messages\"", "\"Visa rules\""), shown.takeLast(2))
        tap(home, "Visa")
        val started = shadowOf(screen).nextStartedActivity
        // Tapping the link starts an ACTION_VIEW intent whose data is the link's URL.
        assertEquals(Intent.ACTION_VIEW to "https://example.com/visa", started.action to started.dataString)
        // The newest metric joins action, object, place and context into one string.
        assertEquals("clicked external_link messenger home", server.metrics.last().let { "${it["action"]} ${it["object"]} ${it["place"]} ${it["context"]}" })
    }

    @Test
    fun theHelpCenterCardTracksItsSuggestionsAndOpensATappedOne() {
        IntercomApiHost.openConversation(server, "Hi")
        val article = JSONObject().put("id", "a2").put("title", "Travel insurance")
        // The card has search turned off and carries one suggested article.
        server.homeCards.put(JSONObject().put("type", "help_center").put("search", false).put("suggestions", JSONArray().put(article)))

        val (screen, home) = open(Intent().setClassName(RuntimeEnvironment.getApplication(), IntentFactory.ROOT_ACTIVITY))
        assertEquals(listOf("button \"Messages\"", "button \"Travel insurance\""), IntercomScreens.lines(home).takeLast(2))
        // The "viewed" metric is read before the tap, because the tap records a newer "clicked"
        // metric at the end of the list.
        val seen = server.metrics.last()
        assertEquals("viewed article_suggestions 1 [\"a2\"]", "${seen["action"]} ${seen["object"]} ${seen["articles_count"]} ${seen["articles_shown"]}")
        tap(home, "Travel insurance")
        // The tapped suggestion starts the article screen with that article's id in ARTICLE_ID.
        assertEquals("a2", shadowOf(screen).nextStartedActivity.getStringExtra("ARTICLE_ID"))
        assertEquals("clicked article_suggestion a2", server.metrics.last().let { "${it["action"]} ${it["object"]} ${it["article_id"]}" })
    }

    /**
     * Text is matched with contains, so "Visa" finds the "Visa rules" node. When no node matches,
     * first throws NoSuchElementException and the test fails.
     */
    private fun tap(home: ComposeView, text: String) = (home.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
        .first { it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.Text).toString().contains(text) }
        .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theCardShowsTheSummaryBlocksElseTheTitle() {
        // ConversationCard is composed alone for a conversation holding one part. put changes the
        // given part in place, setting its author to "admin".
        fun card(part: JSONObject) = IntercomScreens.lines(IntercomScreens.show {
            val conversation = Conversation(JSONObject().put("id", "5").put("parts", JSONArray().put(part.put("author", "admin"))))
            ConversationItemKt.ConversationCard(conversation, AppConfigDefaults.createDefault(), Modifier, currentComposer, 0)
        })
        val blocks = JSONArray().put(JSONObject().put("type", "paragraph").put("text", "Sent today"))
        // When a part has blocks, the card shows the blocks' text ("Sent today") in place of the
        // title.
        assertEquals(listOf("\"A\"", "\"admin\"", "\"Sent today\""), card(JSONObject().put("title", "Refund").put("blocks", blocks)))
        // When a part has no blocks, the card falls back to its title.
        assertEquals(listOf("\"A\"", "\"admin\"", "\"Refund\""), card(JSONObject().put("title", "Refund")))
        // When there are no blocks and the title is blank, only the avatar initial and the author
        // remain.
        assertEquals(listOf("\"A\"", "\"admin\""), card(JSONObject().put("title", " ")))
    }
}
