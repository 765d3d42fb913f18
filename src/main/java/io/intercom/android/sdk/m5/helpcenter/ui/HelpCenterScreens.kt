/*
 * Hosts the help center's Compose screens and the activity entry points that show them.
 * showHelpCenter builds a HelpCenterViewModel through a ViewModelProvider factory. It then
 * switches between the collection list and one collection's articles through a single remembered
 * page string. Each list screen starts its fetch in a LaunchedEffect keyed on its input, collects
 * one of the view model's state flows, and maps each state to a spinner, a message, a retry prompt
 * or rows built by the private Row. Every tapped article goes through openArticle, with a place
 * string telling where the tap came from.
 */
package io.intercom.android.sdk.m5.helpcenter.ui

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.talravel.android.R
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.MetricTracker
import unnamed.AppInjector
import unnamed.AppConfig
import unnamed.HelpCenterCollectionsArgs
import unnamed.IntercomDataLayer
import unnamed.MessengerRepository
import unnamed.ApiResult
import unnamed.ApiSuccess
import unnamed.ArticleRow
import unnamed.CollectionItem
import unnamed.CollectionListState
import unnamed.CollectionsState
import unnamed.HelpCenterApi
import unnamed.HelpCenterViewModel
import unnamed.SearchState
import unnamed.backTopBar

/*
 * The help center's screens (the tree lacks them; written from their callers: ComposableAdapter's
 * HelpCenterCollectionsScreen(viewModel, collectionIds, onCollectionClick, onAutoNavigateToCollection),
 * the collection details' article rows, the search screen of the SDK's search activity): each shows
 * its state, loading, empty, failed with a retry, or its rows.
 */

/**
 * The root screen on the help center's arguments (IntercomRootActivity, opened by
 * IntentFactory.createIntent): the collection list of the arguments' collections, then the tapped
 * collection's articles, over the screen's HelpCenterViewModel; a tapped article opens the article
 * screen.
 */
fun ComponentActivity.showHelpCenter(args: HelpCenterCollectionsArgs) {
    // The initializer runs only when this activity has no HelpCenterViewModel yet, so a
    // configuration change reuses the existing model and its fetched state.
    val injector = AppInjector.getInstance()
    val factory = viewModelFactory {
        initializer {
            // appConfigFlow.value is read once, at creation, so the model keeps the config that
            // was current at that moment.
            HelpCenterViewModel(
                HelpCenterApi(), injector.getSettings().appConfigFlow.value as AppConfig, injector.getMetricTracker(),
                IntercomDataLayer.get(), MessengerRepository(),
            )
        }
    }
    val model = ViewModelProvider(this, factory)[HelpCenterViewModel::class.java]
    @Suppress("UNCHECKED_CAST")
    val ids = args.collectionIds as List<String>
    setContent {
        IntercomTheme {
            // page holds either "collections" or "collection <id>". Because remember is not
            // saveable, the choice goes back to the list whenever the activity is recreated.
            var page by remember { mutableStateOf("collections") }
            // Both callbacks set the same page, so a tap and the single-collection auto-open reach
            // the same details screen. substringAfter(' ') recovers the id: "collection 42" gives
            // "42".
            if (page == "collections") HelpCenterCollectionsScreen(model, ids, { page = "collection $it" }, { page = "collection $it" })
            else HelpCenterCollectionDetailsScreen(model, page.substringAfter(' ')) { openArticle(this, it, "help_center", false) }
        }
    }
}

/** The article search screen (IntercomArticleSearchActivity): the back button, then the search; a result opens the article screen. */
fun ComponentActivity.showArticleSearch(model: SearchState, onBack: () -> Unit) {
    setContent {
        IntercomTheme {
            Column {
                // The theme colours are passed as the bits of their packed Color.value.
                backTopBar(onBack, IntercomTheme.colors.action.background.value.toLong(), IntercomTheme.colors.text.default.value.toLong())
                // Results open with place "search_results" and carry the state's isSearchBrowse
                // flag.
                HelpCenterSearchScreen(model.dependencies.api, model.dependencies.metrics) { openArticle(this@showArticleSearch, it, "search_results", model.isSearchBrowse) }
            }
        }
    }
}

/** The collection list: the collections of [collectionIds] (all when empty); a single one opens at once. */
@Composable
fun HelpCenterCollectionsScreen(
    viewModel: HelpCenterViewModel,
    collectionIds: List<String>,
    onCollectionClick: (String) -> Unit,
    onAutoNavigateToCollection: (String) -> Unit,
) {
    // Keyed on the id list, so the fetch reruns only when the list changes and not on every
    // recomposition. toSet drops duplicate ids.
    LaunchedEffect(collectionIds) { viewModel.fetchCollections(collectionIds.toSet()) }
    val state by viewModel.configState.collectAsState()
    // Binding the delegated state to shown once lets each branch smart-cast it.
    when (val shown = state) {
        CollectionListState.Loading -> Loading()
        is CollectionListState.Empty -> Message(shown.state.message)
        is CollectionListState.Error -> Failed { shown.retry.invoke() }
        is CollectionListState.Content -> {
            // filterIsInstance keeps only CollectionItem entries and drops any other item kind.
            val collections = shown.items.filterIsInstance<CollectionItem>()
            // With exactly one collection, the auto-open fires once for that id. With zero or
            // several, the list is shown and nothing opens by itself.
            if (collections.size == 1) LaunchedEffect(collections[0].id) { onAutoNavigateToCollection(collections[0].id) }
            LazyColumn(Modifier.fillMaxSize()) {
                items(collections) { collection ->
                    Row(collection.title, collection.summary, articleCount(collection.articleCount)) {
                        onCollectionClick(collection.id)
                    }
                }
            }
        }
    }
}

