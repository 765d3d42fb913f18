// Stand-in for the Intercom SDK's streaming answer state (not served): nothing streams, or an
// answer (its client-assigned uuid) streams in, holding the blocks received so far and who writes it.
package io.intercom.android.sdk.m5.conversation.streaming

import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.models.Metadata

sealed interface StreamingMessageState {
    object Idle : StreamingMessageState

    data class Streaming(val uuid: String, val blocks: List<Block>, val streamingPart: Metadata) : StreamingMessageState
}
