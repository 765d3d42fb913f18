/*
 * Animates a frame-by-frame reveal of message blocks. rememberRevealedBlocks counts reveal units
 * for the target blocks and advances a fractional counter each frame at a smoothed rate that
 * chases the latest total. It passes the integer part of that counter to truncateBlocksForReveal,
 * which keeps whole blocks and cuts the boundary block through partialBlock and safeHtmlCutIndex.
 * Progress is keyed on uuid, so new targetBlocks for the same uuid continue from the current
 * count, while a new uuid restarts from zero.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import io.intercom.android.sdk.blocks.lib.models.Block

/**
 * The target rate is backlog divided by this, clamped to the min and max below; a backlog of 100
 * units gives 250 units per second.
 */
private const val CatchUpSeconds = 0.4f
private const val MinUnitsPerSecond = 15f
private const val MaxUnitsPerSecond = 2_000f
private const val RateSmoothingSeconds = 0.3f

/**
 * Frame-driven reveal across the provided blocks. Text is revealed by character count,
 * list items by their characters (at least one unit per item), and other blocks as one unit.
 */
@Composable
internal fun rememberRevealedBlocks(
    uuid: String,
    targetBlocks: List<Block>,
): RevealedBlocks {
    val totalUnits = remember(targetBlocks) {
        targetBlocks.sumOf { block -> block.revealUnits() }
    }
    // Lets the long-running effect read the newest total without being restarted when blocks grow.
    val currentTotal by rememberUpdatedState(totalUnits)
    var revealedUnitsRaw by remember(uuid) { mutableFloatStateOf(0f) }

    LaunchedEffect(uuid) {
        var lastFrameTime = 0L
        var currentUnitsPerSecond = MinUnitsPerSecond
        while (true) {
            withFrameNanos { frameTimeNanos ->
                if (lastFrameTime == 0L) {
                    lastFrameTime = frameTimeNanos
                    return@withFrameNanos
                }

                // Capping at 0.1s keeps a stalled frame from revealing a large jump at once.
                val dt = ((frameTimeNanos - lastFrameTime) / 1_000_000_000f).coerceAtMost(0.1f)
                lastFrameTime = frameTimeNanos

                val backlog = currentTotal - revealedUnitsRaw
                if (backlog <= 0f) return@withFrameNanos

                val targetRate = (backlog / CatchUpSeconds)
                    .coerceIn(MinUnitsPerSecond, MaxUnitsPerSecond)
                // Moves the rate a fraction dt/0.3 of the way toward the target; at a 16ms frame,
                // going from 15 toward 250 gives about 27.5.
                currentUnitsPerSecond += (targetRate - currentUnitsPerSecond) * (dt / RateSmoothingSeconds).coerceAtMost(1f)

                // Clamped so the count never passes the current total.
                revealedUnitsRaw = (revealedUnitsRaw + currentUnitsPerSecond * dt).coerceAtMost(currentTotal.toFloat())
            }
        }
    }

    // Recomposition happens only when the whole-unit count changes, not on every fractional step.
    val revealedUnits by remember(uuid) { derivedStateOf { revealedUnitsRaw.toInt() } }

    return remember(targetBlocks, revealedUnits) {
        if (revealedUnits >= totalUnits) {
            RevealedBlocks(blocks = targetBlocks, isComplete = true)
        } else {
            RevealedBlocks(
                blocks = truncateBlocksForReveal(targetBlocks, revealedUnits),
                isComplete = false,
            )
        }
    }
}

/**
 * Units are UTF-16 chars of text, or the sum over items with at least 1 per item, or 1 for any
 * other block.
 */
private fun Block.revealUnits(): Int = when {
    !text.isNullOrEmpty() -> text.length
    !items.isNullOrEmpty() -> items.sumOf { item ->
        maxOf(1, item.length)
    }

    else -> 1
}

internal fun truncateBlocksForReveal(
    blocks: List<Block>,
    visibleUnits: Int,
): List<Block> {
    var remainingUnits = visibleUnits
    val visibleBlocks = ArrayList<Block>(blocks.size)

    for (block in blocks) {
        val blockUnits = block.revealUnits()
        // With block units 5 and 3 and visibleUnits 6, the first block is kept whole and the
        // second is cut to 1 unit.
        if (remainingUnits >= blockUnits) {
            visibleBlocks.add(block)
            remainingUnits -= blockUnits
            continue
        }

        if (remainingUnits > 0) {
            partialBlock(block, remainingUnits)?.let(visibleBlocks::add)
        }
        // Nothing after the first block that is not fully shown is included.
        break
    }

    return visibleBlocks
}

private fun partialBlock(
    block: Block,
    visibleUnits: Int,
): Block? = when {
    !block.text.isNullOrEmpty() -> {
        val cut = safeHtmlCutIndex(block.text, visibleUnits)
        // A partial block carries only its type and the cut text; it yields null when the cut
        // falls back to 0.
        if (cut <= 0) null else {
            Block.Builder()
                .withType(block.type.serializedName)
                .withText(block.text.substring(0, cut))
                .build()
        }
    }

    !block.items.isNullOrEmpty() -> {
        var remainingUnits = visibleUnits
        val visibleItems = mutableListOf<String>()
        for (item in block.items) {
            val itemUnits = maxOf(1, item.length)
            if (remainingUnits >= itemUnits) {
                visibleItems.add(item)
                remainingUnits -= itemUnits
            } else {
                if (remainingUnits > 0) {
                    val cut = safeHtmlCutIndex(item, remainingUnits)
                    if (cut > 0) {
                        visibleItems.add(item.substring(0, cut))
                    }
                }
                break
            }
        }
        if (visibleItems.isEmpty()) {
            null
        } else {
            Block.Builder()
                .withType(block.type.serializedName)
                .withItems(visibleItems)
                .build()
        }
    }

    else -> null
}

// Moves a cut index back so that the revealed prefix does not end inside markup:
//  - open `<…` with no matching `>` before the cut — truncate before the `<`;
//  - open `&…` (at most 10 chars back) with no `;` before the cut — truncate before the `&`;
//  - cut between a high and a low surrogate — truncate before the pair.
private fun safeHtmlCutIndex(s: String, index: Int): Int {
    // For "ab<b>cd" at index 4, the '<' at 2 has its '>' at 4, which is not before the cut, so the
    // index moves back to 2.
    var i = index.coerceIn(0, s.length)
    val open = s.lastIndexOf('<', startIndex = i - 1)
    if (open >= 0) {
        val close = s.indexOf('>', startIndex = open)
        if (close == -1 || close >= i) i = open
    }
    val amp = s.lastIndexOf('&', startIndex = i - 1)
    // Only an '&' within 10 chars of the cut is treated as an open entity.
    if (amp >= 0 && i - amp <= 10) {
        val semicolon = s.indexOf(';', startIndex = amp)
        if (semicolon == -1 || semicolon >= i) i = amp
    }
    if (i in 1 until s.length && s[i - 1].isHighSurrogate() && s[i].isLowSurrogate()) i -= 1
    return i
}
