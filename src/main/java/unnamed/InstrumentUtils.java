/*
 * Holds unrelated static helpers: a JSON file cache under the app cache directory plus an upload
 * of JSON arrays to an instruments path, consent and stack-frame checks, several Compose functions
 * (an article count caption, a list row with trailing variants, a tag chip, a lazy list), a
 * bit-packed spline data parser, geometry helpers over packed float pairs, an app-op permission
 * check, byte escaping, set utilities and text boundary lookup that prefers emoji spans. The cache
 * helpers share instrumentCacheDir, which each read, write and delete resolves anew, and
 * readCachedJson deletes any file it cannot parse. The composables must run inside a composition:
 * each opens a restart group first, closes it last, and stores a restart block so the runtime can
 * re-run that call alone. The Compose change flags pack three bits per parameter from bit 1
 * upward, with 2 meaning same, 4 different, 6 static and 0 unknown.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.Spanned;
import android.widget.EdgeEffect;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.talravel.android.R;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.zip.Inflater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member shown is static and no instance state is kept, so the class serves only as a
 * namespace for these helpers.
 */
public abstract class InstrumentUtils implements HelperBase {
    public static final ModifierState lambdaPrimary;
    public static final ModifierState lambdaSecondary;
    public static final EventSink eventSink;
    public static final IndexedAction actionHolder;
    public static final IndexedSupplier indexedSupplierA;
    public static final IndexedSupplier indexedSupplierB;
    public static final ScopedValue scopedValueA;
    public static final ScopedValue scopedValueB;
    public static final ScopedValue scopedValueC;

    static {
        // Runs once when the class is first loaded, so every caller shares the same nine
        // instances; the integer arguments are handed unchanged to the respective constructors.
        DefaultContent content = new DefaultContent();
        lambdaPrimary = new ModifierState(content, false, -1571120048);
        LambdaWrapper wrapper = new LambdaWrapper(2);
        lambdaSecondary = new ModifierState(wrapper, false, -1455401925);
        eventSink = new EventSink(0);
        actionHolder = new IndexedAction(2);
        indexedSupplierA = new IndexedSupplier(28);
        indexedSupplierB = new IndexedSupplier(29);
        scopedValueA = new ScopedValue(0);
        scopedValueB = new ScopedValue(1);
        scopedValueC = new ScopedValue(2);
    }

    /**
     * Forwards the reason to ItemHeader.report with a fixed first argument of 0; nothing is
     * returned or thrown here.
     */
    public static void logOverlaySkip(final String reason) {
        ItemHeader.report(0, reason);
    }

