/*
 * Renders one conversation block in Compose, with the drawing chosen by block.type. Code and table
 * blocks go to their own composables, and attachments, images and text are drawn here. An image is
 * fetched in a LaunchedEffect into remembered state, both keyed on the block's URL, so
 * recomposition does not fetch again. Text is parsed from HTML and passed through
 * toAnnotatedString, which keeps only colour, bold and italic.
 */
package io.intercom.android.sdk.survey.block

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talravel.android.R
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** One block of a part, as a row of the conversation draws it. */
data class BlockRenderData(val block: Block)

/**
 * Draws a block by its type: code in [EnhancedCodeBlock], tables in [TableBlock], an attachment
 * list as a row per file (a tap hands its address to the device's viewer), an image fetched with the
 * messenger's HTTP client at the block's size (its text the description; a plain box while it loads or
 * when it fails), headings in bold, and any other block's text (HTML) as a paragraph.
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
        // One row per attachment; an empty list leaves an empty column.
        BlockType.ATTACHMENTLIST -> Column(modifier) {
            val context = LocalContext.current
            block.attachments.forEach { attachment ->
                Row(
                    Modifier.clickable {
                        // ACTION_VIEW on the attachment URL lets the system pick an app. NEW_TASK
                        // allows the start from whatever context LocalContext provides.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }.padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has no content description, so screen readers skip it and read only
                    // the file name.
                    Icon(painterResource(R.drawable.intercom_ic_attachment), null, Modifier.size(16.dp), IntercomTheme.colors.text.muted)
                    Spacer(Modifier.width(8.dp))
                    Text(attachment.name, color = IntercomTheme.colors.text.default, style = IntercomTheme.typography.type04)
                }
            }
        }
        BlockType.IMAGE -> {
            // Keyed on the URL, so a new URL resets the image to null and an old picture never
            // shows for a new block.
            var image by remember(block.url) { mutableStateOf<ImageBitmap?>(null) }
            LaunchedEffect(block.url) {
                // The request and the decoding run on the IO dispatcher, off the main thread.
                image = withContext(Dispatchers.IO) {
                    val client = Intercom.client().config.okHttpClient.value as OkHttpClient
                    // runCatching turns any thrown failure, such as a network error or a bad URL,
                    // into null, which keeps the placeholder box.
                    runCatching {
                        // use closes the response. A non-2xx reply, or bytes BitmapFactory cannot
                        // decode, yield null.
                        client.newCall(Request.Builder().url(block.url).build()).execute().use { response ->
                            if (response.isSuccessful) BitmapFactory.decodeStream(response.body!!.byteStream())?.asImageBitmap() else null
                        }
                    }.getOrNull()
                }
            }
            // The size is applied only when both sides are positive: 300×200 gives 300.dp by
            // 200.dp. A zero in either side leaves the caller's modifier unchanged.
            val sized = if (block.width > 0 && block.height > 0) modifier.size(block.width.dp, block.height.dp) else modifier
            // A blank block text becomes a null content description.
            image?.let { Image(it, block.text.ifBlank { null }, sized) }
                ?: Box(sized.background(IntercomTheme.colors.text.muted).testTag("loading"))
        }
        else -> {
            // A block with blank text draws nothing at all.
            if (block.text.isBlank()) return
            // HEADING and SUBHEADING get the same bold style.
            val heading = block.type == BlockType.HEADING || block.type == BlockType.SUBHEADING
            // trimEnd removes the trailing line breaks that closing paragraph tags leave after
            // parsing.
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
