/*
 * Draws a table block as a rounded card: a caption header with an expand or close action, then
 * either a shimmering "generating" placeholder or a scrollable grid of cells. TableBlock converts
 * the block into a model once per block instance and picks inline mode (height-capped) or expanded
 * mode (fills its parent, as in the dialog). TableBody creates one vertical scroll state and hands
 * it both to the scroll modifier and to TableGrid, whose measure policy reads it to pin the header
 * row. TableGrid emits cells, dividers and a sticky background box in a fixed order that
 * TableGridMeasurePolicy indexes by position. While streaming, the body and the expand action fade
 * in once rows exist.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.BlockType
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.blocks.lib.models.TableCell
import io.intercom.android.sdk.blocks.lib.models.TableRow
import io.intercom.android.sdk.m5.conversation.ui.textBlockBuilder
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme

/**
 * Shared by the body fade-in and by the expand action's fade in and fade out.
 */
private const val TABLE_REVEAL_DURATION_MS = 500
/**
 * Length of one shimmer sweep; the infinite transition restarts it from 0 each time.
 */
private const val TABLE_SHIMMER_DURATION_MS = 1_200

/**
 * Applied only in inline mode; expanded mode lets the card take all the height it is given.
 */
private val TABLE_MAX_HEIGHT = 370.dp
private val TABLE_CORNER_RADIUS = 8.dp
private val TABLE_EXPANDED_CORNER_RADIUS = 12.dp
private val TABLE_MAX_COLUMN_WIDTH = 220.dp
private val TABLE_COLUMN_SPACING = 16.dp
/**
 * Cell vertical padding, and through it the bottom padding, equal the 8 dp corner radius, so
 * changing the radius moves both.
 */
private val TABLE_CELL_VERTICAL_PADDING = TABLE_CORNER_RADIUS
/**
 * Horizontal padding equals the 16 dp column spacing, and header top padding, dialog margin and
 * placeholder bottom padding chain from it, so all of them follow any change here.
 */
private val TABLE_HORIZONTAL_PADDING = TABLE_COLUMN_SPACING
private val TABLE_BOTTOM_PADDING = TABLE_CELL_VERTICAL_PADDING
private val TABLE_DIVIDER_HEIGHT = 1.dp
private val HEADER_ICON_SIZE = 20.dp
private val HEADER_ICON_BUTTON_SIZE = 40.dp
private val TABLE_HEADER_TOP_PADDING = TABLE_HORIZONTAL_PADDING
private val EXPANDED_DIALOG_MARGIN = TABLE_HEADER_TOP_PADDING
private val TABLE_GENERATING_PLACEHOLDER_BOTTOM_PADDING = EXPANDED_DIALOG_MARGIN

/**
 * Renders a two-row table built without calling withCaption.
 */
@IntercomPreviews
@Composable
internal fun CaptionlessTableBlockPreview() {
    IntercomTheme {
        TableBlock(block = captionlessSampleTableBlock())
    }
}

/**
 * Shows the table full-window in a dialog; turning off the platform default width lets the card
 * span the screen, and both the dismiss request and the header's close button call onDismiss.
 */
@Composable
fun ExpandedTableBlockDialog(
    block: Block,
    onDismiss: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Safe-drawing insets are applied before the margin, so the 16 dp gap is measured from the
        // system bars, not the screen edge.
        TableBlock(
            block = block,
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(EXPANDED_DIALOG_MARGIN)
                .fillMaxSize(),
            mode = TableBlockMode.Expanded(onClose = onDismiss),
        )
    }
}

@IntercomPreviews
@Composable
internal fun ExpandedTableBlockPreview() {
    IntercomTheme {
        TableBlock(
            block = sampleTableBlock(),
            mode = TableBlockMode.Expanded(onClose = {}),
        )
    }
}

/**
 * Drives the isStreaming path with a block that holds a single row of cells.
 */
@IntercomPreviews
@Composable
internal fun GeneratingTableBlockPreview() {
    IntercomTheme {
        TableBlock(
            block = headerOnlyTableBlock(),
            isStreaming = true,
        )
    }
}

/**
 * Shows a muted "generating" label with a highlight band swept across it for as long as it stays
 * composed.
 */
