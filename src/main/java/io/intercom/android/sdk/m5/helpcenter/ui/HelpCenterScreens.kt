package io.intercom.android.sdk.m5.helpcenter.ui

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
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.AppInjector
import unnamed.ConversationState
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

/*
 * The help center's screens (the tree lacks them; written from their callers: ComposableAdapter's
 * HelpCenterCollectionsScreen(viewModel, collectionIds, onCollectionClick, onAutoNavigateToCollection),
 * the collection details' article rows, the article and search screens that the SDK opens for an
 * article id and a search): each shows its state, loading, empty, failed with a retry, or its rows.
 */

/**
 * The root screen on the help center's arguments (IntercomRootActivity, opened by
 * IntentFactory.createIntent): the collection list of the arguments' collections, then the tapped
 * collection's articles, then the tapped article, over the screen's HelpCenterViewModel.
 */
fun ComponentActivity.showHelpCenter(args: HelpCenterCollectionsArgs) {
    val injector = AppInjector.getInstance()
    val factory = viewModelFactory {
        initializer {
            HelpCenterViewModel(
                HelpCenterApi(), injector.getSettings().appConfigFlow.value as ConversationState, injector.getSessionStore(),
                IntercomDataLayer.get(), MessengerRepository(),
            )
        }
    }
    val model = ViewModelProvider(this, factory)[HelpCenterViewModel::class.java]
    @Suppress("UNCHECKED_CAST")
    val ids = args.collectionIds as List<String>
    setContent {
        IntercomTheme {
            var page by remember { mutableStateOf("collections") }
            when {
                page == "collections" -> HelpCenterCollectionsScreen(model, ids, { page = "collection $it" }, { page = "collection $it" })
                page.startsWith("collection ") -> HelpCenterCollectionDetailsScreen(model, page.substringAfter(' ')) { page = "article $it" }
                else -> HelpCenterArticleScreen(model.helpCenterApi, page.substringAfter(' '))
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
    LaunchedEffect(collectionIds) { viewModel.fetchCollections(collectionIds.toSet()) }
    val state by viewModel.configState.collectAsState()
    when (val shown = state) {
        CollectionListState.Loading -> Loading()
        is CollectionListState.Empty -> Message(shown.state.message)
        is CollectionListState.Error -> Failed { shown.retry.invoke() }
        is CollectionListState.Content -> {
            val collections = shown.items.filterIsInstance<CollectionItem>()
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
    LaunchedEffect(collectionId) { viewModel.fetchCollectionDetails(collectionId) }
    val state by viewModel.collectionsState.collectAsState()
    when (val shown = state) {
        CollectionsState.Loading -> Loading()
        is CollectionsState.Empty -> Message(shown.state.message)
        is CollectionsState.Error -> Failed { shown.retry.invoke() }
        is CollectionsState.Content -> {
            val articles = shown.rows.filterIsInstance<ArticleRow>()
            LazyColumn(Modifier.fillMaxSize()) {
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

/** An article: its title, then its body's blocks. */
@Composable
fun HelpCenterArticleScreen(api: HelpCenterApi, articleId: String) {
    val result by produceState<ApiResult?>(null, articleId) { value = withContext(Dispatchers.IO) { api.fetchArticle(articleId) } }
    when (val shown = result) {
        null -> Loading()
        is ApiSuccess -> {
            val article = (shown.body as JSONObject).getJSONObject("article")
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                Text(article.getString("title"), style = IntercomTheme.typography.type04)
                BlockView(BlockRenderData(Block.Builder().withType("paragraph").withText(article.getString("body")).build()))
            }
        }
        else -> Message(R.string.intercom_page_not_found)
    }
}

/** Article search: the articles that match what the user types; each search is tracked. */
@Composable
fun HelpCenterSearchScreen(api: HelpCenterApi, metrics: ActionCallback, onArticleClick: (String) -> Unit) {
    var phrase by remember { mutableStateOf("") }
    var retries by remember { mutableStateOf(0) }
    val result by produceState<ApiResult?>(null, phrase, retries) {
        value = null
        if (phrase.isNotBlank()) {
            value = withContext(Dispatchers.IO) { api.searchArticles(phrase.trim()) }
            metrics.track(metrics.newMetric("searched", "help_center", "search_results", "no_context"))
        }
    }
    Column(Modifier.fillMaxSize()) {
        TextField(phrase, { phrase = it }, Modifier.fillMaxWidth().testTag("search_input"), placeholder = { Text(stringResource(R.string.intercom_search_for_help)) })
        when (val shown = result) {
            null -> if (phrase.isNotBlank()) Loading()
            is ApiSuccess -> {
                val json = (shown.body as JSONObject).getJSONArray("articles")
                val articles = (0 until json.length()).map { json.getJSONObject(it) }
                if (articles.isEmpty()) Message(R.string.intercom_no_results_found)
                LazyColumn { items(articles) { article -> Row(article.getString("title"), article.optString("summary"), null) { onArticleClick(article.getString("id")) } } }
            }
            else -> Failed { retries++ }
        }
    }
}

@Composable
private fun Row(title: String, summary: String, count: String?, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp)) {
        Text(title, style = IntercomTheme.typography.type04Point5)
        if (summary.isNotEmpty()) Text(summary, color = IntercomTheme.colors.text.muted)
        if (count != null) Text(count, color = IntercomTheme.colors.text.muted)
    }
    HorizontalDivider()
}

@Composable
private fun articleCount(count: Int) = if (count == 1) stringResource(R.string.intercom_one_article) else stringResource(R.string.intercom_article_count, count)

@Composable
private fun Loading() = CircularProgressIndicator(Modifier.padding(16.dp).testTag("loading"))

@Composable
private fun Message(@StringRes message: Int) = Text(stringResource(message), Modifier.padding(16.dp), color = IntercomTheme.colors.text.muted)

@Composable
private fun Failed(retry: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.intercom_something_went_wrong_try_again))
        TextButton(onClick = retry) { Text(stringResource(R.string.intercom_retry)) }
    }
}
