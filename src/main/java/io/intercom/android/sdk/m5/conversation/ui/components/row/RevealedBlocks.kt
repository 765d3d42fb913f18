package io.intercom.android.sdk.m5.conversation.ui.components.row

import io.intercom.android.sdk.blocks.lib.models.Block

/** What [rememberRevealedBlocks] shows so far: the blocks cut to the revealed units, and whether all are shown. */
internal data class RevealedBlocks(val blocks: List<Block>, val isComplete: Boolean)