@Composable
private fun GeneratingTablePlaceholder(modifier: Modifier = Modifier) {
    // Progress runs linearly from 0 to 1 every 1200 ms and then jumps back to 0.
    val shimmerTransition = rememberInfiniteTransition(label = "TableGeneratingShimmer")
    val shimmerProgress by shimmerTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = TABLE_SHIMMER_DURATION_MS,
                easing = LinearEasing,
            ),
        ),
        label = "TableGeneratingShimmerProgress",
    )
    val baseColor = IntercomTheme.colors.text.muted
    val highlightColor = IntercomTheme.colors.text.default
    Text(
        text = stringResource(id = R.string.intercom_generating_table),
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = TABLE_HORIZONTAL_PADDING,
                top = TABLE_CELL_VERTICAL_PADDING,
                end = TABLE_HORIZONTAL_PADDING,
                bottom = TABLE_GENERATING_PLACEHOLDER_BOTTOM_PADDING,
            )
            // Offscreen layer so the gradient below only tints the drawn text
            .graphicsLayer(alpha = 0.99f)
            .drawWithContent {
                drawContent()
                // Sweeps the highlight across the text, from one width to the left to fully past it
                val shift = size.width * (shimmerProgress * 2f - 1f)
                // SrcAtop paints the gradient only over pixels the text already drew; with width
                // 300, progress 0 gives shift -300 and progress 1 gives shift 300, leaving the
                // gradient wholly off the text so it shows baseColor, while progress 0.5 gives
                // shift 0 and puts the highlight at x 150.
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(baseColor, highlightColor, baseColor),
                        start = Offset(shift, 0f),
                        end = Offset(size.width + shift, 0f),
                    ),
                    blendMode = BlendMode.SrcAtop,
                )
            },
        color = baseColor,
        style = IntercomTheme.typography.type04Point5,
    )
}

/**
 * @param shape card shape; when null, a rounded shape with the mode's corner radius is used.
 */
@Composable
fun TableBlock(
    block: Block,
    modifier: Modifier = Modifier,
    mode: TableBlockMode = TableBlockMode.Inline(),
    shape: Shape? = null,
    isStreaming: Boolean = false,
) {
    // Keyed on the block, so the conversion reruns only when a different block instance arrives.
    val model = remember(block) { block.toTableModel() }
    // A model with no columns renders nothing at all, not even the caption header.
    if (model.columnCount == 0) return
    // The placeholder shows only while streaming with no body rows; as soon as a row arrives the
    // grid replaces it.
    val isGenerating = isStreaming && model.rows.isEmpty()
    val isExpanded = mode is TableBlockMode.Expanded
    // Inline cards get 8 dp corners and expanded cards 12 dp.
    val cardShape = shape ?: RoundedCornerShape(
        if (isExpanded) TABLE_EXPANDED_CORNER_RADIUS else TABLE_CORNER_RADIUS,
    )
    // Clipping comes before background and border so the fill follows the rounded corners.
    Column(
        modifier = (if (isExpanded) modifier else modifier.heightIn(max = TABLE_MAX_HEIGHT))
            .fillMaxWidth()
            .clip(cardShape)
            .background(color = IntercomTheme.colors.container.codeBlock)
            .border(
                width = 1.dp,
                color = IntercomTheme.colors.border.neutral,
                shape = cardShape,
            ),
    ) {
        // A blank caption falls back to the localized default; while generating, the header hides
        // its sticky divider state and therefore the expand action.
        TableHeader(
            caption = block.caption.ifBlank { stringResource(id = R.string.intercom_data_table) },
            mode = mode,
            showStickyDivider = !isGenerating,
            isStreamingOrOpening = isStreaming,
        )
        // Expanded mode gives the body all remaining height; inline mode uses fill = false so a
        // short table shrinks to its content instead of stretching to the 370 dp cap.
        val bodyModifier = if (isExpanded) Modifier.weight(1f) else Modifier.weight(1f, fill = false)
        if (isGenerating) {
            GeneratingTablePlaceholder(modifier = bodyModifier)
        } else {
            // Remembered without a key, so the starting alpha is fixed when the grid branch first
            // composes: 0 if streaming then, otherwise 1.
            val revealAlpha = remember { Animatable(if (isStreaming) 0f else 1f) }
            // Runs once when the grid branch enters composition, typically when a streamed table
            // gets its first row, fading from 0 to 1 over 500 ms; non-streaming tables stay at
            // full alpha.
            LaunchedEffect(Unit) {
                if (isStreaming) {
                    revealAlpha.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = TABLE_REVEAL_DURATION_MS,
                            easing = LinearEasing,
                        ),
                    )
                }
            }
            // Alpha is read inside the graphicsLayer lambda, so each animation frame updates only
            // the layer rather than recomposing the grid.
            TableBody(
                model = model,
                isExpanded = isExpanded,
                modifier = bodyModifier.graphicsLayer { alpha = revealAlpha.value },
            )
        }
    }
}

