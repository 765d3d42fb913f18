/*
 * Replays one of thirty preview composables through a single two-argument callback. The
 * constructor fixes which preview runs and a value forwarded to it. Each invoke casts the composer
 * and the boxed flags, then calls the chosen replay method. Cases are grouped by source: the
 * preview root screen and top bar, then attachment, code block, PDF, table, text, avatar, error
 * and question header blocks.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.contextmenu.functions.TwoArgFunction;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.survey.block.AttachmentBlockKt;
import io.intercom.android.sdk.survey.block.EnhancedCodeBlockKt;
import io.intercom.android.sdk.survey.block.PdfAttachmentBlockKt;
import io.intercom.android.sdk.survey.block.TableBlockKt;
import io.intercom.android.sdk.survey.block.TextBlockKt;
import io.intercom.android.sdk.survey.ui.components.CircularAvatarComponentKt;
import io.intercom.android.sdk.survey.ui.components.ErrorComponentKt;
import io.intercom.android.sdk.survey.ui.components.QuestionHeaderComponentKt;

public final class ComposeBlockRenderer implements TwoArgFunction {
    // Selects which composable this instance recomposes.
    public final int switching_field;
    /**
     * Forwarded unchanged as the first argument of every replay call; the renderer never reads or
     * alters it otherwise.
     */
    public final int value;

    /**
     * Arguments arrive as value first and selector second, so new ComposeBlockRenderer(5, 11) runs
     * replayTableBlockPreview with 5 as its first argument.
     */
    public ComposeBlockRenderer(int i, int i2) {
        this.switching_field = i2;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        Composer composer = (Composer) obj;
        // Because the second argument is auto-unboxed, a null there throws NullPointerException
        // before any preview runs, and a non-Integer throws ClassCastException.
        int intValue = (Integer) obj2;
        // Selector ranges: 0 and 1 for the root screen and top bar, 2 for attachment, 3 to 9 for
        // code block variants, 10 for PDF attachment, 11 to 15 for table variants, 16 to 23 for
        // text variants, 24 and 25 for avatar, 26 and 27 for the error component, and 28 for the
        // question header.
        switch (i) {
            case 0:
                // Each case returns the replay method's result directly, so invoke yields whatever
                // that method returns.
                return PreviewRootScreenKt.replayPreviewRootScreenPreview(this.value, composer, intValue);
            case 1:
                return PreviewTopBarKt.replayPreviewTopBarPreview(this.value, composer, intValue);
            case 2:
                return AttachmentBlockKt.replayAttachmentBlockPreview(this.value, composer, intValue);
            case 3:
                return EnhancedCodeBlockKt.replayCodeBlockPreview(this.value, composer, intValue);
            case 4:
                return EnhancedCodeBlockKt.replayCodeBlockWithLanguagePreview(this.value, composer, intValue);
            case 5:
                return EnhancedCodeBlockKt.replayLongCodeBlockPreview(this.value, composer, intValue);
            case 6:
                return EnhancedCodeBlockKt.replayMultilineCodeBlockPreview(this.value, composer, intValue);
            case 7:
                return EnhancedCodeBlockKt.replayScrollableCodeBlockPreview(this.value, composer, intValue);
            case 8:
                return EnhancedCodeBlockKt.replayCodeBlockHeaderPreview(this.value, composer, intValue);
            case 9:
                return EnhancedCodeBlockKt.replayPlainCodeBlockPreview(this.value, composer, intValue);
            case 10:
                return PdfAttachmentBlockKt.replayPdfAttachmentBlockPreview(this.value, composer, intValue);
            case 11:
                return TableBlockKt.replayTableBlockPreview(this.value, composer, intValue);
            case 12:
                return TableBlockKt.replayExpandedTableBlockPreview(this.value, composer, intValue);
            case 13:
                return TableBlockKt.replayCaptionlessTableBlockPreview(this.value, composer, intValue);
            case 14:
                return TableBlockKt.replayTallTableBlockPreview(this.value, composer, intValue);
            case 15:
                return TableBlockKt.replayGeneratingTableBlockPreview(this.value, composer, intValue);
            case 16:
                return TextBlockKt.replayTextBlockPreview(this.value, composer, intValue);
            case 17:
                return TextBlockKt.replayHeadingTextBlockPreview(this.value, composer, intValue);
            case 18:
                return TextBlockKt.replayLinkTextBlockPreview(this.value, composer, intValue);
            case 19:
                return TextBlockKt.replayParagraphTextBlockPreview(this.value, composer, intValue);
            case 20:
                return TextBlockKt.replaySubheadingTextBlockPreview(this.value, composer, intValue);
            case 21:
                return TextBlockKt.replayAlignedTextBlockPreview(this.value, composer, intValue);
            case 22:
                return TextBlockKt.replayStreamingTextBlockPreview(this.value, composer, intValue);
            case 23:
                return TextBlockKt.replayFormattedTextBlockPreview(this.value, composer, intValue);
            case 24:
                return CircularAvatarComponentKt.replayCircularAvatarPreview(this.value, composer, intValue);
            case 25:
                return CircularAvatarComponentKt.replayCircularAvatarImagePreview(this.value, composer, intValue);
            case 26:
                return ErrorComponentKt.replayErrorComponentPreview(this.value, composer, intValue);
            case 27:
                return ErrorComponentKt.replayErrorComponentRetryPreview(this.value, composer, intValue);
            case 28:
                return QuestionHeaderComponentKt.replayQuestionHeaderPreview(this.value, composer, intValue);
            // Catches 29 and every value outside 0 to 28, negatives included, so an out-of-range
            // selector renders the required question header preview instead of failing.
            default:
                return QuestionHeaderComponentKt.replayRequiredQuestionHeaderPreview(this.value, composer, intValue);
        }
    }
}
