/*
 * Runs ConversationActions against the SDK's real services, which talk to a local API server.
 * start registers an app and key, points the SDK at the server, initializes it, logs in user u7
 * and posts a first conversation, while a log hook records each API path called. The tests cover
 * submitting a form attribute and tracking its failure, GIF search with and without a query, and
 * that opening a conversation reports a read only while it is still delivered. Conversation states
 * are fetched as JSON and wrapped in Conversation objects before they reach the actions.
 */
package unnamed

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import io.intercom.android.sdk.models.Attribute
import io.intercom.android.sdk.models.Conversation
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A conversation screen's actions (ConversationActions) through the SDK's services, against the API replacement. */
@RunWith(RobolectricTestRunner::class)
class ConversationActionsTest {
    private val application = RuntimeEnvironment.getApplication()
    private val server = IntercomApiServer()
    private val calls = mutableListOf<String>()

    @After
    fun stop() = server.stop()

    private fun start(): Intercom {
        server.addApp("abc123", "key-1", null)
        // Records the third space-separated word of each line starting "api: "; the assertions
        // compare these with paths such as conversations/1/record_interactions.
        server.log = java.util.function.Consumer { line -> if (line.startsWith("api: ")) calls.add(line.split(" ")[2]) }
        // The host is redirected before initialize, so the SDK's first requests already go to the
        // server.
        IntercomApiHost.pointAt(server)
        Intercom.initialize(application, "key-1", "abc123")
        val intercom = Intercom.client()
        intercom.loginIdentifiedUser(Registration.create().withUserId("u7"), null)
        intercom.post("conversations", JSONObject().put("body", "Hello?"))
        return intercom
    }

    private fun fetch(intercom: Intercom) =
        Conversation(intercom.post("conversations/1/fetch", JSONObject()).getJSONObject("conversation"))

    @Test
    fun anAnswerToAFormIsCheckedAndKeptAndARefusedOneIsMarkedFailed() {
        val intercom = start()
        // The server asks in the conversation for the integer attribute trips and returns the id
        // of that part, which each submission refers to.
        val part = server.ask("abc123/user_id:u7", "Ana", listOf("trips:integer")).id
        val actions = ConversationActions(IntercomDataLayer.get().services)
        val state = MutableStateFlow(ConversationScreenState(fetch(intercom)))
        // The value "three" is refused, so trips is marked failed.
        runBlocking { actions.submitAttributeUpdate(state, Attribute("trips", "integer", "three"), part) }
        assertEquals(listOf("trips"), state.value.failedAttributeIds)
        runBlocking { actions.submitAttributeUpdate(state, Attribute("trips", "integer", "3"), part) }
        // A valid retry clears both the failed and the submitting lists, and the stored custom
        // attribute is the number 3 rather than a string.
        assertEquals(listOf<String>(), state.value.failedAttributeIds + state.value.submittingAttributeIds)
        assertEquals("{\"trips\":3}", server.users["abc123/user_id:u7"]!!.attributes.getJSONObject("custom_attributes").toString())
        // without a conversation on the screen nothing is sent
        val empty = MutableStateFlow(ConversationScreenState())
        // Counting the calls before and after shows that a state without a conversation makes no
        // request at all.
        val sent = calls.size
        runBlocking { actions.submitAttributeUpdate(empty, Attribute("trips", "integer", "4"), part) }
        assertEquals(sent, calls.size)
    }

    @Test
    fun gifSearchesWithAndWithoutAQuery() {
        start()
        server.gifs["https://gifs.example/yes.gif"] = listOf("thumbs", "yes")
        server.gifs["https://gifs.example/hi.gif"] = listOf("hello")
        val actions = ConversationActions(IntercomDataLayer.get().services)
        val state = MutableStateFlow(ConversationScreenState())
        runBlocking { actions.searchGifs(state, "hello") }
        assertEquals(listOf("https://gifs.example/hi.gif"), state.value.gifs.gifs)
        // a blank query asks for no query: the whole library
        runBlocking { actions.searchGifs(state, "  ") }
        assertEquals(2, state.value.gifs.gifs.size)
    }

    @Test
    fun openingADeliveredConversationReadsItAndAReadOneReportsNothing() {
        val intercom = start()
        server.reply("abc123/user_id:u7", "Ana", "Hi!")
        val actions = ConversationActions(IntercomDataLayer.get().services)
        val delivered = fetch(intercom)
        assertEquals("delivered", delivered.i())
        actions.trackConversationOpened(delivered)
        // The SDK's OkHttp client is kept so that the test can later check that no call is still
        // running.
        val dispatcher = (intercom.config.okHttpClient.value as OkHttpClient).dispatcher
        val until = System.currentTimeMillis() + 10_000
        // The read report is sent asynchronously, so the test polls for up to ten seconds until
        // its path shows up.
        while (!calls.contains("conversations/1/record_interactions") && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(0, server.unreadCount("abc123/user_id:u7"))
        // The fresh fetch is no longer delivered, so opening it sends nothing: no call is running
        // and there is still only one record_interactions.
        actions.trackConversationOpened(fetch(intercom))
        Thread.sleep(200)
        assertEquals(0, dispatcher.runningCallsCount())
        assertEquals(1, calls.count { it.endsWith("record_interactions") })
    }
}
