/*
 * Composes a clickable surface in two stages. ContentSurface settles its defaults: content color
 * derived from the container when bit 16 of defaults is set, and padding from the Padding tokens.
 * It then calls ContentLayout with a label text style and Gap.SPACING. ContentLayout remembers a
 * handler holder and padding state, registers two effects keyed on them, and passes everything to
 * Surfaces.Surface along with a remembered content block. Both stages register a recomposer on
 * their restart scope so the composer can call them again with the same arguments.
 */
package app.compose.pipeline;

import androidx.compose.material3.tokens.TypographyKeyTokens;
import androidx.compose.runtime.Composer;

import app.camera.CameraUtils;
import app.codec.TextStyleHolder;
import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;
import app.dispatch.ComposeHost;
import composable.ComposableLambda;
import composable.ComposableLambdas;
import graphics.ContentColors;
import interaction.HandlerHolder;
import modifier.ModifierUtils;
import runtime.ComposerCompanion;
import runtime.CompositionLocalUtils;
import runtime.EmptyMarker;
import runtime.RestartScope;
import runtime.ScopeUpdate;
import tokens.Dimens;
import tokens.Elevations;
import tokens.Gap;
import tokens.Padding;
import tokens.Typography;
import unit.FloatWrapper;

public abstract class ScreenContent2 {
    // Touches the token holders so they are initialized together with this class.
    static {
        int elevationsStable = Elevations.STABLE;
        TypographyKeyTokens tokens = TypographyKeyTokens.BodyLarge;
        int dimensStable = Dimens.STABLE;
    }

