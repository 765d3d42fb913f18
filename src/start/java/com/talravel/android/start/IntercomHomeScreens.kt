package com.talravel.android.start

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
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
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.survey.ui.IntercomSurveyActivity
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.PrintStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.EmojiRatingOption
import unnamed.ChatInputBarKt
import unnamed.DefaultState
import unnamed.EmojiRatingOptionsKt
import unnamed.InputText
import unnamed.SurveyAnswer
import unnamed.SurveyDateAnswer
import io.intercom.android.sdk.survey.ui.dateSeconds
import unnamed.ChatInputState
import unnamed.ConversationsTarget
import unnamed.IntentFactory
import unnamed.PlainText

/**
 * The messenger's home and conversation list from the start (README, section Intercom part 2).
 * Lines after `intercomhome`: `home [png=FILE]` opens the messenger's root screen as the SDK opens
 * it (no target: the home), `conversations [png=FILE]` on the user's conversations (IntentFactory's
 * intent), `tap TEXT` taps the control showing TEXT on the screen in front and opens the screen it
 * starts; on a conversation, `type TEXT` enters text in its composer and `send` taps send. Each screen prints what it shows. `links TITLE | LABEL=URL | ...`: the workspace's home
 * gets an external links card; `helpcard [search] ARTICLE ...` a help center card. `textmenu TEXT`: the composer's text field holding
 * TEXT, its first word selected, and the text actions it offers; `menu copy|cut|paste|selectall` picks an item.
 * `emoji VALUE=EMOJI ... [png=FILE]`: a survey's emoji rating; `rate VALUE` picks an option.
 * `survey ID JSON`: the workspace publishes a survey (its steps' questions); `showsurvey ID` shows it
 * as the SDK does, `answer QUESTION VALUE` answers on its screen (a date: `YYYY-MM-DD [HH:MM]`
 * through its dialogs), `tap Next|Submit` sends the step,
 * `surveyanswers`: what the API took. `form CONVERSATION`: the conversation's screen with a teammate's
 * form, `formanswer ATTRIBUTE VALUE` answers it there, `sendform` taps its Submit. `gifs [QUERY]`: on
 * the conversation, taps the composer's GIF button (once) and types QUERY in its search.
 */
object IntercomHomeScreens {
    private var front: Activity? = null
    /** The app's own activity, which the user comes back to. */
    @JvmField
    var app: Activity? = null

