package com.talravel.android.start

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.content.Intent
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import java.io.PrintStream
import org.json.JSONArray
import org.json.JSONObject
import io.intercom.android.sdk.m5.IntercomRootActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import unnamed.HelpCenterCollectionsArgs
import unnamed.IntentFactory

/**
 * The help center from the start (README, section Intercom part 2). Lines after `intercomui`:
 * `collection ID TITLE [| DESCRIPTION]` and `article ID in=COLLECTION TITLE | BODY` publish the
 * workspace's help center in the API replacement; `helpcenter [ID,...]` opens the collection list
 * (of those collections), `search PHRASE` the article search with PHRASE typed, `tap TEXT` taps the
 * control showing TEXT (an article opens the article screen, which also prints its web page); each
 * prints what the screen shows once its load is over. `ticket ID STATE TITLE |
 * NAME=TYPE:VALUE | ...` adds a ticket to the workspace, `tickets` opens the tickets.
 */
object IntercomHelpCenter {
    private var view: ComposeView? = null

    @JvmStatic
    fun call(out: PrintStream, words: List<String>, line: String): Boolean {
        when (words.firstOrNull()) {
            "collection" -> {
                val (title, description) = (line.substringAfter(words[1]).trim() + "|").split("|").map { it.trim() }
                IntercomStart.server.collections[words[1]] = JSONObject().put("id", words[1]).put("title", title).put("description", description)
            }
            "article" -> {
                val collection = words[2].removePrefix("in=")
                val (title, body) = line.substringAfter(words[2]).split("|", limit = 2).map { it.trim() }
                IntercomStart.server.articles[words[1]] = JSONObject().put("id", words[1]).put("collection", collection).put("title", title).put("body", body)
            }
            "helpcenter" -> {
                view?.let { (it.parent as? ViewGroup)?.removeView(it) }
                val view = openHelpCenter(words.getOrNull(1)?.split(",").orEmpty())
                this.view = view
                settle(out, view, "help center")
            }
            "search" -> {
                // the search screen as the SDK opens it (from the help center: not from the search browse card)
                view?.let { (it.parent as? ViewGroup)?.removeView(it) }
                val intent = Intent(RuntimeEnvironment.getApplication(), IntercomArticleSearchActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("IS_SEARCH_BROWSE", false)
                ShadowChoreographer.setPaused(true)
                val activity = Robolectric.buildActivity(IntercomArticleSearchActivity::class.java, intent).setup().get()
                val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
                this.view = view
                IntercomScreens.advance(view, 32)
                IntercomScreens.node(view, "search_input").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(line.substringAfter("search").trim()))
                settle(out, view, "article search")
            }
            "ticket" -> {
                // ticket ID STATE TITLE | NAME=TYPE:VALUE | ... (files: NAME,NAME)
                val fields = line.substringAfter(words[2]).split("|").map { it.trim() }
                val attributes = JSONArray()
                for (field in fields.drop(1)) {
                    val type = field.substringAfter('=').substringBefore(':')
                    val value = field.substringAfter(':')
                    val files = value.split(",").map { JSONObject().put("name", it.trim()).put("url", it.trim()) }
                    attributes.put(JSONObject().put("name", field.substringBefore('=')).put("type", type).put("value", if (type == "files") JSONArray(files) else value))
                }
                IntercomStart.server.tickets[words[1]] = JSONObject().put("id", words[1]).put("state", words[2]).put("title", fields[0]).put("attributes", attributes)
            }
            "tickets" -> {
                // the user's tickets on the messenger's root screen; a tapped ticket shows its details
                view?.let { (it.parent as? ViewGroup)?.removeView(it) }
                val view = openRoot(Intent().setClassName(RuntimeEnvironment.getApplication(), IntentFactory.ROOT_ACTIVITY).putExtra("destination", "tickets"))
                this.view = view
                settle(out, view, "tickets")
            }
            "tap" -> {
                val view = view ?: throw IllegalStateException("no help center screen open: intercomui helpcenter")
                tap(view, line.substringAfter("tap").trim())
                val article = openedArticle()
                if (article == null) settle(out, view, (view.context as? IntercomArticleActivity)?.let { "article " + it.n().a } ?: (view.context as? IntercomRootActivity)?.intent?.getStringExtra("destination") ?: "help center")
                else {
                    this.view = article
                    settle(out, article, "article " + (article.context as IntercomArticleActivity).n().a)
                    webView(article)?.let { printPage(out, it) }
                }
            }
            else -> return false
        }
        return true
    }

