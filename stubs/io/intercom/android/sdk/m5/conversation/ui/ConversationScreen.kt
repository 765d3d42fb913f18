// Stand-in for the Intercom SDK's conversation screen on the messenger's root screen (the tree's
// ConversationScreenKt.kt stays out: its view model and UI state are not in the tree): the parts in
// the tree's message list, StreamingMessageList (each part's author and its blocks by type), above
// the tree's composer, ChatInputContent. A sent message goes to the API as the user's reply and the
// list shows the parts the API answers with.
package io.intercom.android.sdk.m5.conversation.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.m5.conversation.states.ContentRow
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.m5.conversation.ui.components.StreamingMessageList
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Part
import io.intercom.android.sdk.models.Participant
import io.intercom.android.sdk.models.j
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import unnamed.ChatInputBarKt
import unnamed.ChatInputState
import unnamed.ComposerAttachment
import unnamed.ComposerButton
import unnamed.PlainText

/** Shows the conversation [id] (as the API served it: [conversation]) in [activity]; returns the screen's view. */
fun showConversation(activity: ComponentActivity, id: String, conversation: JSONObject): ComposeView {
    val rows = MutableStateFlow(rows(conversation))
    val onSend: (String, List<ComposerAttachment>) -> Unit = { text, _ ->
        rows.value = rows(Intercom.client().post("conversations/$id/reply", JSONObject().put("body", text)).getJSONObject("conversation"))
    }
    val input = ChatInputState("", PlainText("Write a reply…"), false, listOf(ComposerButton.Media, ComposerButton.Gif), emptyList())
    val view = ComposeView(activity)
    view.setContent {
        IntercomTheme {
            Column(Modifier.fillMaxSize()) {
                val shown by rows.collectAsState()
                StreamingMessageList(shown, MutableStateFlow(StreamingMessageState.Idle), MutableStateFlow(false), Modifier.weight(1f))
                // defaults: every callback after uiState, the prefill, the voice state and amplitude
                ChatInputBarKt.ChatInputContent(
                    Modifier.padding(8.dp), onSend, input, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    currentComposer, 0, 0x3fff8,
                )
            }
        }
    }
    activity.setContentView(view)
    return view
}

/** The conversation's parts as the message list's rows: author (initials as the avatar) and blocks. */
private fun rows(conversation: JSONObject): List<ContentRow> {
    val parts = conversation.getJSONArray("parts")
    return (0 until parts.length()).map { at ->
        val json = parts.getJSONObject(at)
        val model = j(json)
        val avatar = Avatar.Builder().withInitials(model.M.c().take(1)).build()
        val part = Part(model.a, Participant(model.M.c(), avatar, false), model.j)
        ContentRow.BubbleMessageRow(ContentRow.BubbleMessageRow.PartWrapper(part, json.optString("author") == "admin"))
    }
}