/**
 * The single vertical scroll state is shared by verticalScroll and the grid's measure policy, so
 * the pinned header reads the same offset the content scrolls by; BoxWithConstraints supplies the
 * viewport width so the grid can stretch to fill it, and horizontal scrolling nests inside the
 * vertical scroll.
 */
@Composable
private fun TableBody(
    model: TableModel,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
) {
    val verticalScrollState = rememberScrollState()
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(verticalScrollState),
    ) {
        TableGrid(
            model = model,
            availableWidthPx = with(LocalDensity.current) { maxWidth.roundToPx() },
            verticalScrollState = verticalScrollState,
            modifier = Modifier.horizontalScroll(rememberScrollState()),
        )
    }
}

/**
 * Draws one cell's text; sizing and placement are done entirely by the grid's measure policy.
 */
@Composable
private fun TableCellContent(
    cell: Cell,
    style: TextStyle,
    color: Color,
) {
    Text(
        text = cell.text,
        style = style,
        color = color,
    )
}

@Composable
private fun TableGrid(
    model: TableModel,
    availableWidthPx: Int,
    verticalScrollState: ScrollState,
    modifier: Modifier = Modifier,
) {
    // Header first, so index 0 is the row the policy pins and the one drawn in the muted colour.
    val allRows = remember(model) { listOf(model.header) + model.rows }
    val columnCount = model.columnCount
    // One divider between each pair of rows, e.g. 4 rows give 3 dividers; a header-only table gets
    // none.
    val dividerCount = (allRows.size - 1).coerceAtLeast(0)

    val textStyle = IntercomTheme.typography.type04Point5
    val headerColor = IntercomTheme.colors.text.muted
    val textColor = IntercomTheme.colors.text.default
    val dividerColor = IntercomTheme.colors.border.neutral
    // Matches the card background so the box behind the pinned header hides body rows scrolling
    // beneath it.
    val stickyDividerColor = IntercomTheme.colors.container.codeBlock

    // Dp values are converted to pixels here because the measure policy works only in pixels.
    val density = LocalDensity.current
    val maxColumnWidthPx = with(density) { TABLE_MAX_COLUMN_WIDTH.roundToPx() }
    val columnSpacingPx = with(density) { TABLE_COLUMN_SPACING.roundToPx() }
    val horizontalPaddingPx = with(density) { TABLE_HORIZONTAL_PADDING.roundToPx() }
    val verticalPaddingPx = with(density) { TABLE_CELL_VERTICAL_PADDING.roundToPx() }
    val bottomPaddingPx = with(density) { TABLE_BOTTOM_PADDING.roundToPx() }
    val dividerHeightPx = with(density) { TABLE_DIVIDER_HEIGHT.roundToPx() }

    // Every input is a key, so a change in width, density or scroll state builds a fresh policy
    // rather than reusing stale numbers.
    val measurePolicy = remember(
        allRows,
        columnCount,
        dividerCount,
        maxColumnWidthPx,
        verticalPaddingPx,
        columnSpacingPx,
        horizontalPaddingPx,
        bottomPaddingPx,
        dividerHeightPx,
        availableWidthPx,
        verticalScrollState,
    ) {
        TableGridMeasurePolicy(
            allRows = allRows,
            columnCount = columnCount,
            dividerCount = dividerCount,
            maxColumnWidthPx = maxColumnWidthPx,
            columnSpacingPx = columnSpacingPx,
            horizontalPaddingPx = horizontalPaddingPx,
            availableWidthPx = availableWidthPx,
            bottomPaddingPx = bottomPaddingPx,
            verticalPaddingPx = verticalPaddingPx,
            dividerHeightPx = dividerHeightPx,
            verticalScrollState = verticalScrollState,
        )
    }

    // Children must be emitted as all cells row-major, then the dividers, then exactly one sticky
    // box last; the policy finds cells by row * columnCount + col, so each row must emit exactly
    // columnCount cells.
    Layout(
        content = {
            allRows.forEachIndexed { rowIndex, row ->
                row.forEach { cell ->
                    TableCellContent(
                        cell = cell,
                        style = textStyle,
                        color = if (rowIndex == 0) headerColor else textColor,
                    )
                }
            }
            repeat(dividerCount) {
                // Dividers have no size of their own; the policy measures each at a fixed width
                // and 1 dp height.
                Box(modifier = Modifier.background(dividerColor))
            }
            Box(modifier = Modifier.background(stickyDividerColor))
        },
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

/**
 * Lays out the caption beside one trailing action: an optional expand button inline, a close
 * button when expanded.
 */
@Composable
private fun TableHeader(
    caption: String,
    mode: TableBlockMode,
    showStickyDivider: Boolean,
    isStreamingOrOpening: Boolean,
) {
    val isExpanded = mode is TableBlockMode.Expanded
    val captionStyle = IntercomTheme.typography.type04Point5.copy(fontWeight = FontWeight.SemiBold)
    // When expanded, the action box is one caption line tall so the button centres on the first
    // line; inline it is the full 40 dp button.
    val headerActionSize = if (isExpanded) {
        with(LocalDensity.current) { captionStyle.lineHeight.toDp() }
    } else {
        HEADER_ICON_BUTTON_SIZE
    }
    // Leaves room for the action button centred on the caption's first line
    val expandedMinHeight = TABLE_HEADER_TOP_PADDING + headerActionSize / 2 + HEADER_ICON_BUTTON_SIZE / 2
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (isExpanded) Modifier.heightIn(min = expandedMinHeight) else Modifier)
            .padding(
                start = TABLE_HEADER_TOP_PADDING,
                top = TABLE_HEADER_TOP_PADDING,
                end = 12.dp,
                bottom = 8.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = if (isExpanded) Alignment.Top else Alignment.CenterVertically,
    ) {
        // Inline captions stay on one line with an ellipsis; expanded captions wrap in full.
        Text(
            text = caption,
            modifier = Modifier.weight(1f),
            color = IntercomTheme.colors.text.default,
            overflow = if (isExpanded) TextOverflow.Clip else TextOverflow.Ellipsis,
            maxLines = if (isExpanded) Int.MAX_VALUE else 1,
            style = captionStyle,
        )
        val iconTint = IntercomTheme.colors.icon.muted
        when (mode) {
            is TableBlockMode.Inline -> {
                // Inline mode with no onExpand callback shows no action at all.
                mode.onExpand?.let { onExpand ->
                    // Starts hidden while streaming so the action fades in once shown
                    val expandActionState = remember {
                        // When not streaming the state starts already at its target, so a finished
                        // table shows the button without fading.
                        MutableTransitionState(if (isStreamingOrOpening) false else showStickyDivider)
                    }
                    // Reassigned on every recomposition, so the button fades out while generating
                    // and fades in once rows arrive.
                    expandActionState.targetState = showStickyDivider
                    AnimatedVisibility(
                        visibleState = expandActionState,
                        enter = fadeIn(
                            animationSpec = tween(
                                durationMillis = TABLE_REVEAL_DURATION_MS,
                                easing = LinearEasing,
                            ),
                        ),
                        exit = fadeOut(
                            animationSpec = tween(
                                durationMillis = TABLE_REVEAL_DURATION_MS,
                                easing = LinearEasing,
                            ),
                        ),
                    ) {
                        TableHeaderAction(
                            iconRes = io.intercom.android.sdk.ui.R.drawable.intercom_ic_expand,
                            contentDescription = "Expand table",
                            tint = iconTint,
                            onClick = onExpand,
                            size = headerActionSize,
                        )
                    }
                }
            }

            is TableBlockMode.Expanded -> {
                // Expanded mode always offers the close action, wired straight to onClose.
                TableHeaderAction(
                    iconRes = io.intercom.android.sdk.ui.R.drawable.intercom_ic_close,
                    contentDescription = "Close expanded table",
                    tint = iconTint,
                    onClick = mode.onClose,
                    size = headerActionSize,
                )
            }
        }
    }
}

/**
 * The outer box takes the requested size, which in expanded mode can be smaller than the button,
 * and centres the 40 dp button inside it so the touch target keeps its size.
 */
@Composable
private fun TableHeaderAction(
    iconRes: Int,
    contentDescription: String,
    tint: Color,
    onClick: () -> Unit,
    size: Dp,
) {
    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        // The description and button role sit on the button, while the icon's description is null
        // so it is not announced twice.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(HEADER_ICON_BUTTON_SIZE)
                .semantics {
                    this.contentDescription = contentDescription
                    role = Role.Button
                },
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(HEADER_ICON_SIZE),
                tint = tint,
            )
        }
    }
}

