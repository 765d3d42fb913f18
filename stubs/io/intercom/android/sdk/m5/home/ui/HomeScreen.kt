// Stand-in for the Intercom SDK's messenger home screen and its conversation list (the tree holds
// neither, nor their view models; of their parts it holds the conversation card, ConversationItemKt,
// which both show, the external links card's content, HelpLinksContent, and the help center card,
// HomeHelpCenterCardKt): the user's
// conversations as the API serves them, each through the tree's card, and the home's cards.
package io.intercom.android.sdk.m5.home.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.talravel.android.R
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.ui.theme.IntercomTheme
import org.json.JSONObject
import unnamed.AppInjector
import unnamed.ConversationItemKt
import unnamed.AppConfig
import unnamed.ConversationsTarget
import unnamed.HelpLinksContent
import unnamed.HomeHelpCenterCardKt
import unnamed.IntentFactory
import unnamed.homeCard
import unnamed.ReplyTarget

/**
 * Shows the messenger's root screen content in [activity]: the home, or with [destination]
 * "conversations" the user's conversations, latest activity first (as the API lists them). Tapping a
 * conversation opens it on the messenger's root screen, and the home's messages row opens the
 * conversations, as IntentFactory's intents do. Returns the screen's view.
 */
fun showMessenger(activity: ComponentActivity, destination: String?): ComposeView {
    val client = Intercom.client()
    val config = client.appConfigProvider.get() as AppConfig
    val answer = client.post("conversations/list", JSONObject()).getJSONArray("conversations")
    val conversations = (0 until answer.length()).map { Conversation(answer.getJSONObject(it)) }
    val served = if (destination == "conversations") null else client.post("home/cards", JSONObject()).getJSONArray("cards")
    val cards = (0 until (served?.length() ?: 0)).mapNotNull { HomeCards.of(served!!.getJSONObject(it)) }
    val open: (Any) -> Unit = { target -> activity.startActivity(IntentFactory.replyIntent(activity, target, 0)) }
    val view = ComposeView(activity)
    view.setContent {
        IntercomTheme {
            if (destination == "conversations") ConversationsScreen(conversations, config, open)
            else HomeScreen(conversations, config, client.unreadConversationCount, cards, open)
        }
    }
    activity.setContentView(view)
    return view
}

@Composable
fun HomeScreen(conversations: List<Conversation>, config: AppConfig, unread: Int, cards: List<HomeCards>, open: (Any) -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.intercom_home_greeting), style = IntercomTheme.typography.type04)
        Text(stringResource(R.string.intercom_home_intro), style = IntercomTheme.typography.type04, color = IntercomTheme.colors.text.muted)
        conversations.firstOrNull()?.let {
            Text(stringResource(R.string.intercom_recent_conversation), style = IntercomTheme.typography.type05, color = IntercomTheme.colors.text.muted)
            Card(it, config, open)
        }
        Row(Modifier.fillMaxWidth().clickable(role = Role.Button) { open(ConversationsTarget.INSTANCE) }.padding(vertical = 8.dp)) {
            Text(stringResource(R.string.intercom_messages), Modifier.weight(1f), style = IntercomTheme.typography.type04)
            if (unread > 0) Text(stringResource(R.string.intercom_unread_count, unread), style = IntercomTheme.typography.type05, color = IntercomTheme.colors.action.accent)
        }
        val context = LocalContext.current
        cards.filterIsInstance<HomeCards.HomeExternalLinkData>().forEach { card ->
            homeCard(Modifier.fillMaxWidth()) { HelpLinksContent(card, context).invoke(this, currentComposer, 0) }
        }
        cards.filterIsInstance<HomeCards.HomeHelpCenterData>().forEach { card ->
            HomeHelpCenterCardKt.HomeHelpCenter(card, card.search, card.suggestions, false, AppInjector.getInstance().getMetricTracker(), currentComposer, 0)
        }
    }
}

@Composable
fun ConversationsScreen(conversations: List<Conversation>, config: AppConfig, open: (Any) -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.intercom_messages), style = IntercomTheme.typography.type04)
        if (conversations.isEmpty()) Text(stringResource(R.string.intercom_no_conversations), color = IntercomTheme.colors.text.muted)
        conversations.forEach { Card(it, config, open) }
    }
}

/** The tree's conversation card, opening the conversation when tapped. */
@Composable
private fun Card(conversation: Conversation, config: AppConfig, open: (Any) -> Unit) {
    Column(Modifier.clickable(role = Role.Button) { open(ReplyTarget(conversation.f(), "", false, null, null, 0)) }) {
        ConversationItemKt.ConversationCard(conversation, config, Modifier, currentComposer, 0)
    }
}