    @JvmStatic
    fun call(out: PrintStream, line: String) {
        val words = line.split(" ").filter { it.isNotEmpty() }
        val app = RuntimeEnvironment.getApplication()
        val png = words.firstOrNull { it.startsWith("png=") }?.substring(4)
        when (words.firstOrNull()) {
            "home" -> open(out, Intent().setClassName(app, IntentFactory.ROOT_ACTIVITY), png)
            "conversations" -> open(out, IntentFactory.replyIntent(app, ConversationsTarget.INSTANCE, 0), png)
            "type", "send" -> {
                // the conversation screen's composer: enter text, or tap send
                val screen = front ?: throw IllegalStateException("no messenger screen open: intercomhome home")
                val view = content(screen) as? ComposeView ?: throw IllegalStateException("the screen in front has no composer")
                if (words[0] == "type") IntercomScreens.node(view, "text_input").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(line.substringAfter("type").trim()))
                else if (IntercomScreens.node(view, "send_button").config.contains(SemanticsProperties.Disabled)) out.println("send button disabled: nothing sent")
                else IntercomScreens.node(view, "send_button").config[SemanticsActions.OnClick].action!!.invoke()
                IntercomScreens.advance(view, 100)
                print(out, screen)
            }
            "tap" -> {
                val screen = front ?: throw IllegalStateException("no messenger screen open: intercomhome home")
                val text = words.drop(1).filter { !it.startsWith("png=") }.joinToString(" ")
                val view = content(screen) as? ComposeView ?: throw IllegalStateException("the screen in front has no controls to tap")
                val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
                val target = clickable(root, text) ?: throw IllegalArgumentException("no control shows \"$text\"")
                target.config[SemanticsActions.OnClick].action!!.invoke()
                val started = shadowOf(screen).nextStartedActivity
                if (started == null) {
                    IntercomScreens.advance(view, 100)
                    print(out, screen)
                } else if (started.action == Intent.ACTION_VIEW) out.println("opened: ${started.data}")
                else if (started.component!!.className != IntercomRootActivity::class.java.name) {
                    out.println("started: " + started.component!!.className.substringAfterLast('.') + started.extras!!.keySet().sorted().joinToString("") { " $it=" + started.extras!!.get(it) })
                }
                else open(out, started, png)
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
            "links" -> {
                // links TITLE | LABEL=URL | ...: the home's external links card
                val fields = line.substringAfter("links").split("|").map { it.trim() }
                val links = JSONArray(fields.drop(1).map { JSONObject().put("label", it.substringBefore("=")).put("url", it.substringAfter("=")) })
                IntercomStart.server.homeCards.put(JSONObject().put("type", "external_links").put("title", fields[0]).put("links", links))
            }
            "helpcard" -> {
                // helpcard [search] ARTICLE ...: the home's help center card, suggesting the workspace's articles
                val suggested = words.drop(1).filter { it != "search" }.map { IntercomStart.server.articles[it] ?: throw IllegalArgumentException("no article $it") }
                val suggestions = JSONArray(suggested.map { JSONObject().put("id", it.getString("id")).put("title", it.getString("title")) })
                IntercomStart.server.homeCards.put(JSONObject().put("type", "help_center").put("search", "search" in words).put("suggestions", suggestions))
            }
            "survey" -> IntercomStart.server.surveys[words[1]] = JSONObject(line.substringAfter(" " + words[1] + " ").trim())
            "showsurvey" -> showSurvey(out, words[1], png)
            "answer" -> answer(out, words[1], words.drop(2).filter { !it.startsWith("png=") }.joinToString(" "), png)
            // a teammate's form on the conversation's screen: answered there, then Submit tapped
            "form" -> open(out, IntercomScreens.conversation(words[1]), png)
            "formanswer" -> {
                val view = front?.let { content(it) } as? ComposeView ?: throw IllegalStateException("no form open: intercomhome form CONVERSATION")
                // a boolean attribute shows its two options, any other is typed
                val boolean = all(IntercomScreens.node(view, "question_" + words[1])).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Yes" } == true }
                choose(view, words[1], if (boolean) listOf("true", "false") else emptyList(), !boolean, words.drop(2).joinToString(" "))
                IntercomScreens.advance(view, 100)
                print(out, front!!)
            }
            "sendform" -> call(out, "tap Submit")
            "gifs" -> {
                val view = front?.let { content(it) } as? ComposeView ?: throw IllegalStateException("no conversation open: intercomhome form CONVERSATION")
                val search = { IntercomScreens.node(view, "gif_search") }
                if (runCatching(search).isFailure) IntercomScreens.node(view, "gif_button").config[SemanticsActions.OnClick].action!!.invoke()
                IntercomScreens.advance(view, 100)
                if (words.size > 1) search().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(line.substringAfter("gifs").trim()))
                IntercomScreens.advance(view, 100)
                print(out, front!!)
            }
            "surveyanswers" -> IntercomStart.server.surveyAnswers.forEach { out.println("server survey answer: $it") }
            else -> throw IllegalArgumentException("unknown intercomhome line: $line")
        }
    }

    /**
     * `showsurvey ID`: the survey waits over the app (Intercom.displaySurvey); the overlays start its
     * screen on the activity in front, as the SDK's overlays do, and it shows the survey's first step.
     */
    private fun showSurvey(out: PrintStream, id: String, png: String?) {
        // the user is back on the app's activity, over which the overlays show the survey
        app?.let { IntercomOverlayStart.front(it) }
        Intercom.client().displaySurvey(id)
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        if (started == null) {
            out.println("survey: not started")
            return
        }
        val screen = Robolectric.buildActivity(IntercomSurveyActivity::class.java, started).setup().get()
        front = screen
        out.println("screen: survey $id")
        IntercomScreens.advance(content(screen), 100)
        print(out, screen)
        png?.let { IntercomScreens.save(content(screen), File(it), out) }
    }

    /**
     * `answer QUESTION VALUE`: on the survey's screen, taps the option of that question with this value
     * (its n-th option control); a value that is no option, where the question lets one type another
     * answer, chooses "other" and types it.
     */
    private fun answer(out: PrintStream, id: String, value: String, png: String?) {
        val screen = front as? IntercomSurveyActivity ?: throw IllegalStateException("no survey open: intercomhome showsurvey ID")
        val view = content(screen) as ComposeView
        val steps = IntercomStart.server.surveys[screen.state.surveyId]!!.getJSONArray("steps")
        val question = (0 until steps.length()).flatMap { s -> steps.getJSONObject(s).getJSONArray("questions").let { q -> (0 until q.length()).map { q.getJSONObject(it) } } }
            .first { it.getString("id") == id }
        if (question.optString("type") == "date") answerDate(view, id, value)
        else {
        val options = question.optJSONArray("options") ?: JSONArray()
        val values = (0 until options.length()).map { (options.opt(it) as? JSONObject)?.opt("value")?.toString() ?: options.opt(it).toString() }
        choose(view, id, values, question.optBoolean("other"), value)
        }
        IntercomScreens.advance(view, 100)
        print(out, screen)
        png?.let { IntercomScreens.save(view, File(it), out) }
    }

    /**
     * A date question's answer `YYYY-MM-DD [HH:MM]`, given in its dialogs: taps the question's date
     * field, which opens the date dialog; there switches to typing, types the date (in the dialog's
     * own order of day, month and year) and taps OK. With a time, taps the time field and in its
     * dialog the hour and then the minute on the dial, and OK.
     */
    private fun answerDate(view: ComposeView, id: String, value: String) {
        val (year, month, day) = value.substringBefore(" ").split("-")
        fun controls() = all(IntercomScreens.node(view, "question_$id")).filter { it.config.contains(SemanticsActions.OnClick) }
        fun click(node: SemanticsNode?, what: String) = (node ?: throw IllegalStateException("the dialog shows no $what")).config[SemanticsActions.OnClick].action!!.invoke()
        click(controls()[0], "date field")
        IntercomScreens.advance(view, 100)
        click(all(dialog()).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { d -> "input" in d } == true }, "text input switch")
        IntercomScreens.advance(view, 100)
        val field = all(dialog()).first { it.config.contains(SemanticsActions.SetText) }
        // the field's own pattern (such as YYYY-MM-DD or MM/DD/YYYY) orders the digits
        val pattern = field.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().firstNotNullOf { Regex("[YMD]+([^A-Za-z][YMD]+)+").find(it)?.value }
        val digits = pattern.split(Regex("[^A-Z]+")).joinToString("") { if (it.startsWith("Y")) year else if (it.startsWith("M")) month else day }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(digits))
        IntercomScreens.advance(view, 100)
        click(clickable(dialog(), "OK"), "OK")
        IntercomScreens.advance(view, 100)
        val time = value.substringAfter(" ", "").takeIf { it.isNotEmpty() } ?: return
        click(controls()[1], "time field")
        IntercomScreens.advance(view, 100)
        // the dial's numbers are told by their descriptions, "14 hours", "30 minutes"
        for ((part, unit) in time.split(":").zip(listOf("hours", "minutes"))) {
            val label = "${part.toInt()} $unit"
            click(all(dialog()).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true }, label)
            IntercomScreens.advance(view, 100)
            // then the minutes' selector above the dial (the second of the two, hours and minutes)
            if (unit == "hours") click(all(dialog()).filter { n -> n.config.contains(SemanticsActions.OnClick) && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.matches(Regex("\\d\\d")) } == true }.getOrNull(1), "minutes selector")
            IntercomScreens.advance(view, 100)
        }
        click(clickable(dialog(), "OK"), "OK")
    }

    /** The semantics of the dialog in front. */
    private fun dialog(): SemanticsNode {
        fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        return root(ShadowDialog.getLatestDialog().window!!.decorView)!!.semanticsOwner.rootSemanticsNode
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Answers question [id] (its node tagged question_ID): taps its option [value] (its n-th control),
     * or, for a value that is no option where [other] answers may be typed, chooses "other" (unless
     * its field shows already) and types it.
     */
    private fun choose(view: ComposeView, id: String, options: List<String>, other: Boolean, value: String) {
        val nodes = ArrayList<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes.add(node)
            node.children.forEach { collect(it) }
        }
        collect(IntercomScreens.node(view, "question_$id"))
        val controls = nodes.filter { it.config.contains(SemanticsActions.OnClick) }
        val index = options.indexOf(value)
        if (index >= 0) controls[index].config[SemanticsActions.OnClick].action!!.invoke()
        else if (other) {
            if (nodes.none { it.config.getOrNull(SemanticsProperties.TestTag) == "other_input" }) controls.last().config[SemanticsActions.OnClick].action!!.invoke()
            IntercomScreens.advance(view, 100)
            nodes.clear()
            collect(IntercomScreens.node(view, "question_$id"))
            nodes.first { it.config.getOrNull(SemanticsProperties.TestTag) == "other_input" }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        } else throw IllegalArgumentException("\"$value\" is no option of $id")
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
        val answer = mutableStateOf<SurveyAnswer>(DefaultState.INSTANCE)
        emojiView = IntercomScreens.show {
            EmojiRatingOptionsKt.EmojiRatingGroup(emojiOptions, answer.value, { it: SurveyAnswer -> answer.value = it }, currentComposer, 0)
        }
        emojiAnswer = answer
        printEmoji(out, emojiView!!, png)
    }

    private var emojiAnswer: MutableState<SurveyAnswer>? = null

    /** Each option's emoji and its size on the screen, and the answer. */
    private fun printEmoji(out: PrintStream, view: ComposeView, png: String?) {
        val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        val density = view.resources.displayMetrics.density
        for (option in emojiOptions) {
            val node = clickable(root, option.b())!!
            out.println("  ${option.c()} \"${option.b()}\" ${Math.round(node.boundsInRoot.width / density)}dp")
        }
        out.println("answer: " + ((emojiAnswer?.value as? InputText)?.text ?: "none"))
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

    /** Opens the messenger's root screen on [intent] and prints it once its loads (such as a conversation's images) are over. */
    @JvmStatic
    fun open(out: PrintStream, intent: Intent, png: String?) {
        val screen = Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup().get()
        front = screen
        (content(screen) as? ComposeView)?.let { IntercomHelpCenter.settled(it) }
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
        if (screen is IntercomSurveyActivity && !screen.state.done.value) {
            out.println("answers: " + screen.state.steps[screen.state.step.value].joinToString(" ") {
                it.a + "=" + when (val answer = screen.state.answer(it).value) { is InputText -> answer.text; is SurveyDateAnswer -> dateSeconds(answer); else -> "none" }
            })
        }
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
