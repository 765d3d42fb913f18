package io.intercom.android.sdk.m5.helpcenter

import com.talravel.android.start.IntercomHelpCenter
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The help center: collections, a collection's articles, an article; which collections show, and when none can. */
@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {
    private val server = IntercomApiServer()

    @Before
    fun publish() {
        server.addApp("abc123", "key-1", null)
        IntercomApiHost.pointAt(server)
        Intercom.initialize(RuntimeEnvironment.getApplication(), "key-1", "abc123")
        for ((id, title) in listOf("c1" to "Bookings", "c2" to "Your account")) {
            server.collections[id] = JSONObject().put("id", id).put("title", title).put("description", "")
        }
        server.articles["a1"] = JSONObject().put("id", "a1").put("collection", "c1").put("title", "Change a booking").put("body", "<p>Open the booking.</p>")
    }

    @After
    fun stop() = server.stop()

    private fun login() = Intercom.client().loginUnidentifiedUser(object : IntercomStatusCallback {
        override fun onSuccess() = Unit

        override fun onFailure(error: IntercomError) = throw AssertionError(error.errorMessage)
    })

    @Test
    fun theHelpCenterShowsTheCollectionsThenACollectionsArticlesThenAnArticle() {
        login()
        val view = IntercomHelpCenter.openHelpCenter(emptyList())
        assertEquals(listOf("\"Bookings 1 article\"", "\"Your account 0 articles\""), IntercomHelpCenter.settled(view))
        IntercomHelpCenter.tap(view, "Bookings")
        assertEquals(listOf("\"Bookings\"", "\"1 article\"", "\"Change a booking\""), IntercomHelpCenter.settled(view))
        IntercomHelpCenter.tap(view, "Change a booking")
        assertEquals(listOf("\"Change a booking\"", "\"Open the booking.\""), IntercomHelpCenter.settled(view))
    }

    @Test
    fun noCollectionsShowBeforeALoginAndASingleNamedOneOpensAtOnce() {
        assertEquals(listOf("\"No articles\""), IntercomHelpCenter.settled(IntercomHelpCenter.openHelpCenter(emptyList())))
        login()
        assertEquals(listOf("\"Bookings\"", "\"1 article\"", "\"Change a booking\""), IntercomHelpCenter.settled(IntercomHelpCenter.openHelpCenter(listOf("c1"))))
    }
}
