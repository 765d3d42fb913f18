package com.talravel.android.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.bridge3.MarkMessagesOpenedJob
import app.bridge3.RelativeDateFormatter
import app.bridge3.VisualInboxUiState
import app.inbox.InboxActionHandler
import app.ui2.JistActionEvent
import app.ui2.JistNode
import app.ui2.JistTemplate
import app.ui2.ThemeResolver
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import io.customer.messaginginapp.inbox.VisualInbox
import io.customer.messaginginapp.inbox.data.InboxVisibility
import io.customer.messaginginapp.inbox.jist.JistInboxMessage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import unnamed.InboxController
import java.time.Instant
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.PrintStream

/**
 * The Customer.io inbox's Jist templates from the start (`inbox ...` lines): templates and theme come
 * from the script, as the SDK gets them from its server; a message is shown in a ComponentActivity
 * and the start prints what its screen shows, read from the Compose semantics tree.
 */
object InboxStart {
    private val json = Json { ignoreUnknownKeys = true }
    private val templates = LinkedHashMap<String, MutableList<JistTemplate>>()
    private var theme = JsonObject(emptyMap())
    private var dark = false
    private var screen: ComposeView? = null
    private var controller: InboxController? = null
    private var state: unnamed.InboxState? = null
    private var metricsShown = 0
    private var apiShown = 0

    @JvmStatic
    fun call(out: PrintStream, line: String) {
        val words = line.split(" ", limit = 3)
        when (words[0]) {
            // inbox theme [dark|light] {json}
            "theme" -> {
                dark = words[1] == "dark"
                theme = json.parseToJsonElement(if (words[1].startsWith("{")) line.substringAfter(' ') else words[2]).jsonObject
            }
            // inbox template TYPE {json}: one of TYPE's templates, as the server lists them
            "template" -> {
                val template = json.decodeFromString(JistTemplate.serializer(), words[2])
                templates.getOrPut(words[1]) { mutableListOf() } += template
                out.println("template ${words[1]}: version ${template.version}, root ${template.root}")
            }
            // inbox show TYPE {properties}: a message of TYPE, drawn from TYPE's first template of version "1"
            "show" -> show(out, words[1], json.parseToJsonElement(words.getOrElse(2) { "{}" }).jsonObject)
            // inbox tap TEXT: taps the tappable node whose text holds TEXT
            "tap" -> tap(out, line.substringAfter(' '))
            // inbox png FILE: saves the screen as a PNG
            "png" -> png(out, File(words[1]))
            // inbox server templates {TYPE:[templates]} | branding {json} | messages USER [messages] | fail N
            "server" -> serve(out, words[1], line.substringAfter(words[1]).trim())
            // inbox open USER: the app opens its inbox for USER: templates, branding and messages from the API
            "open" -> open(out, words[1])
            // inbox markopened: the sheet marks its unopened messages opened
            "markopened" -> {
                MarkMessagesOpenedJob(controller ?: return out.println("no inbox open"), state ?: return).run()
                metrics(out)
            }
            // inbox inapp ...: in-app messages (InAppStart)
            "inapp" -> InAppStart.call(out, line.substringAfter(' '))
            else -> out.println("inbox: unknown line form: ${words[0]}")
        }
    }

