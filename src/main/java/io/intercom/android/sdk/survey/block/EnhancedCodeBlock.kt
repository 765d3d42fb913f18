package io.intercom.android.sdk.survey.block

import android.content.ClipData
import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.intercom.twig.Twig
import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.logger.LumberMill
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.theme.IntercomTheme
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The cap applies to the whole column, header included, so the scrollable body gets 416dp minus
 * the header height.
 */
private const val CODE_BLOCK_MAX_HEIGHT = 416f
private const val CODE_BLOCK_CORNER_RADIUS = 8f
private const val CODE_BLOCK_EXPANDED_CORNER_RADIUS = 12f

private const val COPY_CONFIRMATION_DURATION_MS = 1500L

private const val HEADER_ICON_SIZE = 20f
private const val HEADER_ICON_BUTTON_SIZE = 40f
/**
 * The gap between the gutter and the code reuses the 20dp header icon size.
 */
private const val GUTTER_TO_CODE_SPACING = HEADER_ICON_SIZE

private const val EXPANDED_DIALOG_MARGIN = 16f

/**
 * Renders the body of a code block: a [LineNumberGutter] column pinned to the
 * start of the row followed by [blockContent]. The row is always laid out left
 * to right; long lines scroll horizontally and the body scrolls vertically.
 */
@Composable
private fun ColumnScope.CodeBlockBody(
    isExpanded: Boolean,
    lineCount: Int,
    blockContent: AnnotatedString,
    textColor: Color,
    gutterTextColor: Color,
    textStyle: TextStyle,
) {
    // The expanded body fills the remaining height; the inline one only takes what it needs.
    val bodyModifier = if (isExpanded) {
        // The expanded body takes all height left below the header, so short snippets still fill
        // the dialog.
        Modifier.fillMaxWidth().weight(1f)
    } else {
        // The inline column is capped by heightIn. Weight without fill lets the body shrink to its
        // content but never grow past the space left under the header, so the header stays visible
        // and the body scrolls once the cap is reached.
        Modifier.fillMaxWidth().weight(1f, fill = false)
    }
    // The vertical scroll wraps the whole row, so the gutter and the code scroll together and each
    // number stays beside its line.
    Box(modifier = bodyModifier.verticalScroll(rememberScrollState())) {
        // Forces left-to-right layout so the gutter stays on the left and the code reads left to
        // right even under an RTL locale. Without it the row would mirror and the gutter would
        // move to the right.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                LineNumberGutter(
                    lineCount = lineCount,
                    textStyle = textStyle,
                    color = gutterTextColor,
                    modifier = Modifier.padding(start = 12.dp, end = GUTTER_TO_CODE_SPACING.dp),
                )
                // softWrap is false, so each source line stays one rendered line and matches the
                // gutter count. Only the code scrolls horizontally; the gutter stays pinned.
                Text(
                    text = blockContent,
                    color = textColor,
                    style = textStyle,
                    overflow = TextOverflow.Visible,
                    softWrap = false,
                    modifier = Modifier.horizontalScroll(rememberScrollState()).padding(end = 16.dp),
                )
            }
        }
    }
}

