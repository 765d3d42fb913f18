/*
 * Exercises the inbox controller against a local server. Before each test the server is seeded
 * with three messages for one user: two live ones, one already opened, and one whose expiry has
 * passed. Each test builds a fresh controller with a 1 ms retry delay and a fixed user id, and
 * runs the suspending loadInboxState with runBlocking. The tests cover what is listed, how failed
 * fetches are retried or hide the inbox, how missing templates or branding decide the outcome, and
 * that opening or dismissing a message sends its metric once.
 */
package unnamed

import app.bridge3.MarkMessagesOpenedJob
import app.bridge3.RelativeDateFormatter
import io.customer.messaginginapp.inbox.VisualInbox
import io.customer.messaginginapp.inbox.data.Branding
import io.customer.messaginginapp.inbox.data.InboxFetchOutcome
import io.customer.messaginginapp.inbox.data.InboxFetchOutcomeKt
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.server.CdpApiServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class InboxControllerTest {
    private val server = CdpApiServer()
    private lateinit var host: String

    @Before
    fun serve() {
        host = server.start().substringBefore('/')
        server.inboxTemplates.put("offer", JSONArray().put(JSONObject("""{"version":"1","root":{"type":"Text","text":"{{city}}"}}""")))
        // Branding with an empty text section.
        server.inboxBranding = JSONObject("""{"text":{}}""")
        val now = Instant.now()
        server.inboxMessages["ada"] = JSONArray()
            .put(message("q-1", now.minusSeconds(600), null, false))
            .put(message("q-2", now.minusSeconds(7200), null, true))
            .put(message("q-3", now.minusSeconds(60), now.minusSeconds(30), false))
    }

    @After
    fun stop() = server.stop()

    private fun message(id: String, sentAt: Instant, expiry: Instant?, opened: Boolean) = JSONObject()
        .put("queueId", id).put("type", "offer").put("sentAt", sentAt.toString()).put("opened", opened)
        .put("properties", JSONObject().put("city", "Lisbon")).apply { if (expiry != null) put("expiry", expiry.toString()) }

    /**
     * By default the controller uses the server's host; passing null for the host reports the
     * inbox as disabled, as the retry test shows.
     */
    private fun controller(apiHost: String? = host) = InboxController(VisualInbox(apiHost, { "ada" }, retryDelayMillis = 1)) { null }

    @Test
    fun theInboxShowsTheUsersMessagesFromTheApiWithTheirUnreadCountAndRelativeTimes() {
        val state = runBlocking { controller().loadInboxState() }
        // q-3 is absent because its expiry has passed.
        assertEquals(listOf("q-1", "q-2"), state.messages.map { it.queueId })
        // q-2 was sent as opened, so q-1 is the only unread one.
        assertEquals(1, state.unreadCount)
        assertEquals("10 minutes ago", RelativeDateFormatter(state.messages[0].sentAt.toInstant().toString(), "sentAt"))
    }

    @Test
    fun aFailingFetchIsRetriedAndTheInboxIsHiddenWhenNoAttemptSucceeds() {
        // Two failures are absorbed and a later try succeeds, but three failures hide the inbox.
        // So exactly three attempts are made.
        server.inboxFailNext = 2
        assertEquals(2, runBlocking { controller().loadInboxState() }.messages.size)
        server.inboxFailNext = 3
        assertEquals(InboxVisibility.Hidden("messages unavailable"), runBlocking { controller().loadInboxState() }.visibility)
        assertEquals(InboxVisibility.Hidden("inbox disabled"), runBlocking { controller(null).loadInboxState() }.visibility)
    }

    @Test
    fun missingTemplatesOrBrandingHideTheInboxUnlessEarlierOnesLoaded() {
        val branding = Branding(JsonObject(emptyMap()))
        // With all four arguments null, the outcome is hidden, with both reasons joined, templates
        // first.
        assertEquals(InboxFetchOutcome.Hidden("templates unavailable, branding unavailable"), InboxFetchOutcomeKt.decideOutcome(null, null, null, null))
        // With the second and third arguments present, the outcome is visible even though the
        // first and fourth are null.
        assertEquals(InboxFetchOutcome.Visible("{}", branding), InboxFetchOutcomeKt.decideOutcome(null, "{}", branding, null))
    }

    @Test
    fun openingMarksEachUnopenedMessageOnceAndADismissedMessageIsGone() {
        val controller = controller()
        val state = runBlocking { controller.loadInboxState() }
        // Running the job twice still yields a single opened metric, for q-1; q-2 was already
        // opened.
        MarkMessagesOpenedJob(controller, state).run()
        MarkMessagesOpenedJob(controller, state).run()
        // Dismissing twice yields a single deleted metric.
        controller.dismissMessage(state.visibility, "q-2")
        controller.dismissMessage(state.visibility, "q-2")
        assertEquals(listOf("q-1 opened", "q-2 deleted"), server.inboxMetrics.map { it.getString("queueId") + " " + it.getString("metric") })
        // q-2 is gone after the dismiss, and q-1 now counts as read.
        val after = runBlocking { controller.loadInboxState() }
        assertEquals(listOf("q-1"), after.messages.map { it.queueId })
        assertEquals(0, after.unreadCount)
    }
}
