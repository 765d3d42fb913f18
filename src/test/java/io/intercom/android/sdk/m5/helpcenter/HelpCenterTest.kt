/*
 * Tests drive the SDK's help center screens against the local API replacement. Before each test,
 * publish registers an app and points the SDK at the server. It then seeds two collections and one
 * article that belongs to the first collection, so every test starts with "Bookings" holding one
 * article and "Your account" holding none. Most tests log in an unidentified user and open a
 * screen through the IntercomHelpCenter helpers. They read the settled screen as lines and tap
 * controls by their text. They check both what is shown and what the server recorded, such as
 * article reactions. The server is stopped after each test.
 */
package io.intercom.android.sdk.m5.helpcenter

import android.content.Intent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.talravel.android.start.IntercomHelpCenter
import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The help center: collections, a collection's articles, the article screen and its reaction, the search; which
 * collections show, when none can, and a missing article.
 */
@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {
    /**
     * JUnit builds a fresh test instance for each test, so each test gets its own server and the
     * seeded collections and articles never carry over between tests.
     */
    private val server = IntercomApiServer()

    /**
     * Order matters here: the app is registered and the SDK's host is pointed at the server before
     * Intercom.initialize runs with that app's key and id.
     */
    @Before
    fun publish() {
        server.addApp("abc123", "key-1", null)
        IntercomApiHost.pointAt(server)
        Intercom.initialize(RuntimeEnvironment.getApplication(), "key-1", "abc123")
        // Both collections get an empty description. "c2" is given no article, which is why the
        // home list shows it with "0 articles".
        for ((id, title) in listOf("c1" to "Bookings", "c2" to "Your account")) {
            server.collections[id] = JSONObject().put("id", id).put("title", title).put("description", "")
        }
        // The article's "collection" field ties it to "c1". The tests below expect that link to
        // make "Bookings" count 1 article.
        server.articles["a1"] = JSONObject().put("id", "a1").put("collection", "c1").put("title", "Change a booking").put("body", "<p>Open the booking.</p>")
    }

    @After
    fun stop() = server.stop()

    /**
     * A refused login throws an AssertionError carrying the SDK's error message, so it fails the
     * test instead of passing silently; success does nothing.
     */
    private fun login() = Intercom.client().loginUnidentifiedUser(object : IntercomStatusCallback {
        override fun onSuccess() = Unit

        override fun onFailure(error: IntercomError) = throw AssertionError(error.errorMessage)
    })

    @Test
    fun theHelpCenterShowsTheCollectionsThenACollectionsArticlesThenTheArticleScreenWhoseReactionReachesTheApi() {
        login()
        val view = IntercomHelpCenter.openHelpCenter(emptyList())
        // Each collection shows as one line joining its title and its article count, with the
        // count word singular or plural to match.
        assertEquals(listOf("\"Bookings 1 article\"", "\"Your account 0 articles\""), IntercomHelpCenter.settled(view))
        IntercomHelpCenter.tap(view, "Bookings")
        assertEquals(listOf("\"Bookings\"", "\"1 article\"", "\"Change a booking\""), IntercomHelpCenter.settled(view))
        IntercomHelpCenter.tap(view, "Change a booking")
        // The article tap is expected to open the article screen; the !! fails the test if no
        // article screen was opened.
        val article = IntercomHelpCenter.openedArticle()!!
        assertEquals(listOf("\"Did this answer your question?\"", "button \"😃\" (Helpful)", "button \"😞\" (Not helpful)", "button \"Share\"", "button (Back)"), IntercomHelpCenter.settled(article))
        // The article body is loaded into a WebView from the server host's help URL for "a1", not
        // from the seeded body HTML.
        assertEquals("https://${server.host}/help/articles/a1", shadowOf(IntercomHelpCenter.webView(article)).lastLoadedUrl)
        IntercomHelpCenter.tap(article, "Helpful")
        // After the tap, the screen's second line, index 1, is the Helpful button, now marked with
        // a check.
        assertEquals("button \"😃\" (Helpful ✓)", IntercomHelpCenter.settled(article)[1])
        // The server recorded exactly one reaction, "happy", from the single tap.
        assertEquals(listOf("happy"), server.reactions.values.toList())
    }

    @Test
    fun theSearchShowsTheMatchingArticlesAndOpensOne() {
        login()
        val printed = ByteArrayOutputStream()
        // The autoflushing stream collects the screen lines that each IntercomScreens.call command
        // prints. containsAll then checks those lines without regard to their order.
        val out = PrintStream(printed, true)
        IntercomScreens.call(out, "search booking")
        IntercomScreens.call(out, "tap Change a booking")
        assertTrue(printed.toString().lines().containsAll(listOf("  input \"booking\"", "  \"Change a booking\"", "screen: article a1")))
    }

    @Test
    fun aFailedLoadShowsItsErrorAndRetryLoadsTheCollections() {
        login()
        // Removing the app makes the collections load fail. The app is kept in a variable so it
        // can be put back before Retry is tapped.
        val app = server.apps.remove("abc123")!!
        val view = IntercomHelpCenter.openHelpCenter(emptyList())
        assertEquals(listOf("\"Something went wrong. Try again.\"", "button \"Retry\""), IntercomHelpCenter.settled(view))
        server.apps["abc123"] = app
        IntercomHelpCenter.tap(view, "Retry")
        assertEquals(listOf("\"Bookings 1 article\"", "\"Your account 0 articles\""), IntercomHelpCenter.settled(view))
    }

    @Test
    fun noCollectionsShowBeforeALoginAndASingleNamedOneOpensAtOnce() {
        // Before any login no collections can load, and the screen shows only "No articles".
        assertEquals(listOf("\"No articles\""), IntercomHelpCenter.settled(IntercomHelpCenter.openHelpCenter(emptyList())))
        login()
        // When a single collection id is passed, the help center opens straight onto that
        // collection's article list, not onto the list of collections.
        assertEquals(listOf("\"Bookings\"", "\"1 article\"", "\"Change a booking\""), IntercomHelpCenter.settled(IntercomHelpCenter.openHelpCenter(listOf("c1"))))
        // an article that is not there: no retry
        val intent = Intent(RuntimeEnvironment.getApplication(), IntercomArticleActivity::class.java).putExtra("ARTICLE_ID", "gone")
        // The article screen is built directly with an article id the server does not have.
        val missing = Robolectric.buildActivity(IntercomArticleActivity::class.java, intent).setup().get()
        // A missing article shows only "Page not found" and Back, with no Retry button.
        assertEquals(listOf("\"Page not found\"", "button (Back)"), IntercomHelpCenter.settled(missing.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView))
    }
}
