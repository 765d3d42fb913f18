package com.talravel.android.start

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.node.RootForTest
import io.intercom.android.sdk.m5.IntercomRootActivity
import java.io.File
import java.io.PrintStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.EmojiRatingOption
import unnamed.ChatInputBarKt
import unnamed.DefaultState
import unnamed.EmojiRatingOptionsKt
import unnamed.InputText
import unnamed.TextRange3
import unnamed.ChatInputState
import unnamed.ConversationsTarget
import unnamed.IntentFactory
import unnamed.PlainText

/**
 * The messenger's home and conversation list from the start (README, section Intercom part 2).
 * Lines after `intercomhome`: `home [png=FILE]` opens the messenger's root screen as the SDK opens
 * it (no target: the home), `conversations [png=FILE]` on the user's conversations (IntentFactory's
 * intent), `tap TEXT` taps the control showing TEXT on the screen in front and opens the screen it
 * starts. Each screen prints what it shows. `textmenu TEXT`: the composer's text field holding
 * TEXT, its first word selected, and the text actions it offers; `menu copy|cut|paste|selectall` picks an item.
 * `emoji VALUE=EMOJI ... [png=FILE]`: a survey's emoji rating; `rate VALUE` picks an option.
 */
object IntercomHomeScreens {
    private var front: Activity? = null

    @JvmStatic
    fun call(out: PrintStream, line: String) {
        val words = line.split(" ").filter { it.isNotEmpty() }
        val app = RuntimeEnvironment.getApplication()
        val png = words.firstOrNull { it.startsWith("png=") }?.substring(4)
        when (words.firstOrNull()) {
            "home" -> open(out, Intent().setClassName(app, IntentFactory.ROOT_ACTIVITY), png)
            "conversations" -> open(out, IntentFactory.replyIntent(app, ConversationsTarget.INSTANCE, 0), png)
            "tap" -> {
                val screen = front ?: throw IllegalStateException("no messenger screen open: intercomhome home")
                val text = line.substringAfter("tap").trim()
                val view = content(screen) as? ComposeView ?: throw IllegalStateException("the screen in front has no controls to tap")
                val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
                val target = clickable(root, text) ?: throw IllegalArgumentException("no control shows \"$text\"")
                target.config[SemanticsActions.OnClick].action!!.invoke()
                val started = shadowOf(screen).nextStartedActivity
                if (started == null) print(out, screen) else open(out, started, png)
            }
            "textmenu" -> textMenu(out, line.substringAfter("textmenu").trim())
            "menu" -> {
                val view = menuView ?: throw IllegalStateException("no text menu open: intercomhome textmenu TEXT")
                val item = words.getOrNull(1) ?: throw IllegalArgumentException("intercomhome menu copy|cut|paste|selectall")
                val action = menu(IntercomScreens.node(view, "text_input"))[item] ?: throw IllegalArgumentException("the menu offers no $item")
                action()
                IntercomScreens.advance(view, 100)
                printMenu(out, view)
            }
            "emoji" -> emoji(out, words.drop(1).filter { '=' in it && !it.startsWith("png=") }, png)
            "rate" -> {
                val view = emojiView ?: throw IllegalStateException("no emoji rating shown: intercomhome emoji VALUE=EMOJI ...")
                val option = emojiOptions.firstOrNull { it.c().toString() == words.getOrNull(1) } ?: throw IllegalArgumentException("no option ${words.getOrNull(1)}")
                val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
                clickable(root, option.b())!!.config[SemanticsActions.OnClick].action!!.invoke()
                IntercomScreens.advance(view, 100)
                printEmoji(out, view, png)
            }
            else -> throw IllegalArgumentException("unknown intercomhome line: $line")
        }
    }

    private var emojiView: ComposeView? = null
    private var emojiOptions = ArrayList<EmojiRatingOption>()

    /**
     * `emoji VALUE=EMOJI ...`: a survey question's emoji rating (the tree's EmojiRatingGroup) with
     * no answer yet; `rate VALUE` taps that option, which becomes the answer.
     */
    private fun emoji(out: PrintStream, options: List<String>, png: String?) {
        emojiView?.disposeComposition()
        emojiOptions = options.mapTo(ArrayList()) { EmojiRatingOption(it.substringBefore('=').toInt(), "", it.substringAfter('=')) }
        val answer = mutableStateOf<TextRange3>(DefaultState.INSTANCE)
        emojiView = IntercomScreens.show {
            EmojiRatingOptionsKt.EmojiRatingGroup(emojiOptions, answer.value, { it: TextRange3 -> answer.value = it }, currentComposer, 0)
        }
        emojiAnswer = answer
        printEmoji(out, emojiView!!, png)
    }