/**
 * Previews the default inline mode with a caption and three body rows.
 */
@IntercomPreviews
@Composable
internal fun TableBlockPreview() {
    IntercomTheme {
        TableBlock(block = sampleTableBlock())
    }
}

/**
 * Eleven rows in all, one header plus ten body rows, for viewing the table against the inline
 * height cap.
 */
@IntercomPreviews
@Composable
internal fun TallTableBlockPreview() {
    IntercomTheme {
        TableBlock(block = tallSampleTableBlock())
    }
}

/**
 * Builds a header row and one body row without calling withCaption.
 */
internal fun captionlessSampleTableBlock(): Block =
    Block.Builder()
        .withType(BlockType.TABLE.serializedName)
        .withRows(
            listOf(
                tableRow(tableCell("Title"), tableCell("Year"), tableCell("IMDb rating")),
                tableRow(tableCell("Spirited Away"), tableCell("2001"), tableCell("8.6")),
            ),
        )
        .build()

/**
 * Wraps the text as the single paragraph-typed block that forms the cell's content.
 */
private fun tableCell(text: String): TableCell.Builder =
    TableCell.Builder().withContent(
        listOf(
            textBlockBuilder(text).withType(BlockType.PARAGRAPH.serializedName),
        ),
    )

/**
 * Keeps the cells in the order given, which becomes the column order.
 */
