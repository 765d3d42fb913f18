package unnamed

import io.intercom.android.sdk.models.Conversation

/** What a conversation screen shows: the conversation, the attributes being sent or refused, and GIF search results. */
data class ConversationScreenState(
    @JvmField val conversation: Conversation? = null,
    @JvmField val submittingAttributeIds: List<String> = emptyList(),
    @JvmField val failedAttributeIds: List<String> = emptyList(),
    @JvmField val gifs: GifListState = GifListState(emptyList()),
)

/** The GIFs a search found. */
data class GifListState(@JvmField val gifs: List<String>)
