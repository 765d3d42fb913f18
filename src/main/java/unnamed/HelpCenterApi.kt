package unnamed

import io.intercom.android.sdk.Intercom
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * The messenger API's help center calls (HelpCenterViewModel's helpCenterApi), posted for the
 * current user through the SDK's client; each answer becomes an ApiResult.
 */
class HelpCenterApi {
    fun fetchCollections(): ApiResult = call("help_center/collections", JSONObject())

    fun fetchCollectionDetails(collectionId: String): ApiResult = call("help_center/collections/$collectionId", JSONObject())

    fun fetchArticle(articleId: String, locale: String? = null): ApiResult =
        call("help_center/articles/$articleId", JSONObject().putOpt("locale", locale))

    fun reactToArticle(articleId: String, reaction: String): ApiResult =
        call("help_center/articles/$articleId/reactions", JSONObject().put("reaction", reaction))

    fun searchArticles(phrase: String): ApiResult = call("help_center/search", JSONObject().put("phrase", phrase))

    companion object {
        /** Posts a call for the current user; its answer, or the failure, as an ApiResult. */
        @JvmStatic
        fun call(path: String, body: JSONObject): ApiResult =
            try {
                ApiSuccess(Intercom.client().post(path, body))
            } catch (e: Intercom.ApiException) {
                ServerError(e.status, e.code, e.message.orEmpty())
            } catch (e: IOException) {
                NetworkError(e)
            } catch (e: JSONException) {
                UnknownError(e)
            }
    }
}

/** Opens the messenger for the current user (HelpCenterViewModel's header: its new conversation card). */
class MessengerRepository {
    fun openMessenger(): ApiResult =
        HelpCenterApi.call("open", JSONObject()).let { if (it is ApiSuccess) ApiSuccess(io.intercom.android.sdk.models.OpenMessengerResponse()) else it }
}