    /**
     * For each parameter it checks, the dirty mask gets the higher bit if the composer reports a
     * change and the lower bit if not. For example, a changed shape adds 256 and an unchanged one
     * adds 128.
     */
    public static final void ContentSurface(ZeroArgFunction onClick, ComposeHost modifier, ContentColors shape, long container, long contentColor, ExecutorHolder paddingValues, TwoArgFunction content, Composer composer, int changed, int defaults) {
        Composer composerStartRestartGroup = composer.startRestartGroup(748201188);
        int iChangedInstance = changed | (composerStartRestartGroup.changedInstance(onClick) ? 4 : 2) | (composerStartRestartGroup.changed(shape) ? 256 : 128) | (composerStartRestartGroup.changed(container) ? 2048 : 1024);
        int contentColorFlags;
        // A defaulted contentColor is always flagged as unchanged (8192), because its value is
        // replaced below anyway.
        if ((defaults & 16) == 0 && composerStartRestartGroup.changed(contentColor)) {
            contentColorFlags = 16384;
        } else {
            contentColorFlags = 8192;
        }
        int dirty = iChangedInstance | contentColorFlags | 0x190000;
        ExecutorHolder resolvedPadding;
        // The body runs unless dirty & 0x492493 equals 0x492492. That happens only when every
        // masked bit is set except bit 0.
        if (composerStartRestartGroup.shouldExecute((0x492493 & dirty) != 4793490, dirty & 1)) {
            composerStartRestartGroup.startDefaults();
            int dirtyAfterDefaults;
            // If the caller's bit 0 is set and the defaults are still valid, the defaults group is
            // skipped and the caller's paddingValues are kept.
            if ((changed & 1) != 0 && !composerStartRestartGroup.getDefaultsInvalid()) {
                composerStartRestartGroup.skipToGroupEnd();
                // Clearing the padding bits, and the content color bits when that color is
                // defaulted, leaves those slots at zero. ContentLayout only asks the composer
                // about a slot whose bits are zero, so it will check these values itself.
                dirtyAfterDefaults = ((defaults & 16) != 0 ? dirty & ~0xe000 : dirty) & ~0x70000;
                resolvedPadding = paddingValues;
            } else {
                if ((defaults & 16) != 0) {
                    // Derived from container, because bit 16 of defaults marks contentColor as not
                    // supplied by the caller.
                    contentColor = ColorResolver.contentColorFor(container, composerStartRestartGroup);
                    dirty &= ~0xe000;
                }
                float start = Padding.START;
                float top = Padding.TOP;
                float end = Padding.END;
                float bottom = Padding.BOTTOM;
                // In this branch the padding comes from the four Padding tokens, not from
                // paddingValues.
                resolvedPadding = new ExecutorHolder(start, top, end, bottom);
                dirtyAfterDefaults = dirty & ~0x70000;
            }
            composerStartRestartGroup.endDefaults();
            TextStyleHolder textStyleHolder = TypographyTokens.fromToken(Typography.LABEL, composerStartRestartGroup);
            float spacing = Gap.SPACING;
            // Shifting by 9 moves the shape, container and contentColor bits into ContentLayout's
            // positions for those parameters. onClick's bits (dirty & 0xe) pass through unshifted.
            int shifted = dirtyAfterDefaults << 9;
            ContentLayout(onClick, textStyleHolder, spacing, modifier, shape, container, contentColor, resolvedPadding, content, composerStartRestartGroup, shifted & 0x1c00000 | (dirtyAfterDefaults & 0xe | 0x6d80 | 0x70000 & shifted | 0x380000 & shifted) | 0x30000000, 6);
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            resolvedPadding = paddingValues;
        }
        // When there is a scope to restart, it gets a recomposer holding contentColor and padding
        // as resolved above, together with the original changed and defaults masks.
        ScopeUpdate scopeUpdateEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            ContentSurfaceRecomposer recomposer = new ContentSurfaceRecomposer(onClick, modifier, shape, container, contentColor, resolvedPadding, content, changed, defaults);
            ((RestartScope) scopeUpdateEndRestartGroup).callback = recomposer;
        }
    }

    /**
     * Builds its own change mask from changed and changed1, remembers the interaction and padding
     * state, and forwards the selected change bits to Surfaces.Surface.
     */
    public static final void ContentLayout(ZeroArgFunction zeroArgFunction, TextStyleHolder textStyleHolder, float f, ComposeHost composeHost, ContentColors shape, long container, long contentColor, ExecutorHolder executorHolder, TwoArgFunction content, Composer composer, int changed, int changed1) {
        // Gap.BASE takes its own three-bit slot (3072), even though it is not a parameter.
        float base = Gap.BASE;
        Composer composerStartRestartGroup = composer.startRestartGroup(121669932);
        int instanceChangedFlag = 4;
        int iChangedInstance;
        // A slot is queried only when the caller left its bits at zero. Bits the caller already
        // set are trusted as they are.
        if ((changed & 6) == 0) {
            iChangedInstance = (composerStartRestartGroup.changedInstance(zeroArgFunction) ? 4 : 2) | changed;
        } else {
            iChangedInstance = changed;
        }
        if ((changed & 48) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(textStyleHolder) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(f) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(base) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(composeHost) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(shape) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(container) ? 1048576 : 524288;
        }
        if ((12582912 & changed) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(contentColor) ? 8388608 : 4194304;
        }
        if ((100663296 & changed) == 0) {
            iChangedInstance |= composerStartRestartGroup.changed(executorHolder) ? 67108864 : 33554432;
        }
        if ((805306368 & changed) == 0) {
            // The last slot compares a constant null, so after its first recording it reads as
            // unchanged.
            iChangedInstance |= composerStartRestartGroup.changed((Object) null) ? 536870912 : 268435456;
        }
        // content's flags go into the second mask, changedFlags1, because the first mask is full.
        int changedFlags1 = (changed1 & 6) == 0 ? changed1 | (!composerStartRestartGroup.changedInstance(content) ? 2 : instanceChangedFlag) : changed1;
        // Runs if any first-mask slot is not marked unchanged, or if content is not marked
        // unchanged.
        if (composerStartRestartGroup.shouldExecute((iChangedInstance & 306783379) != 306783378 || (changedFlags1 & 3) != 2, iChangedInstance & 1)) {
            composerStartRestartGroup.startDefaults();
            if ((changed & 1) != 0 && !composerStartRestartGroup.getDefaultsInvalid()) {
                composerStartRestartGroup.skipToGroupEnd();
            }
            composerStartRestartGroup.endDefaults();
            composerStartRestartGroup.startReplaceGroup(-282833393);
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            EmptyMarker empty = ComposerCompanion.EMPTY;
            // Created only on the first composition. Every later recomposition reads back the same
            // HandlerHolder.
            if (objRememberedValue == empty) {
                objRememberedValue = CameraUtils.rememberNewHolder(composerStartRestartGroup);
            }
            HandlerHolder handlerHolder = (HandlerHolder) objRememberedValue;
            composerStartRestartGroup.endReplaceGroup();
            Object objRememberedValue2 = composerStartRestartGroup.rememberedValue();
            if (objRememberedValue2 == empty) {
                // Created once with no key, and passed as the callback to scrollable on
                // composeHost.
                objRememberedValue2 = new com.mapbox.maps.mapbox_maps.offline.g_2(28);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue2);
            }
            ComposeHost composeHostScrollable = ModifierUtils.scrollable(composeHost, false, (OneArgFunction) objRememberedValue2);
            float start = executorHolder.start;
            // executorHolder's bits (1 << 25 for unchanged, 1 << 26 for changed) land on 16 and 32
            // after the shift. With 16 set, z below depends only on whether paddingValues is a new
            // instance.
            int shiftedFlags = iChangedInstance >> 21;
            int holderFlags = shiftedFlags & 112;
            boolean zChanged = composerStartRestartGroup.changed(handlerHolder);
            Object objRememberedValue3 = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue3 == empty) {
                // Rebuilt only when handlerHolder changes. A new executorHolder by itself does not
                // replace this instance.
                objRememberedValue3 = new PaddingValues(executorHolder.start, executorHolder.top, executorHolder.bottom, executorHolder.end);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue3);
            }
            PaddingValues paddingValues = (PaddingValues) objRememberedValue3;
            // True if paddingValues is a new instance, or if executorHolder is marked changed (32)
            // or its slot was left open (0) and the composer reports a change.
            boolean z = composerStartRestartGroup.changedInstance(paddingValues) | (((holderFlags ^ 48) > 32 && composerStartRestartGroup.changed(executorHolder)) || (shiftedFlags & 48) == 32);
            Object objRememberedValue4 = composerStartRestartGroup.rememberedValue();
            if (z || objRememberedValue4 == empty) {
                // Recreated whenever executorHolder or the paddingValues instance changes, so the
                // effect always holds the current pair.
                objRememberedValue4 = new PaddingEffect(paddingValues, executorHolder, null);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue4);
            }
            // The remembered effect is handed to provideEffect with executorHolder as its key.
            CompositionLocalUtils.provideEffect((TwoArgFunction) objRememberedValue4, composerStartRestartGroup, executorHolder);
            boolean zChanged2 = composerStartRestartGroup.changed(handlerHolder) | composerStartRestartGroup.changedInstance(paddingValues);
            Object objRememberedValue5 = composerStartRestartGroup.rememberedValue();
            if (zChanged2 || objRememberedValue5 == empty) {
                objRememberedValue5 = new HandlerEffect(handlerHolder, paddingValues, null);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue5);
            }
            // A second effect, keyed on handlerHolder, pairing it with the same paddingValues.
            CompositionLocalUtils.provideEffect((TwoArgFunction) objRememberedValue5, composerStartRestartGroup, handlerHolder);
            // This read happens during composition, so Surface gets whatever float the padding
            // state holds at this moment.
            float currentValue = ((FloatWrapper) paddingValues.state.holder.flow.getValue()).value;
            ComposableLambda composableLambdaRememberComposableLambda = ComposableLambdas.rememberComposableLambda(-1779603465, new ContentBlock(contentColor, textStyleHolder, f, content), composerStartRestartGroup);
            // Shifting by 6 moves the shape, container and contentColor bits into Surface's
            // parameter positions. onClick's bits (& 0xe) stay where they are.
            int shiftedBy6 = iChangedInstance >> 6;
            Surfaces.Surface(zeroArgFunction, composeHostScrollable, false, shape, container, contentColor, start, currentValue, null, handlerHolder, composableLambdaRememberComposableLambda, composerStartRestartGroup, iChangedInstance & 0xe | shiftedBy6 & 0x1c00 | 0xe000 & shiftedBy6 | shiftedBy6 & 0x70000, 260);
        } else {
            composerStartRestartGroup.skipToGroupEnd();
        }
        // As in ContentSurface, the recomposer stores all arguments and both masks so a restart
        // replays this exact call.
        ScopeUpdate scopeUpdateEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateEndRestartGroup != null) {
            ContentLayoutRecomposer recomposer = new ContentLayoutRecomposer(zeroArgFunction, textStyleHolder, f, composeHost, shape, container, contentColor, executorHolder, content, changed, changed1);
            ((RestartScope) scopeUpdateEndRestartGroup).callback = recomposer;
        }
    }
}
