/*
 * Renders the translucent bottom strip of the preview screen: a row of tappable file thumbnails on
 * the left and an optional confirmation button on the right. PreviewBottomBar reads everything
 * from PreviewUiState and reports taps through its two callbacks. ThumbnailList keeps its own
 * scroll state and records which thumbnail indices are on screen. When the selected page is not
 * among them, it scrolls that thumbnail into view.
 */
package io.intercom.android.sdk.m5.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile
import io.intercom.android.sdk.m5.preview.model.PreviewUiState
import io.intercom.android.sdk.ui.theme.IntercomTheme
import kotlinx.coroutines.launch

@Composable
internal fun PreviewBottomBar(modifier: Modifier = Modifier, uiState: PreviewUiState, onThumbnailClick: (Int) -> Unit, onCtaClick: () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(Color.Black.copy(alpha = 0.5f))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted Box takes all width the button leaves, so the button stays at the right
        // edge even when no thumbnails are drawn.
        Box(
            modifier = Modifier.weight(1f)
        ) {
            // A single file gets no thumbnail strip, since there would be nothing to switch
            // between.
            if (uiState.files.size > 1) {
                ThumbnailList(files = uiState.files, currentPage = uiState.currentPage, onThumbnailClick = onThumbnailClick)
            }
        }

        // A null, empty or whitespace-only confirmationText hides the button entirely, so
        // onCtaClick can only fire when the text is present.
        if (!uiState.confirmationText.isNullOrBlank()) {
            Button(
                onClick = onCtaClick,
                modifier = Modifier.padding(end = 16.dp),
                shape = IntercomTheme.shapes.small,
                colors = ButtonDefaults.buttonColors(containerColor = IntercomTheme.colors.action)
            ) {
                Text(text = uiState.confirmationText)
            }
        }
    }
}

@Composable
private fun ThumbnailList(files: List<IntercomPreviewFile>, currentPage: Int, onThumbnailClick: (Int) -> Unit) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val visibleItems = remember { mutableStateOf<List<Int>>(emptyList()) }

    // The key never changes, so this collector starts once and runs while ThumbnailList stays in
    // composition.
    LaunchedEffect("") {
        // snapshotFlow emits a new index list whenever scrolling changes which items are laid out.
        // Writing it into visibleItems triggers the recomposition that re-runs the visibility
        // check below.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.map { it.index } }
            .collect {
                visibleItems.value = it
            }
    }

    LazyRow(
        modifier = Modifier,
        state = listState,
        contentPadding = PaddingValues(8.dp, 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(files.size) { index ->
            val file = files[index]
            // Only the thumbnail whose index equals currentPage gets a white border. The others
            // keep a transparent border of the same width, so their size does not shift.
            val color = if (currentPage == index) Color.White else Color.Transparent

            Box(
                modifier = Modifier
                    .border(2.dp, color, RoundedCornerShape(10.dp))
                    .padding(4.dp)
                    .clickable { onThumbnailClick.invoke(index) },
            ) {
                ThumbnailPreview(
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop,
                    file = file
                )
            }
        }

        // Bring the selected thumbnail into view when it is not visible
        if (!visibleItems.value.contains(currentPage)) {
            // With five files, currentPage 4 and visible indices [0, 1, 2], the check fails and
            // the row animates to index 4.
            coroutineScope.launch {
                listState.animateScrollToItem(currentPage)
            }
        }
    }
}