    private var emojiAnswer: MutableState<TextRange3>? = null

    /** Each option's emoji and its size on the screen, and the answer. */
    private fun printEmoji(out: PrintStream, view: ComposeView, png: String?) {
        val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        val density = view.resources.displayMetrics.density
        for (option in emojiOptions) {
            val node = clickable(root, option.b())!!
            out.println("  ${option.c()} \"${option.b()}\" ${Math.round(node.boundsInRoot.width / density)}dp")
        }
        out.println("answer: " + ((emojiAnswer?.value as? InputText)?.a ?: "none"))
        png?.let { IntercomScreens.save(view, File(it), out) }
    }

    private var menuView: ComposeView? = null

    /**
     * `textmenu TEXT`: the composer's text field holding TEXT, its first word selected: the text
     * actions Compose's text field offers for it (copy and cut with a selection, paste while the
     * clipboard holds text, select all), as its context menu and accessibility show them.
     */
    private fun textMenu(out: PrintStream, text: String) {
        menuView?.disposeComposition()
        val state = ChatInputState("", PlainText("Write a reply…"), false, emptyList(), emptyList())
        val view = IntercomScreens.show {
            // defaults: every callback after uiState, the prefill, the voice state and amplitude
            ChatInputBarKt.ChatInputContent(
                Modifier, { _, _ -> }, state, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                currentComposer, 0, 0x3fff8,
            )
        }
        menuView = view
        IntercomScreens.node(view, "text_input").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        IntercomScreens.advance(view, 100)
        IntercomScreens.node(view, "text_input").config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        IntercomScreens.node(view, "text_input").config[SemanticsActions.SetSelection].action!!.invoke(0, text.indexOf(' ').takeIf { it > 0 } ?: text.length, false)
        IntercomScreens.advance(view, 100)
        printMenu(out, view)
    }

    /** The field's text actions by name; select all selects the whole text. */
    private fun menu(field: SemanticsNode): Map<String, () -> Unit> {
        val items = LinkedHashMap<String, () -> Unit>()
        field.config.getOrNull(SemanticsActions.CopyText)?.action?.let { items["copy"] = { it() } }
        field.config.getOrNull(SemanticsActions.CutText)?.action?.let { items["cut"] = { it() } }
        field.config.getOrNull(SemanticsActions.PasteText)?.action?.let { items["paste"] = { it() } }
        val length = field.config.getOrNull(SemanticsProperties.EditableText)?.length ?: 0
        field.config.getOrNull(SemanticsActions.SetSelection)?.action?.let { items["selectall"] = { it(0, length, false) } }
        return items
    }

    private fun printMenu(out: PrintStream, view: ComposeView) {
        val field = IntercomScreens.node(view, "text_input")
        val value = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
        val selection = field.config.getOrNull(SemanticsProperties.TextSelectionRange)
        val clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text
        out.println("text field: \"$value\"" + (selection?.takeIf { !it.collapsed }?.let { " selected \"" + value.substring(it.min, it.max) + "\"" } ?: ""))
        out.println("menu: " + menu(field).keys.joinToString(", "))
        out.println("clipboard: " + (clip?.let { "\"$it\"" } ?: "empty"))
    }

    private fun open(out: PrintStream, intent: Intent, png: String?) {
        val screen = Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup().get()
        front = screen
        out.println("screen: " + (intent.getStringExtra("conversation_id")?.let { "conversation $it" } ?: intent.getStringExtra("destination") ?: "home"))
        print(out, screen)
        png?.let { IntercomScreens.save(content(screen), File(it), out) }
    }

    private fun content(screen: Activity) = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /** What the messenger's root screen shows: its Compose screen's texts and controls, or its list's lines. */
    @JvmStatic
    fun print(out: PrintStream, screen: Activity) {
        val view = content(screen)
        if (view is ComposeView) IntercomScreens.lines(view).forEach { out.println("  $it") }
        else if (screen is IntercomRootActivity) for (i in 0 until screen.list.childCount) out.println("  " + (screen.list.getChildAt(i) as TextView).text)
    }

    /** The first node that can be clicked and shows [text] itself or in its children. */
    private fun clickable(node: SemanticsNode, text: String): SemanticsNode? {
        for (child in node.children) clickable(child, text)?.let { return it }
        if (!node.config.contains(SemanticsActions.OnClick)) return null
        fun shows(n: SemanticsNode): Boolean =
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true || n.children.any { shows(it) }
        return node.takeIf { shows(it) }
    }
}