private fun tableRow(vararg cells: TableCell.Builder): TableRow.Builder =
    TableRow.Builder().withCells(cells.toList())

/**
 * One row of four cells, used by the generating preview.
 */
internal fun headerOnlyTableBlock(): Block =
    Block.Builder()
        .withType(BlockType.TABLE.serializedName)
        .withCaption("Miyazaki feature films ranked by worldwide IMDb rating and critical acclaim")
        .withRows(
            listOf(
                tableRow(
                    tableCell("Title"),
                    tableCell("Year"),
                    tableCell("IMDb rating"),
                    tableCell("Notes"),
                ),
            ),
        )
        .build()

/**
 * A header row plus three body rows of four cells each.
 */
internal fun sampleTableBlock(): Block =
    Block.Builder()
        .withType(BlockType.TABLE.serializedName)
        .withCaption("Miyazaki feature films ranked by worldwide IMDb rating and critical acclaim")
        .withRows(
            listOf(
                tableRow(
                    tableCell("Title"),
                    tableCell("Year"),
                    tableCell("IMDb rating"),
                    tableCell("Notes"),
                ),
                tableRow(
                    tableCell("Spirited Away"),
                    tableCell("2001"),
                    tableCell("8.6"),
                    tableCell("Often his most acclaimed film worldwide; Oscar winner."),
                ),
                tableRow(
                    tableCell("Princess Mononoke"),
                    tableCell("1997"),
                    tableCell("8.3"),
                    tableCell("Darker, more violent fantasy epic; consistently near the top."),
                ),
                tableRow(
                    tableCell("My Neighbor Totoro"),
                    tableCell("1988"),
                    tableCell("8.1"),
                    tableCell("Gentle childhood fantasy that became Ghibli's mascot."),
                ),
            ),
        )
        .build()

/**
 * Each inner list is destructured into four values by position, so every entry needs at least four
 * elements; the header row is prepended to the mapped rows.
 */
internal fun tallSampleTableBlock(): Block {
    val films = listOf(
        listOf("Spirited Away", "2001", "8.6", "Often his most acclaimed film worldwide; Oscar winner."),
        listOf("Princess Mononoke", "1997", "8.3", "Darker, more violent fantasy epic."),
        listOf("My Neighbor Totoro", "1988", "8.1", "Gentle childhood fantasy; Ghibli's mascot."),
        listOf("Howl's Moving Castle", "2004", "8.2", "Wartime fantasy adapted from Diana Wynne Jones."),
        listOf("Castle in the Sky", "1986", "8.0", "The first official Studio Ghibli feature."),
        listOf("Kiki's Delivery Service", "1989", "7.8", "Coming-of-age tale of a young witch."),
        listOf("Porco Rosso", "1992", "7.7", "A seaplane-flying pilot cursed with a pig's face."),
        listOf("The Wind Rises", "2013", "7.7", "Biographical drama about an aircraft designer."),
        listOf("Ponyo", "2008", "7.6", "A goldfish princess who longs to become human."),
        listOf("The Boy and the Heron", "2023", "7.5", "Late-career fantasy; won the Oscar for Best Animated Feature."),
    )
    // The header row is the first element of the list passed to withRows.
    return Block.Builder()
        .withType(BlockType.TABLE.serializedName)
        .withCaption("Miyazaki feature films ranked by worldwide IMDb rating and critical acclaim")
        .withRows(
            listOf(tableRow(tableCell("Title"), tableCell("Year"), tableCell("IMDb rating"), tableCell("Notes"))) +
                films.map { (title, year, rating, notes) ->
                    tableRow(tableCell(title), tableCell(year), tableCell(rating), tableCell(notes))
                },
        )
        .build()
}
