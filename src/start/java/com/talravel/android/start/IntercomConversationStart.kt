package com.talravel.android.start

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.m5.IntercomRootActivity
import io.intercom.android.sdk.models.Attribute
import io.intercom.android.sdk.models.Conversation
import java.io.PrintStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.ConversationActions
import unnamed.ConversationScreenState
import unnamed.IntentFactory
import unnamed.IntercomDataLayer
import unnamed.ReplyTarget

/**
 * A conversation screen's actions (the tree's ConversationActions), called as the screen calls them
 * on the conversation it holds, fetched from the API: `intercom attribute CONVERSATION ID=VALUE`
 * answers a teammate's form, `intercom gifs [QUERY]` searches GIFs; `intercom opened CONVERSATION`:
 * the user opens it on its screen, which reports it opened.
 */
internal object IntercomConversationStart {
    private fun fetch(id: String): Conversation =
        Conversation(Intercom.client().post("conversations/$id/fetch", JSONObject()).getJSONObject("conversation"))

    private fun actions() = ConversationActions(IntercomDataLayer.get().services)

    private fun show(out: PrintStream, state: ConversationScreenState) {
        out.println("screen: submitting ${state.submittingAttributeIds} failed ${state.failedAttributeIds}")
    }

    @JvmStatic
    fun attribute(out: PrintStream, conversationId: String, identifier: String, value: String) {
        val conversation = fetch(conversationId)
        // the latest of the teammates' forms that asks for this attribute
        val part = conversation.parts.lastOrNull { part ->
            val form = part.optJSONArray("form")
            form != null && (0 until form.length()).any { form.getJSONObject(it).optString("identifier") == identifier }
        } ?: throw IllegalArgumentException("no form in conversation $conversationId asks for $identifier")
        val form = part.getJSONArray("form")
        val asked = (0 until form.length()).map { form.getJSONObject(it) }.first { it.optString("identifier") == identifier }
        val state = MutableStateFlow(ConversationScreenState(conversation))
        runBlocking { actions().submitAttributeUpdate(state, Attribute(identifier, asked.optString("type"), value), part.optString("id")) }
        show(out, state.value)
    }

    @JvmStatic
    fun gifs(out: PrintStream, query: String) {
        val state = MutableStateFlow(ConversationScreenState())
        runBlocking { actions().searchGifs(state, query) }
        out.println("screen: gifs ${state.value.gifs.gifs}")
    }

    /** The user opens the conversation: its screen on the messenger's root screen, as a tapped card opens it. */
    @JvmStatic
    fun opened(out: PrintStream, conversationId: String) {
        val intent = IntentFactory.replyIntent(RuntimeEnvironment.getApplication(), ReplyTarget(conversationId, "", false, null, null, 0), 0)
        Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup()
        waitForBackgroundCalls()
    }

    /** The SDK's reports run in the background: waits until the client has sent them. */
    @JvmStatic
    fun waitForBackgroundCalls() {
        val dispatcher = (Intercom.client().config.okHttpClient.value as OkHttpClient).dispatcher
        val until = System.currentTimeMillis() + 10_000
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < until) Thread.sleep(20)
        Thread.sleep(50)
    }
}