/** A collection's articles under its title. */
@Composable
fun HelpCenterCollectionDetailsScreen(viewModel: HelpCenterViewModel, collectionId: String, onArticleClick: (String) -> Unit) {
    // Refetches whenever collectionId changes, for example when the page switches to another
    // collection.
    LaunchedEffect(collectionId) { viewModel.fetchCollectionDetails(collectionId) }
    val state by viewModel.collectionsState.collectAsState()
    when (val shown = state) {
        CollectionsState.Loading -> Loading()
        is CollectionsState.Empty -> Message(shown.state.message)
        is CollectionsState.Error -> Failed { shown.retry.invoke() }
        is CollectionsState.Content -> {
            // Only ArticleRow entries are listed, and the count under the title counts these
            // rather than all of shown.rows.
            val articles = shown.rows.filterIsInstance<ArticleRow>()
            LazyColumn(Modifier.fillMaxSize()) {
                // The header is a lazy item of its own, so it scrolls together with the articles.
                item {
                    Column(Modifier.padding(16.dp)) {
                        Text(shown.title, style = IntercomTheme.typography.type04)
                        if (shown.summary.isNotEmpty()) Text(shown.summary, color = IntercomTheme.colors.text.muted)
                        Text(articleCount(articles.size), color = IntercomTheme.colors.text.muted)
                    }
                }
                items(articles) { article -> Row(article.title, article.summary, null) { onArticleClick(article.id) } }
            }
        }
    }
}

/** Opens the article screen as the SDK's callers do. */
fun openArticle(context: Context, articleId: String, place: String, fromSearchBrowse: Boolean) {
    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. Reactions are
    // not hidden, and the locale extra is a null String.
    context.startActivity(
        Intent(context, IntercomArticleActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("ARTICLE_ID", articleId).putExtra("METRIC_PLACE", place).putExtra("IS_FROM_SEARCH_BROWSE", fromSearchBrowse)
            .putExtra("SHOULD_HIDE_REACTIONS", false).putExtra("LOCALE", null as String?),
    )
}

/** Article search: the articles that match what the user types; each search is tracked. */
@Composable
fun HelpCenterSearchScreen(api: HelpCenterApi, metrics: MetricTracker, onArticleClick: (String) -> Unit) {
    // phrase and retries are both keys of the produceState below, so changing either one restarts
    // the search.
    var phrase by remember { mutableStateOf("") }
    var retries by remember { mutableStateOf(0) }
    val result by produceState<ApiResult?>(null, phrase, retries) {
        // Clearing first drops the previous results, so the spinner shows while the new search
        // runs. A blank phrase leaves null, which shows nothing.
        value = null
        if (phrase.isNotBlank()) {
            // The query is trimmed: "wifi " searches "wifi". The untrimmed phrase is still the
            // key, though, so adding a space starts a new search.
            value = withContext(Dispatchers.IO) { api.searchArticles(phrase.trim()) }
            // One metric is sent for each search that returns, whatever its result; a blank phrase
            // sends none.
            metrics.track(metrics.newMetric("searched", "help_center", "search_results", "no_context"))
        }
    }
    Column(Modifier.fillMaxSize()) {
        // Each keystroke rewrites phrase and so restarts the producer.
        TextField(phrase, { phrase = it }, Modifier.fillMaxWidth().testTag("search_input"), placeholder = { Text(stringResource(R.string.intercom_search_for_help)) })
        // Any result other than null or ApiSuccess shows the retry prompt. Retrying increments
        // retries, which reruns the same phrase.
        when (val shown = result) {
            null -> if (phrase.isNotBlank()) Loading()
            is ApiSuccess -> {
                // The body must be a JSONObject holding an "articles" array; getJSONArray throws
                // JSONException when the key is missing.
                val json = (shown.body as JSONObject).getJSONArray("articles")
                val articles = (0 until json.length()).map { json.getJSONObject(it) }
                // The message is drawn above the list; with no articles the list below it stays
                // empty.
                if (articles.isEmpty()) Message(R.string.intercom_no_results_found)
                // getString requires title and id and throws when either is missing. optString
                // turns a missing summary into "", which Row then skips.
                LazyColumn { items(articles) { article -> Row(article.getString("title"), article.optString("summary"), null) { onArticleClick(article.getString("id")) } } }
            }
            else -> Failed { retries++ }
        }
    }
}

/**
 * Emits a clickable column and a divider as two siblings, so inside a lazy item both belong to
 * that item.
 */
@Composable
private fun Row(title: String, summary: String, count: String?, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp)) {
        Text(title, style = IntercomTheme.typography.type04Point5)
        if (summary.isNotEmpty()) Text(summary, color = IntercomTheme.colors.text.muted)
        if (count != null) Text(count, color = IntercomTheme.colors.text.muted)
    }
    HorizontalDivider()
}

/**
 * A count of 1 takes the singular string; any other count, 0 included, is formatted into the
 * plural string.
 */
@Composable
private fun articleCount(count: Int) = if (count == 1) stringResource(R.string.intercom_one_article) else stringResource(R.string.intercom_article_count, count)

/**
 * The "loading" tag lets tests find the spinner; BlockView gives its image placeholder the same
 * tag.
 */
@Composable
private fun Loading() = CircularProgressIndicator(Modifier.padding(16.dp).testTag("loading"))

@Composable
private fun Message(@StringRes message: Int) = Text(stringResource(message), Modifier.padding(16.dp), color = IntercomTheme.colors.text.muted)

/**
 * The button calls the caller's retry as given, so each screen decides what a retry reruns.
 */
@Composable
private fun Failed(retry: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.intercom_something_went_wrong_try_again))
        TextButton(onClick = retry) { Text(stringResource(R.string.intercom_retry)) }
    }
}
