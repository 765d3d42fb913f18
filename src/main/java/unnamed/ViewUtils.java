/*
 * Static helpers with four jobs. One is a composable row showing an icon next to text filled from
 * a template. One looks up UXCamOcclusion settings by accessibility id, falling back through a
 * config id map. One draws a video frame's bitmap stretched to a target size. The last is a
 * lenient %s formatter that never lets an argument's toString failure escape. The only state they
 * share is the lazily created RegistryHolder singleton that findOcclusion reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.uxcam.screenshot.model.UXCamOcclusion;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ViewUtils {

    /**
     * The modifier slot is always marked 6, so skipping depends only on formattedText (32 if
     * changed, 16 if not) and tintColor (256 or 128). With both unchanged and bit 0 clear,
     * changed2 & 147 is 146.
     */
    public static final void formattedTextRow(UiModifier modifier, FormattedText formattedText, long tintColor, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-1195832801);
        int changed2 = changed | 6 | (restartComposer.changedInstance(formattedText) ? 32 : 16) | (restartComposer.changed(tintColor) ? 256 : 128);
        UiModifier modifier2;
        if ((changed2 & 147) == 146 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
            UiModifier padding = PaddingModifiers.padding(androidx.compose.foundation.layout.b.c(emptyModifier, 1.0f), 0.0f, 2.0f, 0.0f, 2.0f, 5);
            AlignmentBias verticalAlignment = Alignments.centerVertically;
            RowPolicy measureBlocks = MeasureHelpers.measure(CharExtensions.startArrangement, verticalAlignment, restartComposer, 48);
            int compositeKeyHash = Long.hashCode(restartComposer.getCompositeKeyHashCode());
            CompositionLocalValues localMap = restartComposer.getCurrentCompositionLocalMap();
            UiModifier composed = ModifierMaterializer.materialize(padding, restartComposer);
            UiNode.Companion.getClass();
            NodeConstructor constructor = LayoutNodeFactory.constructor;
            // No node can be emitted without an applier. invalidApplier reports the problem, and
            // throw null ends the function if it returns.
            if (restartComposer.getApplier() == null) {
                ApplierChecks.invalidApplier();
                throw null;
            }
            // Emits the row layout node holding the icon and the text.
            restartComposer.startReusableNode();
            // A new node is created only while inserting. On recomposition the existing node is
            // reused, and the setters below update it.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            NodeUpdater.set(restartComposer, measureBlocks, LayoutNodeFactory.setMeasurePolicy);
            NodeUpdater.set(restartComposer, localMap, LayoutNodeFactory.setLocalMap);
            NodeUpdater.set(restartComposer, compositeKeyHash, LayoutNodeFactory.setCompositeKeyHash);
            NodeUpdater.init(restartComposer, LayoutNodeFactory.initNode);
            NodeUpdater.set(restartComposer, composed, LayoutNodeFactory.setModifier);
            UiModifier modifier4 = androidx.compose.foundation.layout.b.n(emptyModifier, 16.0f);
            // The icon's tint is its fourth argument, so the tintColor bits (mask 0x380) move left
            // by 3 into 0x1c00. The text call below keeps them at 0x380 because there tintColor is
            // the third argument.
            IconComposables.icon(PainterLoader.painterResource(2131231053, 0, restartComposer), null, modifier4, tintColor, restartComposer, 0x1b8 | changed2 << 3 & 0x1c00, 0);
            Context context = (Context) restartComposer.consume(AndroidCompositionLocals_androidKt.b);
            ResourceTemplate template = ResourceTemplate.of(formattedText.template, context);
            // The template is resolved against the current Context. Each parameter's second value
            // is then substituted into it under the key held in its first value.
            for (Pair2 parameter : (List<Pair2>) formattedText.parameters) {
                String key = (String) parameter.first;
                template.append((CharSequence) parameter.second, key);
            }
            String text = template.build().toString();
            UiModifier padding2 = PaddingModifiers.padding(androidx.compose.foundation.layout.b.c(emptyModifier, 1.0f), 4.0f, 0.0f, 0.0f, 0.0f, 14);
            // The theme colors are read inside a replace group, and only their bodyStyle is used
            // for the text.
            restartComposer.startReplaceGroup(-989585502);
            ThemeColors themeColors = (ThemeColors) restartComposer.consume(ThemeLocals.localThemeColors);
            restartComposer.endReplaceGroup();
            TextComposables.text(text, padding2, tintColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, themeColors.bodyStyle, restartComposer, changed2 & 0x380 | 0x30, 0, 131064);
            restartComposer.endNode();
            modifier2 = emptyModifier;
        }
        // A returned scope receives a block holding the caller's changed value, the tint, the
        // modifier as last used and the formatted text.
        RestartScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            FormattedTextBlock block = new FormattedTextBlock(changed, 4, tintColor, modifier2, formattedText);
            ((ScopeRecord) scope).block = block;
        }
    }

    /**
     * Returns null for a null or blank id. Otherwise it searches the registry by the id itself,
     * then by the id mapped through the config store's idMap. A failure in either step is
     * swallowed and leads to null.
     */
    public static final UXCamOcclusion findOcclusion(String accessibilityId) {
        UXCamOcclusion occlusion = null;
        if (accessibilityId != null && !StringSplitter.isBlank(accessibilityId)) {
            RegistryHolder holder = RegistryHolder.instance;
            // Creates the shared holder on first use; later calls reuse RegistryHolder.instance.
            if (holder == null) {
                holder = new RegistryHolder(3);
                RegistryHolder.instance = holder;
            }
            OcclusionRegistry registry = (OcclusionRegistry) holder.occlusionRegistry;
            UXCamOcclusion tree = registry.getOcclusion(accessibilityId);
            if (tree != null) {
                return tree;
            }
            String str2 = null;
            try {
                ConfigDefaults config = ConfigDefaults.CONFIG;
                str2 = (String) ((ConcurrentHashMap) ((ConfigStore) ConfigProvider.current().resolve().store).idMap).get(accessibilityId);
            } catch (Throwable e) {
            }
            try {
                if (str2 != null && !StringSplitter.isBlank(str2)) {
                    occlusion = registry.getOcclusion(str2);
                }
            } catch (Exception e) {
            }
        }
        return occlusion;
    }

    /**
     * The canvas is first filled with one color, so a null or recycled bitmap leaves only that
     * fill. A bitmap of another size is stretched to the full target without keeping its aspect
     * ratio, so 200x100 drawn to 100x100 is halved in width only.
     */
    public static void drawBitmapScaled(VideoFrame frame, Canvas canvas, int targetWidth, int targetHeight) {
        canvas.drawColor(-16777216);
        Bitmap bitmap = frame.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            if (bw != targetWidth || bh != targetHeight) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bw, bh), new RectF(0.0f, 0.0f, (float) targetWidth, (float) targetHeight), null);
            } else {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            }
        }
    }

    /**
     * Replaces each %s in order with the matching argument's string form. The argument array is
     * overwritten in place with those strings, so an explicitly passed array changes for the
     * caller. A null template throws NullPointerException.
     */
    public static String formatPlaceholders(String template, Object... templateArgs) {
        for (int argIndex = 0; argIndex < templateArgs.length; argIndex++) {
            Object arg = templateArgs[argIndex];
            String argString;
            if (arg == null) {
                argString = "null";
            } else {
                try {
                    argString = arg.toString();
                } catch (Exception e) {
                    String className = arg.getClass().getName();
                    String identityHash = Integer.toHexString(System.identityHashCode(arg));
                    int capacity = className.length() + 1;
                    int hashLength = String.valueOf(identityHash).length();
                    String objectToString = StringBuilders.concat(new StringBuilder(capacity + hashLength), className, "@", identityHash);
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(objectToString), e);
                    String exceptionName = e.getClass().getName();
                    // The extra 9 characters cover <, > and the 7 characters of " threw ".
                    int builderLength = exceptionName.length() + objectToString.length() + 8 + 1;
                    argString = new StringBuilder(builderLength).append("<").append(objectToString).append(" threw ")
                            .append(exceptionName).append(">").toString();
                }
            }
            templateArgs[argIndex] = argString;
        }
        StringBuilder builder = new StringBuilder(template.length() + templateArgs.length * 16);
        int argIndex = 0;
        int templateStart = 0;
        // Stops after the last argument or when no %s remains. Unused placeholders stay literal,
        // so ("%s and %s", "x") gives "x and %s".
        while (argIndex < templateArgs.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(templateArgs[argIndex]);
            argIndex++;
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        // Arguments without a matching placeholder are appended in brackets.
        if (argIndex < templateArgs.length) {
            // For example, ("%s", "a", "b", "c") gives "a [b, c]".
            builder.append(" [");
            builder.append(templateArgs[argIndex]);
            for (int i = argIndex + 1; i < templateArgs.length; i++) {
                builder.append(", ");
                builder.append(templateArgs[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
