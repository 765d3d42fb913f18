/*
 * Starts a CdpApiServer, seeds it with one template and one inbox message for "ada", loads the
 * inbox state through an InboxController aimed at the server's host, and builds an
 * InboxActionHandler over that state whose close callback counts its calls. tap reloads the state
 * and runs the handler on the first message with an action event parsed from JSON. metrics lists
 * the server's recorded inbox metrics as "metric url". Each test then checks the started activity,
 * the close count and the metrics the server received.
 */
package app.inbox

import android.app.Activity
import android.content.Intent
import app.bridge3.VisualInboxUiState
import app.ui2.JistActionEvent
import io.customer.messaginginapp.inbox.VisualInbox
import io.customer.server.CdpApiServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.InboxController
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class InboxActionHandlerTest {
    private val server = CdpApiServer()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var closed = 0
    private lateinit var controller: InboxController
    private lateinit var handler: InboxActionHandler

    @Before
    fun open() {
        // The host passed to VisualInbox is the part of start's result before the first '/'.
        val host = server.start().substringBefore('/')
        server.inboxTemplates.put("offer", JSONArray())
        // The message's queueId, type and sentAt are the fields the controller loads it by; the
        // type matches the seeded "offer" template.
        server.inboxMessages["ada"] = JSONArray().put(JSONObject().put("queueId", "q-1").put("type", "offer")
            .put("sentAt", Instant.now().toString()).put("properties", JSONObject()))
        controller = InboxController(VisualInbox(host, { "ada" })) { null }
        val state = runBlocking { controller.loadInboxState() }
        handler = InboxActionHandler(controller, VisualInboxUiState(false, state.visibility, state.messages, state.unreadCount), activity) { closed++ }
    }

    @After
    fun stop() = server.stop()

    private fun tap(data: String, name: String = "open") =
        handler(runBlocking { controller.loadInboxState() }.messages[0], JistActionEvent("action", name, Json.parseToJsonElement(data) as JsonObject, null))

    /**
     * optString gives an empty string for a metric with no url, hence "deleted " with a trailing
     * space.
     */
    private fun metrics() = server.inboxMetrics.map { it.getString("metric") + " " + it.optString("url") }

    @Test
    fun anOpenUrlActionOpensTheBrowserClosesTheInboxAndIsTrackedOnce() {
        tap("""{"behavior":"OpenUrl","action":"https://talravel.example/a"}""")
        // Tapping the same URL twice closes the inbox twice but records only one click.
        tap("""{"behavior":"OpenUrl","action":"https://talravel.example/a"}""")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://talravel.example/a", opened.dataString)
        assertEquals(2, closed)
        assertEquals(listOf("clicked https://talravel.example/a"), metrics())
    }

    @Test
    fun aDismissMarkerDeletesWithoutTrackingAClick() {
        // The #dismiss marker records a deletion, no click, and leaves the inbox open.
        tap("""{"action":"#dismiss"}""")
        assertEquals(listOf("deleted "), metrics())
        assertEquals(0, closed)
    }

    @Test
    fun anActionDismissingAfterwardsIsTrackedThenDeleted() {
        tap("""{"behavior":"performAction","action":"save","dismiss":true}""")
        // The click is recorded before the deletion.
        assertEquals(listOf("clicked save", "deleted "), metrics())
    }

    @Test
    fun aDeepLinkNothingHandlesLeavesTheInboxOpen() {
        // Nothing resolves this link, so no activity starts and the inbox stays open, yet the
        // click is still recorded.
        tap("""{"behavior":"openDeeplink","action":"talravel://trips/1"}""")
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(0, closed)
        assertEquals(listOf("clicked talravel://trips/1"), metrics())
    }
}
