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
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.currentComposer
import app.ui2.JistNode
import app.ui2.JistTemplate
import app.ui2.ThemeResolver
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import io.customer.messaginginapp.ModuleMessagingInApp
import io.customer.messaginginapp.inbox.data.InboxVisibility
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import unnamed.InboxComposablesKt
import unnamed.InboxController
import unnamed.SDKComponent
import java.time.Duration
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
    private var inboxOpen = false
    private var opened: ActivityController<ComponentActivity>? = null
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
        // The last screen (and any sheet over it) goes before this one shows.
        val activity = freshScreen()
        val view = ComposeView(activity)
        val resolver = ThemeResolver(theme, dark)
        view.setContent {
            JistNode(template.root, values, resolver, null, { out.println("action: $it") }, Modifier, emptyMap(), 0)
        }
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        screen = view
        inboxOpen = false
        out.println("screen:")
        print(out, root(view), 1)
    }

    private fun root(view: ComposeView): SemanticsNode =
        (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode

    private fun textOf(node: SemanticsNode): String =
        (node.config.getOrNull(SemanticsProperties.Text) ?: node.config.getOrNull(SemanticsProperties.ContentDescription))
            ?.joinToString(" ") { it.toString() } ?: ""

    private fun print(out: PrintStream, node: SemanticsNode, depth: Int) {
        val text = textOf(node)
        val role = node.config.getOrNull(SemanticsProperties.Role)
        val tappable = SemanticsActions.OnClick in node.config
        val progress = SemanticsProperties.ProgressBarRangeInfo in node.config
        if (text.isNotEmpty() || tappable || progress) {
            val kind = if (role != null) role.toString().lowercase() else if (tappable) "tappable" else if (progress) "progress" else "text"
            out.println("  ".repeat(depth) + "$kind \"$text\"")
        }
        node.children.forEach { print(out, it, depth + 1) }
    }

    private fun png(out: PrintStream, file: File) {
        val view = screen ?: return out.println("no screen shown")
        val bitmap = Bitmap.createBitmap(view.rootView.width, view.rootView.height, Bitmap.Config.ARGB_8888)
        // the screen, then each window over it (the inbox sheet) where it stands
        roots().map { (it as View).rootView }.filter { it.isAttachedToWindow }.distinct().forEach { window ->
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            val canvas = Canvas(bitmap)
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.println("saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }

    private fun tap(out: PrintStream, text: String) {
        val view = screen ?: return out.println("no screen shown")
        fun find(node: SemanticsNode): SemanticsNode? =
            if (SemanticsActions.OnClick in node.config && textOf(node).contains(text)) node
            else node.children.firstNotNullOfOrNull { find(it) }
        // the topmost window first (the sheet over the screen)
        val node = (roots().filter { (it as View).isAttachedToWindow }.reversed().map { it.semanticsOwner.rootSemanticsNode } + root(view))
            .firstNotNullOfOrNull { find(it) } ?: return out.println("nothing tappable shows \"$text\"")
        node.config[SemanticsActions.OnClick].action?.invoke()
        if (!inboxOpen) return shadowOf(Looper.getMainLooper()).idle()
        settle()
        val activity = view.context as ComponentActivity
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach { out.println("opened: ${it.action} ${it.data}" + (it.`package`?.let { p -> " in $p" } ?: "")) }
        metrics(out)
        windows(out)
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

    private fun freshScreen(): ComponentActivity {
        opened?.pause()?.stop()?.destroy()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        opened = controller
        return controller.get()
    }

    /**
     * The app's screen shows its inbox (the tree's `InboxComposablesKt.showInbox`) with the in-app module
     * set up for USER, as at the app's start: the SDK's shared inbox state starts afresh.
     */
    private fun open(out: PrintStream, user: String) {
        // The app starts again: its last screen (and the sheet over it) goes.
        val activity = freshScreen()
        SDKComponent.singletons.clear()
        ModuleMessagingInApp.initialize(activity.application, CustomerIoStart.host!!.substringBefore('/'), null).setUserId(user)
        val view = ComposeView(activity)
        view.setContent { InboxComposablesKt.showInbox(Modifier, emptyMap<Any, Any>(), currentComposer, 0) }
        activity.setContentView(view)
        screen = view
        inboxOpen = true
        // The inbox loads off the main thread; the screen follows once it has.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            settle()
            val inbox = SDKComponent.singletons[InboxController::class.java.name] as? InboxController
            if (inbox != null && inbox.visibilityState.isInitialized() && !inbox.visibilityState.value.value.loading) break
            Thread.sleep(20)
        }
        settle()
        metrics(out)
        val state = (SDKComponent.singletons[InboxController::class.java.name] as InboxController).visibilityState.value.value
        out.println("inbox: ${state.visibility::class.simpleName}" + ((state.visibility as? InboxVisibility.Hidden)?.let { " (${it.reason})" } ?: ""))
        windows(out)
    }

    /** Lets the screens catch up: the main thread's work and about a second of frames (animations). */
    fun settle() {
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    /** The app's windows (its screen, and the inbox sheet over it while open) with the Compose roots in them. */
    fun roots(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        fun find(view: View?): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        return views.toList().flatMap { find(it as View) }
    }

    /** Prints what the screen shows, and the sheet over it while one is open. */
    private fun windows(out: PrintStream) {
        roots().filter { (it as View).isAttachedToWindow }.forEachIndexed { index, root ->
            out.println(if (index == 0) "screen:" else "sheet:")
            print(out, root.semanticsOwner.rootSemanticsNode, 1)
        }
    }

    /** Prints the inbox API's requests and the metrics it kept since the last time. */
    private fun metrics(out: PrintStream) {
        val server = CustomerIoStart.server ?: return
        Thread.sleep(100)
        synchronized(server.log) {
            while (apiShown < server.log.size) server.log[apiShown++].takeIf { it.contains(" /api/") && !it.contains("/inapp/") }?.let { out.println("api: $it") }
        }
        synchronized(server.inboxMetrics) {
            while (metricsShown < server.inboxMetrics.size) out.println("inbox metric: ${server.inboxMetrics[metricsShown++]}")
        }
    }
}