/** Header row: "code" label on the start, copy + optional expand/close actions on the end. */
@Composable
private fun CodeBlockHeader(
    rawCode: String,
    iconTint: Color,
    labelColor: Color,
    mode: CodeBlockMode,
) {
    val clipboard = LocalClipboard.current
    val hapticFeedback = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    var copied by remember { mutableStateOf(false) }
    // Keyed on copied. Setting copied to true again while it is already true does not restart the
    // effect, so the check icon reverts 1500 ms after the first copy, not after the latest one.
    LaunchedEffect(copied) {
        if (copied) {
            delay(COPY_CONFIRMATION_DURATION_MS)
            copied = false
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.intercom_code_block_label).lowercase(Locale.ROOT),
            color = labelColor,
            style = IntercomTheme.typography.type05,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f),
        )
        IconButton(
            onClick = {
                scope.launch {
                    // setClipEntry can throw SecurityException when clipboard access is
                    // restricted. The exception is logged, and no haptic or check icon is shown
                    // because copied is only set after a successful copy.
                    try {
                        // Copies rawCode, the plain text with non-breaking spaces normalised and
                        // trailing whitespace trimmed, not the styled string.
                        clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("code", rawCode)))
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                        copied = true
                    } catch (e: SecurityException) {
                        TWIG.e("Clipboard access denied due to user restrictions: ${e.message}")
                    }
                }
            },
            modifier = Modifier.size(HEADER_ICON_BUTTON_SIZE.dp).semantics {
                contentDescription = "Copy code"
                role = Role.Button
            },
        ) {
            Icon(
                painter = painterResource(
                    if (copied) {
                        // Shows a check icon while copied is true, then returns to the copy icon.
                        io.intercom.android.sdk.ui.R.drawable.intercom_ic_check
                    } else {
                        io.intercom.android.sdk.ui.R.drawable.intercom_ic_copy
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(HEADER_ICON_SIZE.dp),
                tint = iconTint,
            )
        }
        // Inline mode shows the expand action only when [CodeBlockMode.Inline.onExpand] is set;
        // expanded mode shows a close action instead.
        when (mode) {
            is CodeBlockMode.Inline -> mode.onExpand?.let { onExpand ->
                IconButton(
                    onClick = onExpand,
                    modifier = Modifier.size(HEADER_ICON_BUTTON_SIZE.dp).semantics {
                        contentDescription = "Expand code"
                        role = Role.Button
                    },
                ) {
                    Icon(
                        painter = painterResource(io.intercom.android.sdk.ui.R.drawable.intercom_ic_expand),
                        contentDescription = null,
                        modifier = Modifier.size(HEADER_ICON_SIZE.dp),
                        tint = iconTint,
                    )
                }
            }
            is CodeBlockMode.Expanded -> IconButton(
                onClick = mode.onClose,
                modifier = Modifier.size(HEADER_ICON_BUTTON_SIZE.dp).semantics {
                    contentDescription = "Close expanded code"
                    role = Role.Button
                },
            ) {
                Icon(
                    painter = painterResource(io.intercom.android.sdk.ui.R.drawable.intercom_ic_close),
                    contentDescription = null,
                    modifier = Modifier.size(HEADER_ICON_SIZE.dp),
                    tint = iconTint,
                )
            }
        }
    }
}

/**
 * Code block:
 * - Rounded corners sized based on [mode] ([CodeBlockMode.Inline] = 8dp,
 *   [CodeBlockMode.Expanded] = 12dp), unless a [shape] is given.
 * - Header row with a "code" label, a copy icon and an expand or close icon.
 * - Uses [Block.highlightedHtml], recoloured with the theme's syntax palette, when it is
 *   not blank; otherwise falls back to [Block.text].
 * - Horizontal scroll for long lines.
 *
 * In [CodeBlockMode.Inline] the block's height is capped and the body scrolls vertically;
 * in [CodeBlockMode.Expanded] it takes the height it is given.
 *
 * A separate [LineNumberGutter] column on the leading edge shows 1-indexed line numbers.
 */
