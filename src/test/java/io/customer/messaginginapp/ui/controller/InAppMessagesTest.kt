/*
 * Runs the in-app messaging module against a local CdpApiServer that serves a per-user message
 * queue and records metrics. A listener logs each event as a short string. Tests queue JSON
 * messages, set the user, build an Activity as the foreground screen, and call settle to drain the
 * module's executor and the main looper. Displayed messages are then driven through the WebView's
 * JavaScript bridge, and the test checks listener events, recorded metrics and started activities.
 * The poll interval is set to five seconds so that advancing the clock triggers exactly one poll.
 */
package io.customer.messaginginapp.ui.controller

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import io.customer.messaginginapp.ModuleMessagingInApp
import io.customer.messaginginapp.gist.presentation.GistModalActivity
import io.customer.messaginginapp.gist.presentation.engine.EngineWebView
import io.customer.messaginginapp.type.InAppEventListener
import io.customer.messaginginapp.type.InAppMessage
import io.customer.messaginginapp.ui.InlineInAppMessageView
import io.customer.messaginginapp.ui.bridge.WrapperStateEvent
import io.customer.server.CdpApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** In-app messages from the API replacement: a modal one, an inline one (through the tree's controller callbacks), polling. */
@RunWith(RobolectricTestRunner::class)
class InAppMessagesTest {
    private val server = CdpApiServer()
    private val events = mutableListOf<String>()
    private lateinit var module: ModuleMessagingInApp

    @Before
    fun serve() {
        // The module takes only the part of the host before the first slash.
        val host = server.start().substringBefore('/')
        server.inAppPollSeconds = 5
        module = ModuleMessagingInApp.initialize(org.robolectric.RuntimeEnvironment.getApplication(), host, object : InAppEventListener {
            override fun messageShown(message: InAppMessage) { events += "shown ${message.messageId}" }
            override fun messageDismissed(message: InAppMessage) { events += "dismissed ${message.messageId}" }
            override fun messageActionTaken(message: InAppMessage, actionValue: String, actionName: String) { events += "action ${message.messageId} $actionName=$actionValue" }
            override fun errorWithMessage(message: InAppMessage) { events += "error ${message.messageId}" }
        })
    }

    @After
    fun stop() = server.stop()

    private fun queue(vararg messages: String) {
        // Messages are appended to the test user's queue, which is created on first use.
        val list = server.inAppMessages.getOrPut("ada") { JSONArray() }
        messages.forEach { list.put(JSONObject(it)) }
    }

    private fun settle() {
        // Alternates the two sides five times, since work on one side can post more onto the
        // other. Each round waits on an empty task submitted to the module's executor, then runs
        // what the main looper has posted.
        repeat(5) {
            module.api.executor.submit {}.get()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Read under the server's lock, because metrics are recorded on the server's threads.
     */
    private fun metrics() = synchronized(server.inAppMetrics) { server.inAppMetrics.map { it.getString("queueId") + " " + it.getString("metric") } }

    /**
     * The object registered under EngineWebView.BRIDGE; calling it stands in for the rendered
     * page's script.
     */
    private fun bridge(view: WebView) = shadowOf(view).getJavascriptInterface(EngineWebView.BRIDGE) as EngineWebView.Bridge

    @Test
    fun theQueuesModalMessageShowsOverTheScreenAndItsLinkActionOpensAndDismissesIt() {
        queue("""{"messageId":"welcome","queueId":"q-1","deliveryId":"d-1","html":"<p>Hi</p>"}""")
        module.setUserId("ada")
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        settle()
        val started = shadowOf(screen.get()).nextStartedActivity
        assertEquals(GistModalActivity::class.java.name, started.component?.className)
        // The modal is a separate activity started from the foreground screen, and it is built
        // from that started intent.
        val modal = Robolectric.buildActivity(GistModalActivity::class.java, started).setup().get()
        // The WebView is the first child of the content frame.
        val page = modal.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }
        // The page is loaded from the server's render path for the message's queue id.
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/api/v1/inapp/render/q-1"))
        bridge(page).shown()
        bridge(page).action("book", "https://talravel.example/offers")
        settle()
        // A link action opens the URL through the screen and finishes the modal.
        assertEquals("https://talravel.example/offers", shadowOf(screen.get()).nextStartedActivity.dataString)
        assertTrue(modal.isFinishing)
        assertEquals(listOf("shown welcome", "action welcome book=https://talravel.example/offers", "dismissed welcome"), events)
        // Metrics arrive in order: opened, clicked, dismissed.
        assertEquals(listOf("q-1 opened", "q-1 clicked", "q-1 dismissed"), metrics())
    }

    @Test
    fun anInlineMessageFillsItsElementUntilItsPageClosesIt() {
        queue("""{"messageId":"gate","queueId":"q-2","elementId":"banner","html":"<p>Gate B12</p>"}""")
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val states = mutableListOf<WrapperStateEvent>()
        // The listener is attached before the element id is set, so even the first
        // NoMessageToDisplay is recorded.
        val view = InlineInAppMessageView(screen.get()).apply { stateListener = { states += it }; setElementId("banner") }
        screen.get().setContentView(view)
        settle()
        module.setUserId("ada")
        settle()
        val page = view.getChildAt(0) as WebView
        // Robolectric's WebView loads nothing, so the page finish is reported by hand; this
        // produces LoadingFinished.
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        bridge(page).shown()
        bridge(page).close()
        settle()
        // nothing before a user's queue is fetched
        assertEquals(listOf(WrapperStateEvent.NoMessageToDisplay, WrapperStateEvent.LoadingStarted, WrapperStateEvent.LoadingFinished, WrapperStateEvent.NoMessageToDisplay), states)
        // Closing removes the WebView and hides the view; an inline message starts no activity.
        assertEquals(0, view.childCount)
        assertEquals(View.GONE, view.visibility)
        assertEquals(listOf("q-2 opened", "q-2 dismissed"), metrics())
        assertNull(shadowOf(screen.get()).nextStartedActivity)
    }

    @Test
    fun theQueueIsPolledOnlyInTheForegroundAndANewMessageComesWithTheNextPoll() {
        module.setUserId("ada")
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        settle()
        queue("""{"messageId":"later","queueId":"q-3","html":"<p>Later</p>"}""")
        assertNull(shadowOf(screen.get()).nextStartedActivity)
        // Advancing the clock by one poll interval triggers the next fetch, which brings the newly
        // queued message as a modal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        settle()
        assertEquals(GistModalActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component?.className)
        screen.pause().stop()
        val fetches = server.log.count { it.startsWith("GET /api/v1/inapp/messages") }
        // Once the screen is stopped, thirty seconds (six intervals) pass and the count of fetches
        // must stay the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        settle()
        assertEquals(fetches, server.log.count { it.startsWith("GET /api/v1/inapp/messages") })
    }
}
