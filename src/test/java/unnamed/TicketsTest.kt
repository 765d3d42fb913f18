/*
 * Drives the ticket screens against a local fake API server. The test registers an app, points the
 * SDK's host at that server, initializes the SDK and logs in a user with an email, then stores one
 * ticket with typed attributes on the server. It fetches the list and one ticket, renders each
 * composable once, and compares the text lines shown. The server is stopped after each test.
 */
package unnamed

import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Tickets: the list opens a ticket's details; each attribute is formatted by its type. */
@RunWith(RobolectricTestRunner::class)
class TicketsTest {
    private val server = IntercomApiServer()

    @After
    fun stop() = server.stop()

    /**
     * Builds one ticket attribute as a name, a type string and a value, which may be a string or a
     * JSON array.
     */
    private fun attribute(name: String, type: String, value: Any) = JSONObject().put("name", name).put("type", type).put("value", value)

    @Test
    fun theListShowsTheTicketsAndATicketItsAttributesEachFormattedByItsType() {
        // Fixing the default time zone to UTC makes the datetime attribute format the same on
        // every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        server.addApp("abc123", "key-1", null)
        // The host is redirected before initialize, so the SDK's requests reach the fake server.
        IntercomApiHost.pointAt(server)
        Intercom.initialize(RuntimeEnvironment.getApplication(), "key-1", "abc123")
        // The email given here appears later in the notification line of the ticket details.
        Intercom.client().loginIdentifiedUser(Registration.create().withEmail("dana@example.com"), null)
        // One attribute per type: integer and list as strings, datetime as epoch seconds in a
        // string, files as objects with a name, and seat_map as an array.
        val attributes = JSONArray().put(attribute("Nights", "integer", "4")).put(attribute("Bike", "list", "Mountain bike"))
            .put(attribute("Pickup", "datetime", "1767261600")).put(attribute("Photos", "files", JSONArray().put(JSONObject().put("name", "chain.jpg"))))
            .put(attribute("Seats", "seat_map", JSONArray().put("12A")))
        server.tickets["42"] = JSONObject().put("id", "42").put("title", "Bike rental damage").put("state", "in_progress").put("attributes", attributes)
        // initial compositions only: what the list and the tapped ticket's details show
        val tickets = fetchTickets()
        // The list shows the title and the state on one line; the tap handler is empty.
        assertEquals(listOf("\"Bike rental damage in_progress\""), IntercomScreens.lines(IntercomScreens.show { TicketsList(tickets) {} }))
        val ticket = fetchTicket("42")
        // Expected order: title, state, the notice with the user's email, then each attribute's
        // name followed by its formatted value. Files show their names, the seat map shows its raw
        // JSON array text, and lines are compared after trimming.
        assertEquals(
            listOf("\"Bike rental damage\"", "\"in_progress\"", "\"You'll be notified here and by email at dana@example.com\"",
                "\"Nights\"", "\"4\"", "\"Bike\"", "\"Mountain bike\"", "\"Pickup\"", "\"1 Jan 2026, 10:00\"", "\"Photos\"", "\"chain.jpg\"",
                "\"Seats\"", "\"[\"12A\"]\""),
            IntercomScreens.lines(IntercomScreens.show { TicketDetail(ticketDetailState(ticket)) }).map { it.trim() },
        )
    }
}