@Composable
fun EnhancedCodeBlock(
    block: Block,
    modifier: Modifier = Modifier,
    mode: CodeBlockMode = CodeBlockMode.Inline(),
    shape: Shape? = null,
) {
    val theme = IntercomTheme
    val codeBlockColor = theme.colors.container.codeBlock
    val neutralBorder = theme.colors.border.neutral
    val textColor = theme.colors.text.primary
    val labelColor = theme.colors.text.secondary
    val mutedIcon = theme.colors.icon.muted
    val syntax = theme.colors.syntax
    // Monospace is required so the gutter's space padding and code indentation line up column for
    // column.
    val textStyle = theme.typography.type04.copy(fontFamily = FontFamily.Monospace)
    // Inline blocks use 8dp corners, expanded ones 12dp; a caller-supplied [shape] wins if present.
    val isExpanded = mode is CodeBlockMode.Expanded
    val cornerRadius = if (isExpanded) CODE_BLOCK_EXPANDED_CORNER_RADIUS else CODE_BLOCK_CORNER_RADIUS
    // A caller-supplied shape replaces the mode-based corner radius for the clip and the border
    // alike.
    val resolvedShape = shape ?: RoundedCornerShape(cornerRadius.dp)
    // Prefer the highlighted HTML mapped to the theme's syntax colors; when it is
    // blank or cannot be mapped, fall back to the plain text.
    val spanned = (
        block.highlightedHtml.takeIf { it.isNotBlank() }
            ?.let { it.toSyntaxHighlightedHtml(syntax, textColor) }
            ?: block.text
        )
        .let(::preserveCodeIndentation)
        .let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY) }
    val annotated = spanned.toAnnotatedString(LocalContext.current)
    // Non-breaking spaces in the rendered text become ordinary spaces and trailing whitespace is
    // dropped. Both the clipboard and the line count use this text.
    val rawCode = spanned
        .toString()
        .replace('\u00A0', ' ')
        .trimEnd()

    // Count lines from the rendered, trailing-whitespace-trimmed text so the gutter
    // matches what is displayed.
    val lineCount = remember(rawCode) { rawCode.lines().size }
    // In expanded mode the caller's modifier decides the height; no cap is applied.
    val scrollModifier = if (isExpanded) {
        modifier
    } else {
        // Cap the inline surface so a long snippet scrolls vertically within the
        // block instead of stretching the layout indefinitely.
        modifier.heightIn(max = CODE_BLOCK_MAX_HEIGHT.dp)
    }
    // The clip comes before the background so the fill respects the rounded corners. The border is
    // drawn with the same shape so its outline matches the clip.
    Column(
        modifier = scrollModifier
            .fillMaxWidth()
            .clip(resolvedShape)
            .background(codeBlockColor)
            .border(1.dp, neutralBorder, resolvedShape),
    ) {
        CodeBlockHeader(
            rawCode = rawCode,
            iconTint = mutedIcon,
            labelColor = labelColor,
            mode = mode,
        )
        CodeBlockBody(
            isExpanded = isExpanded,
            lineCount = lineCount,
            blockContent = annotated,
            textColor = textColor,
            gutterTextColor = labelColor,
            textStyle = textStyle,
        )
    }
}

/**
 * Dialog showing [block] in [CodeBlockMode.Expanded]. Both the block's close
 * action and dismissing the dialog call [onDismiss].
 */
@Composable
fun ExpandedCodeBlockDialog(
    block: Block,
    onDismiss: () -> Unit,
) {
    // With usePlatformDefaultWidth false, the dialog is not limited to the platform's default
    // width and can span the window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Insets padding comes first, keeping the block clear of system bars and cutouts, and then
        // the 16dp margin is added inside that area.
        EnhancedCodeBlock(
            block = block,
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(EXPANDED_DIALOG_MARGIN.dp)
                .fillMaxSize(),
            mode = CodeBlockMode.Expanded(onClose = onDismiss),
        )
    }
}

/**
 * Leading-edge line-number gutter. One row per line, 1-indexed, padded at the
 * start so multi-digit numbers line up. Its `contentDescription` summarises the range.
 */
@Composable
private fun LineNumberGutter(
    lineCount: Int,
    textStyle: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Width of the largest number. For example, with 120 lines every number is padded to 3
    // characters, so 7 renders as "  7". This only lines up because the text style is monospace.
    val digits = lineCount.toString().length
    // "".lines() returns one element, so lineCount from EnhancedCodeBlock is at least 1, and an
    // empty block still shows "1".
    val text = remember(lineCount) {
        (1..lineCount).joinToString("\n") { it.toString().padStart(digits, ' ') }
    }
    Text(
        text = text,
        color = color,
        style = textStyle,
        modifier = modifier.semantics { contentDescription = "Line numbers 1 to $lineCount" },
    )
}

// region Previews

@IntercomPreviews
@Composable
fun EnhancedCodeBlockPreview() {
    IntercomTheme {
    }
}

@IntercomPreviews
@Composable
fun EnhancedCodeBlockHighlightedPreview() {
    IntercomTheme {
    }
}

@IntercomPreviews
@Composable
fun EnhancedCodeBlockNewlineDelimitedPreview() {
    IntercomTheme {
    }
}

/** Wide source with horizontal overflow. */
@IntercomPreviews
@Composable
fun EnhancedCodeBlockWidePreview() {
    IntercomTheme {
    }
}

@IntercomPreviews
@Composable
fun EnhancedCodeBlockLongPreview() {
    IntercomTheme {
    }
}

@IntercomPreviews
@Composable
fun EnhancedCodeBlockRtlPreview() {
    // Forces a right-to-left layout direction.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
    }
}

@IntercomPreviews
@Composable
fun ExpandedCodeBlockPreview() {
    IntercomTheme {
    }
}

// endregion

private val TWIG: Twig = LumberMill.getLogger()
