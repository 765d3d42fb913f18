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
import app.ui2.JistNode
import app.ui2.JistTemplate
import app.ui2.ThemeResolver
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.robolectric.Robolectric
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
}
