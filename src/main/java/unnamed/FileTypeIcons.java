/*
 * Draws a file attachment card: a shadowed, clipped, clickable row that holds a circular file-type
 * glyph and then the file name. FileTypeCard resolves the file type from the item's name and MIME
 * type and hands it to FileTypeGlyph. FileTypeGlyph tints its icon with a colour that the type
 * picks from the theme palette. Both functions follow the same composer protocol. They fold
 * argument changes into dirty flags, skip when the flags say nothing changed, otherwise emit a
 * layout node, and finally install a restart block. The shadow colour is one of the two shared
 * tints, chosen by whether the theme is light.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.m5.conversation.ui.components.row.FileType;

import kotlin.jvm.functions.Function0;

public abstract class FileTypeIcons {
    /**
     * Both tints share one base colour and differ only in alpha: 0.06 for the light theme and 0.54
     * otherwise.
     */
    public static final long subtleTint = ParsedColor.withAlpha(0.06f, InboxMapper.color(4279176975L));
    public static final long strongTint = ParsedColor.withAlpha(0.54f, InboxMapper.color(4279176975L));

    /**
     * item must be non-null, because getClass on it throws otherwise.
     */
    public static final void FileTypeCard(TextStyleValue item, CornerShape shape, LayoutState modifier, Function0 onItemClick, Composer composer, int i) {
        LayoutState restartModifier;
        item.getClass();
        Composer $composer3 = composer.startRestartGroup(1578580639);
        // item adds 4 if changed or 2 if not, shape adds 32 or 16, onItemClick adds 2048 or 1024,
        // and 384 is fixed for modifier. Masking with 1171 and expecting 1170 requires the 2, 16,
        // 128 and 1024 bits and a clear low bit. Example: nothing changed and i=0 gives 1426, and
        // 1426 & 1171 = 1170, so the call skips while the composer is skipping. A changed item
        // gives 1168 instead, so the body runs.
        if (((i | ($composer3.changedInstance(item) ? 4 : 2) | ($composer3.changed(shape) ? 32 : 16) | 384
                | ($composer3.changedInstance(onItemClick) ? 2048 : 1024)) & 1171) == 1170 && $composer3.getSkipping()) {
            $composer3.skipToGroupEnd();
            // On a skip the caller's modifier is kept for the restart block. After emitting, the
            // base modifier is stored instead.
            restartModifier = modifier;
        } else {
            $composer3.startReplaceGroup(159743073);
            LocalKey themeKey = ThemeSpecKey.local;
            ThemeSpec themeSpec = (ThemeSpec) $composer3.consume(themeKey);
            $composer3.endReplaceGroup();
            // The light theme takes the faint tint and any other theme takes the stronger one.
            long j = themeSpec.isLight ? subtleTint : strongTint;
            Modifier2 modifier2 = Modifier2.base;
            LayoutState sized = androidx.compose.foundation.layout.b.c(androidx.compose.foundation.layout.b.o(modifier2, 300.0f, 1), 1.0f);
            // Shadow offsets are packed as (x << 32 | y).
            ShadowSpec outerShadow = new ShadowSpec(6.0f, j,
                    (long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(2.0f) & 0xffffffffL);
            // Example of the packing: offset (0, 2) puts floatToRawIntBits(0f)=0 in the high word
            // and 0x40000000 in the low word. Masking the low word stops a negative y from
            // sign-extending over x.
            LayoutState withOuterShadow = sized.then(new ShadowModifier(shape, outerShadow));
            ShadowSpec innerShadow = new ShadowSpec(3.0f, j,
                    (long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(1.0f) & 0xffffffffL);
            // The inner shadow uses 3 and offset (0, 1), against 6 and (0, 2) for the outer one.
            // Both use the card's shape, and the whole chain is then clipped to that same shape.
            LayoutState clipped = CoroutineScopes.clip(withOuterShadow.then(new ShadowModifier(shape, innerShadow)), shape);
            $composer3.startReplaceGroup(159743073);
            ThemeSpec themeSpec2 = (ThemeSpec) $composer3.consume(themeKey);
            $composer3.endReplaceGroup();
            // The background is applied inside the clip, and onItemClick handles clicks. Padding
            // of 8, 8, 16 and 8 comes last in the chain, so it insets the row's children rather
            // than the background or the click area.
            LayoutState $this$FileTypeCard_u24lambda_u244 = ComposeHelpers8.padding(OptionKeyMapper.clickable(Logger4.background(clipped, themeSpec2.surfaces.container, StorageDirs.rectangle), false, null, null, onItemClick, 15), 8.0f, 8.0f, 16.0f, 8.0f);
            VerticalBias verticalBias = LayoutHelper.BIAS_CENTER;
            // Children are spaced 12 apart and centred vertically in the row.
            RowPolicy rowPolicy = RowPolicies.rowPolicy(new SpacedArrangement(12.0f, true, new MultiCallback(17)), verticalBias, $composer3, 54);
            int compoundKeyHash$iv = Long.hashCode($composer3.getCompositeKeyHashCode());
            LocalMap currentCompositionLocalMap$iv = $composer3.getCurrentCompositionLocalMap();
            LayoutState materializeModifier$iv = ScopeFactory.materialize($this$FileTypeCard_u24lambda_u244, $composer3);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory v = NodeSetters.factory;
            // Without an applier no node can be emitted, so the method fails before it starts the
            // row node.
            if ($composer3.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            $composer3.startReusableNode();
            if ($composer3.getInserting()) {
                $composer3.createNode(v);
            } else {
                $composer3.useNode();
            }
            NodeUpdater.set($composer3, rowPolicy, NodeSetters.setPolicy);
            NodeUpdater.set($composer3, currentCompositionLocalMap$iv, NodeSetters.setLocals);
            // Here the key hash is set on every pass, and onReuse runs before the materialized
            // modifier is set.
            NodeUpdater.set($composer3, compoundKeyHash$iv, NodeSetters.setKeyHash);
            NodeUpdater.run($composer3, NodeSetters.onReuse);
            NodeUpdater.set($composer3, materializeModifier$iv, NodeSetters.setModifier);
            FileTypeResolver resolver = FileType.Companion;
            String name = item.name;
            String mimeType = item.mimeType;
            resolver.getClass();
            // Defaults mask 6 includes the 4 bit that FileTypeGlyph reads as a defaulted icon, so
            // the glyph draws the type's own resource.
            FileTypeGlyph(FileTypeResolver.getFileType(name, mimeType), null, null, $composer3, 0, 6);
            String str = item.name;
            $composer3.startReplaceGroup(-989585502);
            ThemeColors themeColors = (ThemeColors) $composer3.consume(ThemeColorsKey.local);
            $composer3.endReplaceGroup();
            TextStyling bodyStyle = themeColors.bodyStyle;
            $composer3.startReplaceGroup(159743073);
            ThemeSpec themeSpec3 = (ThemeSpec) $composer3.consume(themeKey);
            $composer3.endReplaceGroup();
            // The name is drawn in the theme's body style, coloured with the primary text colour.
            MapFactory.showText(str, bodyStyle, themeSpec3.text.primary, null, $composer3, 0);
            $composer3.endNode();
            restartModifier = modifier2;
        }
        RestartScope $this$endRestartGroup$iv = $composer3.endRestartGroup();
        if ($this$endRestartGroup$iv != null) {
            CardRestart restart = new CardRestart(item, shape, restartModifier, onItemClick, i);
            ((RestartScopeImpl) $this$endRestartGroup$iv).updateBlock = restart;
        }
    }

    /**
     * type must be non-null, because getClass on it throws otherwise.
     */
    public static final void FileTypeGlyph(FileType type, LayoutState modifier, GlyphContent icon, Composer composer, int i, int i2) {
        type.getClass();
        Composer startRestartGroup = composer.startRestartGroup(-1825767003);
        int $changed$iv$iv = i | (startRestartGroup.changed(type) ? 4 : 2);
        // modifier is always marked with 48. When icon is defaulted, the constant 432 also sets
        // both icon bits, 256 and 128. Otherwise icon adds 256 if changed or 128 if not.
        int $changed$iv$iv18 = $changed$iv$iv | 48;
        int iconDefaulted = i2 & 4;
        int $dirty;
        GlyphContent glyph;
        if (iconDefaulted != 0) {
            $dirty = $changed$iv$iv | 432;
            glyph = icon;
        } else {
            glyph = icon;
            $dirty = $changed$iv$iv18 | (startRestartGroup.changedInstance(icon) ? 256 : 128);
        }
        LayoutState restartModifier;
        // Example: defaults with an unchanged type give 2|432=434, and 434 & 147 = 146, so the
        // call skips. A supplied but changed icon gives 2|48|256=306, and 306 & 147 = 18, so the
        // body runs.
        if (($dirty & 147) == 146 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
            restartModifier = modifier;
        } else {
            // A defaulted icon is forced to null whatever was passed, which selects the
            // painter-resource branch below.
            if (iconDefaulted != 0) {
                glyph = null;
            }
            startRestartGroup.startReplaceGroup(159743073);
            ThemeSpec themeSpec = (ThemeSpec) startRestartGroup.consume(ThemeSpecKey.local);
            startRestartGroup.endReplaceGroup();
            // The type picks its tint from the theme palette. The circle background uses that tint
            // at 0.14 alpha, and the icon uses it at full strength.
            long iconTint = type.glyphColor_vNxB06k(themeSpec.palette);
            Modifier2 modifier2 = Modifier2.base;
            LayoutState fileIconModifier = Logger4.background(androidx.compose.foundation.layout.b.j(modifier2, 32.0f), ParsedColor.withAlpha(0.14f, iconTint), RoundShapes.circle);
            BoxPolicy policy = BoxLayouts.boxPolicy(LayoutHelper.CENTER, false);
            int compoundKeyHash$iv = Long.hashCode(startRestartGroup.getCompositeKeyHashCode());
            LocalMap currentCompositionLocalMap$iv = startRestartGroup.getCurrentCompositionLocalMap();
            LayoutState materializeModifier$iv = ScopeFactory.materialize(fileIconModifier, startRestartGroup);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory v = NodeSetters.factory;
            if (startRestartGroup.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(v);
            } else {
                startRestartGroup.useNode();
            }
            NodeUpdater.set(startRestartGroup, policy, NodeSetters.setPolicy);
            NodeUpdater.set(startRestartGroup, currentCompositionLocalMap$iv, NodeSetters.setLocals);
            NodeUpdater.set(startRestartGroup, compoundKeyHash$iv, NodeSetters.setKeyHash);
            NodeUpdater.run(startRestartGroup, NodeSetters.onReuse);
            NodeUpdater.set(startRestartGroup, materializeModifier$iv, NodeSetters.setModifier);
            // The two branches use different replace-group keys, so switching between the default
            // glyph and a custom icon replaces the slot contents instead of mismatching them.
            if (glyph == null) {
                startRestartGroup.startReplaceGroup(2093776881);
                IconViews.Icon(Painters.painterResource(type.getGlyph(), 0, startRestartGroup), null, androidx.compose.foundation.layout.b.j(modifier2, 16.0f), iconTint, startRestartGroup, 440, 0);
                startRestartGroup.endReplaceGroup();
            } else {
                startRestartGroup.startReplaceGroup(2094004080);
                ParsedColor tint = new ParsedColor(iconTint);
                // The icon's change bits under mask 896 are passed on to the custom renderer,
                // combined with the constant 6.
                Integer flags = $dirty & 896 | 6;
                glyph.render(OverscrollModifierFactory.INSTANCE, tint, startRestartGroup, flags);
                startRestartGroup.endReplaceGroup();
            }
            startRestartGroup.endNode();
            restartModifier = modifier2;
        }
        RestartScope $this$endRestartGroup$iv = startRestartGroup.endRestartGroup();
        if ($this$endRestartGroup$iv != null) {
            // The restart block captures the resolved glyph. A defaulted icon therefore restarts
            // as null, together with the original i and i2.
            ComposableRestart restart = new ComposableRestart(type, restartModifier, glyph, i, i2, 12);
            ((RestartScopeImpl) $this$endRestartGroup$iv).updateBlock = restart;
        }
    }
}
