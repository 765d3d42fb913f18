/*
 * Sends a conversation's attribute changes, GIF searches and "opened" interactions to the
 * messenger API, and reflects the results in a caller-supplied MutableStateFlow of
 * ConversationScreenState. Every write to that flow is a compare-and-set loop: it reads the
 * current value, builds a copy and retries if another writer changed the flow in between, so
 * concurrent edits are recomputed rather than overwritten. An attribute submit first marks the key
 * from attribute.d() as submitting, then posts the request, and submitResult moves that key out of
 * submitting and either merges the returned conversation or records a failure. All three calls
 * start from the data layer's base params.
 */
package unnamed

import io.intercom.android.sdk.models.Attribute
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.GifResponse

import java.util.Collections
import java.util.Objects

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps no state of its own besides api; each call reads and writes only the flow it is given.
 */
class ConversationActions(@JvmField val api: ConversationServices) {

    suspend fun submitAttributeUpdate(
        state: MutableStateFlow<ConversationScreenState>,
        attribute: Attribute,
        conversationPartId: String,
    ) {
        // With no conversation in the state the call returns before any state change or request,
        // so no key is left marked as submitting.
        val conversation = (state.value as ConversationScreenState).conversation ?: return

        // The new lists are derived inside the loop from the value just read, so a retry after a
        // lost compareAndSet works on the newer state; a retried submit also clears any earlier
        // failure for the same key.
        do {
            val current = state.value
            val input = current as ConversationScreenState
            val submitting = input.submittingAttributeIds.plus(attribute.d())
            val failed = input.failedAttributeIds.filter { it != attribute.d() }
        } while (!state.compareAndSet(
                current,
                input.copy(failedAttributeIds = failed, submittingAttributeIds = submitting),
            )
        )

        val conversationId = conversation.f()
        val identifier = attribute.d()
        // A null from k() is sent as an empty string, so the form map never carries a null value.
        val value = attribute.k() ?: ""
        val type = attribute.j()

        val formData = mapOf(
            Pair("conversation_part_id", conversationPartId),
            Pair("identifier", identifier),
            Pair("value", value),
            Pair("type", type),
        )
        // The four form fields are nested under the single "form_params" key, while base params
        // and whatever appendParams adds stay at the top level.
        val formParams = Collections.singletonMap("form_params", formData)
        val dataLayer = IntercomDataLayer.get()
        // The map from paramMap is written to twice below, by appendParams and then putAll, so it
        // must be mutable; putAll runs last, so "form_params" replaces any same-named key already
        // there.
        val fullParams = dataLayer.baseParams.paramMap()
        dataLayer.dataController.current().appendParams(fullParams)
        fullParams.putAll(formParams)
        val parameters = ParamsBody(fullParams)
        val response = api.messengerApi.updateAttribute(conversationId, parameters)
        // The request suspends the caller; the submitting mark set above stays in place until
        // submitResult clears it.
        submitResult(state, attribute, response)
    }

    private fun submitResult(
        state: MutableStateFlow<ConversationScreenState>,
        attribute: Attribute,
        response: ApiResult,
    ) {
        // All three error kinds share one branch, so the state does not record which kind
        // occurred.
        when (response) {
            is ApiSuccess -> {
                // The merge of the response body into the current conversation runs inside the
                // loop condition, so it is recomputed from the fresh state on every retry.
                do {
                    val current = state.value
                    val input = current as ConversationScreenState
                    val failed = input.failedAttributeIds.filter { it != attribute.d() }
                    val submitting = input.submittingAttributeIds.filter { it != attribute.d() }
                } while (!state.compareAndSet(
                        current,
                        input.copy(
                            conversation = ConversationUpdates.merge(response.body as Conversation, input.conversation),
                            failedAttributeIds = failed,
                            submittingAttributeIds = submitting,
                        ),
                    )
                )
            }

            is ServerError,
            is NetworkError,
            is UnknownError,
            -> {
                // On failure the key moves from submitting to failed and the conversation is left
                // as it was.
                do {
                    val current = state.value
                    val input = current as ConversationScreenState
                    val failed = input.failedAttributeIds.plus(attribute.d())
                    val submitting = input.submittingAttributeIds.filter { it != attribute.d() }
                } while (!state.compareAndSet(
                        current,
                        input.copy(failedAttributeIds = failed, submittingAttributeIds = submitting),
                    )
                )
            }
        }
    }

    suspend fun searchGifs(state: MutableStateFlow<ConversationScreenState>, query: String) {
        // A blank query, empty or only whitespace, sends no "query" parameter at all rather than
        // an empty one.
        val params: Map<String, String> = if (!query.isBlank()) {
            Collections.singletonMap("query", query)
        } else {
            emptyMap()
        }
        val dataLayer = IntercomDataLayer.get()
        val fullParams = dataLayer.baseParams.paramMap()
        dataLayer.dataController.current().appendParams(fullParams)
        fullParams.putAll(params)
        val parameters = ParamsBody(fullParams)
        // Errors become an empty GifListState instead of throwing, so the state's gifs are
        // replaced on every call; on success requireNonNull throws NullPointerException if a() is
        // null.
        val response = when (val apiResponse = api.messengerApi.fetchGifs(parameters)) {
            is ServerError,
            is NetworkError,
            is UnknownError,
            -> GifListState(emptyList())
            is ApiSuccess -> {
                val gifs = Objects.requireNonNull((apiResponse.body as GifResponse).a())
                GifListState(gifs)
            }
        }
        // Only the gifs field changes; everything else comes from the value read in the same pass.
        do {
            val current = state.value
        } while (!state.compareAndSet(current, (current as ConversationScreenState).copy(gifs = response)))
    }

    fun trackConversationOpened(conversation: Conversation) {
        // Only "delivered" and "renotifying" conversations report; any other value from i() sends
        // nothing and changes no state.
        when (conversation.i()) {
            "delivered",
            "renotifying",
            -> {
                val conversationId = conversation.f()
                val interactions = arrayOf("opened")
                val reporter = api.interactionReporter
                val body = HashMap<String, Any?>()
                body["user"] = reporter.userIdentity.paramMap()
                body["interactions"] = interactions
                reporter.addCommonParams(body)
                // The request body carries the user identity map, the "opened" interaction and the
                // reporter's common params; the response goes to reporter.callback rather than
                // back to this method.
                reporter.service.recordInteractions(conversationId, ParamsBody(body)).send(reporter.callback)
            }

            else -> Unit
        }
    }
}
