package io.intercom.android.sdk.survey.block

import android.text.Html
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.ui.theme.IntercomTheme

/** One block of a part, as a row of the conversation draws it. */
data class BlockRenderData(val block: Block)

/**
 * Draws a block by its type: code in [EnhancedCodeBlock], tables in [TableBlock], headings in
 * bold, and any other block's text (HTML) as a paragraph.
 */
@Composable
fun BlockView(
    blockRenderData: BlockRenderData,
    modifier: Modifier = Modifier,
) {
    val block = blockRenderData.block
    when (block.type) {
        BlockType.CODE -> EnhancedCodeBlock(block = block, modifier = modifier)
        BlockType.TABLE -> TableBlock(block = block, modifier = modifier)
        else -> {
            if (block.text.isBlank()) return
            val heading = block.type == BlockType.HEADING || block.type == BlockType.SUBHEADING
            val text = Html.fromHtml(block.text, Html.FROM_HTML_MODE_LEGACY).trimEnd() as android.text.Spanned
            Text(
                text = text.toAnnotatedString(LocalContext.current),
                color = IntercomTheme.colors.text.default,
                style = if (heading) IntercomTheme.typography.type04.copy(fontWeight = FontWeight.Bold) else IntercomTheme.typography.type04,
                modifier = modifier,
            )
        }
    }
}
