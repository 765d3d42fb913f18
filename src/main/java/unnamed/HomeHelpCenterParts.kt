@file:JvmName("HomeHelpCenterParts")

package unnamed

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talravel.android.R
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import io.intercom.android.sdk.m5.home.data.HomeCards
import io.intercom.android.sdk.m5.home.data.SuggestedArticle
import io.intercom.android.sdk.ui.theme.IntercomTheme
import org.json.JSONArray

/*
 * The home's help center card (the tree's HomeHelpCenterCardKt) hands on a card container and a
 * content lambda that the tree lacks; both are written here from its call, over the real Compose
 * API. The content's three actions are the roles of merged lambdas, moved out: SwitchingFunction0
 * kind 25 (the search field), SwitchedLambda's last kind (a suggested article) and
 * SuspendTaskDispatcher kind 3 (the suggestions seen).
 */

/** The card: a plain rounded outline around its content. */
@Composable
fun homeCard(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) =
    Column(modifier.border(1.dp, IntercomTheme.colors.border.neutral, RoundedCornerShape(8.dp)), content = content)

/**
 * The card's content: with [allowSearch] a search field that opens the article search, then each
 * suggested article, which opens it. The card's data and [isHostAppHelpCenter] are handed on by the
 * tree's card; no file of the tree says what the content reads of them.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ColumnScope.HelpCenterCardContent(
    allowSearch: Boolean, data: HomeCards.HomeHelpCenterData, callback: MetricTracker, context: Context,
    isHostAppHelpCenter: Boolean, articles: List<SuggestedArticle>,
) {
    if (allowSearch) {
        Text(stringResource(R.string.intercom_search_for_help),
            Modifier.padding(16.dp, 12.dp).fillMaxWidth().border(1.dp, IntercomTheme.colors.border.neutral, RoundedCornerShape(8.dp))
                .clickable(role = Role.Button) { openSearch(callback, context) }.padding(12.dp),
            color = IntercomTheme.colors.text.muted)
    }
    if (articles.isNotEmpty()) LaunchedEffect(articles) { suggestionsSeen(callback, articles) }
    articles.forEach { article ->
        Text(article.b(), Modifier.fillMaxWidth().clickable(role = Role.Button) { openSuggestion(callback, article, context) }.padding(16.dp, 12.dp),
            maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The search field tapped (SwitchingFunction0 kind 25): tracked, then the article search opens. */
fun openSearch(callback: MetricTracker, context: Context) {
    callback.track(callback.newMetric("clicked", "search_browse_card_input", "home", "messenger"))
    context.startActivity(Intent(context, IntercomArticleSearchActivity::class.java)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("IS_SEARCH_BROWSE", true))
}

/** A suggested article tapped (SwitchedLambda's last kind): tracked with its id, then it opens. */
fun openSuggestion(callback: MetricTracker, article: SuggestedArticle, context: Context) {
    callback.track(callback.newMetric("clicked", "article_suggestion", "search_browse_card", "messenger").a(article.a(), "article_id"))
    context.startActivity(Intent(context, IntercomArticleActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra("ARTICLE_ID", article.a()).putExtra("METRIC_PLACE", "search_browse_card")
        .putExtra("IS_FROM_SEARCH_BROWSE", true).putExtra("SHOULD_HIDE_REACTIONS", false).putExtra("LOCALE", null as String?))
}

/** The suggestions seen (SuspendTaskDispatcher kind 3): how many, and their ids in order. */
fun suggestionsSeen(callback: MetricTracker, articles: List<SuggestedArticle>) {
    val ids = articles.map { it.a() }
    callback.track(callback.newMetric("viewed", "article_suggestions", "search_browse_card", "messenger")
        .a(ids.size, "articles_count").a(JSONArray(ids), "articles_shown"))
}
