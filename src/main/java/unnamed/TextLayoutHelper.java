/*
 * Compose helpers that mark ranges of a text block with colored spans. resolveBlockStyle turns the
 * value provided through primaryStyle and the theme colors into an lo0 style, or null when the
 * block gets none. buildSpans asks i62.a for ranges in the text and makes one span per range, with
 * the range at the style's index in a second color, and applySpans merges those spans into a gs.
 * rememberTextLayout keeps one q7 holder across recompositions, finds the first span in the text
 * matching the style's color, and runs a zf9 effect through mj.n that is rebuilt whenever any of
 * its inputs changes.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class TextLayoutHelper {
    public static final o63 primaryStyle = new o63(0, new sf7(28));
    public static final float defaultDp = 96.0f;
    public static final o63 secondaryStyle = new o63(1, new sf7(29));

    public static final q7 rememberTextLayout(gs text, lo0 style, boolean enabled, Composer composer, int changed, int defaults) {
        text.getClass();
        composer.startReplaceGroup(-1461044890);
        // In the Compose defaults mask, bit 4 means the caller omitted enabled, which then falls
        // back to false.
        if ((defaults & 4) != 0) {
            enabled = false;
        }

        composer.startReplaceGroup(1823092850);
        Object remembered = composer.rememberedValue();
        Composer.Companion.getClass();
        xu1 empty = yu1.b;
        // yu1.b marks an empty slot, so the q7 is created only on the first composition and reused
        // afterwards.
        if (remembered == empty) {
            remembered = new q7();
            composer.updateRememberedValue(remembered);
        }

        q7 holder = (q7) remembered;
        composer.endReplaceGroup();
        ixa key = null;
        Object start = null;
        qla range;
        if (style != null) {
            long color = style.b.b;
            Iterator iterator = text.b().iterator();

            // First span whose color matches the style's color.
            Object match;
            while (true) {
                if (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    // Each span's color comes from its my9 style, and lza.a compares it with the
                    // style's color from b.b.
                    long spanColor = ((my9) ((fs) candidate).a).l;
                    int ignored = om1.l;
                    if (!lza.a(spanColor, color)) {
                        continue;
                    }

                    match = candidate;
                    break;
                }

                match = null;
                break;
            }

            fs span = (fs) match;
            if (span != null) {
                // k1d.h packs the span's start and end into one value for the range.
                range = new qla(k1d.h(span.b, span.c));
            } else {
                range = null;
            }
        } else {
            range = null;
        }

        if (style != null) {
            if (range != null) {
                // The upper 32 bits of the packed range become the key's start value.
                start = Integer.valueOf((int) (range.a >> 32));
            }

            // The key joins the style's a and d with that start, which stays null when no span
            // matched.
            key = new ixa(style.a, style.d, start);
        }

        Object[] inputs = new Object[0];
        composer.startReplaceGroup(1823099750);
        remembered = composer.rememberedValue();
        Composer.Companion.getClass();
        if (remembered == empty) {
            remembered = new yf9(0);
            composer.updateRememberedValue(remembered);
        }

        Function0 init = (Function0) remembered;
        composer.endReplaceGroup();
        // State is saved through i31.V with no inputs and is first created by the remembered yf9
        // initializer.
        m27 state = (m27) i31.V(inputs, init, composer, 48);
        // defaultDp is converted through the dw2 read from lw1.h.
        float offset = ((dw2) composer.consume(lw1.h)).d0(defaultDp);
        cg9 config = (cg9) composer.consume(secondaryStyle);
        String plainText = text.b;
        composer.startReplaceGroup(1823108849);
        boolean invalid = composer.changed(range) | composer.changed(state) | composer.changed(key) | composer.changedInstance(holder);
        // Bits under mask 14 hold the caller's change state for text: only a value of 0 asks
        // composer.changed, 4 means known changed, and 2 or 6 means unchanged; changed = 4 thus
        // marks text changed without asking the composer.
        boolean textChanged = (changed & 14 ^ 6) > 4 && composer.changed(text) || (changed & 6) == 4;
        invalid = textChanged | invalid | composer.changedInstance(config) | composer.changed(offset);
        // Same rule for enabled, using the bits under mask 896, where 0 asks the composer and 256
        // means known changed.
        boolean enabledChanged = (changed & 896 ^ 384) > 256 && composer.changed(enabled) || (changed & 384) == 256;
        invalid |= enabledChanged;
        Object effectValue = composer.rememberedValue();
        // Building a new zf9 on any changed input keeps the effect from capturing an old range,
        // key, text or flag.
        if (invalid || effectValue == empty) {
            effectValue = new zf9(range, key, config, holder, offset, enabled, state, text, null);
            composer.updateRememberedValue(effectValue);
        }

        Function2 effect = (Function2) effectValue;
        composer.endReplaceGroup();
        mj.n(range, key, plainText, effect, composer);
        composer.endReplaceGroup();
        return holder;
    }

    /**
     * Returns null unless primaryStyle provides a value and the block's I() is in no0.a; colors
     * come from the theme read through we5.a.
     */
    public static final lo0 resolveBlockStyle(Block block, Composer composer) {
        block.getClass();
        composer.startReplaceGroup(716858273);
        xv7 current = (xv7) composer.consume(primaryStyle);
        lo0 result;
        if (current != null) {
            composer.startReplaceGroup(159743073);
            ve5 theme = (ve5) composer.consume(we5.a);
            // -1 stays the index when tj5.l rejects the block; with a non-negative offset no range
            // in buildSpans then equals -1, so none gets the second color.
            int index = -1;
            composer.endReplaceGroup();
            xh5 colors = theme.m;
            if (no0.a.contains(block.I())) {
                if (tj5.l(current.b, block)) {
                    index = current.c;
                }

                result = new lo0(current.a, colors, index, current.d);
            } else {
                result = null;
            }
        } else {
            result = null;
        }

        composer.endReplaceGroup();
        return result;
    }

    /**
     * Returns m93.a for a null style; otherwise one span per range from i62.a, in the order given.
     */
    public static final List buildSpans(String text, lo0 style, int offset) {
        text.getClass();
        if (style == null) {
            return m93.a;
        } else {
            Set set = i62.a;
            Iterable ranges = i62.a(text, style.a);
            ArrayList spans = new ArrayList(yl1.Y(ranges, 10));
            int index = 0;

            for (Object element : ranges) {
                int next = index + 1;
                if (index < 0) {
                    hwc.S();
                    throw null;
                }

                gd5 range = (id5) element;
                // The range at the style's index gets the highlight color.
                boolean selected = offset + index == style.c;
                xh5 colors = style.b;

                // range.b is inclusive, so adding 1 gives an exclusive end: a range from 4 to 6
                // becomes a span from 4 to 7.
                spans.add(
                        new fs(
                                new my9(colors.c, 0L, null, null, null, null, null, 0L, null, null, null,
                                        selected ? colors.b : colors.a, null, null, 63486),
                                range.a,
                                range.b + 1)
                );
                index = next;
            }

            return spans;
        }
    }

    /**
     * Uses offset 0, so the range at index style.c gets the second color; text with no spans comes
     * back as the same object, otherwise a builder copies it and adds each span.
     */
    public static final gs applySpans(gs text, lo0 style) {
        List spans = buildSpans(text.b, style, 0);
        if (spans.isEmpty()) {
            return text;
        } else {
            es builder = new es(text);
            Iterator iterator = spans.iterator();

            while (iterator.hasNext()) {
                fs span = (fs) iterator.next();
                builder.a((my9) span.a, span.b, span.c);
            }

            return builder.i();
        }
    }

    public static final wx8 expandHeight(wx8 bounds, float amount) {
        // Defaults mask 5 makes the first and third coordinates keep the values of bounds; only b
        // moves up and d down, so b 10, d 50 and amount 4 give 6 and 54.
        return wx8.b(bounds,
                0.0f, bounds.b - amount, 0.0f,
                bounds.d + amount, 5);
    }
}
