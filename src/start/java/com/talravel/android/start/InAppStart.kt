package com.talravel.android.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import io.customer.messaginginapp.ModuleMessagingInApp
import io.customer.messaginginapp.gist.presentation.GistModalActivity
import io.customer.messaginginapp.ui.InlineInAppMessageView
import org.json.JSONArray
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Customer.io's in-app messages from the start (`inbox inapp ...` lines): the API replacement serves each
 * user's queue and each message's page from the script; the app's screen polls, shows a modal message
 * in the SDK's modal screen and inline ones in its own views. The start also plays the WebView engine,
 * which Robolectric's WebView does not run: it loads the page that a web view asked for, reports the
 * load to the view's client, prints the page's texts and controls, and runs a page's handlers (onload,
 * a control's onclick) as far as they call the app's JavaScript objects with string arguments.
 */
object InAppStart {
    private class Page(val url: String, val html: String)

    private var screen: ActivityController<Activity>? = null
    private var screenLayout: LinearLayout? = null
    private var modal: ActivityController<GistModalActivity>? = null
    private val inline = LinkedHashMap<String, InlineInAppMessageView>()
    private val pages = HashMap<WebView, Page>()
    private var metricsShown = 0
    private var apiShown = 0

    fun call(out: PrintStream, line: String) {
        val words = line.split(" ", limit = 3)
        val server = CustomerIoStart.server ?: return out.println("no server: start it with `customerio server`")
        when (words[0]) {
            // inapp server USER [messages] (added to USER's queue) | inapp server interval SECONDS
            "server" -> {
                if (words[1] == "interval") server.inAppPollSeconds = words[2].toInt()
                else JSONArray(words[2]).let { added ->
                    val queue = server.inAppMessages.getOrPut(words[1]) { JSONArray() }
                    synchronized(server) { for (i in 0 until added.length()) queue.put(added.getJSONObject(i)) }
                }
                out.println("server: in-app ${words[1]}")
                return
            }
            // inapp start USER: the app's screen opens, with the in-app module set up for USER
            "start" -> {
                val controller = Robolectric.buildActivity(Activity::class.java).create()
                val layout = LinearLayout(controller.get()).apply { orientation = LinearLayout.VERTICAL }
                controller.get().setContentView(layout)
                val module = ModuleMessagingInApp.initialize(controller.get().application, CustomerIoStart.host!!.substringBefore('/'), null)
                module.setUserId(words[1])
                controller.start().resume().visible()
                screen = controller
                screenLayout = layout
            }
            // inapp inline ELEMENT: the app places an inline message view for ELEMENT on its screen
            "inline" -> {
                val view = InlineInAppMessageView(screen!!.get())
                view.stateListener = { out.println("inline ${words[1]}: $it") }
                view.setElementId(words[1])
                screenLayout!!.addView(view)
                inline[words[1]] = view
            }
            // inapp tap TEXT: taps the control showing TEXT on the modal message, else on an inline one
            "tap" -> tap(out, line.substringAfter(' '))
            // inapp back: the user presses back on the modal message
            "back" -> modal?.get()?.onBackPressed() ?: out.println("no modal message")
            // inapp dismiss: the app dismisses the modal message
            "dismiss" -> ModuleMessagingInApp.instance!!.dismissMessage()
            // inapp wait SECONDS: time passes on the device
            "wait" -> repeat(words[1].toInt()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                settle(out)
            }
            else -> return out.println("inapp: unknown line form: ${words[0]}")
        }
        settle(out)
    }

    /** Runs the API calls, the main thread, screens started and pages loaded until all is quiet. */
    private fun settle(out: PrintStream) {
        val module = ModuleMessagingInApp.instance ?: return
        repeat(50) {
            module.api.executor.submit {}.get()
            shadowOf(Looper.getMainLooper()).idle()
            if (!screens(out) && !load(out)) return report(out, module)
        }
        report(out, module)
    }

    /** Android's part: starts the screen the app asked for, and takes a finished modal screen away. */
    private fun screens(out: PrintStream): Boolean {
        var changed = false
        modal?.let {
            if (it.get().isFinishing) {
                it.pause().stop().destroy()
                modal = null
                screen?.resume()
                out.println("modal closed")
                changed = true
            }
        }
        val app = screen?.get()?.application ?: return changed
        val intent = shadowOf(app).nextStartedActivity ?: return changed
        if (intent.component?.className == GistModalActivity::class.java.name) {
            screen?.pause()
            modal = Robolectric.buildActivity(GistModalActivity::class.java, intent).setup()
        } else {
            out.println("opened: ${intent.action} ${intent.data}")
        }
        return true
    }

