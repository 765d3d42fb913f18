package com.talravel.android.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.m5.conversation.ui.ConversationViewModel
import io.intercom.android.sdk.ui.theme.IntercomTheme
import java.io.File
import java.io.PrintStream
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.IntentFactory
import unnamed.ReplyTarget

/**
 * The messenger's screens from the start (README, section Intercom part 2). Lines after
 * `intercomui`: `conversation ID [png=FILE]` and `composer ID` open the conversation on the
 * messenger's root screen as the SDK does (IntentFactory's reply target) and print what it shows,
 * once its images loaded; `type TEXT`, `send`: its composer; `stream ID [png=FILE]`: its latest
 * teammate part streams in. The start prints what the screen shows from its semantics tree.
 */
object IntercomScreens {
    @JvmStatic
    fun call(out: PrintStream, line: String) {
        val words = line.split(" ").filter { it.isNotEmpty() }
        when (words.firstOrNull()) {
            "conversation", "composer" -> {
                val id = words.getOrNull(1) ?: throw IllegalArgumentException("intercomui ${words[0]} ID")
                IntercomHomeScreens.open(out, conversation(id), words.firstOrNull { it.startsWith("png=") }?.substring(4))
            }
            "stream" -> stream(out, words)
            "type", "send" -> IntercomHomeScreens.call(out, line)
            else -> if (!IntercomHelpCenter.call(out, words, line)) throw IllegalArgumentException("unknown intercomui line: $line")
        }
    }

    /** The intent that opens conversation [id] on the messenger's root screen, as a tapped card or notification does. */
    internal fun conversation(id: String) = IntentFactory.replyIntent(RuntimeEnvironment.getApplication(), ReplyTarget(id, "", false, null, null, 0), 0)

    /**
     * `stream ID [png=FILE]`: the conversation's latest teammate part is an answer that streams in,
     * as the realtime socket delivers it (the start plays the socket), on the conversation's screen:
     * the bot is typing first (its typing row, which the list shows as the thinking indicator), then
     * the answer's blocks arrive one at a time and its row reveals them frame by frame. The screen
     * prints after each step.
     */
    private fun stream(out: PrintStream, words: List<String>) {
        val id = words.getOrNull(1) ?: throw IllegalArgumentException("intercomui stream ID [png=FILE]")
        // the reveal and the dots ask for frames without end: frames come only as the clock advances
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(IntercomRootActivity::class.java, conversation(id)).setup().get()
        val view = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as? ComposeView
        val model = ConversationViewModel.open[id]
        if (view == null || model == null) {
            out.println("screen: conversation $id")
            IntercomHomeScreens.print(out, screen)
            ShadowChoreographer.setPaused(false)
            return
        }
        // the answer as the API replacement holds it, which its socket sends
        val parts = IntercomStart.server.json(IntercomStart.server.conversations[id]!!).getJSONArray("parts")
        val answer = (parts.length() - 1 downTo 0).map { parts.getJSONObject(it) }.firstOrNull { it.getString("author") == "admin" }
            ?: throw IllegalStateException("conversation $id has no teammate part")
        val blocks = answer.getJSONArray("blocks").length()
        for (count in 0..blocks) {
            model.stream(answer, count)
            advance(view, if (count == 0) 100 else 150)
            out.println("screen: conversation $id, " + if (count == 0) "${answer.getString("author_name")} thinking" else "$count of $blocks blocks received, 150 ms later")
            print(out, view)
        }
        advance(view, 3000)
        out.println("screen: conversation $id, the answer caught up")
        print(out, view)
        words.firstOrNull { it.startsWith("png=") }?.let { save(view, File(it.substring(4)), out) }
        // the screen is closed: off its window, its composition ends
        (view.parent as ViewGroup).removeView(view)
        ShadowChoreographer.setPaused(false)
    }

    /** The screen's node with this test tag. */
    @JvmStatic
    fun node(view: ComposeView, tag: String): SemanticsNode =
        (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Lets the screen's frame clock run for [millis], a frame each 16 ms, each drawn as the display would. */
    @JvmStatic
    fun advance(view: View, millis: Long) {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        repeat((millis / 16).toInt()) {
            // as Compose's test harness does: state written outside a composition reaches it
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            view.draw(canvas)
        }
    }

    /** Opens a ComponentActivity showing [content] and lets it compose and lay out. */
    @JvmStatic
    fun show(content: @Composable () -> Unit): ComposeView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent { IntercomTheme(content) }
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /** What the screen shows: each text and control of its merged semantics tree, in order. */
    @JvmStatic
    fun lines(view: ComposeView): List<String> {
        val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        val lines = ArrayList<String>()
        fun visit(node: SemanticsNode, depth: Int) {
            val config = node.config
            val texts = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            val description = config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
            val role = config.getOrNull(SemanticsProperties.Role)?.let { if (it == Role.Image) "image ${node.size.width}x${node.size.height}" else "$it" }
            val input = config.getOrNull(SemanticsProperties.EditableText)?.let { "input \"$it\"" }
            val tag = config.getOrNull(SemanticsProperties.TestTag)?.takeIf { role != null }?.let { "[$it]" }
            val disabled = if (role != null && config.contains(SemanticsProperties.Disabled)) "disabled" else null
            val entry = listOfNotNull(role?.lowercase(), tag, disabled, input, texts?.let { "\"$it\"" }, description?.let { "($it)" })
            var next = depth
            if (entry.isNotEmpty()) {
                lines.add("  ".repeat(depth) + entry.joinToString(" "))
                next = depth + 1
            }
            node.children.forEach { visit(it, next) }
        }
        visit(root, 0)
        return lines
    }

    private fun print(out: PrintStream, view: ComposeView) = lines(view).forEach { out.println("  $it") }

    @JvmStatic
    fun save(view: View, file: File, out: PrintStream) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.println("saved ${file.path} ${bitmap.width}x${bitmap.height}")
    }
}
