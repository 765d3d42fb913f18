// Stand-in for the Intercom SDK's conversation screen on the messenger's root screen and its view model
// (the tree's ConversationScreenKt.kt stays out: its view model and UI state are not in the tree): the
// parts in the tree's message list, StreamingMessageList (each part's author and its blocks by type), a
// teammate's form through the tree's attribute collector, above the tree's composer, ChatInputContent.
// A sent message goes to the API as the user's reply and the list shows the parts the API answers with;
// an answer that the realtime socket streams in shows in the list's streaming row; the form's answers and
// the composer's GIF search go to the API through the tree's ConversationActions.
package io.intercom.android.sdk.m5.conversation.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talravel.android.R
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.m5.conversation.states.AvatarWrapper
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.states.CurrentlyTypingState
import io.intercom.android.sdk.m5.conversation.states.TypingIndicatorType
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.m5.conversation.ui.components.StreamingMessageList
import io.intercom.android.sdk.models.Attribute
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.Metadata
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.Participant
import io.intercom.android.sdk.models.j
import io.intercom.android.sdk.survey.model.h
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AttributeCollectorComposables
import unnamed.ChatInputBarKt
import unnamed.ChatInputState
import unnamed.ComposerAttachment
import unnamed.ComposerButton
import unnamed.ConversationActions
import unnamed.ConversationScreenState
import unnamed.DefaultState
import unnamed.InputText
import unnamed.IntercomDataLayer
import unnamed.PlainText
import unnamed.SurveyUiColors
import unnamed.SurveyAnswer

/**
 * The conversation screen's view model: fetches the conversation [id] (the API's refusal is thrown to
 * the root screen, which shows it) and reports it opened; holds its rows, the answer streaming in and
 * the teammate's form with the user's answers.
 */
class ConversationViewModel(private val id: String) {
    private val actions = ConversationActions(IntercomDataLayer.get().services)
    val state = MutableStateFlow(ConversationScreenState(Conversation(fetch("fetch", JSONObject()))))
    val rows = MutableStateFlow(rows(null))
    val streaming = MutableStateFlow<StreamingMessageState>(StreamingMessageState.Idle)
    val streamingActive = MutableStateFlow(false)
    /** The form's answers by attribute. */
    val answers = mutableStateMapOf<String, SurveyAnswer>()

    init {
        actions.trackConversationOpened(state.value.conversation!!)
        open[id] = this
    }

    private fun fetch(call: String, body: JSONObject) = Intercom.client().post("conversations/$id/$call", body).getJSONObject("conversation")

    fun send(text: String) {
        state.value = state.value.copy(conversation = Conversation(fetch("reply", JSONObject().put("body", text))))
        rows.value = rows(null)
    }

    /**
     * The realtime socket's answer in progress, [part]: while none of its blocks came, its author is
     * typing; then its first [blocks] stream in. The rows leave the part out.
     */
    fun stream(part: JSONObject, blocks: Int) {
        val model = j(part)
        val avatar = Avatar.Builder().withInitials(model.M.c().take(1))
        if (blocks == 0) {
            rows.value = rows(model.a) + ContentRow.TypingIndicatorRow(CurrentlyTypingState(true, TypingIndicatorType.ADMIN, AvatarWrapper(avatar.build(), true)))
            return
        }
        val uuid = "part-" + model.a
        rows.value = rows(model.a) + ContentRow.FinStreamingRow(uuid)
        streamingActive.value = true
        streaming.value = StreamingMessageState.Streaming(uuid, model.j.take(blocks), Metadata(model.M.c(), "", System.currentTimeMillis() / 1000, listOf(avatar)))
    }

    /** The composer's GIF search, once its button is tapped: the query typed. */
    val gifQuery = MutableStateFlow<String?>(null)

    /** Searches the GIFs for [query] as the screen's actions do; the state's gifs show the results. */
    fun searchGifs(scope: CoroutineScope, query: String) {
        gifQuery.value = query
        scope.launch { actions.searchGifs(state, query) }
    }

    /** The teammate's latest form: its part and the attributes it asks for. */
    fun form(): Pair<String, List<JSONObject>>? {
        val part = state.value.conversation!!.parts.lastOrNull { it.optJSONArray("form") != null } ?: return null
        val form = part.getJSONArray("form")
        return part.getString("id") to (0 until form.length()).map { form.getJSONObject(it) }
    }