    private fun webViews(view: View?): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The engine's part: each web view that asked for a page it has not loaded gets it, and the page's onload runs. */
    private fun load(out: PrintStream): Boolean {
        val views = webViews(modal?.get()?.window?.decorView) + inline.values.flatMap { webViews(it) }
        for (view in views) {
            val url = shadowOf(view).lastLoadedUrl ?: continue
            if (pages[view]?.url == url) continue
            val connection = URL(url).openConnection() as HttpURLConnection
            val html = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            pages[view] = Page(url, html)
            val client = shadowOf(view).webViewClient
            client.onPageStarted(view, url, null)
            client.onPageFinished(view, url)
            val where = if (modal?.get()?.window?.decorView?.let { view in webViews(it) } == true) "modal"
                else "inline " + inline.entries.first { view in webViews(it.value) }.key
            out.println("$where page $url:")
            controls(html).forEach { out.println("    ${it.first} \"${it.second}\"") }
            Regex("<body[^>]*\\sonload=\"([^\"]*)\"").find(html)?.let { run(out, view, it.groupValues[1]) }
            return true
        }
        return false
    }

    /** The page's texts and controls (button, link) in order, each with its onclick handler. */
    private fun controls(html: String): List<Triple<String, String, String>> {
        val found = ArrayList<Triple<String, String, String>>()
        val body = html.replace(Regex("(?s)<(script|style)[^>]*>.*?</\\1>"), "")
        val tokens = Regex("<(/?)(\\w+)([^>]*)>|([^<]+)").findAll(body)
        var control: Pair<String, String>? = null
        val text = StringBuilder()
        for (token in tokens) {
            val (closing, tag, attributes, content) = token.destructured
            if (content.isNotEmpty()) {
                val words = content.replace(Regex("\\s+"), " ").trim()
                if (words.isEmpty()) continue
                if (control != null) text.append(if (text.isEmpty()) words else " $words")
                else found += Triple("text", words, "")
            } else if (tag == "button" || tag == "a") {
                if (closing.isEmpty()) {
                    control = Pair(if (tag == "a") "link" else "button", Regex("onclick=\"([^\"]*)\"").find(attributes)?.groupValues?.get(1) ?: "")
                    text.setLength(0)
                } else if (control != null) {
                    found += Triple(control.first, text.toString(), control.second)
                    control = null
                }
            }
        }
        return found
    }

    private fun tap(out: PrintStream, text: String) {
        val views = webViews(modal?.get()?.window?.decorView).ifEmpty { inline.values.flatMap { webViews(it) } }
        for (view in views) {
            val page = pages[view] ?: continue
            val control = controls(page.html).firstOrNull { it.first != "text" && it.second.contains(text) } ?: continue
            return run(out, view, control.third)
        }
        out.println("nothing shows a control \"$text\"")
    }

    /** Runs a handler's calls `object.method('arg', ...)` of the app's JavaScript objects, on the engine's thread. */
    private fun run(out: PrintStream, view: WebView, script: String) {
        for (statement in script.split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val call = Regex("^(?:window\\.)?(\\w+)\\.(\\w+)\\((.*)\\)$").find(statement)
            val target = call?.let { shadowOf(view).getJavascriptInterface(it.groupValues[1]) }
            val arguments = call?.let { c -> Regex("'([^']*)'|\"([^\"]*)\"").findAll(c.groupValues[3]).map { it.groupValues[1] + it.groupValues[2] }.toList() }
            val method = target?.javaClass?.methods?.firstOrNull {
                it.name == call.groupValues[2] && it.parameterCount == arguments!!.size && it.isAnnotationPresent(JavascriptInterface::class.java)
            }
            if (method == null) {
                out.println("page script not run: $statement")
                continue
            }
            val engine = Thread { method.invoke(target, *arguments!!.toTypedArray()) }
            engine.start()
            engine.join()
        }
    }

    /** Prints the in-app API's requests and the metrics it kept since the last time. */
    private fun report(out: PrintStream, module: ModuleMessagingInApp) {
        module.api.executor.submit {}.get()
        val server = CustomerIoStart.server ?: return
        synchronized(server.log) {
            while (apiShown < server.log.size) server.log[apiShown++].takeIf { it.contains("/api/v1/inapp/") }?.let { out.println("api: $it") }
        }
        synchronized(server.inAppMetrics) {
            while (metricsShown < server.inAppMetrics.size) out.println("in-app metric: ${server.inAppMetrics[metricsShown++]}")
        }
    }
}
