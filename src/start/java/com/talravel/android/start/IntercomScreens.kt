package com.talravel.android.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.m5.conversation.states.AvatarWrapper
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import io.intercom.android.sdk.m5.conversation.ui.components.StreamingMessageList
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Metadata
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.j
import io.intercom.android.sdk.models.Participant
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.theme.IntercomTheme
import java.io.File
import java.io.PrintStream
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.ChatInputBarKt
import unnamed.ChatInputState
import unnamed.ComposerAttachment
import unnamed.ComposerButton
import unnamed.PlainText

/**
 * The messenger's screens from the start (README, section Intercom part 2). Lines after
 * `intercomui`: `conversation ID [png=FILE]` fetches the conversation from the API as the SDK does
 * and shows its parts, each block drawn by BlockView, in a ComponentActivity; `stream ID` shows its
 * latest teammate part streaming in; `composer ID`, `type TEXT`, `send`: the composer; the start prints what the screen shows from its semantics tree.
 */
object IntercomScreens {
    @JvmStatic
    fun call(out: PrintStream, line: String) {
        val words = line.split(" ").filter { it.isNotEmpty() }
        when (words.firstOrNull()) {
            "conversation" -> {
                val id = words.getOrNull(1) ?: throw IllegalArgumentException("intercomui conversation ID")
                val answer = Intercom.client().post("conversations/$id/fetch", JSONObject())
                val parts = answer.getJSONObject("conversation").getJSONArray("parts")
                val view = show { ScrollingParts(parts) }
                // image blocks load their files from the API: wait (up to 5 s) until each shows
                val images = parts.toString().split("\"type\":\"image\"").size - 1
                var waited = 0
                while (waited++ < 250 && lines(view).count { it.trimStart().startsWith("image ") } < images) { Thread.sleep(20); advance(view, 16) }
                if (images > 0) advance(view, 100)
                out.println("screen: conversation $id")
                print(out, view)
                words.firstOrNull { it.startsWith("png=") }?.let { save(view, File(it.substring(4)), out) }
            }
            "stream" -> stream(out, words)
            "composer" -> composer(out, words)
            "type" -> {
                val view = composerView ?: throw IllegalStateException("no composer open: intercomui composer ID")
                val input = node(view, "text_input")
                input.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(line.substringAfter("type").trim()))
                advance(view, 100)
                out.println("screen: composer")
                print(out, view)
            }
            "send" -> {
                val view = composerView ?: throw IllegalStateException("no composer open: intercomui composer ID")
                val button = node(view, "send_button")
                if (button.config.contains(SemanticsProperties.Disabled)) {
                    out.println("send button disabled: nothing sent")
                } else {
                    button.config[SemanticsActions.OnClick].action!!.invoke()
                    advance(view, 100)
                }
                out.println("screen: composer")
                print(out, view)
            }
            else -> if (!IntercomHelpCenter.call(out, words, line)) throw IllegalArgumentException("unknown intercomui line: $line")
        }
    }

    /**
     * `stream ID [as=NAME] [png=FILE]`: the conversation's latest teammate part is an answer that
     * streams in, as the realtime socket delivers it, in the SDK's message list: the bot is typing
     * first (its typing row, which the list shows as the thinking indicator), then the answer's
     * blocks arrive one at a time into the streaming state and its row reveals them frame by frame.
     * The screen prints after each step.
     */
    private fun stream(out: PrintStream, words: List<String>) {
        val id = words.getOrNull(1) ?: throw IllegalArgumentException("intercomui stream ID [as=NAME] [png=FILE]")
        val name = words.firstOrNull { it.startsWith("as=") }?.substring(3) ?: "admin"
        val parts = Intercom.client().post("conversations/$id/fetch", JSONObject()).getJSONObject("conversation").getJSONArray("parts")
        val last = (parts.length() - 1 downTo 0).firstOrNull { parts.getJSONObject(it).getString("author") == "admin" }
            ?: throw IllegalStateException("conversation $id has no teammate part")
        val answer = parts.getJSONObject(last)
        val blocks = answer.getJSONArray("blocks").let { json -> (0 until json.length()).map { block(json.getJSONObject(it)) } }
        val metadata = Metadata(name, "", System.currentTimeMillis() / 1000, listOf(Avatar.Builder().withInitials(name.take(1))))
        val avatar = Avatar.Builder().withInitials(name.take(1))
        val rows = (0 until last).map { i ->
            val part = parts.getJSONObject(i)
            val served = j(part)
            val model = Part(served.a, Participant(served.M.c(), avatar.build(), false), served.j)
            ContentRow.BubbleMessageRow(ContentRow.BubbleMessageRow.PartWrapper(model, part.getString("author") == "admin"))
        }
        val typing = ContentRow.TypingIndicatorRow(CurrentlyTypingState(true, TypingIndicatorType.ADMIN, AvatarWrapper(avatar.build(), true)))
        val contentRows = MutableStateFlow<List<ContentRow>>(rows + typing)
        val state = MutableStateFlow<StreamingMessageState>(StreamingMessageState.Idle)
        val streamingActive = MutableStateFlow(false)
        // the reveal and the dots ask for frames without end: frames come only as the clock advances
        ShadowChoreographer.setPaused(true)
        val view = show(settle = false) {
            val current by contentRows.collectAsState()
            StreamingMessageList(current, state, streamingActive)
        }
        advance(view, 100)
        out.println("screen: conversation $id, $name thinking")
        print(out, view)
        val uuid = "part-" + answer.getString("id")
        contentRows.value = rows + ContentRow.FinStreamingRow(uuid)
        streamingActive.value = true
        for (count in 1..blocks.size) {
            state.value = StreamingMessageState.Streaming(uuid, blocks.take(count), metadata)
            advance(view, 150)
            out.println("screen: conversation $id, $count of ${blocks.size} blocks received, 150 ms later")
            print(out, view)
        }
        advance(view, 3000)
        out.println("screen: conversation $id, the answer caught up")
        print(out, view)
        words.firstOrNull { it.startsWith("png=") }?.let { save(view, File(it.substring(4)), out) }
        view.disposeComposition()
        ShadowChoreographer.setPaused(false)
    }

    private var composerView: ComposeView? = null

    /**
     * `composer ID`: the conversation's parts above the SDK's composer (ChatInputContent), as the
     * conversation screen shows them. The start plays the screen's view model, which the tree
     * lacks: the composer's message goes to the API as the user's reply, and the parts the API
     * answers with show it sent. `type TEXT` enters text, `send` taps the send button.
     */
    private fun composer(out: PrintStream, words: List<String>) {
        val id = words.getOrNull(1) ?: throw IllegalArgumentException("intercomui composer ID")
        val parts = MutableStateFlow(Intercom.client().post("conversations/$id/fetch", JSONObject()).getJSONObject("conversation").getJSONArray("parts"))
        val onSend: (String, List<ComposerAttachment>) -> Unit = { text, _ ->
            parts.value = Intercom.client().post("conversations/$id/reply", JSONObject().put("body", text)).getJSONObject("conversation").getJSONArray("parts")
        }
        val state = ChatInputState("", PlainText("Write a reply…"), false, listOf(ComposerButton.Media, ComposerButton.Gif), emptyList())
        val view = show {
            val shown by parts.collectAsState()
            Column(Modifier.fillMaxSize()) {
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) { ConversationParts(shown) }
                // defaults: every callback after uiState, the prefill, the voice state and amplitude
                ChatInputBarKt.ChatInputContent(
                    Modifier.padding(8.dp), onSend, state, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    currentComposer, 0, 0x3fff8,
                )
            }
        }
        composerView = view
        out.println("screen: composer, conversation $id")
        print(out, view)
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

    @Composable
    private fun ScrollingParts(parts: JSONArray) {
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) { ConversationParts(parts) }
    }

    @Composable
    private fun ConversationParts(parts: JSONArray) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for (i in 0 until parts.length()) {
                val part = j(parts.getJSONObject(i))
                Text(part.M.c(), style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
                for (block in part.j) BlockView(BlockRenderData(block))
            }
        }
    }

    /** A block of the API's answer, as the SDK's client reads it. */
    @JvmStatic
    fun block(json: JSONObject): Block = j.block(json).build()

    /** Opens a ComponentActivity showing [content] and (with [settle]) lets it compose and lay out. */
    @JvmStatic
    @JvmOverloads
    fun show(settle: Boolean = true, content: @Composable () -> Unit): ComposeView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent { IntercomTheme(content) }
        if (settle) shadowOf(Looper.getMainLooper()).idle()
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
