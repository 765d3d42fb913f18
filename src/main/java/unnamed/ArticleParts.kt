@file:JvmName("ArticleParts")

package unnamed

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.talravel.android.R
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/*
 * The article screen's arguments, view model, states and the small composables it calls, written
 * from their callers (IntercomArticleActivity's ArticleActivityContent, ArticleScreenContent, the
 * load that SuspendTask kind 15 runs): the article's web page with its reactions row, while loading
 * its placeholder, on failure its error with a retry.
 */

/** The article screen's extras as the SDK's callers put them: article id, place, from search browse, reactions hidden, language. */
class ArticleActivityArgs(
    @JvmField val a: String,
    @JvmField val b: String?,
    @JvmField val c: Boolean,
    @JvmField val d: Boolean,
    @JvmField val e: String?,
) {
    companion object {
        @JvmStatic
        fun from(intent: Intent) = ArticleActivityArgs(
            intent.getStringExtra("ARTICLE_ID").orEmpty(), intent.getStringExtra("METRIC_PLACE"),
            intent.getBooleanExtra("IS_FROM_SEARCH_BROWSE", false), intent.getBooleanExtra("SHOULD_HIDE_REACTIONS", false),
            intent.getStringExtra("LOCALE"),
        )
    }
}

sealed class ArticleState

object ArticleLoading : ArticleState()

class ArticleLoaded(@JvmField val meta: ArticleMeta, @JvmField val url: String) : ArticleState()

/** A failed load: its message, and retryMode 0 when a retry may help (else the article is not there). */
class ArticleError(@StringRes @JvmField val message: Int, @JvmField val retryMode: Int) : ArticleState()

enum class ArticleReaction { Happy, Sad }

/** feedbackMode 0 shows the reactions row, buttonMode 0 the new conversation button; the user's reaction so far. */
data class ArticleMeta(
    @JvmField val articleId: String,
    @JvmField val feedbackMode: Int,
    @JvmField val buttonMode: Int,
    @JvmField val reaction: ArticleReaction?,
)

/** The article screen's view model: n its state; e loads an article (in a language), react sends the user's reaction. */
class ArticleViewModel(val api: HelpCenterApi, val hideReactions: Boolean) : ViewModel() {
    @JvmField val n = MutableStateFlow<ArticleState>(ArticleLoading)

    fun e(articleId: String, locale: String?) {
        n.value = ArticleLoading
        viewModelScope.launch(Dispatchers.IO) {
            n.value = when (val result = api.fetchArticle(articleId, locale)) {
                is ApiSuccess -> {
                    val article = (result.body as JSONObject).getJSONObject("article")
                    val reaction = article.optString("reaction").takeIf { it.isNotEmpty() }?.let { ArticleReaction.valueOf(it.replaceFirstChar(Char::uppercase)) }
                    // the new conversation button's data (the messenger's) is not served: the button stays hidden
                    ArticleLoaded(ArticleMeta(articleId, if (hideReactions) 1 else 0, 1, reaction), article.getString("url"))
                }
                is ServerError -> ArticleError(if (result.status == 404) R.string.intercom_page_not_found else R.string.intercom_something_went_wrong_try_again, if (result.status == 404) 1 else 0)
                else -> ArticleError(R.string.intercom_something_went_wrong_try_again, 0)
            }
        }
    }

    /** The user's reaction: sent to the API; the row shows it once the API took it. */
    fun react(reaction: ArticleReaction) {
        val loaded = n.value as? ArticleLoaded ?: return
        viewModelScope.launch(Dispatchers.IO) {
            if (api.reactToArticle(loaded.meta.articleId, reaction.name.lowercase()) is ApiSuccess) {
                n.value = ArticleLoaded(loaded.meta.copy(reaction = reaction), loaded.url)
            }
        }
    }
}

/** The view model of the activity's arguments (the activity's o()). */
fun articleViewModelFactory(args: ArticleActivityArgs) = viewModelFactory { initializer { ArticleViewModel(HelpCenterApi(), args.d) } }

/** SuspendTask kind 15's role: the screen's first composition loads the activity's article. */
fun articleLoad(activity: IntercomArticleActivity): suspend CoroutineScope.() -> Unit = {
    activity.o().e(activity.n().a, activity.n().e)
}

/** The reaction row's and error's callbacks (the merged ComposeLambdaHolder kinds 3 to 6). */
fun articleAction(activity: IntercomArticleActivity, kind: Int): () -> Unit = {
    val model = activity.o()
    when (kind) {
        3 -> model.react(ArticleReaction.Happy)
        4 -> model.react(ArticleReaction.Sad)
        5 -> (model.n.value as? ArticleLoaded)?.let {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it.url)
            activity.startActivity(Intent.createChooser(send, null))
        }
        else -> model.e(activity.n().a, activity.n().e)
    }
}

/** The top bar: the back button in the theme's colours. */
@Composable
fun backTopBar(onBack: () -> Unit, background: Long, foreground: Long) {
    Row(Modifier.fillMaxWidth().background(Color(background.toULong())), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(painterResource(R.drawable.intercom_ic_back), stringResource(R.string.intercom_back), tint = Color(foreground.toULong()))
        }
    }
}

@Composable
fun articleScaffold(modifier: Modifier, topBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) =
    Scaffold(modifier, topBar = topBar, content = content)

fun withSystemBarsPadding(modifier: Modifier): Modifier = modifier.systemBarsPadding()

fun withVerticalScroll(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

fun withContentPadding(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

fun isDark(color: Long): Boolean = luminance(color) < 0.5f

/** The article's web page, in a view that the factory makes. */
@Composable
fun articleWebView(factory: (Context) -> WebView) = AndroidView(factory)

/** The loading placeholder. */
@Composable
fun articleLoading(modifier: Modifier, @DrawableRes placeholder: Int) =
    Image(painterResource(placeholder), null, modifier.fillMaxWidth().testTag("loading"))

/** The error: its message, and a retry when one is given. */
@Composable
fun articleError(@StringRes message: Int, onRetry: (() -> Unit)?, modifier: Modifier) {
    Column(modifier.padding(16.dp)) {
        Text(stringResource(message), color = IntercomTheme.colors.text.muted)
        if (onRetry != null) TextButton(onClick = onRetry) { Text(stringResource(R.string.intercom_retry)) }
    }
}

/** "Did this answer your question?" with the two reactions (the user's shown selected) and the share button. */
@Composable
fun articleFeedbackRow(modifier: Modifier, meta: ArticleMeta, onHelpful: () -> Unit, onNotHelpful: () -> Unit, onShare: () -> Unit) {
    Column(modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.intercom_article_question))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Reaction("😃", R.string.intercom_helpful, meta.reaction == ArticleReaction.Happy, onHelpful)
            Reaction("😞", R.string.intercom_not_helpful, meta.reaction == ArticleReaction.Sad, onNotHelpful)
            TextButton(onClick = onShare) { Text(stringResource(R.string.intercom_share)) }
        }
    }
}

@Composable
private fun Reaction(emoji: String, @StringRes label: Int, selected: Boolean, onClick: () -> Unit) {
    val description = stringResource(label) + if (selected) " ✓" else ""
    Text(
        emoji,
        contentDescription(Modifier.selectable(selected, role = Role.Button, onClick = onClick).padding(8.dp), description),
    )
}