    /** Opens the help center as the SDK does: the root screen on the help center's navigation arguments. */
    @JvmStatic
    fun openHelpCenter(collectionIds: List<String>): ComposeView {
        return openRoot(IntentFactory.createIntent(RuntimeEnvironment.getApplication(), HelpCenterCollectionsArgs(collectionIds, "collection_list"), 12))
    }

    private fun openRoot(intent: Intent): ComposeView {
        // its loading indicator asks for frames without end: frames come as the start advances the clock
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup().get()
        return activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    }

    /** The article screen that the last tap started (as the SDK opens it), shown, or null. */
    @JvmStatic
    fun openedArticle(): ComposeView? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        if (intent.component?.className != IntercomArticleActivity::class.java.name) return null
        // its loading placeholder and the web view ask for frames: they come as the start advances the clock
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(IntercomArticleActivity::class.java, intent).setup().get()
        return activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    }

    /** The web view that the screen shows, if any. */
    @JvmStatic
    fun webView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    /**
     * What the web view shows: the page that the app asked it for (path and headers), fetched as the
     * device's WebView engine would, with the cookies it holds for it, as text.
     */
    private fun printPage(out: PrintStream, web: WebView) {
        val url = shadowOf(web).lastLoadedUrl
        val headers = shadowOf(web).lastAdditionalHttpHeaders.orEmpty()
        val cookie = CookieManager.getInstance().getCookie(url)
        out.println("  webview: ${Uri.parse(url).path} ${headers.entries.joinToString(" ")} cookie=${cookie?.substringBefore('=')}")
        val request = Request.Builder().url(url).headers(headers.toHeaders()).apply { cookie?.let { header("Cookie", it) } }.build()
        OkHttpClient().newCall(request).execute().use { page ->
            out.println("  page: " + page.body!!.string().replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim())
        }
    }

    /** Taps the control that shows [text] (or that [text] describes). */
    @JvmStatic
    fun tap(view: ComposeView, text: String) {
        val node = (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .firstOrNull { node ->
                node.config.contains(SemanticsActions.OnClick) &&
                    (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text))
            }
            ?: throw IllegalStateException("nothing to tap shows \"$text\" in ${IntercomScreens.lines(view)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Lets the screen run, a frame each 16 ms, until its load is over, then prints it. */
    private fun settle(out: PrintStream, view: ComposeView, name: String) {
        val lines = settled(view)
        out.println("screen: $name")
        lines.forEach { out.println("  $it") }
    }

    /**
     * What the screen shows once its loads are over: it runs a frame each 16 ms (the choreographer
     * paused, as the loading indicator asks for frames without end) until it shows something and no
     * load has shown for 10 frames in a row, since a load may start a frame after another ends.
     */
    @JvmStatic
    fun settled(view: ComposeView): List<String> {
        ShadowChoreographer.setPaused(true)
        var frames = 0
        var quiet = 0
        while (++frames < 400 && quiet < 10) {
            Thread.sleep(5)
            IntercomScreens.advance(view, 16)
            val nodes = (view.getChildAt(0) as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(true).orEmpty()
            // a screen not composed yet shows nothing: it is not done either
            val loading = nodes.size <= 1 || nodes.any { it.config.getOrNull(SemanticsProperties.TestTag) == "loading" }
            quiet = if (loading) 0 else quiet + 1
        }
        ShadowChoreographer.setPaused(false)
        return IntercomScreens.lines(view)
    }
}