    /**
     * Writes content as bytes in TextEncodings.DEFAULT into a file inside instrumentCacheDir,
     * replacing any existing file of that name because FileOutputStream opens in truncate mode. A
     * missing directory, null name or null content makes it a no-op, and any write failure is
     * swallowed, so callers cannot tell whether the file exists afterwards; readCachedJson reads
     * these files back.
     */
    public static final void writeCachedFile(final String fileName, final String content) {
        final File cacheDir = instrumentCacheDir();
        if (cacheDir == null || fileName == null || content == null) {
            return;
        }
        final File file = new File(cacheDir, fileName);
        // try-with-resources closes the stream even when write throws, before the catch runs.
        try (final FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes(TextEncodings.DEFAULT));
        } catch (Exception exception) {
            // do nothing
        }
    }

    /**
     * Scans the thread's stack from the top and looks only at frames accepted by isFacebookFrame.
     * Such a frame yields true at once when its class lies outside both sub-package prefixes
     * tested below; inside them, frames whose method starts with onClick, onItemClick or onTouch
     * are passed over and the scan continues, while any other method yields true. Example: a frame
     * in the codeless sub-package in method onClick is skipped, the same class in method run
     * returns true. With no qualifying frame the result is false.
     */
    public static final boolean hasSuspiciousStackFrame(final Thread thread) {
        final StackTraceElement[] stackTraceElements = thread.getStackTrace();
        if (stackTraceElements == null) {
            return false;
        }

        // An empty array from getStackTrace, as for a thread that has not started, leaves the loop
        // at once and gives false.
        for (final StackTraceElement f : stackTraceElements) {
            if (isFacebookFrame(f)) {
                final String className = f.getClassName();
                if (!StringOps.startsWith(className, "com.facebook.appevents.codeless", false)) {
                    final String className1 = f.getClassName();
                    if (!StringOps.startsWith(className1, "com.facebook.appevents.suggestedevents", false)) {
                        return true;
                    }
                }
                // Only frames from the two allowed sub-packages reach this point, and for them the
                // method name decides.
                final String methodName = f.getMethodName();
                if (StringOps.startsWith(methodName, "onClick", false)) {
                    continue;
                }
                final String methodName1 = f.getMethodName();
                // onItemClick does not start with onClick, so it needs its own test.
                if (StringOps.startsWith(methodName1, "onItemClick", false)) {
                    continue;
                }
                final String methodName2 = f.getMethodName();
                if (StringOps.startsWith(methodName2, "onTouch", false)) {
                    continue;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * JSONObject.isNull is true both when the key is absent and when it maps to JSONObject.NULL,
     * so either case gives null; otherwise optJSONObject returns the value only when it is an
     * object, and null for any other type. The key comes first and the object second, as in the
     * other two opt helpers.
     */
    public static final JSONObject optNullableJsonObject(final String str, final JSONObject json) {
        if (json.isNull(str)) {
            return null;
        }
        return json.optJSONObject(str);
    }

    /**
     * Reads the named file from instrumentCacheDir and parses it as one JSON object. Any failure
     * inside the try, such as a missing file, an unreadable stream or malformed JSON, deletes the
     * file through deleteCached and returns null, so a bad cache entry is discarded rather than
     * read again. Null also comes back when the cache directory cannot be created. fileName must
     * be non-null, because new File(dir, null) throws NullPointerException outside the try.
     */
    public static final JSONObject readCachedJson(final String fileName) {
        final File cacheDir = instrumentCacheDir();
        if (cacheDir != null) {
            final File file = new File(cacheDir, fileName);
            try {
                final String contents = StreamUtils.readText(new FileInputStream(file));
                return new JSONObject(contents);
            } catch (Exception e) {
                deleteCached(fileName);
                return null;
            }
        }

        return null;
    }

    /**
     * Posts the array to the '<applicationId>/instruments' path through
     * NodeStackUtils.newPostRequest and executeAsync, with callback receiving the response. An
     * empty array sends nothing. The body holds the whole array serialized to one string under
     * key, then every entry of StreamUtils.extraParams copied in; because the copy runs after the
     * payload is put, an extra parameter with the same name as key replaces the payload. Any
     * JSONException while building the body aborts without a request and without notifying
     * callback.
     */
    public static final void sendInstrumentPayload(final String key, final JSONArray data, final ResponseCallback callback) {
        if (data.length() == 0) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, data.toString());
            // A null extraParams result simply leaves the body with the payload alone.
            final JSONObject extraParams = StreamUtils.extraParams();
            if (extraParams != null) {
                final Iterator<String> iterator = extraParams.keys();
                while (iterator.hasNext()) {
                    final String next = iterator.next();
                    jsonObject.put(next, extraParams.get(next));
                }
            }
        } catch (JSONException e) {
            return;
        }

        final String str = Logger4.applicationId();
        // Arrays.copyOf only copies the one-element argument array; the result is the application
        // id followed by '/instruments', e.g. id 123 gives '123/instruments'.
        final String format = String.format("%s/instruments", Arrays.copyOf(new Object[]{str}, 1));
        NodeStackUtils.newPostRequest(null, format, jsonObject, callback).executeAsync();
    }

    /**
     * Same null rule as optNullableJsonObject; a present non-null value of another type is turned
     * by optString into its string form rather than null.
     */
    public static final String optNullableString(final String str, final JSONObject json) {
        if (json.isNull(str)) {
            return null;
        }
        return json.optString(str);
    }

    /**
     * Same null rule; a present value that is not a number and cannot be parsed as one gives 0
     * from optLong, not null, and the primitive result is boxed to Long.
     */
    public static final Long optNullableLong(final String str, final JSONObject json) {
        if (json.isNull(str)) {
            return null;
        }
        return json.optLong(str);
    }

    /**
     * Decides whether index i may be tracked against bound i2. When params.hasLimit is set, any i
     * above i2 is rejected first; otherwise tracking needs params.enabled and, if an excluded set
     * exists, that it does not contain i, boxed to Integer for the lookup. Example: enabled,
     * hasLimit, i2 = 3 and excluded {2}: i = 5 gives false by the limit, i = 2 false by exclusion,
     * i = 1 true. A null excluded set excludes nothing.
     */
    public static final boolean shouldTrack(final FilterParams params, final int i, final int i2) {
        if (i > i2 && params.hasLimit) {
            return false;
        }

        final Set excluded = params.excluded;

        return params.enabled && (excluded == null || !excluded.contains(i));
    }

    /**
     * Composable caption showing the article count: count 1 uses the single-article string, any
     * other value including 0 or a negative number uses the plural string with count put under the
     * total_articles placeholder. Both strings are formatted with the Context read from the
     * composition local, and the text uses the theme caption style with a fixed ARGB color.
     */
    public static final void articleCount(final int count, final int changedFlags, final LayoutState modifier, final Composer composer) {
        Composer startRestartGroup = composer.startRestartGroup(-731744304);
        LayoutState usedModifier;
        // changedFlags | 6 marks the first parameter slot as static, and count adds 32 when
        // Composer.changed reports a new value or 16 when it is the same. Masking with 0x13 and
        // comparing with 18 holds only when bit 0 is clear and the count slot reports unchanged,
        // so the body is skipped only for an unchanged count while the composer allows skipping.
        if (((changedFlags | 6 | (startRestartGroup.changed(count) ? 32 : 16)) & 0x13) == 18 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            usedModifier = modifier;
        } else {
            CharSequence text;
            if (count == 1) {
                // The two branches use replace groups with different keys, so moving between a
                // count of 1 and any other count swaps the group content instead of reusing slots
                // laid out for the other branch.
                startRestartGroup.startReplaceGroup(1038713318);
                text = TicketIconSupport.from(R.string.intercom_single_article,
                        (Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.b)).format();
                startRestartGroup.endReplaceGroup();
            } else {
                startRestartGroup.startReplaceGroup(1038811929);
                TicketIconSupport phrase = TicketIconSupport.from(R.string.intercom_multiple_articles,
                        (Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.b));
                phrase.put(count, "total_articles");
                text = phrase.format();
                startRestartGroup.endReplaceGroup();
            }
            String type = text.toString();
            startRestartGroup.startReplaceGroup(-989585502);
            ThemeColors colors = (ThemeColors) startRestartGroup.consume(ThemeColorsKey.LOCAL);
            startRestartGroup.endReplaceGroup();
            TextStyleSpec textStyle = colors.caption;
            long color = Colors.fromArgb(4285887861L);
            // The text is laid out with BaseLayout.INSTANCE, and the restart block below captures
            // this same value.
            usedModifier = BaseLayout.INSTANCE;
            TextStyleHolder.text(type, usedModifier, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle,
                    startRestartGroup, 432, 0, 131064);
        }
        // endRestartGroup returns null when no restart scope is needed; otherwise the stored block
        // lets the runtime call this function again with the captured arguments to recompose only
        // this scope.
        ScopeUpdate endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            ComposableRestart restart = new ComposableRestart(usedModifier, count, changedFlags, 2);
            ((RestartScope) endRestartGroup).block = restart;
        }
    }

    /**
     * Composable pass-through that renders content for anchor via ComposeSupport.render and adds
     * only change tracking. Bits 1-2 describe anchor (4 when changedInstance reports a different
     * instance, 2 when the same) and bits 4-5 describe content (32 or 16); each is computed only
     * when the caller left that slot at 0, so a caller that already knows the answer saves the
     * comparison.
     */
    public static final void renderContent(final AnchorHolder anchor, final ModifierState content, Composer composer, final int n) {
        Composer startRestartGroup = composer.startRestartGroup(2080741862);
        int n2;
        if ((n & 6) == 0) {
            n2 = (startRestartGroup.changedInstance(anchor) ? 4 : 2) | n;
        } else {
            n2 = n;
        }
        if ((n & 0x30) == 0) {
            n2 |= startRestartGroup.changedInstance(content) ? 32 : 16;
        }
        // The body runs unless both slots report unchanged and bit 0 is clear; n2 & 0x7e passes
        // both parameter slots down without bit 0.
        if (startRestartGroup.shouldExecute((n2 & 0x13) != 18, n2 & 1)) {
            ComposeSupport.render(anchor, content, startRestartGroup, n2 & 0x7e);
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdate endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block keeps the caller's n rather than n2, so a restarted call computes
            // its change bits afresh.
            ContentRestart restart = new ContentRestart(anchor, content, n, 1);
            ((RestartScope) endRestartGroup).block = restart;
        }
    }

    /**
     * Shorthand for withListener with the shared scopedValueA as the function.
     */
    public static final LayoutState withPointerStuff(final LayoutState modifier) {
        return withListener(modifier, scopedValueA);
    }

    /**
     * Appends an ObserveElement holding f after the existing modifier chain, so every element
     * already in modifier comes before it.
     */
    public static final LayoutState withListener(final LayoutState modifier, final Function1 f) {
        return modifier.then(new ObserveElement(f));
    }

    /**
     * Composable list row: a column with a title and optional subtitle on the left and, at the far
     * end, a trailing element chosen by trailing, all inside a full-width clickable row.
     * defaultFlags marks parameters to replace with defaults (bit 0 modifier, 4 leading, 8
     * iconModifier, 0x10 titleRes, 0x20 title, 0x40 subtitle, 0x80 trailing, 0x100 onClick);
     * iconRes has no default bit and always comes from the argument. changedFlags carries three
     * bits per parameter from bit 1 upward, which the code fills with changed or changedInstance
     * results wherever the caller passed 0.
     */
    public static final void itemRow(LayoutState modifier, Integer iconRes, Function2 leading, LayoutState iconModifier,
            Integer titleRes, String title, String subtitle, TrailingType trailing, Function0 onClick,
            Composer composer, int changedFlags, int defaultFlags) {
        LayoutHelper none = LayoutHelper.NONE;
        Composer startRestartGroup = composer.startRestartGroup(-360748364);
        int modifierDefault = defaultFlags & 1;
        LayoutState usedModifier;
        int flags;
        // A defaulted parameter's slot is forced to the static value (6 here, 0x180, 0xc00 and so
        // on below), because its value will be replaced with a constant and needs no comparison.
        if (modifierDefault != 0) {
            flags = changedFlags | 6;
            usedModifier = modifier;
        } else if ((changedFlags & 6) == 0) {
            usedModifier = modifier;
            flags = (startRestartGroup.changed(modifier) ? 4 : 2) | changedFlags;
        } else {
            usedModifier = modifier;
            flags = changedFlags;
        }
        if ((changedFlags & 0x30) == 0) {
            flags |= startRestartGroup.changed(iconRes) ? 32 : 16;
        }
        int leadingDefault = defaultFlags & 4;
        Function2 usedLeading;
        if (leadingDefault != 0) {
            flags |= 0x180;
            usedLeading = leading;
        } else if ((changedFlags & 0x180) == 0) {
            usedLeading = leading;
            flags |= startRestartGroup.changedInstance(leading) ? 256 : 128;
        } else {
            usedLeading = leading;
        }
        int iconModifierDefault = defaultFlags & 8;
        LayoutState usedIconModifier;
        if (iconModifierDefault != 0) {
            flags |= 0xc00;
            usedIconModifier = iconModifier;
        } else if ((changedFlags & 0xc00) == 0) {
            usedIconModifier = iconModifier;
            flags |= startRestartGroup.changed(iconModifier) ? 2048 : 1024;
        } else {
            usedIconModifier = iconModifier;
        }
        int titleResDefault = defaultFlags & 0x10;
        Integer usedTitleRes;
        if (titleResDefault != 0) {
            flags |= 0x6000;
            usedTitleRes = titleRes;
        } else if ((changedFlags & 0x6000) == 0) {
            usedTitleRes = titleRes;
            flags |= startRestartGroup.changed(titleRes) ? 16384 : 8192;
        } else {
            usedTitleRes = titleRes;
        }
        int titleDefault = defaultFlags & 0x20;
        String usedTitle;
        if (titleDefault != 0) {
            flags |= 0x30000;
            usedTitle = title;
        } else {
            usedTitle = title;
            if ((changedFlags & 0x30000) == 0) {
                flags |= startRestartGroup.changed(title) ? 131072 : 65536;
            }
        }
        int subtitleDefault = defaultFlags & 0x40;
        if (subtitleDefault != 0) {
            flags |= 0x180000;
        } else if ((changedFlags & 0x180000) == 0) {
            flags |= startRestartGroup.changed(subtitle) ? 1048576 : 524288;
        }
        int trailingDefault = defaultFlags & 0x80;
        // 12582912 is 0xc00000, the static value for the trailing slot; when the caller set
        // 0x1000000, trailing is compared by instance identity, otherwise by equality.
        int trailingFlag = 12582912;
        if (trailingDefault == 0) {
            if ((changedFlags & 0xc00000) == 0) {
                trailingFlag = ((changedFlags & 0x1000000) == 0 ? startRestartGroup.changed(trailing)
                        : startRestartGroup.changedInstance(trailing)) ? 8388608 : 4194304;
                flags |= trailingFlag;
            }
        } else {
            flags |= trailingFlag;
        }
        int onClickDefault = defaultFlags & 0x100;
        if (onClickDefault != 0) {
            flags |= 0x6000000;
        } else if ((changedFlags & 0x6000000) == 0) {
            flags |= startRestartGroup.changedInstance(onClick) ? 67108864 : 33554432;
        }
        String usedSubtitle;
        TrailingType usedTrailing;
        Function0 usedOnClick;
        // 0x2492493 picks bit 0 plus the 'same' bit of each of the nine slots; equality with
        // 38347922 (0x2492492) means every slot reports 2 or 6 and bit 0 is clear, so the whole
        // row is skipped and the passed arguments are kept for the restart block.
        if ((flags & 0x2492493) == 38347922 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            usedSubtitle = subtitle;
            usedTrailing = trailing;
            usedOnClick = onClick;
        } else {
            // Defaults are resolved only on this executing path: base layout for modifier,
            // DefaultIcons.EMPTY for leading, the result of b.j(base, 16.0F) for iconModifier,
            // null for titleRes, title and subtitle, and LayoutHelper.NONE for trailing.
            BaseLayout base = BaseLayout.INSTANCE;
            if (modifierDefault != 0) {
                usedModifier = base;
            }
            if (leadingDefault != 0) {
                usedLeading = DefaultIcons.EMPTY;
            }
            usedIconModifier = iconModifierDefault != 0 ? androidx.compose.foundation.layout.b.j(base, 16.0F) : usedIconModifier;
            if (titleResDefault != 0) {
                usedTitleRes = null;
            }
            if (titleDefault != 0) {
                usedTitle = null;
            }
            if (subtitleDefault != 0) {
                usedSubtitle = null;
            } else {
                usedSubtitle = subtitle;
            }
            usedTrailing = trailingDefault != 0 ? none : trailing;
            SlotSentinel empty = Sentinels.EMPTY;
            // A defaulted onClick becomes a NoOpAction remembered in the slot table, so the same
            // instance survives recompositions; Sentinels.EMPTY marks a slot that has never been
            // written.
            if (onClickDefault != 0) {
                startRestartGroup.startReplaceGroup(-244016614);
                Object remembered = startRestartGroup.rememberedValue();
                if (remembered == empty) {
                    remembered = new NoOpAction(23);
                    startRestartGroup.updateRememberedValue(remembered);
                }
                usedOnClick = (Function0) remembered;
                startRestartGroup.endReplaceGroup();
            } else {
                usedOnClick = onClick;
            }
            LayoutState filled = androidx.compose.foundation.layout.b.c(usedModifier, 1.0F);
            startRestartGroup.startReplaceGroup(-244013531);
            // 0xe000000 isolates the onClick slot and 67108864 (0x4000000) is its 'different'
            // value, which forces a new ClickWrapper; otherwise the remembered wrapper is reused,
            // so an unchanged onClick keeps the same click action instance.
            boolean onClickChanged = (0xe000000 & flags) == 67108864;
            Object clickHandler = startRestartGroup.rememberedValue();
            if (onClickChanged || clickHandler == empty) {
                clickHandler = new ClickWrapper(10, usedOnClick);
                startRestartGroup.updateRememberedValue(clickHandler);
            }
            Function0 clickAction = (Function0) clickHandler;
            startRestartGroup.endReplaceGroup();
            // Modifier order matters: clickable wraps the b.c(usedModifier, 1.0F) result and
            // padding comes after it, so the padded area is part of the clickable area.
            LayoutState rowModifier = RoundedShape.padding(Clickables.clickable(filled, false, null, null, clickAction, 15), 16.0F, 12.0F);
            VerticalAlign centerVertically = LayoutHelper.centerVertically;
            RowPolicy rowPolicy = BoxMeasure.rowPolicy(Arrangements.spaceBetween, centerVertically, startRestartGroup, 48);
            // Node emission follows a fixed sequence repeated for every layout below: read the
            // composite key hash, current locals and materialized modifier, verify the applier,
            // start a reusable node, create it when inserting or reuse it otherwise, then set
            // measure policy, locals, hash, reuse hook and modifier before emitting children and
            // calling endNode. Every startReusableNode must be matched by exactly one endNode.
            int hashCode = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            LayoutState rowMaterialized = ScopeKt.materialize(rowModifier, startRestartGroup);
            NodeConstructor constructor = ComposeNodeFactory.constructor;
            // If invalidApplier returns, throw null raises a NullPointerException, so emission
            // never continues without an applier.
            if (startRestartGroup.getApplier() == null) {
                ComposeErrors.invalidApplier();
                throw null;
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            NodeSetter setMeasurePolicy = ComposeNodeFactory.setMeasurePolicy;
            ComposerSetter.set(startRestartGroup, rowPolicy, setMeasurePolicy);
            NodeSetter setLocalMap = ComposeNodeFactory.setLocalMap;
            ComposerSetter.set(startRestartGroup, currentCompositionLocalMap, setLocalMap);
            Integer hash = hashCode;
            NodeSetter setHash = ComposeNodeFactory.setHash;
            ComposerSetter.set(startRestartGroup, hash, setHash);
            NodeHook reuseHook = ComposeNodeFactory.reuseHook;
            ComposerSetter.apply(startRestartGroup, reuseHook);
            NodeSetter setModifier = ComposeNodeFactory.setModifier;
            ComposerSetter.set(startRestartGroup, rowMaterialized, setModifier);
            // The text column takes weight 2.0 with fill enabled, spaces its children 4 apart and
            // aligns them to the start, while the row's spaceBetween arrangement pushes the
            // trailing element to the far end.
            WeightModifier weight = new WeightModifier(2.0F, true);
            ColumnPolicy columnPolicy = ColumnMeasure.columnPolicy(new SpacedArrangement(4.0F, true, new AlignmentFunction(17)),
                    LayoutHelper.startHorizontally, startRestartGroup, 6);
            int columnHash = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
            LocalValueMap columnLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            LayoutState columnMaterialized = ScopeKt.materialize(weight, startRestartGroup);
            if (startRestartGroup.getApplier() == null) {
                ComposeErrors.invalidApplier();
                throw null;
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            ComposerSetter.set(startRestartGroup, columnPolicy, setMeasurePolicy);
            ComposerSetter.set(startRestartGroup, columnLocalMap, setLocalMap);
            NodeUpdates.setHashAndHook(columnHash, startRestartGroup, setHash, startRestartGroup, reuseHook);
            ComposerSetter.set(startRestartGroup, columnMaterialized, setModifier);
            startRestartGroup.startReplaceGroup(-1379228937);
            // The title prefers the string resource when titleRes is set, then title, then an
            // empty string, so a row with neither still emits an empty text node.
            String titleText = usedTitleRes != null ? StringResources.get(startRestartGroup, usedTitleRes.intValue())
                    : usedTitle == null ? "" : usedTitle;
            startRestartGroup.endReplaceGroup();
            startRestartGroup.startReplaceGroup(-989585502);
            LocalKey colorsKey = ThemeColorsKey.LOCAL;
            ThemeColors colors = (ThemeColors) startRestartGroup.consume(colorsKey);
            startRestartGroup.endReplaceGroup();
            TextStyleHolder.text(titleText, null, 0L, 0L, null, 0L, null, 0L, 2, false, 2, 0, null, colors.title,
                    startRestartGroup, 0, 24960, 110590);
            // The subtitle has its own replace group, so toggling it between null and non-null
            // changes only that group; flags >> 18 & 0xe moves the subtitle slot (bits 19-21) into
            // the first-parameter position for the text call.
            startRestartGroup.startReplaceGroup(-1379221164);
            if (usedSubtitle != null) {
                startRestartGroup.startReplaceGroup(-989585502);
                ThemeColors subtitleColors = (ThemeColors) startRestartGroup.consume(colorsKey);
                startRestartGroup.endReplaceGroup();
                TextStyleSpec bodyStyle = subtitleColors.body;
                TextStyleHolder.text(usedSubtitle, null, Colors.fromArgb(4285887861L), 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        null, bodyStyle, startRestartGroup, flags >> 18 & 0xe | 0x180, 0, 131066);
            }
            startRestartGroup.endReplaceGroup();
            // Closes the column, so everything emitted below belongs to the outer row.
            startRestartGroup.endNode();
            // The trailing element is chosen by equality: NONE emits a spaced row with the leading
            // composable followed by the icon when iconRes is set; DOT emits, only when iconRes is
            // set, a centered box with the offset icon and a 7-size circular dot aligned top-end;
            // a CountTrailing emits its count as badge text; any other value throws. Only the NONE
            // branch invokes leading.
            if (Equality.areEqual(usedTrailing, none)) {
                startRestartGroup.startReplaceGroup(941879891);
                RowPolicy iconRowPolicy = BoxMeasure.rowPolicy(new SpacedArrangement(8.0F, true, new AlignmentFunction(17)),
                        centerVertically, startRestartGroup, 54);
                int iconRowHash = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
                LocalValueMap iconRowLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
                LayoutState iconRowMaterialized = ScopeKt.materialize(base, startRestartGroup);
                if (startRestartGroup.getApplier() == null) {
                    ComposeErrors.invalidApplier();
                    throw null;
                }
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(constructor);
                } else {
                    startRestartGroup.useNode();
                }
                ComposerSetter.set(startRestartGroup, iconRowPolicy, setMeasurePolicy);
                ComposerSetter.set(startRestartGroup, iconRowLocalMap, setLocalMap);
                NodeUpdates.setHashAndHook(iconRowHash, startRestartGroup, setHash, startRestartGroup, reuseHook);
                ComposerSetter.set(startRestartGroup, iconRowMaterialized, setModifier);
                // flags >> 6 & 0xe moves the leading slot (bits 7-9) into the first-parameter
                // position for the call.
                usedLeading.invoke(startRestartGroup, flags >> 6 & 0xe);
                startRestartGroup.startReplaceGroup(-1379205196);
                if (iconRes != null) {
                    // The icon modifier is tagged with the resource id's decimal text, e.g. id 42
                    // gives the tag '42'.
                    LayoutState taggedIcon = AppHelpers2.withTag(usedIconModifier, iconRes.toString());
                    // flags >> 3 & 0xe moves the iconRes slot (bits 4-6) into position for
                    // Painters.resource.
                    IconPainter painter = Painters.resource(iconRes, flags >> 3 & 0xe, startRestartGroup);
                    startRestartGroup.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) startRestartGroup.consume(ThemeSpecKey.LOCAL);
                    startRestartGroup.endReplaceGroup();
                    IconView.icon(painter, null, taggedIcon, themeSpec.iconTint, startRestartGroup, 56, 0);
                }
                startRestartGroup.endReplaceGroup();
                startRestartGroup.endNode();
                startRestartGroup.endReplaceGroup();
            } else if (Equality.areEqual(usedTrailing, TrailingKinds.DOT)) {
                startRestartGroup.startReplaceGroup(942534549);
                if (iconRes != null) {
                    BoxPolicy boxPolicy = Boxes.policy(LayoutHelper.center, false);
                    int boxHash = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
                    LocalValueMap boxLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
                    LayoutState boxMaterialized = ScopeKt.materialize(base, startRestartGroup);
                    if (startRestartGroup.getApplier() == null) {
                        ComposeErrors.invalidApplier();
                        throw null;
                    }
                    startRestartGroup.startReusableNode();
                    if (startRestartGroup.getInserting()) {
                        startRestartGroup.createNode(constructor);
                    } else {
                        startRestartGroup.useNode();
                    }
                    ComposerSetter.set(startRestartGroup, boxPolicy, setMeasurePolicy);
                    ComposerSetter.set(startRestartGroup, boxLocalMap, setLocalMap);
                    NodeUpdates.setHashAndHook(boxHash, startRestartGroup, setHash, startRestartGroup, reuseHook);
                    ComposerSetter.set(startRestartGroup, boxMaterialized, setModifier);
                    LayoutState taggedIcon = AppHelpers2.withTag(LayoutModifiers.layout(usedIconModifier, new OffsetLayout(2)),
                            iconRes.toString());
                    IconPainter painter = Painters.resource(iconRes, flags >> 3 & 0xe, startRestartGroup);
                    startRestartGroup.startReplaceGroup(159743073);
                    ThemeSpec themeSpec = (ThemeSpec) startRestartGroup.consume(ThemeSpecKey.LOCAL);
                    startRestartGroup.endReplaceGroup();
                    IconView.icon(painter, null, taggedIcon, themeSpec.iconTint, startRestartGroup, 56, 0);
                    LayoutState dot = androidx.compose.foundation.layout.b.j(
                            ColorExtensions.background(base, Colors.fromArgb(4292544041L), Shapes.CIRCLE), 7.0F);
                    BoxAlign topEnd = LayoutHelper.topEnd;
                    Boxes.box(BoxScopeImpl.INSTANCE.align(dot, topEnd), startRestartGroup, 0);
                    startRestartGroup.endNode();
                }
                startRestartGroup.endReplaceGroup();
            } else {
                if (!(usedTrailing instanceof CountTrailing)) {
                    // The value from Branches.invalid is thrown here, so an unsupported trailing
                    // subtype fails composition instead of drawing nothing.
                    throw Branches.invalid(startRestartGroup, 861667097);
                }
                startRestartGroup.startReplaceGroup(943331838);
                LayoutState badgePadding = RoundedShape.paddingOnly(base, 0.0F, 0.0F, 6.0F, 0.0F, 11);
                startRestartGroup.startReplaceGroup(861717389);
                // The semantics block is a SemanticsLambda remembered once per slot, so the badge
                // modifier gets the same instance on every recomposition.
                Object semanticsBlock = startRestartGroup.rememberedValue();
                if (semanticsBlock == empty) {
                    semanticsBlock = new SemanticsLambda(12);
                    startRestartGroup.updateRememberedValue(semanticsBlock);
                }
                Function1 semantics = (Function1) semanticsBlock;
                startRestartGroup.endReplaceGroup();
                LayoutState badgeModifier = SemanticsModifiers.semantics(badgePadding, semantics).then(new BadgeElement());
                // The badge text is String.valueOf(count), drawn at 11 sp with the emphasis font
                // weight and the onBadge palette color.
                TextStyleHolder.text(String.valueOf(((CountTrailing) usedTrailing).count), badgeModifier, Palette.onBadge,
                        TextUnits.sp(11), FontWeights.EMPHASIS, 0L, null, 0L, 0, false, 0, 0, null, null, startRestartGroup,
                        1597824, 0, 262056);
                startRestartGroup.endReplaceGroup();
            }
            // Closes the outer row opened before the title column.
            startRestartGroup.endNode();
        }
        ScopeUpdate endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block captures the resolved values but the caller's original
            // changedFlags and defaultFlags, so a restarted call resolves defaults again from the
            // same bits.
            RowRestart restart = new RowRestart(usedModifier, iconRes, usedLeading, usedIconModifier, usedTitleRes, usedTitle,
                    usedSubtitle, usedTrailing, usedOnClick, changedFlags, defaultFlags);
            ((RestartScope) endRestartGroup).block = restart;
        }
    }

    /**
     * Composable chip showing text in the caption style on a background of themeSpec.surfaceColor
     * shaped by typographyHolder.shape, padded by 12 and 4, inside a start-aligned, vertically
     * centered row. text fills flag bits 1-2 and modifier bits 4-5; both are compared here
     * whatever the caller passed, and the results are ORed into changedFlags.
     */
    public static final void tagLabel(final int changedFlags, final LayoutState modifier, Composer composer, final String text) {
        Composer startRestartGroup = composer.startRestartGroup(600554765);
        int flags = (startRestartGroup.changed(text) ? 4 : 2) | changedFlags | (startRestartGroup.changed(modifier) ? 32 : 16);
        if ((flags & 0x13) == 18 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            final HorizontalSpacing arrangement = Arrangements.start;
            final VerticalAlign alignment = LayoutHelper.centerVertically;
            LayoutState wrapped = androidx.compose.foundation.layout.b.q(modifier);

            startRestartGroup.startReplaceGroup(159743073);
            final ThemeSpec themeSpec = (ThemeSpec) startRestartGroup.consume(ThemeSpecKey.LOCAL);
            startRestartGroup.endReplaceGroup();
            long background = themeSpec.surfaceColor;

            startRestartGroup.startReplaceGroup(-474718694);
            final TypographyHolder typographyHolder = (TypographyHolder) startRestartGroup.consume(TypographyKey.LOCAL);
            startRestartGroup.endReplaceGroup();

            // Background and padding are chained onto the result of b.q(modifier), so they come
            // after the caller's modifier elements.
            LayoutState modifier2 = RoundedShape.padding(ColorExtensions.background(wrapped, background, typographyHolder.shape), 12.0F, 4.0F);

            final RowPolicy rowPolicy = BoxMeasure.rowPolicy(arrangement, alignment, startRestartGroup, 54);
            final int hashCode = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
            final LocalValueMap currentCompositionLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
            final LayoutState materialized = ScopeKt.materialize(modifier2, startRestartGroup);
            final NodeConstructor constructor = ComposeNodeFactory.constructor;

            if (startRestartGroup.getApplier() == null) {
                ComposeErrors.invalidApplier();
                throw null;
            }

            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            ComposerSetter.set(startRestartGroup, rowPolicy, ComposeNodeFactory.setMeasurePolicy);
            ComposerSetter.set(startRestartGroup, currentCompositionLocalMap, ComposeNodeFactory.setLocalMap);
            ComposerSetter.set(startRestartGroup, hashCode, ComposeNodeFactory.setHash);
            ComposerSetter.apply(startRestartGroup, ComposeNodeFactory.reuseHook);
            ComposerSetter.set(startRestartGroup, materialized, ComposeNodeFactory.setModifier);

            startRestartGroup.startReplaceGroup(-989585502);
            final ThemeColors colors = (ThemeColors) startRestartGroup.consume(ThemeColorsKey.LOCAL);
            startRestartGroup.endReplaceGroup();

            // flags & 0xe passes the text slot through as the first parameter of the text call.
            TextStyleHolder.text(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, colors.caption,
                    startRestartGroup, flags & 0xe, 0, 131070);
            startRestartGroup.endNode();
        }

        final ScopeUpdate scopeUpdate = startRestartGroup.endRestartGroup();
        if (scopeUpdate != null) {
            LabelRestart restart = new LabelRestart(text, modifier, changedFlags, 0);
            ((RestartScope) scopeUpdate).block = restart;
        }
    }

    /**
     * Composable lazy list: builds a remembered item provider, coroutine scope, measure policy and
     * semantics state keyed on the inputs, then emits LazyLayouts.layout with the scrollable
     * modifier chain, the prefetch state and the measure policy. The first flags int holds ten
     * slots, state through mainAxisSpacing, with the sixth slot filled from a constant false;
     * changedFlags1 holds crossAxisSpacing and content. Every later rebuild decision reads these
     * slots.
     */
    public static final void lazyList(ListState state, Orientation orientation, ItemProvider itemProvider, LayoutState modifier,
            ContentPadding contentPadding, FlingConfig flingConfig, boolean userScrollEnabled, OverscrollState overscroll,
            float mainAxisSpacing, float crossAxisSpacing, Function1 content, Composer composer, int changedFlags,
            int changedFlags1) {
        Composer startRestartGroup = composer.startRestartGroup(-1904835166);
        int flags;
        if ((changedFlags & 6) == 0) {
            flags = (startRestartGroup.changed(state) ? 4 : 2) | changedFlags;
        } else {
            flags = changedFlags;
        }
        if ((changedFlags & 0x30) == 0) {
            // Orientation is an enum, so comparing its ordinal tells whether the value changed.
            flags |= startRestartGroup.changed(orientation.ordinal()) ? 32 : 16;
        }
        if ((changedFlags & 0x180) == 0) {
            // When the caller set 0x200, itemProvider is compared by instance identity instead of
            // equality.
            flags |= ((changedFlags & 0x200) == 0 ? startRestartGroup.changed(itemProvider)
                    : startRestartGroup.changedInstance(itemProvider)) ? 256 : 128;
        }
        if ((changedFlags & 0xc00) == 0) {
            flags |= startRestartGroup.changed(modifier) ? 2048 : 1024;
        }
        if ((changedFlags & 0x6000) == 0) {
            flags |= startRestartGroup.changed(contentPadding) ? 16384 : 8192;
        }
        if ((changedFlags & 0x30000) == 0) {
            // This slot compares the constant false, so after the first composition it reports
            // unchanged.
            flags |= startRestartGroup.changed(false) ? 131072 : 65536;
        }
        if ((changedFlags & 0x180000) == 0) {
            flags |= startRestartGroup.changed(flingConfig) ? 1048576 : 524288;
        }
        if ((changedFlags & 0xc00000) == 0) {
            flags |= startRestartGroup.changed(userScrollEnabled) ? 8388608 : 4194304;
        }
        if ((changedFlags & 0x6000000) == 0) {
            flags |= startRestartGroup.changed(overscroll) ? 67108864 : 33554432;
        }
        int allFlags = (changedFlags & 0x30000000) == 0
                ? flags | (startRestartGroup.changed(mainAxisSpacing) ? 536870912 : 268435456) : flags;
        int extraFlags;
        if ((changedFlags1 & 6) == 0) {
            extraFlags = changedFlags1 | (startRestartGroup.changed(crossAxisSpacing) ? 4 : 2);
        } else {
            extraFlags = changedFlags1;
        }
        if ((changedFlags1 & 0x30) == 0) {
            extraFlags |= startRestartGroup.changedInstance(content) ? 32 : 16;
        }
        // The body is needed unless all ten slots of allFlags report same or static with bit 0
        // clear and both slots of extraFlags do as well; 0x12492493 and 306783378 apply the same
        // per-slot test used in itemRow, extended to ten slots.
        if (startRestartGroup.shouldExecute((allFlags & 0x12492493) != 306783378 || (extraFlags & 0x13) != 18, allFlags & 1)) {
            startRestartGroup.startDefaults();
            // When bit 0 of changedFlags is set and the defaults are still valid, the defaults
            // group is skipped to its end.
            if ((changedFlags & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
                startRestartGroup.skipToGroupEnd();
            }
            startRestartGroup.endDefaults();
            int stateFlags = allFlags & 0xe;
            int contentFlags = stateFlags | extraFlags & 0x70;
            // rememberUpdated keeps a state holding the newest content lambda, so the derived item
            // provider reads the latest content without being rebuilt when only content changes.
            StateHolder latestContent = States.rememberUpdated(content, startRestartGroup);
            // The state test decodes its slot: 0 (unknown) gives 0 ^ 6 = 6 > 4, so changed(state)
            // is asked; 4 (different) gives true through (4 & 6) == 4; 2 (same) and 6 (static)
            // give false without asking. The same pattern recurs below for each input.
            boolean stateChanged = (contentFlags & 0xe ^ 6) > 4 && startRestartGroup.changed(state) || (contentFlags & 6) == 4;
            Object providerHolder = startRestartGroup.rememberedValue();
            SlotSentinel empty = Sentinels.EMPTY;
            // The provider chain is rebuilt only for a new state or an empty slot: a derived state
            // over the latest content, a second derived state combining it with state, wrapped in
            // a property reference whose value getter reads that second state.
            if (stateChanged || providerHolder == empty) {
                SnapshotPolicy policy = SnapshotPolicy.DEFAULT;
                StateReader reader = new StateReader(latestContent, 24);
                Class<PropertyOwner> ownerClass = PropertyOwner.class;
                DerivedState contentState = new DerivedState(reader, policy);
                ProviderLambda providerLambda = new ProviderLambda(0, contentState, state);
                DerivedState providerState = new DerivedState(providerLambda, policy);
                providerHolder = new PropertyReference(0, 4, ownerClass, providerState, "value", "getValue()Ljava/lang/Object;");
                startRestartGroup.updateRememberedValue(providerHolder);
            }
            ValueProperty itemProviderLambda = (ValueProperty) providerHolder;
            Object scopeHolder = startRestartGroup.rememberedValue();
            // The coroutine scope is created once per slot and is not replaced by any later input
            // change here.
            if (scopeHolder == empty) {
                scopeHolder = ComposeSupport.rememberScope(startRestartGroup);
                startRestartGroup.updateRememberedValue(scopeHolder);
            }
            CoroutineHandle coroutineScope = (CoroutineHandle) scopeHolder;
            GraphicsHandle graphics = (GraphicsHandle) startRestartGroup.consume(Locals.graphics);
            int shifted6 = allFlags >> 6;
            int shifted12 = allFlags >> 12;
            // policyFlags repacks the slots used by the measure policy test below: state at bits
            // 1-3, contentPadding at 7-9, the constant false at 10-12, orientation at 13-15,
            // mainAxisSpacing at 16-18, crossAxisSpacing at 19-21 and itemProvider at 25-27.
            int policyFlags = shifted6 & 0x1c00 | (stateFlags | shifted6 & 0x380) | allFlags << 9 & 0xe000 | shifted12 & 0x70000
                    | extraFlags << 18 & 0x380000 | allFlags << 18 & 0xe000000;
            // The non-short-circuit | makes every changed call run on each pass, so each input's
            // slot is still visited after an earlier test is already true; skipping a call would
            // shift the composer's later slot reads.
            boolean providerChanged = ((policyFlags & 0xe ^ 6) > 4 && startRestartGroup.changed(state) || (policyFlags & 6) == 4)
                    | startRestartGroup.changed(itemProviderLambda);
            boolean policyChanged = ((policyFlags & 0x380 ^ 0x180) > 256 && startRestartGroup.changed(contentPadding)
                    || (policyFlags & 0x180) == 256) | providerChanged
                    | ((policyFlags & 0x1c00 ^ 0xc00) > 2048 && startRestartGroup.changed(false) || (policyFlags & 0xc00) == 2048)
                    | ((policyFlags & 0xe000 ^ 0x6000) > 16384 && startRestartGroup.changed(orientation.ordinal())
                    || (policyFlags & 0x6000) == 16384)
                    | ((policyFlags & 0x70000 ^ 0x30000) > 131072 && startRestartGroup.changed(mainAxisSpacing)
                    || (policyFlags & 0x30000) == 131072)
                    | ((policyFlags & 0x380000 ^ 0x180000) > 1048576 && startRestartGroup.changed(crossAxisSpacing)
                    || (policyFlags & 0x180000) == 1048576)
                    | ((policyFlags & 0xe000000 ^ 0x6000000) > 67108864 && startRestartGroup.changed(itemProvider)
                    || (policyFlags & 0x6000000) == 67108864)
                    | startRestartGroup.changed(graphics);
            Object measurePolicyHolder = startRestartGroup.rememberedValue();
            // A new measure policy is built when any tested input or the graphics local changed,
            // or on first use.
            if (policyChanged || measurePolicyHolder == empty) {
                measurePolicyHolder = new MeasurePolicyImpl(state, orientation, itemProvider, itemProviderLambda, contentPadding,
                        mainAxisSpacing, coroutineScope, graphics);
                startRestartGroup.updateRememberedValue(measurePolicyHolder);
            }
            ListMeasurePolicy measurePolicy = (ListMeasurePolicy) measurePolicyHolder;
            // semanticsFlags puts state at bits 1-3 and the constant-false slot, taken from bits
            // 16-18 of allFlags, at bits 4-6.
            int semanticsFlags = stateFlags | shifted12 & 0x70;
            boolean semanticsStateChanged = (semanticsFlags & 0xe ^ 6) > 4 && startRestartGroup.changed(state)
                    || (semanticsFlags & 6) == 4;
            boolean semanticsChanged = ((semanticsFlags & 0x70 ^ 0x30) > 32 && startRestartGroup.changed(false)
                    || (semanticsFlags & 0x30) == 32) | semanticsStateChanged;
            Object semanticsHolder = startRestartGroup.rememberedValue();
            if (semanticsChanged || semanticsHolder == empty) {
                semanticsHolder = new ListSemanticsState(state);
                startRestartGroup.updateRememberedValue(semanticsHolder);
            }
            ListSemanticsState semanticsState = (ListSemanticsState) semanticsHolder;
            LayoutState beyondBounds;
            // Beyond-bounds handling is attached only when user scrolling is enabled; the other
            // branch keeps an empty replace group so both branches open and close the same number
            // of groups.
            if (userScrollEnabled) {
                startRestartGroup.startReplaceGroup(-1834596342);
                // stateFlags already holds only the state slot, so it is tested directly.
                boolean boundsChanged = (stateFlags ^ 6) > 4 && startRestartGroup.changed(state) || (allFlags & 6) == 4;
                Object boundsHolder = startRestartGroup.rememberedValue();
                if (boundsChanged || boundsHolder == empty) {
                    boundsHolder = new BeyondBoundsState(state);
                    startRestartGroup.updateRememberedValue(boundsHolder);
                }
                beyondBounds = BeyondBounds.modifier((BeyondBoundsState) boundsHolder, state.scrollInfo, orientation);
                startRestartGroup.endReplaceGroup();
            } else {
                startRestartGroup.startReplaceGroup(-1834291488);
                startRestartGroup.endReplaceGroup();
                beyondBounds = BaseLayout.INSTANCE;
            }
            // Chain order: caller modifier, state.layoutModifier, state.placementModifier, list
            // semantics, beyond-bounds, the animator node, then scrollable with overscroll, fling
            // config and the state's interaction source; the item provider, prefetch state and
            // measure policy go to the layout itself.
            LazyLayouts.layout(itemProviderLambda,
                    ScrollModifiers.scrollable(ListSemantics.semantics(modifier.then(state.layoutModifier).then(state.placementModifier),
                            itemProviderLambda, semanticsState, orientation, userScrollEnabled).then(beyondBounds)
                            .then((LayoutState) state.animator.node), state, orientation, overscroll, userScrollEnabled,
                            flingConfig, state.interactionSource, null),
                    state.prefetchState, measurePolicy, startRestartGroup, 0);
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdate endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // As in the other composables, the restart block captures the original flag words so a
            // restart recomputes every change test.
            ListRestart restart = new ListRestart(state, orientation, itemProvider, modifier, contentPadding, flingConfig,
                    userScrollEnabled, overscroll, mainAxisSpacing, crossAxisSpacing, content, changedFlags, changedFlags1);
            ((RestartScope) endRestartGroup).block = restart;
        }
    }

    /**
     * Resolves '<cache dir>/instrument' on each call and creates it with mkdirs when absent; null
     * comes back only when the directory does not exist and creation fails.
     */
    public static final File instrumentCacheDir() {
        final File cacheDir = Logger4.applicationContext().getCacheDir();
        final File dir = new File(cacheDir, "instrument");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * Deletes the named file in the instrument cache directory without checking whether deletion
     * succeeded; a null name or missing directory does nothing.
     */
    public static final void deleteCached(final String s) {
        final File file = instrumentCacheDir();
        if (file != null && s != null) {
            new File(file, s).delete();
        }
    }

    /**
     * Returns false only when the stored consent state has none of the storage, analytics and
     * personalization flags set; any one of them allows collection. The manager singleton is
     * created with ConsentManager(3) on first use and stored back in its static field. Any
     * Throwable while reading consent also yields true.
     */
    public static final boolean shouldCollect() {
        try {
            ConsentManager manager = ConsentManager.instance;
            if (manager == null) {
                manager = new ConsentManager(3);
                ConsentManager.instance = manager;
            }
            final ConsentState consent = (ConsentState) ((ConsentStore) manager.store).state.get();
            if (!ConsentStore.isFlagSet(consent.storage) && !ConsentStore.isFlagSet(consent.analytics)
                    && !ConsentStore.isFlagSet(consent.personalization)) {
                return false;
            }
        } catch (Throwable e) {
        }
        return true;
    }

    /**
     * Matches by class-name prefix only, so any class whose name merely begins with either string
     * also counts.
     */
    public static final boolean isFacebookFrame(final StackTraceElement stackTraceElement) {
        final String className = stackTraceElement.getClassName();
        return StringOps.startsWith(className, "com.facebook", false) || StringOps.startsWith(className, "com.meta", false);
    }

    /**
     * Parses a binary container into a list of SpanBlock entries and returns null on any
     * structural error. The layout is a zero byte, seven skipped bytes and a 4-byte encoding tag
     * that selects raw-deflate or uncompressed data; the body is a series of chunks, each starting
     * with its byte length and a type tag. Only chunks with one particular tag are decoded; the
     * rest are skipped by jumping to their end.
     */
    public static ArrayList parseSplineData(final ByteReader reader) {
        ByteReader source = reader;
        if (reader.readUnsignedByte() != 0) {
            return null;
        }

        reader.skipBytes(7);
        final int encoding = reader.readInt();
        if (encoding == 1684433976) {
            // deflate-compressed payload
            source = new ByteReader();
            // Inflater(true) expects raw deflate data with no zlib header or checksum; end() in
            // finally frees the inflater's native memory whether inflation succeeds, fails or
            // throws.
            final Inflater inflater = new Inflater(true);
            final boolean inflated;
            try {
                inflated = Constants.inflateInto(reader, source, inflater);
            } finally {
                inflater.end();
            }
            if (!inflated) {
                return null;
            }
        } else if (encoding != 1918990112) {
            return null;
        }

        final ArrayList splines = new ArrayList<>();
        int position = source.position;
        final int limit = source.limit;
        int next;
        for (; position < limit; position = next) {
            // The chunk length counts from the chunk's start, so next is the absolute end; a zero
            // or negative length, or one running past limit, aborts the whole parse.
            next = source.readInt() + position;
            if (next <= position || next > limit) {
                return null;
            }

            if (source.readInt() == 1835365224) {
                final int pointCount = source.readInt();
                // Upper bounds on counts read from the data keep a corrupt header from requesting
                // huge arrays.
                if (pointCount > 10000) {
                    return null;
                }

                final float[] sourceData = new float[pointCount];
                for (int i = 0; i < pointCount; i++) {
                    // Point values are stored as raw IEEE 754 bit patterns, one int each.
                    sourceData[i] = Float.intBitsToFloat(source.readInt());
                }

                final int splineCount = source.readInt();
                if (splineCount > 32000) {
                    return null;
                }

                final double log2 = Math.log(2.0);
                // bitSize is the width of each coded point index: ceil(log2(2 * pointCount)), the
                // doubling leaving room for the zig-zag sign. Example: 100 points gives log2 200 ≈
                // 7.64, so 8 bits.
                final int bitSize = (int) Math.ceil(Math.log(pointCount * 2.0) / log2);
                final byte[] data = source.data;
                // The bit reader shares the source's byte array and starts at the source's byte
                // position times 8; bit reads do not move source, which is set to next at the
                // chunk's end.
                final BitReader br = new BitReader(data, data.length);
                br.setPosition(source.position * 8);

                final float[] coeff = new float[splineCount * 5];
                final int[] lastCoeff = new int[5];
                int coeffPos = 0;
                // Each spline takes five point indices; column i is coded as a zig-zag delta from
                // the previous spline's value in the same column, starting from 0. Zig-zag maps 0,
                // 1, 2, 3 to 0, -1, 1, -2, so with a previous value of 10 the code 3 yields 8. Any
                // index outside [0, pointCount) aborts the parse.
                for (int j = 0; j < splineCount; j++) {
                    for (int i = 0; i < 5; i++) {
                        final int lastValue = lastCoeff[i];
                        final int delta = br.readBits(bitSize);
                        // zig-zag decoded delta
                        final int currentValue = (delta >> 1 ^ -(delta & 1)) + lastValue;
                        if (currentValue >= pointCount || currentValue < 0) {
                            return null;
                        }
                        coeff[coeffPos] = sourceData[currentValue];
                        lastCoeff[i] = currentValue;
                        coeffPos++;
                    }
                }

                // align to the next byte
                br.setPosition(br.getPosition() + 7 & ~7);
                // After alignment, e.g. bit position 13 becomes (13 + 7) & ~7 = 16 while 16 stays
                // 16, the next 32 bits give the number of curves in this chunk.
                final int dataLength = br.readBits(32);
                final Curve[] curves = new Curve[dataLength];

                for (int i = 0; i < dataLength; i++) {
                    // Each curve header is an 8-bit type, an 8-bit length and a 32-bit index count
                    // capped at 128000.
                    final int type = br.readBits(8);
                    final int length = br.readBits(8);
                    final int pointCountLength = br.readBits(32);
                    if (pointCountLength > 128000) {
                        return null;
                    }

                    // Curve indices point at splines, so their width uses splineCount the way
                    // bitSize used pointCount; the running zig-zag value restarts at 0 for each
                    // curve.
                    final int bitSizeLength = (int) Math.ceil(Math.log(splineCount * 2.0) / log2);
                    final float[] coeffALength = new float[pointCountLength * 3];
                    final float[] coeffBLength = new float[pointCountLength * 2];
                    int lastValue = 0;
                    for (int j = 0; j < pointCountLength; j++) {
                        final int delta = br.readBits(bitSizeLength);
                        lastValue = (delta >> 1 ^ -(delta & 1)) + lastValue;
                        if (lastValue < 0 || lastValue >= splineCount) {
                            return null;
                        }
                        // Each referenced spline's five values split into three for coeffALength
                        // and two for coeffBLength; e.g. spline index 2 copies coeff[10..12] and
                        // coeff[13..14].
                        final int a = j * 3;
                        final int base = lastValue * 5;
                        coeffALength[a] = coeff[base];
                        coeffALength[a + 1] = coeff[base + 1];
                        coeffALength[a + 2] = coeff[base + 2];
                        final int b = j * 2;
                        coeffBLength[b] = coeff[base + 3];
                        coeffBLength[b + 1] = coeff[base + 4];
                    }

                    curves[i] = new Curve(type, length, coeffALength, coeffBLength);
                }

                // All curves of one decoded chunk form a single SpanBlock, appended in chunk
                // order.
                splines.add(new SpanBlock(curves));
            }
            source.setPosition(next);
        }

        return splines;
    }

    /**
     * Identity gives true, including null with null. Otherwise thisSet must be a Set of the same
     * size whose elements that all contains; NullPointerException or ClassCastException from these
     * calls, which sets may raise for null or unsupported elements, counts as not equal.
     */
    public static boolean setsEqual(Object thisSet, Set that) {
        if (that != thisSet) {
            if (thisSet instanceof Set) {
                Set thatSet = (Set) thisSet;
                try {
                    if (that.size() == thatSet.size() && that.containsAll(thatSet)) {
                        return true;
                    }
                } catch (NullPointerException | ClassCastException ignored) {
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Loads the string resource and, in list order, passes '{' + key + '}' and the value to
     * StringOps.replace. Each pass works on the previous result, so a value that contains a later
     * key in braces is substituted again. Example: 'Hello {x}' with the entry x → 'y' becomes
     * 'Hello y'.
     */
    public static final String formatTemplate(final int id, final Context context2, final List content) {
        String s = context2.getString(id);
        for (KeyValue entry : (List<KeyValue>) content) {
            s = StringOps.replace(s, BuilderUtils.appendAndClose(new StringBuilder("{"), (String) entry.key, '}'),
                    (String) entry.value);
        }
        return s;
    }

    /**
     * position and n2 each pack two 32-bit halves read here as floats, while n packs two ints. The
     * cell is out of bounds when its first coordinate leaves [-slopX, nFirst + slopX] or its
     * second leaves [-slopY, nSecond + slopY], the slop being multiplied by 1 only when
     * cell.direction is 1 and by 0 otherwise. Example: direction 1, n = (100, 200), slop (8, 8): a
     * first coordinate of 105 is inside, -9 is outside; with any other direction -1 is already
     * outside.
     */
    public static final boolean isOutOfBounds(final CellState cell, final long n, final long n2) {
        final int i = (cell.direction == 1) ? 1 : 0;
        final long position = cell.position;
        final float bitsToFloat = Float.intBitsToFloat((int) (position >> 32));
        final float bitsToFloat2 = Float.intBitsToFloat((int) (position & 0xFFFFFFFFL));
        final float slopX = Float.intBitsToFloat((int) (n2 >> 32));
        final float factor = i;
        final float n3 = slopX * factor;
        final float n4 = Float.intBitsToFloat((int) (n2 & 0xFFFFFFFFL)) * factor;
        // The non-short-circuit | evaluates all four comparisons; the result equals the || form.
        return bitsToFloat > (int) (n >> 32) + n3 | bitsToFloat < -n3 | bitsToFloat2 < -n4
                | bitsToFloat2 > (int) (n & 0xFFFFFFFFL) + n4;
    }

    /**
     * Computes TimestampValue.minus(position, scrollValue); when b is false and the cell reports
     * isFullyHidden, 0 is returned instead.
     */
    public static final long resolvedDelta(final CellState cell, final boolean b) {
        final long scrollValue = cell.scrollValue;
        final long delta = TimestampValue.minus(cell.position, scrollValue);
        if (!b && cell.isFullyHidden()) {
            return 0L;
        }
        return delta;
    }

    /**
     * Combines with TimestampValue.plus the position (b true) or scrollValue (b false) of each
     * cell that is both selected and visible, then passes the count and total to
     * TimestampValue.div. With no such cell it returns the fixed constant 9205357640488583168L,
     * which averageSelected tests for.
     */
    public static final long sumSelected(final FrameState frame, final boolean b) {
        int i = 0;
        long f = 0L;
        final List cells = frame.cells;
        for (int size = cells.size(), j = 0; j < size; ++j) {
            final CellState cell = (CellState) cells.get(j);
            if (cell.selected && cell.visible) {
                f = TimestampValue.plus(f, b ? cell.position : cell.scrollValue);
                ++i;
            }
        }
        return (i == 0) ? 9205357640488583168L : TimestampValue.div(i, f);
    }

    /**
     * Averages TimestampValue.length of each selected, visible cell's offset from the sumSelected
     * result, using the same b choice. The early return covers the case with no qualifying cell,
     * so n2 is at least 1 whenever the division is reached.
     */
    public static final float averageSelected(final FrameState frame, final boolean b) {
        final long sumSelected = sumSelected(frame, b);
        if (TimestampValue.same(sumSelected, 9205357640488583168L)) {
            return 0.0f;
        }
        float n = 0.0f;
        int n2 = 0;
        final List cells = frame.cells;
        for (int size = cells.size(), i = 0; i < size; ++i) {
            final CellState cell = (CellState) cells.get(i);
            if (cell.selected && cell.visible) {
                n = TimestampValue.length(TimestampValue.minus(b ? cell.position : cell.scrollValue, sumSelected)) + n;
                ++n2;
            }
        }
        return n / n2;
    }

    /**
     * Visible but not selected.
     */
    public static final boolean isVisibleOnly(final CellState cell) {
        return cell.visible && !cell.selected;
    }

    /**
     * Selected but not visible.
     */
    public static final boolean isHiddenOnly(final CellState cell) {
        return !cell.visible && cell.selected;
    }

    /**
     * Selected, not visible, and isFullyHidden reports false.
     */
    public static final boolean isEdgeVisible(final CellState cell) {
        return !cell.isFullyHidden() && !cell.visible && cell.selected;
    }

    /**
     * Visible, not selected, and isFullyHidden reports false.
     */
    public static final boolean isHiddenAtEdge(final CellState cell) {
        return !cell.isFullyHidden() && cell.visible && !cell.selected;
    }

    /**
     * Returns true for fewer than two nodes. Otherwise, for each consecutive pair of nodes, it
     * takes the absolute differences of the two float halves of getBoundsInRoot().c(), combines
     * these pairs with TimestampValue.plus, and returns true only when the total of the low halves
     * is strictly below the total of the high halves. A NaN in either total gives false.
     */
    public static final boolean isSortedVertically(final ArrayList list) {
        if (list.size() >= 2) {
            List positionDeltas;
            if (list.size() <= 1) {
                positionDeltas = EmptyCollections.LIST;
            } else {
                ArrayList deltas = new ArrayList<>();
                Object previous = list.get(0);
                int last = list.size() - 1;
                int index = 0;
                while (index < last) {
                    index++;
                    Object current = list.get(index);
                    SemanticsNode node = (SemanticsNode) current;
                    SemanticsNode previousNode = (SemanticsNode) previous;
                    float abs = Math.abs(Float.intBitsToFloat((int) (previousNode.getBoundsInRoot().c() >> 32))
                            - Float.intBitsToFloat((int) (node.getBoundsInRoot().c() >> 32)));
                    float abs2 = Math.abs(Float.intBitsToFloat((int) (previousNode.getBoundsInRoot().c() & 0xFFFFFFFFL))
                            - Float.intBitsToFloat((int) (node.getBoundsInRoot().c() & 0xFFFFFFFFL)));
                    // Repacks the two differences with the first in the high 32 bits and the
                    // second in the low 32, masked so a negative low int does not sign-extend into
                    // the high half.
                    long packed = (long) Float.floatToRawIntBits(abs) << 32 | Float.floatToRawIntBits(abs2) & 0xFFFFFFFFL;
                    deltas.add(new TimestampValue(packed));
                    previous = current;
                }
                positionDeltas = deltas;
            }
            long total;
            // A two-node list yields one delta that is used as is; longer lists are reduced left
            // to right with TimestampValue.plus.
            if (positionDeltas.size() == 1) {
                total = ((TimestampValue) CollectionOps.first(positionDeltas)).packed;
            } else {
                if (positionDeltas.isEmpty()) {
                    Errors.unsupported("Empty collection can't be reduced.");
                }
                Object accumulated = CollectionOps.first(positionDeltas);
                int lastIndex = positionDeltas.size() - 1;
                if (1 <= lastIndex) {
                    int i = 1;
                    while (true) {
                        long next = ((TimestampValue) positionDeltas.get(i)).packed;
                        long sum = TimestampValue.plus(((TimestampValue) accumulated).packed, next);
                        accumulated = new TimestampValue(sum);
                        if (i == lastIndex) {
                            break;
                        }
                        i++;
                    }
                }
                total = ((TimestampValue) accumulated).packed;
            }
            float sumX = Float.intBitsToFloat((int) (total >> 32));
            if (!(Float.intBitsToFloat((int) (0xFFFFFFFFL & total)) < sumX)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the node's configuration has a non-null entry for either the collection info key
     * or the selectable group key; TrackerInitializer.absent is passed as the fallback for a
     * missing key.
     */
    public static final boolean hasCollectionOrSelectable(final SemanticsNode node) {
        final SemanticsConfiguration config = node.getConfig();
        final SemanticsProperties properties = SemanticsProperties.INSTANCE;
        final SemanticsKey collectionInfo = properties.getCollectionInfo();
        final TrackerInitializer absent = TrackerInitializer.absent;
        return config.getOrElseNullable(collectionInfo, absent) != null
                || node.getConfig().getOrElseNullable(properties.getSelectableGroup(), absent) != null;
    }

    /**
     * Starting from the delegate coordinator's layout node, it replaces root with root.v().h as
     * long as v() and its h are both non-null, then returns X0() of the final node's outer
     * coordinator.
     */
    public static final LookaheadScopeDelegate findRootCoordinator(LookaheadScopeDelegate delegate) {
        LayoutNode root = delegate.coordinator.layoutNode;
        while (true) {
            LayoutNode parent = root.v();
            if ((parent != null ? parent.h : null) == null) {
                break;
            }
            root = root.v().h;
        }
        return root.getOuterCoordinator$ui().X0();
    }

    /**
     * Both arguments are checked for null, with the messages 'set1' and 'set2', before the
     * UnionSet is built from them.
     */
    public static UnionSet unionOf(final Set set, final ViewableSet set2) {
        AppHelpers2.requireNonNullMessage(set, "set1");
        AppHelpers2.requireNonNullMessage(set2, "set2");
        return new UnionSet(set, set2);
    }

    /**
     * On API 31 and later the pull goes through EdgeEffectApi31.pullDistance and its return value
     * is passed back; earlier releases call onPull and return f unchanged, reporting the whole
     * requested amount as used.
     */
    public static float applyEdgeEffectPull(EdgeEffect effect, float f, float f2) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.pullDistance(effect, f, f2);
        }
        effect.onPull(f, f2);
        return f;
    }

    /**
     * EdgeEffect has no distance query before API 31, so 0 is reported there.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.distanceOf(edgeEffect);
        }
        return 0.0F;
    }

    /**
     * Returns 0 when both the permission and its app op allow the call, -1 when checkPermission
     * returns -1 (PackageManager.PERMISSION_DENIED) or no package is found for the uid, and -2
     * when the app op mode is anything but 0 (AppOpsManager.MODE_ALLOWED).
     */
    public static int checkOpAllowed(final Context context, final String s) {
        final int pid = android.os.Process.myPid();
        final int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();

        if (context.checkPermission(s, pid, uid) == -1) {
            return -1;
        }

        final String op = AppOpsManager.permissionToOp(s);
        if (op == null) {
            // Permission exists, but no appOp; we assume it is permitted
            return 0;
        }

        // A null package name falls back to the first package registered for this uid; any other
        // packages sharing the uid are ignored.
        if (packageName == null) {
            final String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return -1;
            }
            packageName = packages[0];
        }

        final int currentUid = android.os.Process.myUid();
        final String currentPackage = context.getPackageName();
        int mode;
        // currentUid and currentPackage come from the same sources as uid and packageName, so this
        // branch is taken unless packageName came from the uid fallback and differs from
        // context.getPackageName().
        if (currentUid == uid && Objects.equals(currentPackage, packageName)) {
            // On API 29 and later the op is checked without noting it: first for Binder's calling
            // uid with packageName and, only if that is allowed, again for this process's uid with
            // PackageNames.of(context). A missing AppOpsManager gives mode 1, which ends as -2.
            // Earlier releases use noteProxyOpNoThrow, which also records the access.
            if (Build.VERSION.SDK_INT >= 29) {
                final AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
                final int callingUid = Binder.getCallingUid();
                final int fallback = 1;
                if (appOps == null) {
                    mode = 1;
                } else {
                    mode = appOps.checkOpNoThrow(op, callingUid, packageName);
                }
                if (mode == 0) {
                    final String opPackage = PackageNames.of(context);
                    mode = appOps != null ? appOps.checkOpNoThrow(op, uid, opPackage) : fallback;
                }
            } else {
                mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            }
        } else {
            mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
        }

        // Any mode other than 0, such as ignored, errored or default, is reported as -2.
        if (mode != 0) {
            return -2;
        }

        return 0;
    }

    /**
     * Builds a C-style escaped form of the bytes: double quote, apostrophe and backslash get a
     * backslash, bytes 7 to 13 get their letter escapes, printable ASCII 32 to 126 is copied, and
     * every other byte becomes a backslash plus three octal digits. Bytes are signed, so values
     * above 127 arrive negative and take the octal path; the >>> 6 & 3, >>> 3 & 7 and & 7 masks
     * still read the low eight bits. Examples: 0 gives \000, 127 gives \177, 0xFF gives \377.
     */
    public static String escapeBytes(ByteSequence bytes) {
        final StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            final byte byteAt = bytes.byteAt(i);
            switch (byteAt) {
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append("\\\'");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case 7:
                    sb.append("\\a");
                    break;
                case 8:
                    sb.append("\\b");
                    break;
                case 9:
                    sb.append("\\t");
                    break;
                case 10:
                    sb.append("\\n");
                    break;
                case 11:
                    sb.append("\\v");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (byteAt >= 32 && byteAt <= 126) {
                        sb.append((char) byteAt);
                        break;
                    } else {
                        sb.append('\\');
                        sb.append((char) ((((byteAt >>> 6) & 3) + 48)));
                        sb.append((char) ((((byteAt >>> 3) & 7) + 48)));
                        sb.append((char) (((byteAt & 7) + 48)));
                        break;
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Builds an IOException whose message is 'Inoperable file:' followed by the canonical path and
     * free space in bytes, with cause kept as the cause. If getCanonicalPath throws, a fixed note
     * replaces the metadata and the original cause is still attached.
     */
    public static IOException wrapInoperable(final File file3, final IOException cause) {
        final StringBuilder cause2 = new StringBuilder("Inoperable file:");
        try {
            cause2.append(" canonical[" + file3.getCanonicalPath() + "] freeSpace[" + file3.getFreeSpace() + "]");
        } catch (IOException ignored) {
            cause2.append(" failed to attach additional metadata");
        }
        return new IOException(cause2.toString(), cause);
    }

    /**
     * Reads the parent directory's existence, type, and read and write access, and each branch
     * returns wrapInoperable(file, cause), so the resulting message does not vary with the
     * parent's state.
     */
    public static IOException describeInoperable(final File file, final IOException cause) {
        final File parentFile = file.getParentFile();
        if (parentFile == null) {
            return wrapInoperable(file, cause);
        }

        if (!parentFile.exists()) {
            return wrapInoperable(file, cause);
        }

        if (parentFile.isFile()) {
            if (parentFile.canRead()) {
                if (parentFile.canWrite()) {
                    return wrapInoperable(file, cause);
                } else {
                    return wrapInoperable(file, cause);
                }
            } else if (parentFile.canWrite()) {
                return wrapInoperable(file, cause);
            } else {
                return wrapInoperable(file, cause);
            }
        } else if (parentFile.canRead()) {
            if (parentFile.canWrite()) {
                return wrapInoperable(file, cause);
            } else {
                return wrapInoperable(file, cause);
            }
        } else if (parentFile.canWrite()) {
            return wrapInoperable(file, cause);
        } else {
            return wrapInoperable(file, cause);
        }
    }

    /**
     * Sums element hash codes with int overflow wrapping and counts null as 0, which matches the
     * Set.hashCode contract and does not depend on iteration order; ~~ applies bitwise complement
     * twice and leaves the value unchanged.
     */
    public static int setHashCode(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash = ~~(hash + (element != null ? element.hashCode() : 0));
        }
        return hash;
    }

    /**
     * Clamps value into [0, 1] and stores it at out[index], unless clamping moved it by more than
     * 1.05e-06, in which case NaN is stored; returns 1 when a number was stored and 0 for NaN.
     * Examples: 0.4 stores 0.4 and returns 1; 1.0000005 stores 1.0 and returns 1; 1.5 or -0.2
     * stores NaN and returns 0; a NaN input passes both clamps unchanged and returns 0.
     */
    public static final int storeClamped(float value, float[] out, int index) {
        float clamped = 0.0F;
        if (!(value < 0.0F)) {
            clamped = value;
        }
        if (clamped > 1.0F) {
            clamped = 1.0F;
        }
        if (Math.abs(clamped - value) > 1.05e-06F) {
            clamped = Float.NaN;
        }
        out[index] = clamped;
        return !Float.isNaN(clamped) ? 1 : 0;
    }

    /**
     * Wraps set in a filtering wrapper while flattening one level: if set is already a
     * FilteredSet, its filter and the new one are combined in AllFilters over its source, so
     * filtering twice gives one wrapper with two filters instead of two nested wrappers. Sorted
     * sets are checked first and get a FilteredSortedSet over a SortedSet source; other sets get a
     * FilteredSet. A null set fails in requireNonNull with NullPointerException.
     */
    public static FilteredSet filtered(Set set, ElementFilter filter) {
        if (set instanceof SortedSet) {
            SortedSet sortedSet = (SortedSet) set;
            if (sortedSet instanceof FilteredSet) {
                FilteredSet filteredSet = (FilteredSet) sortedSet;
                // The existing filter comes first in the list, then the new one.
                List filters = Arrays.asList(new ElementFilter[]{filteredSet.filter, filter});
                AllFilters combined = new AllFilters(filters);
                SortedSet source = (SortedSet) filteredSet.source;
                return new FilteredSortedSet(source, combined);
            }
            return new FilteredSortedSet(sortedSet, filter);
        }
        if (set instanceof FilteredSet) {
            FilteredSet filteredSet = (FilteredSet) set;
            List filters = Arrays.asList(new ElementFilter[]{filteredSet.filter, filter});
            AllFilters combined = new AllFilters(filters);
            Set source = (Set) filteredSet.source;
            return new FilteredSet(source, combined);
        }
        Objects.requireNonNull(set);
        return new FilteredSet(set, filter);
    }

    /**
     * Returns the next character boundary after offset. When emoji support is loaded and offset
     * lies in [0, length), an emoji span covering offset, or otherwise the end found by processing
     * a window of up to 16 characters on each side, gives the boundary; -1 means none, and
     * BreakIterator.following decides instead. Example: offset 40 in a 100-character text
     * processes [24, 56).
     */
    public static final int followingBoundary(int offset, String text) {
        EmojiSupport emoji = readyEmojiSupport();
        Integer boundary = null;
        if (emoji != null) {
            Checks.state("Not initialized yet", emoji.loadState() == 1);
            Checks.notNull(text, "charSequence cannot be null");
            EmojiProcessor processor = emoji.helper.processor;
            int spanEnd;
            lookup: {
                if (offset >= 0 && offset < text.length()) {
                    if ((Object) text instanceof Spanned) {
                        Spanned spanned = (Spanned) (Object) text;
                        EmojiSpanMarker[] spans = spanned.getSpans(offset, offset + 1, EmojiSpanMarker.class);
                        if (spans.length > 0) {
                            spanEnd = spanned.getSpanEnd(spans[0]);
                            break lookup;
                        }
                    }
                    // The processor's result is cast to BoundaryCallback and its end field taken
                    // as the boundary.
                    spanEnd = ((BoundaryCallback) processor.process(text, Math.max(0, offset - 16),
                            Math.min(text.length(), offset + 16), Integer.MAX_VALUE, true, new BoundaryCallback(offset))).end;
                } else {
                    spanEnd = -1;
                }
            }
            Integer found = spanEnd;
            if (spanEnd != -1) {
                boundary = found;
            }
        }
        if (boundary != null) {
            return boundary;
        }
        // BreakIterator.following throws IllegalArgumentException for an offset outside the text
        // and returns BreakIterator.DONE (-1) when no later boundary exists.
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        characterInstance.setText(text);
        return characterInstance.following(offset);
    }

    /**
     * Passes offset - 1, clamped at 0, to emoji.previousBoundary; a result of -1 means no emoji
     * boundary, and BreakIterator.preceding decides instead.
     */
    public static final int precedingBoundary(int offset, String text) {
        EmojiSupport emoji = readyEmojiSupport();
        Integer boundary = null;
        if (emoji != null) {
            Integer found = emoji.previousBoundary(Math.max(0, offset - 1), text);
            if (found.intValue() != -1) {
                boundary = found;
            }
        }
        if (boundary != null) {
            return boundary;
        }
        BreakIterator characterInstance = BreakIterator.getCharacterInstance();
        characterInstance.setText(text);
        return characterInstance.preceding(offset);
    }

    /**
     * Returns the index from CursorUtils.columnIndex when it is 0 or more; otherwise throws
     * IllegalArgumentException whose message names the missing column and lists every column name
     * of the cursor in order, joined by CollectionOps.joinToString.
     */
    public static final int columnIndexOrThrow(QueryCursor cursor, String name) {
        int index = CursorUtils.columnIndex(cursor, name);
        if (index >= 0) {
            return index;
        }
        int columnCount = cursor.getColumnCount();
        ArrayList columns = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            columns.add(cursor.getColumnName(i));
        }
        String available = CollectionOps.joinToString(columns, null, null, null, null, 63);
        throw new IllegalArgumentException("Column '" + name + "' does not exist. Available columns: [" + available + "]");
    }

    /**
     * Returns the shared emoji instance only when it is configured and its load state is 1;
     * otherwise null, which makes both boundary helpers rely on BreakIterator alone.
     */
    public static final EmojiSupport readyEmojiSupport() {
        if (EmojiSupport.isConfigured()) {
            EmojiSupport emoji = EmojiSupport.get();
            if (emoji.loadState() == 1) {
                return emoji;
            }
        }
        return null;
    }
}
