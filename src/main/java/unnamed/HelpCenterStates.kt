package unnamed

import androidx.annotation.StringRes
import com.talravel.android.R
import io.intercom.android.sdk.m5.helpcenter.HelpCenterCallback
import org.json.JSONArray
import org.json.JSONObject

/*
 * The help center's states and loads, written from HelpCenterViewModel's uses: the collection list
 * (configState) and a collection's details (collectionsState), each loading, empty, failed (with its
 * retry, HelpCenterCallback) or showing its rows; the header's new conversation card joins the rows
 * while the user can start conversations.
 */

/** The collection list screen's state. */
sealed class CollectionListState {
    object Loading : CollectionListState()

    class Empty(@JvmField val state: ContentState.Empty) : CollectionListState()

    class Error(@JvmField val retry: HelpCenterCallback) : CollectionListState()

    data class Content(val items: List<Any>) : CollectionListState() {
        fun withHeader(header: HeaderState) = Content(listOf(ConversationCardItem(header)) + items.filter { it !is ConversationCardItem })
    }
}

/** A collection's details screen's state. */
sealed class CollectionsState {
    object Loading : CollectionsState()

    class Empty(@JvmField val state: ContentState.Empty) : CollectionsState()

    class Error(@JvmField val retry: HelpCenterCallback) : CollectionsState()

    data class Content(val title: String, val summary: String, val rows: List<Any>) : CollectionsState() {
        fun withHeader(header: HeaderState) = copy(rows = rows.filter { it !is ConversationCardRow } + ConversationCardRow(header))
    }
}

sealed class ContentState {
    class Empty(@StringRes @JvmField val message: Int = R.string.intercom_no_articles) : ContentState()
}

/** The help center's header: the new conversation card. */
data class HeaderState(val newConversation: Any? = null)

class ConversationCardItem(@JvmField val header: HeaderState)

class ConversationCardRow(@JvmField val header: HeaderState)

/** A collection in the list. */
data class CollectionItem(val id: String, val title: String, val summary: String, val articleCount: Int)

/** An article in a collection or a search's results. */
data class ArticleRow(val id: String, val title: String, val summary: String)

enum class HelpCenterDataSource { DEFAULT }

object ConversationAccess {
    /** The workspace lets users start conversations. */
    @JvmStatic
    fun isEnabled(config: AppConfig) = config.conversationsEnabled
}

/** The help center settings whose change reloads the help center. */
val AppConfig.helpCenterSettings: List<String?> get() = listOf(helpCenterUrl, helpCenterLanguage)

/** fetchCollections' load: the workspace's collections, only those of [ids] when it names some. */
fun HelpCenterViewModel.loadCollections(ids: Set<String>) {
    val result = helpCenterApi.fetchCollections()
    if (result !is ApiSuccess) {
        configStateFlow.value = CollectionListState.Error(HelpCenterCallback(this, ids, 1))
        return
    }
    val items = ((result.body as JSONObject).getJSONArray("collections")).objects()
        .filter { ids.isEmpty() || it.getString("id") in ids }
        .map { CollectionItem(it.getString("id"), it.getString("title"), it.optString("description"), it.optInt("article_count")) }
    configStateFlow.value = if (items.isEmpty()) CollectionListState.Empty(emptyState) else CollectionListState.Content(items)
}

/** fetchCollectionDetails' load: the collection's title and its articles; a collection the API lacks is not found. */
fun HelpCenterViewModel.loadCollectionDetails(collectionId: String) {
    val result = helpCenterApi.fetchCollectionDetails(collectionId)
    if (result is ServerError && result.status == 404) {
        collectionsStateFlow.value = CollectionsState.Empty(notFoundState)
        return
    }
    if (result !is ApiSuccess) {
        collectionsStateFlow.value = CollectionsState.Error(HelpCenterCallback(this, collectionId, 0))
        return
    }
    val collection = (result.body as JSONObject).getJSONObject("collection")
    val rows = collection.getJSONArray("articles").objects().map { ArticleRow(it.getString("id"), it.getString("title"), it.optString("summary")) }
    collectionsStateFlow.value =
        if (rows.isEmpty()) CollectionsState.Empty(emptyState) else CollectionsState.Content(collection.getString("title"), collection.optString("description"), rows)
}

private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
