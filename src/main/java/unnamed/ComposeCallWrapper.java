/*
 * Captures every argument of one StreamUtils.render call and replays it when invoked as a
 * Function2 with a Composer. The constructor stores the arguments, and invoke supplies the
 * composer and adjusted flag words before delegating. Nothing is computed beyond the flag
 * adjustment, so the stored fields reach render exactly as they were passed in.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeCallWrapper implements Function2 {
    public final LayoutState colors;
    public final ModifierState modifier;
    public final Function2 leadingIcon;
    public final Function0 content;
    public final Function2 trailingIcon;
    public final Function2 prefix;
    public final Function2 suffix;
    public final ColorFilterHolder interactionSource;
    public final long textColor;
    public final long backgroundColor;
    public final long borderColor;
    public final long disabledColor;
    public final ShapeStyle shape;
    public final int changedFlags;
    public final int flagsMask;
    public final int flags;

    public ComposeCallWrapper(
            final Function0 function0,
            final ModifierState modifierState,
            final LayoutState layoutState,
            final Function2 function22,
            final Function2 function23,
            final Function2 function24,
            final Function2 function25,
            final ColorFilterHolder interactionSourceHolder,
            final long hint,
            final long argb,
            final long defaultColor,
            final long id,
            final ShapeStyle valueFormatter,
            final int style,
            final int upEvent,
            final int downEvent) {
        // Each argument is stored as given. render receives them in this constructor's parameter
        // order, which is not the field declaration order.
        this.content = function0;
        this.modifier = modifierState;
        this.colors = layoutState;
        this.leadingIcon = function22;
        this.trailingIcon = function23;
        this.prefix = function24;
        this.suffix = function25;
        this.interactionSource = interactionSourceHolder;
        this.textColor = hint;
        this.backgroundColor = argb;
        this.borderColor = defaultColor;
        this.disabledColor = id;
        this.shape = valueFormatter;
        // The last three int arguments land in flags, flagsMask and changedFlags, in that order,
        // and render receives them in the same order.
        this.flags = style;
        this.flagsMask = upEvent;
        this.changedFlags = downEvent;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        final Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        // Bit 0 of the stored flags is set before both flags and flagsMask go through
        // interleaveBits. changedFlags is passed through untouched.
        int i = this.flags | 1;
        int updatedFlags = BarcodeEncoderBase.interleaveBits(i);
        int updatedMask = BarcodeEncoderBase.interleaveBits(this.flagsMask);
        // The composer goes between shape and the three flag words, matching render's parameter
        // order.
        StreamUtils.render(
                this.content,
                this.modifier,
                this.colors,
                this.leadingIcon,
                this.trailingIcon,
                this.prefix,
                this.suffix,
                this.interactionSource,
                this.textColor,
                this.backgroundColor,
                this.borderColor,
                this.disabledColor,
                this.shape,
                composer,
                updatedFlags,
                updatedMask,
                this.changedFlags);
        // render has no result to pass on, so Unit is returned to satisfy the Function2 contract.
        return Unit.INSTANCE;
    }
}