    /** Sends each answered attribute of the form, as the screen's actions do, and empties the answers. */
    suspend fun sendForm() {
        val (part, asked) = form() ?: return
        for (attribute in asked) {
            val value = (answers[attribute.getString("identifier")] as? InputText)?.text ?: continue
            actions.submitAttributeUpdate(state, Attribute(attribute.getString("identifier"), attribute.optString("type"), value), part)
        }
        answers.clear()
    }

    /** The conversation's parts (but [except]) as the message list's rows: author (initials as the avatar) and blocks. */
    private fun rows(except: String?): List<ContentRow> {
        return state.value.conversation!!.parts.filter { it.getString("id") != except }.map { json ->
            val model = j(json)
            val avatar = Avatar.Builder().withInitials(model.M.c().take(1)).build()
            val part = Part(model.a, Participant(model.M.c(), avatar, false), model.j)
            ContentRow.BubbleMessageRow(ContentRow.BubbleMessageRow.PartWrapper(part, json.optString("author") == "admin"))
        }
    }

    companion object {
        /** The open conversation screens' view models, by conversation: the realtime socket's events reach them. */
        @JvmField
        val open = HashMap<String, ConversationViewModel>()
    }
}

/** Shows the conversation [id] in [activity]; returns the screen's view. */
fun showConversation(activity: ComponentActivity, id: String): ComposeView {
    val model = ConversationViewModel(id)
    val onSend: (String, List<ComposerAttachment>) -> Unit = { text, _ -> model.send(text) }
    val input = ChatInputState("", PlainText("Write a reply…"), false, listOf(ComposerButton.Media, ComposerButton.Gif), emptyList())
    val view = ComposeView(activity)
    view.setContent {
        IntercomTheme {
            Column(Modifier.fillMaxSize()) {
                val shown by model.rows.collectAsState()
                val scope = rememberCoroutineScope()
                StreamingMessageList(shown, model.streaming, model.streamingActive, Modifier.weight(1f))
                Form(model)
                Gifs(model)
                val onGif: () -> Unit = { model.searchGifs(scope, "") }
                // defaults: every callback after uiState but the GIF button's, the prefill, the voice state and amplitude
                ChatInputBarKt.ChatInputContent(
                    Modifier.padding(8.dp), onSend, input, null, onGif, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    currentComposer, 0, 0x3ffe8,
                )
            }
        }
    }
    activity.setContentView(view)
    return view
}

/**
 * The teammate's latest form, as the SDK's attribute collector shows it: each attribute through the
 * tree's AttributeCollectorComposables (its value once kept, or that it was refused), a boolean one
 * with its two options, any other typed; Submit sends the answers.
 */
@Composable
private fun Form(model: ConversationViewModel) {
    val screen by model.state.collectAsState()
    val (_, asked) = model.form() ?: return
    val scope = rememberCoroutineScope()
    val colors = SurveyUiColors(IntercomTheme.colors.action.accent.value.toLong())
    Column {
        for (attribute in asked) {
            val identifier = attribute.getString("identifier")
            val boolean = attribute.optString("type") == "boolean"
            val question = h(identifier, emptyList(), true, if (boolean) listOf("true", "false") else emptyList(), !boolean)
            val shown = identifier + (attribute.opt("value")?.let { " (now $it)" } ?: "") + (if (identifier in screen.failedAttributeIds) " (refused)" else "")
            val title: @Composable () -> Unit = { Text(shown) }
            @Suppress("UNCHECKED_CAST")
            val header = title as Function2<Composer, Int, Unit>
            Column(Modifier.testTag("question_$identifier")) {
                AttributeCollectorComposables.renderAttributeCollector(
                    Modifier, question, model.answers[identifier] ?: DefaultState.INSTANCE, { it: SurveyAnswer -> model.answers[identifier] = it }, colors, header, currentComposer, 0,
                )
            }
        }
        TextButton(onClick = { scope.launch { model.sendForm() } }) { Text(stringResource(R.string.intercom_survey_submit)) }
    }
}

/** The composer's GIF search, once its button is tapped: the query field and the GIFs the API found. */
@Composable
private fun Gifs(model: ConversationViewModel) {
    val query = model.gifQuery.collectAsState().value ?: return
    val screen by model.state.collectAsState()
    val scope = rememberCoroutineScope()
    TextField(query, { model.searchGifs(scope, it) }, Modifier.testTag("gif_search"))
    screen.gifs.gifs.forEach { Text(it) }
}
