/*
 * Renders a reply while it streams in. StreamingMessageContent collects a StateFlow and, only
 * while the state is Streaming, passes the blocks revealed so far to FinStreamingRow.
 * StreamingRevealBlock draws one block through BlockView. It fades the block in when first
 * composed and, while its trailingEdge flag is set, masks the block's right-hand 64 dp with a
 * gradient so content appears to emerge. Both animated alphas are read inside the graphics layer
 * and draw lambdas, so the animations redraw the block.
 */
package io.intercom.android.sdk.m5.conversation.ui.components.row

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import io.intercom.android.sdk.m5.conversation.streaming.StreamingMessageState
import io.intercom.android.sdk.models.Avatar
import io.intercom.android.sdk.models.Metadata
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Width of the trailing mask; converted to pixels with the current density before drawing.
 */
private val TrailingFadeWidth = 64.dp

internal val previewMetadata = Metadata(
    "Fin",
    "AI Agent",
    1726738186L,
    listOf(
        Avatar.Builder().withInitials("F"),
    ),
)

@Composable
internal fun StreamingMessageContent(
    stateFlow: StateFlow<StreamingMessageState>,
    modifier: Modifier = Modifier,
) {
    val state by stateFlow.collectAsState()
    // Any state other than Streaming makes this composable emit nothing. A later emission from the
    // flow recomposes it.
    val streaming = state as? StreamingMessageState.Streaming ?: return

    // Keyed by the message uuid. revealed.isComplete is forwarded to the row together with the
    // revealed blocks.
    val revealed = rememberRevealedBlocks(
        streaming.uuid,
        streaming.blocks,
    )

    FinStreamingRow(
        revealed.blocks,
        streaming.streamingPart,
        modifier,
        true,
        revealed.isComplete,
    )
}

@IntercomPreviews
@Composable
private fun StreamingMessageContentPreview() {
    IntercomTheme {
    }
}

/**
 * Wraps a single revealed block in:
 * - fade-in alpha on first appearance
 * - trailing-edge alpha (0 → 1) while [trailingEdge] is true
 * - horizontal reveal gradient on the trailing 64 dp
 */
@Composable
internal fun StreamingRevealBlock(
    blockRenderData: BlockRenderData,
    trailingEdge: Boolean,
    modifier: Modifier = Modifier,
) {
    // Stays IntSize.Zero until the first layout pass, so the height check below skips the mask on
    // the very first frame.
    var blockWidth by remember { mutableStateOf(IntSize.Zero) }

    val appeared = remember { mutableStateOf(false) }
    // Flips once after the first composition, so the alpha animates from 0 to 1 instead of
    // starting fully visible.
    LaunchedEffect(Unit) { appeared.value = true }
    val blockAppearAlpha by animateFloatAsState(
        targetValue = if (appeared.value) 1f else 0f,
        label = "blockAppearAlpha",
    )
    // Animates back to 0 when trailingEdge turns false, so the mask fades out rather than
    // vanishing at once.
    val trailingEdgeAlpha by animateFloatAsState(
        targetValue = if (trailingEdge) 1f else 0f,
        label = "trailingEdgeAlpha",
    )

    val trailingFadeWidthPx = with(LocalDensity.current) { TrailingFadeWidth.toPx() }

    BlockView(
        modifier = modifier
            .onSizeChanged { blockWidth = it }
            .graphicsLayer {
                // Offscreen compositing so the DstIn fade below only masks this block
                compositingStrategy = CompositingStrategy.Offscreen
                alpha = blockAppearAlpha
            }
            .drawWithContent {
                drawContent()
                // Skips the mask once it has fully faded out, or before the block has been
                // measured.
                if (trailingEdgeAlpha > 0f && blockWidth.height > 0) {
                    val rightEdge = blockWidth.width.toFloat()
                    // Example: a block 500 px wide at density 3 gives a 192 px fade, so the mask
                    // spans x = 308 to 500.
                    val leftEdge = rightEdge - trailingFadeWidthPx
                    // DstIn keeps the drawn content only as opaque as the gradient. The left stop
                    // keeps it fully visible, and the right stop leaves it at 1 -
                    // trailingEdgeAlpha. At alpha 1 the right edge is transparent; at 0.5 it is
                    // half visible.
                    drawRect(
                        brush = Brush.horizontalGradient(
                            colorStops = arrayOf(
                                0f to Color.Black,
                                1f to Color.Black.copy(alpha = 1f - trailingEdgeAlpha),
                            ),
                            startX = leftEdge,
                            endX = rightEdge,
                        ),
                        topLeft = Offset(leftEdge, 0f),
                        size = Size(trailingFadeWidthPx, blockWidth.height.toFloat()),
                        blendMode = BlendMode.DstIn,
                    )
                }
            },
        blockRenderData = blockRenderData,
    )
}
