package unnamed;

import android.view.View;

import androidx.compose.material3.internal.TextFieldType;
import androidx.compose.material3.tokens.ColorSchemeKeyTokens;
import androidx.compose.material3.tokens.MotionSchemeKeyTokens;
import androidx.compose.runtime.Composer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MixedPolicyCodec implements DisplayInfoSource, ValueConverter, TextEncoder, TreeNodeOps, SnapshotMutationPolicy, ViewBindingListener, LifecycleHook, Callback, DefaultMapProvider, ContextProvider, DependencyFactory, NodeFactory {

    public final int kind;
    public MixedPolicyCodec(int kind) {
        this.kind = kind;
    }

    public static Registry sharedRegistry;

    public static final MixedPolicyCodec firstVariant = new MixedPolicyCodec(1);
    public static final MixedPolicyCodec secondVariant = new MixedPolicyCodec(2);

    public static final IndexedVariant sharedUjOne = new IndexedVariant(1);
    public static final IndexedVariant sharedUjTwo = new IndexedVariant(2);

    public static final MixedPolicyCodec variantFour;
    static {
        variantFour = new MixedPolicyCodec(4);
    }

    public static final MixedPolicyCodec variantFive = new MixedPolicyCodec(5);
    public static final MixedPolicyCodec variantSix = new MixedPolicyCodec(6);

    public static final MixedPolicyCodec variantSeven;
    static {
        variantSeven = new MixedPolicyCodec(7);
    }

    public static final MixedPolicyCodec variantEight;
    static {
        variantEight = new MixedPolicyCodec(8);
    }

    public static final MixedPolicyCodec variantNine = new MixedPolicyCodec(9);
    public static final MixedPolicyCodec neverEqualPolicy = new MixedPolicyCodec(10);
    public static final MixedPolicyCodec variantEleven = new MixedPolicyCodec(11);
    public static final MixedPolicyCodec variantTwelve = new MixedPolicyCodec(12);
    public static final MixedPolicyCodec referentialEqualityPolicy = new MixedPolicyCodec(13);
    public static final MixedPolicyCodec variantFourteen = new MixedPolicyCodec(14);
    public static final MixedPolicyCodec variantFifteen = new MixedPolicyCodec(15);
    public static final MixedPolicyCodec variantSixteen = new MixedPolicyCodec(16);

    public static final Marker sharedMarker = new Marker();

    public static final MixedPolicyCodec variantEighteen = new MixedPolicyCodec(18);

    @Override
    public ReferenceStrength keyStrength() {
        return ReferenceStrength.WEAK;
    }

    @Override
    public ReferenceStrength valueStrength() {
        return ReferenceStrength.WEAK;
    }

    @Override
    public NodeHandle createNode(BuildScope scope) {
        return new IndexedNode(1);
    }

    @Override
    public void onViewBound(String str, String str2, View view) {
    }

    @Override
    public MapNode newEntry(Segment segment, Object key, int hash, MapNode next) {
        WeakSegment weakSegment = (WeakSegment) segment;
        WeakEntry nextEntry = (WeakEntry) next;
        if (nextEntry == null) {
            return new WeakEntry(weakSegment.keyQueue, key, hash);
        }
        return new LinkedWeakEntry(weakSegment.keyQueue, key, hash, nextEntry);
    }

    public static FieldColors currentColors(Composer composer) {
        return buildColors((ColorPalette) composer.consume(ColorSchemes.localColorScheme), (SelectionColors) composer.consume(SelectionColorLocals.localSelectionColors));
    }

    public static FieldColors currentColorsOverride(long focusedTextColor, long unfocusedTextColor, long disabledTextColor, long focusedContainerColor, long unfocusedContainerColor, long disabledContainerColor, long cursorColor, long focusedIndicatorColor, long unfocusedIndicatorColor, long disabledIndicatorColor, Composer composer, int defaultMask) {
        if ((defaultMask & 1) != 0) {
            focusedTextColor = ParsedColor.unspecified;
        }
        if ((defaultMask & 2) != 0) {
            unfocusedTextColor = ParsedColor.unspecified;
        }
        if ((defaultMask & 4) != 0) {
            disabledTextColor = ParsedColor.unspecified;
        }
        long unspecified = ParsedColor.unspecified;
        if ((defaultMask & 0x40) != 0) {
            disabledContainerColor = unspecified;
        }
        if ((defaultMask & 0x100) != 0) {
            cursorColor = unspecified;
        }
        if ((defaultMask & 0x2000) != 0) {
            disabledIndicatorColor = unspecified;
        }

        return buildColors((ColorPalette) composer.consume(ColorSchemes.localColorScheme), (SelectionColors) composer.consume(SelectionColorLocals.localSelectionColors))
                .copy(focusedTextColor, unfocusedTextColor, disabledTextColor, unspecified, focusedContainerColor, unfocusedContainerColor, disabledContainerColor, unspecified, cursorColor, unspecified, null, focusedIndicatorColor, unfocusedIndicatorColor, disabledIndicatorColor,
                        unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                        unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                        unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified);
    }

    public static FieldColors buildColors(ColorPalette colorScheme, SelectionColors selectionColors) {
        FieldColors buildColors = colorScheme.cachedFieldColors;
        if (buildColors == null) {
            long focusedTextColor = ColorSchemes.fromToken(colorScheme, FilledFieldTokens.focusInputColor);
            long unfocusedTextColor = ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputColor);
            ColorSchemeKeyTokens colorSchemeKeyTokens = FilledFieldTokens.disabledInputColor;
            buildColors = new FieldColors(focusedTextColor, unfocusedTextColor, ParsedColor.withAlpha(FilledFieldTokens.disabledInputOpacity, ColorSchemes.fromToken(colorScheme, colorSchemeKeyTokens)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.errorInputColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.containerColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.containerColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.containerColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.containerColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.caretColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.errorFocusCaretColor), selectionColors, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.focusActiveIndicatorColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.activeIndicatorColor), ParsedColor.withAlpha(FilledFieldTokens.disabledActiveIndicatorOpacity, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.disabledActiveIndicatorColor)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.errorActiveIndicatorColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.focusLeadingIconColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.leadingIconColor), ParsedColor.withAlpha(FilledFieldTokens.disabledLeadingIconOpacity, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.disabledLeadingIconColor)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.errorLeadingIconColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.focusTrailingIconColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.trailingIconColor), ParsedColor.withAlpha(FilledFieldTokens.disabledTrailingIconOpacity, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.disabledTrailingIconColor)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.errorTrailingIconColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.focusLabelColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.labelColor), ParsedColor.withAlpha(FilledFieldTokens.disabledLabelOpacity, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.disabledLabelColor)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.errorLabelColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputPlaceholderColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputPlaceholderColor), ParsedColor.withAlpha(FilledFieldTokens.disabledInputOpacity, ColorSchemes.fromToken(colorScheme, colorSchemeKeyTokens)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputPlaceholderColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.focusSupportingColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.supportingColor), ParsedColor.withAlpha(FilledFieldTokens.disabledSupportingOpacity, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.disabledSupportingColor)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.errorSupportingColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputPrefixColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputPrefixColor), ParsedColor.withAlpha(FilledFieldTokens.disabledInputOpacity, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputPrefixColor)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputPrefixColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputSuffixColor), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputSuffixColor), ParsedColor.withAlpha(FilledFieldTokens.disabledInputOpacity, ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputSuffixColor)), ColorSchemes.fromToken(colorScheme, FilledFieldTokens.inputSuffixColor));
            colorScheme.cachedFieldColors = buildColors;
        } else if (!StringUtils.areEqual(buildColors.selectionColors, selectionColors)) {
            buildColors = FieldColors.copyWithDefaults(buildColors, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, selectionColors, 0L, 0L, 0L, -1025);
            colorScheme.cachedFieldColors = buildColors;
        }
        return buildColors;
    }

    public void AnimatedColorBox(boolean enabled, boolean isError, FreezeCallback interactionSource, FieldColors colors, ColorFilterHolder shape, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-818661242);
        int dirty = changed | (restartComposer.changed(enabled) ? 4 : 2) | (restartComposer.changed(isError) ? 32 : 16)
                | (restartComposer.changed(interactionSource) ? 256 : 128) | (restartComposer.changed(colors) ? 16384 : 8192)
                | (restartComposer.changed(shape) ? 131072 : 65536);
        if (restartComposer.shouldExecute((0x2492493 & dirty) != 38347922, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
            }
            restartComposer.endDefaults();
            boolean focused = (Boolean) InteractionStates.collectFocused(interactionSource, restartComposer, dirty >> 6 & 0xe).getValue();
            long targetColor = !enabled ? colors.disabledContainerColor : isError ? colors.errorContainerColor : focused ? colors.focusedContainerColor : colors.unfocusedContainerColor;
            Class<ValueState> stateClass = ValueState.class;
            ValueState animatedColor = ColorAnimations.animate(targetColor, MapFactory.motionSpec(MotionSchemeKeyTokens.FastEffects, restartComposer), null, restartComposer, 0, 12);
            BoundPropertyRef colorProperty = new BoundPropertyRef(0, 7, stateClass, animatedColor, "value", "getValue()Ljava/lang/Object;");
            AnimatedColorSource colorSource = new AnimatedColorSource(colorProperty);
            IndexedLambda drawBlock = new IndexedLambda(29, shape, colorSource);
            BoxLayout.render(ModifierExtensions.drawWith(EmptyModifier.instance, drawBlock).then(new IndicatorElement(enabled, isError, interactionSource, colors, shape)), restartComposer, 0);
        } else {
            restartComposer.skipToGroupEnd();
        }
        RestartScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            RestartScopeHolder scopeHolder = (RestartScopeHolder) endRestartGroup;
            scopeHolder.updateBlock = new AnimatedColorBoxRestart(this, enabled, isError, interactionSource, colors, shape, changed);
        }
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        RequestLogger.Companion.getClass();
    }

    @Override
    public void onResponse(Call call, Response response) {
        RequestLogger.Companion.getClass();
        response.body().close();
    }

    public void TextFieldContent(String value, Function2 innerTextField, boolean enabled, boolean singleLine, ValueTransformation visualTransformation, FreezeCallback interactionSource, Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon, ColorFilterHolder shape, FieldColors colors, StateHolder contentPadding, Function2 container, Composer composer, int changed, int changed1, int defaults) {
        Composer restartComposer = composer.startRestartGroup(1806980801);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedInstance(innerTextField) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(singleLine) ? 2048 : 1024;
        }
        int shapeFlag = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(visualTransformation) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= restartComposer.changed(interactionSource) ? 131072 : 65536;
        }
        if ((defaults & 0x40) != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changed(false) ? 1048576 : 524288;
        }
        if ((defaults & 0x80) != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedInstance(null) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= restartComposer.changedInstance(placeholder) ? 67108864 : 33554432;
        }
        int leadingIconDefault = defaults & 0x200;
        Function2 leading;
        if (leadingIconDefault != 0) {
            dirty |= 0x30000000;
            leading = leadingIcon;
        } else {
            leading = leadingIcon;
            if ((changed & 0x30000000) == 0) {
                dirty |= restartComposer.changedInstance(leadingIcon) ? 536870912 : 268435456;
            }
        }
        int trailingIconDefault = defaults & 0x400;
        int dirty1;
        if (trailingIconDefault != 0) {
            dirty1 = changed1 | 6;
        } else {
            dirty1 = changed1 | (restartComposer.changedInstance(trailingIcon) ? 4 : 2);
        }
        if ((defaults & 0x800) != 0) {
            dirty1 |= 0x30;
        } else {
            dirty1 |= restartComposer.changedInstance(null) ? 32 : 16;
        }
        if ((defaults & 0x1000) != 0) {
            dirty1 |= 0x180;
        } else {
            dirty1 |= restartComposer.changedInstance(null) ? 256 : 128;
        }
        dirty1 = (defaults & 0x2000) != 0 ? dirty1 | 0xc00 : dirty1 | (!restartComposer.changedInstance(null) ? 1024 : 2048);
        ColorFilterHolder resolvedShape;
        if ((defaults & 0x4000) == 0) {
            resolvedShape = shape;
            if (restartComposer.changed(shape)) {
                shapeFlag = 16384;
            }
        } else {
            resolvedShape = shape;
        }
        dirty1 = dirty1 | shapeFlag | (!restartComposer.changed(colors) ? 65536 : 131072);
        dirty1 = ((changed1 & 0x180000) == 0 ? dirty1 | ((defaults & 0x10000) == 0 && restartComposer.changed(contentPadding) ? 1048576 : 524288) : dirty1)
                | 0xc00000;
        Function2 trailing;
        StateHolder padding;
        Function2 containerBlock;
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 0x2492493) != 38347922, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x4000) != 0) {
                    dirty1 &= ~0xe000;
                }
                if ((defaults & 0x10000) != 0) {
                    dirty1 &= ~0x380000;
                }
                padding = contentPadding;
                containerBlock = container;
                trailing = trailingIcon;
            } else {
                if (leadingIconDefault != 0) {
                    leading = null;
                }
                trailing = trailingIconDefault != 0 ? null : trailingIcon;
                if ((defaults & 0x4000) != 0) {
                    resolvedShape = ShapeValues.resolve(FilledFieldTokens.containerShape, restartComposer);
                    dirty1 &= ~0xe000;
                }
                if ((defaults & 0x10000) != 0) {
                    padding = new FixedPadding(16.0F, 16.0F, 16.0F, 16.0F);
                    dirty1 &= ~0x380000;
                } else {
                    padding = contentPadding;
                }
                ComposableBlock defaultContainer = ComposableLambdas.remember(417908150, new ContainerLambda(enabled, false, interactionSource, colors, resolvedShape, 1), restartComposer);
                containerBlock = defaultContainer;
            }
            restartComposer.endDefaults();
            // Recompute the transformed text when the transformation or the value changed.
            boolean invalid = (dirty & 0xe000) == 16384 | (dirty & 0xe) == 4;
            Object rememberedValue = restartComposer.rememberedValue();
            if (invalid || rememberedValue == EmptyValueSentinel.empty) {
                rememberedValue = visualTransformation.apply(new Body(value));
                restartComposer.updateRememberedValue(rememberedValue);
            }
            String transformedText = ((TransformedValue) rememberedValue).value.text;
            TextFieldType textFieldType = TextFieldType.Filled;
            CoroutineScopes coroutineScopes = new CoroutineScopes();
            restartComposer.startReplaceGroup(-1353131191);
            restartComposer.endReplaceGroup();
            int shiftedDirty = dirty >> 9;
            int shiftedDirty1 = dirty1 << 21;
            DecorationBox.layout(textFieldType, transformedText, innerTextField, coroutineScopes, null, placeholder, leading, trailing, null, singleLine, enabled, false, interactionSource, padding, colors,
                    containerBlock, restartComposer,
                    dirty << 3 & 0x380 | 6 | shiftedDirty & 0x70000 | shiftedDirty & 0x380000 | shiftedDirty1 & 0x1c00000 | shiftedDirty1 & 0xe000000
                    | shiftedDirty1 & 0x70000000,
                    dirty >> 3 & 0xe000 | (dirty & 0x380 | (dirty1 >> 9 & 0xe | dirty >> 6 & 0x70) | shiftedDirty & 0x1c00)
                    | dirty1 >> 3 & 0x70000 | dirty1 << 3 & 0x380000 | 0xc00000);
        } else {
            restartComposer.skipToGroupEnd();
            trailing = trailingIcon;
            padding = contentPadding;
            containerBlock = container;
        }
        RestartScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            RestartScopeHolder scopeHolder = (RestartScopeHolder) endRestartGroup;
            scopeHolder.updateBlock = new TextFieldContentRestart(this, value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, placeholder, leading, trailing, resolvedShape, colors, padding, containerBlock, changed, changed1, defaults);
        }
    }

    @Override
    public Segment childKeyAt(ConcurrentCacheMap map, int capacity) {
        return new WeakSegment(map, capacity);
    }

    public List singletonThreadList(Executor executor) {
        List<ExecutorAdapterFactory> l = Collections.singletonList(new ExecutorAdapterFactory(executor));
        return l;
    }

    public List emptyList() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void encodeText(EncoderState state) {
        StringBuilder buffer = new StringBuilder();
        while (state.hasMoreCharacters()) {
            char current = state.currentChar();
            state.position += 1;
            int lastCharSize = this.encodeChar(current, buffer);
            int unwritten = buffer.length() / 3 << 1;
            int codewordCount = ((StringBuilder) state.codewords).length();
            int curCodewordCount = codewordCount + unwritten;
            state.updateSymbolInfo(curCodewordCount);
            int available = ((SymbolLayout) state.symbolInfo).dataCapacity - curCodewordCount;
            if (!state.hasMoreCharacters()) {
                StringBuilder removed = new StringBuilder();
                if (buffer.length() % 3 == 2) {
                    if ((available < 2) || (available > 2)) {
                        int length = buffer.length();
                        buffer.delete(length - lastCharSize, length);
                        state.position -= 1;
                        lastCharSize = this.encodeChar(state.currentChar(), removed);
                        state.symbolInfo = null;
                    }
                }

                while (buffer.length() % 3 == 1) {
                    if ((lastCharSize <= 3) && (available != 1) || (lastCharSize > 3)) {
                        int length = buffer.length();
                        buffer.delete(length - lastCharSize, length);
                        state.position -= 1;
                        lastCharSize = this.encodeChar(state.currentChar(), removed);
                        state.symbolInfo = null;
                    }
                    else {
                        break;
                    }
                }

                break;
            }

            if (buffer.length() % 3 != 0) {
                continue;
            }

            if (ModeLookAhead.lookAheadTest(((String) state.message), state.position, this.getRadix()) != this.getRadix()) {
                state.newEncoding = 0;
                break;
            }
        }

        this.flushRemaining(state, buffer);
    }

    // Appends the code values of one character and returns how many values were appended.
    public int encodeChar(char c, StringBuilder builder) {
        if (c == ' ') {
            builder.append('\u0003');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            builder.append((char) (c - 44));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            builder.append((char) (c - 51));
            return 1;
        }
        if (c < ' ') {
            builder.append('\0');
            builder.append(c);
            return 2;
        }
        if (c >= '!' && c <= '/') {
            builder.append('\u0001');
            builder.append((char) (c - 33));
            return 2;
        }
        if (c >= ':' && c <= '@') {
            builder.append('\u0001');
            builder.append((char) (c - 43));
            return 2;
        }
        if (c >= '[' && c <= '_') {
            builder.append('\u0001');
            builder.append((char) (c - 69));
            return 2;
        }
        if (c >= '`' && c <= '\u007f') {
            builder.append('\u0002');
            builder.append((char) (c - 96));
            return 2;
        }
        // Characters above 127 are shifted down and prefixed.
        builder.append("\u0001\u001e");
        return encodeChar((char) (c - 128), builder) + 2;
    }

    public int getRadix() {
        return 1;
    }

    // Packs the first three values of the buffer into two codewords.
    public static void writeNextTriplet(EncoderState state, StringBuilder builder) {
        char first = builder.charAt(0);
        int packed = builder.charAt(1) * 40 + first * 1600 + builder.charAt(2) + 1;
        char high = (char) (packed / 256);
        char low = (char) (packed % 256);
        String s = new String(new char[]{high, low});
        ((StringBuilder) state.codewords).append(s);
        builder.delete(0, 3);
    }

    public void flushRemaining(EncoderState state, StringBuilder builder) {
        int unwritten = builder.length() / 3 << 1;
        int rest = builder.length() % 3;
        int curCodewordCount = ((StringBuilder) state.codewords).length() + unwritten;
        state.updateSymbolInfo(curCodewordCount);
        int available = ((SymbolLayout) state.symbolInfo).dataCapacity - curCodewordCount;
        if (rest == 2) {
            builder.append('\0');
            while (builder.length() >= 3) {
                writeNextTriplet(state, builder);
            }
            if (state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe');
            }
        } else if (available == 1 && rest == 1) {
            while (builder.length() >= 3) {
                writeNextTriplet(state, builder);
            }
            if (state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe');
            }
            state.position--;
        } else {
            if (rest != 0) {
                Failures.illegalState("Unexpected case. Please report!");
                return;
            }
            while (builder.length() >= 3) {
                writeNextTriplet(state, builder);
            }
            if (available > 0 || state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe');
            }
        }
        state.newEncoding = 0;
    }

    @Override
    public MapNode mergeNodes(Segment segment, MapNode node, MapNode other) {
        WeakSegment seg = (WeakSegment) segment;
        WeakEntry original = (WeakEntry) node;
        WeakEntry next = (WeakEntry) other;
        Object value = original.get();
        if (value == null) {
            return null;
        }
        int sz = Segment.threshold;
        if (original.valueReference.get() == null) {
            return null;
        }
        int idx = original.hash;
        WeakEntry resultNode;
        if (next == null) {
            resultNode = new WeakEntry(seg.keyQueue, value, idx);
        } else {
            resultNode = new LinkedWeakEntry(seg.keyQueue, value, idx, next);
        }
        CacheReference newRef = original.valueReference.copyFor(seg.valueQueue, resultNode);
        resultNode.valueReference = newRef;
        return resultNode;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 10:
                return ("NeverEqualPolicy");
            case 13:
                return ("ReferentialEqualityPolicy");
            default:
                return super.toString();
        }
    }

    @Override
    public Map getDefaultMap(EntrySource source) {
        return EmptyMapHolder.emptyMap;
    }

    @Override
    public void onRelease(StartStopListener listener) {
    }

    @Override
    public void onActivate(StartStopListener listener) {
        listener.onStart();
    }

    public InstanceRef sharedInstance() {
        InstanceRef current = InstanceRef.instance;
        if (current == null) {
            InstanceRef created;
            synchronized (this) {
                created = InstanceRef.instance;
                if (created == null) {
                    InstanceRef wrapped = InstanceRef.wrap(DefaultProvider.get());
                    CounterState counterState = new CounterState(3);
                    created = InstanceRef.instance = new InstanceRef(wrapped, counterState);
                }
            }
            return created;
        }
        return current;
    }

    @Override
    public Object toRequestBody(Object data) {
        RequestBody cast = (RequestBody) data;
        return cast;
    }

    @Override
    public Object createDispatcher(DependencyContainer container) {
        Object executor = container.get(new QualifiedKey(BackgroundQualifier.class, Executor.class));
        return StringUtils.toDispatcher((Executor) executor);
    }

    @Override
    public void setValue(Segment segment, MapNode node, Object value) {
        WeakSegment weakSegment = (WeakSegment) segment;
        WeakEntry entry = (WeakEntry) node;
        CacheReference previous = entry.valueReference;
        entry.valueReference = new WeakValueReference(weakSegment.valueQueue, value, entry);
        previous.clear();
    }

    @Override
    public boolean isEquivalent(Object a, Object b) {
        switch (kind) {
            case 10:
                return false;
            default:
                return a == b;
        }
    }
}