    private fun show(out: PrintStream, type: String, values: JsonObject) {
        val template = templates[type]?.firstOrNull { it.version == "1" }
        if (template == null) {
            out.println("no template of version 1 for $type: nothing shown")
            return
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        val resolver = ThemeResolver(theme, dark)
        view.setContent {
            JistNode(template.root, values, resolver, null, { out.println("action: $it") }, Modifier, emptyMap(), 0)
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        screen = view
        out.println("screen:")
        print(out, root(view), 1)
    }

    private fun root(view: ComposeView): SemanticsNode =
        (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode

    private fun textOf(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""

    private fun print(out: PrintStream, node: SemanticsNode, depth: Int) {
        val text = textOf(node)
        val role = node.config.getOrNull(SemanticsProperties.Role)
        val tappable = SemanticsActions.OnClick in node.config
        if (text.isNotEmpty() || tappable) {
            val kind = if (role != null) role.toString().lowercase() else if (tappable) "tappable" else "text"
            out.println("  ".repeat(depth) + "$kind \"$text\"")
        }
        node.children.forEach { print(out, it, depth + 1) }
    }

    private fun png(out: PrintStream, file: File) {
        val view = screen ?: return out.println("no screen shown")
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.println("saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }

    private fun tap(out: PrintStream, text: String) {
        val view = screen ?: return out.println("no screen shown")
        fun find(node: SemanticsNode): SemanticsNode? =
            if (SemanticsActions.OnClick in node.config && textOf(node).contains(text)) node
            else node.children.firstNotNullOfOrNull { find(it) }
        val node = find(root(view)) ?: return out.println("nothing tappable shows \"$text\"")
        node.config[SemanticsActions.OnClick].action?.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun serve(out: PrintStream, what: String, json: String) {
        val server = CustomerIoStart.server ?: return out.println("no server: start it with `customerio server`")
        when (what) {
            "templates" -> JSONObject(json).let { t -> t.keys().forEach { server.inboxTemplates.put(it, t.get(it)) } }
            "branding" -> server.inboxBranding = JSONObject(json)
            // a message's "sentAt" (and "expiry") may be "-N" or "+N" minutes from now
            "messages" -> {
                val messages = JSONArray(json.substringAfter(' '))
                for (i in 0 until messages.length()) {
                    val message = messages.getJSONObject(i)
                    for (key in listOf("sentAt", "expiry")) {
                        val value = message.optString(key)
                        if (value.startsWith("-") || value.startsWith("+")) {
                            message.put(key, Instant.now().plusSeconds(value.toLong() * 60).toString())
                        }
                    }
                }
                server.inboxMessages[json.substringBefore(' ')] = messages
            }
            "fail" -> server.inboxFailNext = json.toInt()
        }
        out.println("server: inbox $what")
    }

    private fun open(out: PrintStream, user: String) {
        val host = CustomerIoStart.host?.substringBefore('/')
        val inbox = VisualInbox(host, { user })
        val controller = InboxController(inbox) { null }
        val state = runBlocking { controller.loadInboxState() }
        this.controller = controller
        this.state = state
        metrics(out)
        out.println("inbox: ${state.visibility::class.simpleName}" + ((state.visibility as? InboxVisibility.Hidden)?.let { " (${it.reason})" } ?: ""))
        out.println("bell: ${state.unreadCount} unread")
        val visible = state.visibility as? InboxVisibility.Visible ?: return
        val byType = json.parseToJsonElement(visible.templatesJson ?: "{}").jsonObject.mapValues { (_, list) ->
            (list as JsonArray).map { json.decodeFromJsonElement(JistTemplate.serializer(), it) }
        }
        val resolver = ThemeResolver(visible.branding.json, dark)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val uiState = VisualInboxUiState(state.isLoading, state.visibility, state.messages, state.unreadCount)
        val handler = InboxActionHandler(controller, uiState, activity) { out.println("inbox closed") }
        val view = ComposeView(activity)
        view.setContent {
            Column {
                state.messages.forEach { message -> Row(message, byType, resolver) { event ->
                    out.println("action: $event")
                    handler(message, event)
                    shadowOf(activity).nextStartedActivity?.let { out.println("opened: ${it.action} ${it.data}" + (it.`package`?.let { p -> " in $p" } ?: "")) }
                    metrics(out)
                } }
            }
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        screen = view
        out.println("sheet:")
        print(out, root(view), 1)
    }

    /** One message of the sheet: drawn from its type's first template of version "1", with its relative time. */
    @androidx.compose.runtime.Composable
    private fun Row(message: JistInboxMessage, byType: Map<String, List<JistTemplate>>, resolver: ThemeResolver, onAction: (JistActionEvent) -> Unit) {
        val template = byType[message.type]?.firstOrNull { it.version == "1" } ?: return
        Column {
            JistNode(template.root, message.properties, resolver, null, onAction, Modifier, emptyMap(), 0)
            BasicText(RelativeDateFormatter(message.sentAt.toInstant().toString(), "sentAt") + if (message.opened) "" else " · unread")
        }
    }

    /** Prints the inbox API's requests and the metrics it kept since the last time. */
    private fun metrics(out: PrintStream) {
        val server = CustomerIoStart.server ?: return
        Thread.sleep(100)
        synchronized(server.log) {
            while (apiShown < server.log.size) server.log[apiShown++].takeIf { it.contains(" /api/") }?.let { out.println("api: $it") }
        }
        synchronized(server.inboxMetrics) {
            while (metricsShown < server.inboxMetrics.size) out.println("inbox metric: ${server.inboxMetrics[metricsShown++]}")
        }
    }
}
