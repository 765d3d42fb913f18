package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.semantics.ProgressBarRangeInfo;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.TextUnitKt;

import app.bridge3.InboxColors;
import app.bridge3.InboxListContent;
import app.bridge3.VisualInboxUiState;
import app.inbox.InboxActionHandler;
import app.inbox.InboxMessageShown;

import io.customer.messaginginapp.ModuleMessagingInApp;
import io.customer.messaginginapp.di.DIGraphMessagingInAppKt;
import io.customer.messaginginapp.inbox.data.Branding;
import io.customer.messaginginapp.inbox.data.InboxVisibility;
import io.customer.messaginginapp.inbox.jist.JistInboxMessage;
import io.customer.messaginginapp.type.NotificationInboxAccessibilityLabels;
import io.customer.messaginginbox.InboxBellPosition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.serialization.json.JsonObject;

/**
 * Composable UI functions for the CIO Visual Inbox.
 *
 * Contains the main inbox UI: bell button, inbox content, message list,
 * reactive state, theming, and deeplink handling.
 */

public abstract class InboxComposablesKt {

    public static final int ZERO_INDEX = 0;
    /**
     * This is the badge text size used when neither dark nor inboxChrome branding gives a valid
     * one.
     */
    public static final long DEFAULT_SIZE = TextUnitKt.getSp(10);

    public static final void renderDragHandle(final long color, Modifier modifier, Composer composer, final int changed) {
        Composer composerG = composer.startRestartGroup(700900508);
        Modifier modifier2;

        // 48 makes the modifier slot read as same, so skipping depends only on color and on bit 0
        // not forcing a run.
        if ((((composerG.changed(color) ? 4 : 2) | changed | 48) & 19) == 18 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            Modifier companion = Modifier.Companion;
            Modifier boxModifier = InboxComposeCalls.paddingSymmetric(SizeKt.fillMaxWidth(companion, 1.0f), 0.0f, 8.0f);
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerG, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (composerG.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // Node steps must run in this order: start, create or reuse, then measure policy,
            // locals, key hash and modifier, before the content and endNode.
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(composerG, boxMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composerG, currentCompositionLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The composite key hash is written only on insert or when it differs from the
            // remembered one.
            if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                InboxComposeCalls.updateCompositeKeyHash(currentCompositeKeyHash, composerG, setCompositeKeyHash);
            }
            InboxComposeCalls.setNode(composerG, materializedModifier, ComposeUiNode.Companion.getSetModifier());
            // This draws a 32 by 4 handle with corner radius 2 at 40% of color, centred in a
            // full-width row with 8 vertical padding.
            BoxKt.Box(InboxComposeCalls.background(ClipKt.clip(InboxComposeCalls.height(InboxComposeCalls.width(companion, 32.0f), 4.0f), InboxComposeCalls.rounded(2.0f)), InboxComposeCalls.withAlpha(0.4f, color), RectangleShapeKt.getRectangleShape()), composerG, 0);
            composerG.endNode();
            modifier2 = companion;
        }

        // endRestartGroup returns null when nothing here read state. Otherwise the block re-runs
        // this function with the same arguments.
        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier2;
            endRestartGroup.updateScope((c, f) -> { renderDragHandle(color, restartModifier, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }
    }

    public static final void showProgressIndicator(final long color, final Modifier modifier, Composer composer, final int changed) {
        int i;
        Composer composerG = composer.startRestartGroup(1299543215);
        if ((changed & 6) == 0) {
            i = changed | (composerG.changed(color) ? 4 : 2);
        } else {
            i = changed;
        }
        if ((changed & 48) == 0) {
            i |= composerG.changed(modifier) ? 32 : 16;
        }
        if ((i & 19) == 18 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            // The spinner makes one full turn, 0 to 360, every 1000 ms with linear easing, and
            // restarts from 0 each cycle.
            State rotation = InboxComposeCalls.spinnerRotation(composerG, 0);
            Modifier canvasModifier = InboxComposeCalls.size(modifier, 40.0f);
            composerG.startReplaceGroup(-1633490746);
            // (i & 14) == 4 is the color slot's changed state. The draw lambda is rebuilt when the
            // color or the rotation state changes.
            boolean zChanged = ((i & 14) == 4) | composerG.changed(rotation);
            Object rememberedValue = composerG.rememberedValue();
            if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = InboxComposeCalls.spinnerDraw(color, rotation);
                composerG.updateRememberedValue(rememberedValue);
            }
            Function1 drawSpinner = (Function1) rememberedValue;
            composerG.endReplaceGroup();
            CanvasKt.Canvas(canvasModifier, drawSpinner, composerG, 0);
        }

        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> { showProgressIndicator(color, modifier, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Shows empty state when no messages
     */
    public static final void showEmptyState(final String text, final long color, final String description, Modifier modifier, Composer composer, final int changed) {
        int i;
        Composer composerG = composer.startRestartGroup(987553679);
        Modifier modifier2;
        if ((changed & 6) == 0) {
            i = changed | (composerG.changed(text) ? 4 : 2);
        } else {
            i = changed;
        }
        if ((changed & 48) == 0) {
            i |= composerG.changed(color) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i |= composerG.changed(description) ? 256 : 128;
        }
        // 3072 makes the modifier slot always read as same, so only text, color and description
        // decide skipping.
        i |= 3072;
        if ((i & 1171) == 1170 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            Modifier companion = Modifier.Companion;
            Modifier boxModifier = InboxComposeCalls.paddingAll(SizeKt.fillMaxWidth(companion, 1.0f), 32.0f);
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerG, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (composerG.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(composerG, boxMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composerG, currentCompositionLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                InboxComposeCalls.updateCompositeKeyHash(currentCompositeKeyHash, composerG, setCompositeKeyHash);
            }
            InboxComposeCalls.setNode(composerG, materializedModifier, ComposeUiNode.Companion.getSetModifier());

            // text is handed to drawIcon as the icon, at 22% of color and size 50, with
            // description as its accessibility label.
            InboxComposeCalls.svgIcon(text, InboxComposeCalls.withAlpha(0.22f, color), InboxComposeCalls.contentDescription(InboxComposeCalls.size(companion, 50.0f), description), composerG, 0);
            composerG.endNode();
            modifier2 = companion;
        }

        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier2;
            endRestartGroup.updateScope((c, f) -> { showEmptyState(text, color, description, restartModifier, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Shows the inbox bell button
     */
    public static final void showBellButton(final int unreadCount, final boolean showBadge, final String iconSvg, final InboxColors inboxColors, final Function0 onClick, Modifier modifier, final long badgeTextSize, Composer composer, final int changed) {
        Composer composerG = composer.startRestartGroup(1948364743);
        // Each parameter owns three bits of changed, starting at bit 1, where 4 means different
        // and 2 means same. The mask test with 599186 skips only when every compared slot reads as
        // same and bit 0 does not force a run.
        int i = changed | (composerG.changed(unreadCount) ? 4 : 2) | (composerG.changed(showBadge) ? 32 : 16) | (composerG.changed(iconSvg) ? 256 : 128) | (composerG.changed(inboxColors) ? 2048 : 1024) | (composerG.changed(modifier) ? 131072 : 65536) | (composerG.changed(badgeTextSize) ? 1048576 : 524288);
        if ((599187 & i) == 599186 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            // The badge and the count label need both a positive count and showBadge, so a count
            // of 0 never shows a badge.
            boolean showsBadge = unreadCount > 0 && showBadge;
            composerG.startReplaceGroup(-348048165);
            NotificationInboxAccessibilityLabels notificationInboxAccessibilityLabels = DIGraphMessagingInAppKt.getInAppModuleConfig(SDKComponent.INSTANCE).getNotificationInboxAccessibilityLabels();
            composerG.endReplaceGroup();
            notificationInboxAccessibilityLabels.getClass();

            // The count label is used only while a badge shows. A missing provider or a null
            // result falls back to the plain bell label.
            String bell = null;
            if (showsBadge) {
                Function1 bellWithUnreadCount = notificationInboxAccessibilityLabels.getBellWithUnreadCount();
                if (bellWithUnreadCount != null) {
                    bell = (String) bellWithUnreadCount.invoke(Integer.valueOf(unreadCount));
                }
            }

            if (bell == null) {
                bell = notificationInboxAccessibilityLabels.getBell();
            }

            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerG, modifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (composerG.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(composerG, boxMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composerG, currentCompositionLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                InboxComposeCalls.updateCompositeKeyHash(currentCompositeKeyHash, composerG, setCompositeKeyHash);
            }
            InboxComposeCalls.setNode(composerG, materializedModifier, ComposeUiNode.Companion.getSetModifier());
            Alignment centerAlignment = Alignment.Companion.getCenter();
            Modifier circleSize = InboxComposeCalls.size(Modifier.Companion, 56.0f);
            Modifier shadowedCircle = ClipKt.clip(InboxComposeCalls.shadow(circleSize, 6.0f, RoundedCornerShapeKt.getCircleShape()), RoundedCornerShapeKt.getCircleShape());
            Shape shape = RectangleShapeKt.getRectangleShape();
            Modifier bellModifier = InboxComposeCalls.clickableButton(InboxComposeCalls.contentDescription(InboxComposeCalls.background(shadowedCircle, inboxColors.bellColor, shape), bell), onClick);
            MeasurePolicy bellMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(centerAlignment, false);
            int bellCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            CompositionLocalMap bellCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            Modifier bellMaterializedModifier = ComposedModifierKt.materializeModifier(composerG, bellModifier);
            if (composerG.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            InboxComposeCalls.setNode(composerG, bellMeasurePolicy, setMeasurePolicy);
            InboxComposeCalls.setNode(composerG, bellCompositionLocalMap, setLocalMap);
            if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(bellCompositeKeyHash))) {
                InboxComposeCalls.updateCompositeKeyHash(bellCompositeKeyHash, composerG, setCompositeKeyHash);
            }
            InboxComposeCalls.setNode(composerG, bellMaterializedModifier, ComposeUiNode.Companion.getSetModifier());
            // iconSvg is drawn as the icon, tinted with onPrimary at size 26 inside the
            // 56-size circle.
            InboxComposeCalls.svgIcon(iconSvg, inboxColors.bellIconColor, InboxComposeCalls.size(Modifier.Companion, 26.0f), composerG, 0);
            composerG.endNode();
            composerG.startReplaceGroup(1389284599);
            if (showsBadge) {
                Alignment alignment = Alignment.Companion.getTopEnd();
                // The badge sits at the top end of the bell, nudged 4 right and 4 up.
                Modifier badgeOffset = InboxComposeCalls.offset(BoxScopeInstance.INSTANCE.align(Modifier.Companion, alignment), 4.0f, -4.0f);
                composerG.startReplaceGroup(1849434622);
                Object rememberedValue = composerG.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    Function1 semanticsBlock = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> Unit.INSTANCE;
                    composerG.updateRememberedValue(semanticsBlock);
                    rememberedValue = semanticsBlock;
                }
                Function1 emptySemantics = (Function1) rememberedValue;
                composerG.endReplaceGroup();
                Modifier badgeModifier = InboxComposeCalls.paddingSymmetric(InboxComposeCalls.background(ClipKt.clip(InboxComposeCalls.defaultMinWidth(SemanticsModifierKt.clearAndSetSemantics(badgeOffset, emptySemantics), 20.0f), RoundedCornerShapeKt.RoundedCornerShape(50)), inboxColors.badgeColor, shape), 6.0f, 0.0f);
                MeasurePolicy badgeMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(centerAlignment, false);
                int badgeCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
                CompositionLocalMap badgeCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
                Modifier badgeMaterializedModifier = ComposedModifierKt.materializeModifier(composerG, badgeModifier);
                if (composerG.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composerG.startReusableNode();
                if (composerG.getInserting()) {
                    composerG.createNode(nodeFactory);
                } else {
                    composerG.useNode();
                }
                InboxComposeCalls.setNode(composerG, badgeMeasurePolicy, setMeasurePolicy);
                InboxComposeCalls.setNode(composerG, badgeCompositionLocalMap, setLocalMap);
                if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(badgeCompositeKeyHash))) {
                    InboxComposeCalls.updateCompositeKeyHash(badgeCompositeKeyHash, composerG, setCompositeKeyHash);
                }
                InboxComposeCalls.setNode(composerG, badgeMaterializedModifier, ComposeUiNode.Companion.getSetModifier());
                // The badge shows the raw count with no cap, so 150 shows "150". The minimum width
                // of 20 keeps a single digit round.
                InboxComposeCalls.text(String.valueOf(unreadCount), inboxColors.badgeTextColor, badgeTextSize, true, composerG, ZERO_INDEX);
                composerG.endNode();
            }
            composerG.endReplaceGroup();
            composerG.endNode();
        }

        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier;
            endRestartGroup.updateScope((c, f) -> { showBellButton(unreadCount, showBadge, iconSvg, inboxColors, onClick, restartModifier, badgeTextSize, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Shows inbox content (message list and states)
     */
    public static final void showInboxContent(final InboxController inboxState, final VisualInboxUiState inboxUpdate, final InboxColors inboxColors, final String description, Modifier modifier, final Function0 onDismiss, Composer composer, final int changed) {
        Composer composerG = composer.startRestartGroup(-2116304767);

        int i = changed;
        if ((changed & 6) == 0) {
            i |= composerG.changedInstance(inboxState) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            i |= composerG.changedInstance(inboxUpdate) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i |= composerG.changed(inboxColors) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            i |= composerG.changed(description) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            i |= composerG.changed(modifier) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            i |= composerG.changedInstance(MapsKt.emptyMap()) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            i |= composerG.changedInstance(onDismiss) ? 1048576 : 524288;
        }

        if ((599187 & i) == 599186 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            Context context = composerG.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            InboxVisibility inboxVisibility = inboxUpdate.getVisibility();
            composerG.startReplaceGroup(-1633490746);
            boolean zChangedInstance = composerG.changedInstance(inboxState) | composerG.changedInstance(inboxUpdate);
            Object rememberedValue = composerG.rememberedValue();
            if (zChangedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new MarkOpenedEffect(inboxState, inboxUpdate);
                composerG.updateRememberedValue(rememberedValue);
            }
            composerG.endReplaceGroup();
            // The effect is keyed on visibility, so it restarts each time visibility changes and
            // is cancelled when this leaves composition.
            EffectsKt.LaunchedEffect(inboxVisibility, (Function2) rememberedValue, composerG, 0);

            InboxVisibility inboxVisibility2 = inboxUpdate.getVisibility();
            InboxVisibility.Visible visible = inboxVisibility2 instanceof InboxVisibility.Visible ? (InboxVisibility.Visible) inboxVisibility2 : null;

            // Templates are parsed again only when the templates string changes.
            String updateKey = inboxUpdate.getTemplatesJson();

            composerG.startReplaceGroup(5004770);
            boolean changed2 = composerG.changed(updateKey);
            Object rememberedValue2 = composerG.rememberedValue();
            if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = InboxTemplates.parseTemplates(inboxUpdate.getTemplatesJson());
                composerG.updateRememberedValue(rememberedValue2);
            }
            Map templates = (Map) rememberedValue2;

            composerG.endReplaceGroup();
            Branding branding = visible != null ? visible.getBranding() : null;

            composerG.startReplaceGroup(5004770);
            // The theme is parsed again only when branding changes. Without Visible branding,
            // parseTheme receives null.
            boolean zChanged = composerG.changed(branding);
            Object rememberedValue3 = composerG.rememberedValue();
            if (zChanged || rememberedValue3 == Composer.Companion.getEmpty()) {
                Branding visibleBranding;
                Map<String, Object> theme;
                if (visible != null && (visibleBranding = visible.getBranding()) != null) {
                    theme = visibleBranding.getTheme();
                } else {
                    theme = null;
                }
                rememberedValue3 = InboxTemplates.parseTheme(theme);
                composerG.updateRememberedValue(rememberedValue3);
            }
            JsonObject themeJson = (JsonObject) rememberedValue3;

            composerG.endReplaceGroup();

            composerG.startReplaceGroup(-348048165);
            NotificationInboxAccessibilityLabels notificationInboxAccessibilityLabels = DIGraphMessagingInAppKt.getInAppModuleConfig(SDKComponent.INSTANCE).getNotificationInboxAccessibilityLabels();
            composerG.endReplaceGroup();

            MeasurePolicy boxMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composerG, 0);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerG, modifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (composerG.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(composerG, boxMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composerG, currentCompositionLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                InboxComposeCalls.updateCompositeKeyHash(currentCompositeKeyHash, composerG, setCompositeKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(composerG, materializedModifier, setModifier);

            // Loading wins over every other state, and a hidden inbox emits nothing. The empty
            // state is chosen on the unfiltered list, so messages that all lack templates render
            // an empty list instead.
            if (inboxUpdate.getLoading()) {
                composerG.startReplaceGroup(102528717);
                showLoadingIndicator(ZERO_INDEX, inboxColors.bellColor, null, composerG, notificationInboxAccessibilityLabels.getLoadingIndicator());
                composerG.endReplaceGroup();
            } else if (visible == null) {
                composerG.startReplaceGroup(102543471);
                composerG.endReplaceGroup();
            } else if (inboxUpdate.getMessages().isEmpty()) {
                composerG.startReplaceGroup(102550830);
                // (i >> 9) & 14 moves the description slot's bits into showEmptyState's first
                // slot.
                showEmptyState(description, inboxColors.textColorPrimary, notificationInboxAccessibilityLabels.getEmptyState(), null, composerG, (i >> 9) & 14);
                composerG.endReplaceGroup();
            } else {
                composerG.startReplaceGroup(-1115658041);
                List messages = inboxUpdate.getMessages();
                long dividerColor = inboxColors.dividerColor;
                composerG.startReplaceGroup(-1633490746);
                boolean zChangedInstance2 = composerG.changedInstance(inboxState) | composerG.changedInstance(inboxUpdate);
                Object rememberedValue4 = composerG.rememberedValue();
                if (zChangedInstance2 || rememberedValue4 == Composer.Companion.getEmpty()) {
                    rememberedValue4 = new InboxMessageShown(inboxState, inboxUpdate);
                    composerG.updateRememberedValue(rememberedValue4);
                }
                composerG.endReplaceGroup();

                composerG.startReplaceGroup(-1224400529);
                // (3670016 & i) == 1048576 is true when the onDismiss slot reads as changed, so
                // the item handler is rebuilt around the new callback.
                boolean zChangedInstance3 = composerG.changedInstance(inboxState) | composerG.changedInstance(inboxUpdate) | composerG.changedInstance(context) | (3670016 & i) == 1048576;
                Object rememberedValue5 = composerG.rememberedValue();
                if (zChangedInstance3 || rememberedValue5 == Composer.Companion.getEmpty()) {
                    rememberedValue5 = new InboxActionHandler(inboxState, inboxUpdate, context, onDismiss);
                    composerG.updateRememberedValue(rememberedValue5);
                }
                composerG.endReplaceGroup();
                showMessageList(messages, templates, themeJson, dividerColor, (Function1) rememberedValue4, (Function2) rememberedValue5, null, composerG, (i << 6) & 29360128);
                composerG.endReplaceGroup();
            }
            composerG.endNode();
        }

        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier;
            endRestartGroup.updateScope((c, f) -> { showInboxContent(inboxState, inboxUpdate, inboxColors, description, restartModifier, onDismiss, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Renders the message list, keeping only messages whose type has a template
     * in [templates]; messages without a template are logged and skipped.
     */
    public static final void showMessageList(final List messages, final Map templates, final JsonObject themeJson, final long dividerColor, final Function1 onMessageShown, final Function2 onAction, Modifier modifier, Composer composer, final int changed) {
        Composer composerG = composer.startRestartGroup(724537084);

        Modifier modifier2;
        int i = changed;
        if ((changed & 6) == 0) {
            i |= composerG.changedInstance(messages) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            i |= composerG.changedInstance(templates) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i |= composerG.changedInstance(themeJson) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            i |= composerG.changed(dividerColor) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            i |= composerG.changedInstance(onMessageShown) ? 16384 : 8192;
        }
        if ((changed & 196608) == 0) {
            i |= composerG.changedInstance(onAction) ? 131072 : 65536;
        }
        i |= 1572864;
        if ((12582912 & changed) == 0) {
            i |= composerG.changedInstance(MapsKt.emptyMap()) ? 8388608 : 4194304;
        }

        if ((i & 4793491) == 4793490 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            composerG.startReplaceGroup(-1633490746);
            boolean zChanged = composerG.changed(messages) | composerG.changed(templates);
            Object rememberedValue = composerG.rememberedValue();
            // Filtering is remembered on messages and templates, so the skip log is written once
            // per change rather than per recomposition. Input order is kept.
            if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
                ArrayList arrayList = new ArrayList();
                rememberedValue = arrayList;

                for (Object message : messages) {
                    JistInboxMessage jistInboxMessage = (JistInboxMessage) message;
                    boolean containsKey = templates.containsKey(jistInboxMessage.getType());

                    if (!containsKey) {
                        SDKComponent.logger.logError("[CIO-Inbox] skipping message " + jistInboxMessage.getQueueId() + ": no template for type '" + jistInboxMessage.getType() + "'");
                    }

                    if (containsKey) {
                        arrayList.add(message);
                    }
                }

                composerG.updateRememberedValue(rememberedValue);
            }
            List list = (List) rememberedValue;
            composerG.endReplaceGroup();

            renderContentSlot(i >> 21 & 14 | 48, ComposableLambdaKt.rememberComposableLambda(549612835, true, new InboxListContent(list, onMessageShown, templates, themeJson, onAction, dividerColor), composerG, 54), composerG);
            modifier2 = Modifier.Companion;
        }

        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier2;
            endRestartGroup.updateScope((c, f) -> { showMessageList(messages, templates, themeJson, dividerColor, onMessageShown, onAction, restartModifier, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Renders the list content slot.
     */
    public static final void renderContentSlot(int changed, ComposableLambda content, Composer composer) {
        int iB;
        Composer composerG = composer.startRestartGroup(822868297);
        if ((changed & 6) == 0) {
            iB = changed | (composerG.changedInstance(MapsKt.emptyMap()) ? 4 : 2);
        } else {
            iB = changed;
        }
        if ((changed & 48) == 0) {
            iB = iB | (composerG.changedInstance(content) ? 32 : 16);
        }
        if ((iB & 19) == 18 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            composerG.startReplaceGroup(-1603749984);
            // iB >> 3 & 14 passes the lambda's slot bits down as the first slot of the invoked
            // content.
            content.invoke(composerG, Integer.valueOf(iB >> 3 & 14));
            composerG.endReplaceGroup();
        }
        ScopeUpdateScope scopeEndRestartGroup = composerG.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            scopeEndRestartGroup.updateScope((c, f) -> { renderContentSlot(RecomposeScopeImplKt.updateChangedFlags(changed | 1), content, c); return Unit.INSTANCE; });
        }
    }

    /**
     * Shows loading indicator
     */
    public static final void showLoadingIndicator(int changed, long color, Modifier modifier, Composer composer, String description) {
        int iB;
        Composer composerG = composer.startRestartGroup(944499279);
        Modifier modifier2;
        // 384 makes the modifier slot read as same, so only color and description decide skipping.
        iB = changed | (composerG.changed(color) ? 4 : 2) | (composerG.changed(description) ? 32 : 16) | 384;

        if ((iB & 147) == 146 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            Modifier companion = Modifier.Companion;
            Modifier boxModifier = InboxComposeCalls.paddingAll(SizeKt.fillMaxWidth(companion, 1.0f), 32.0f);
            MeasurePolicy rowMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerG, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (composerG.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(composerG, rowMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composerG, currentCompositionLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                InboxComposeCalls.updateCompositeKeyHash(currentCompositeKeyHash, composerG, setCompositeKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(composerG, materializedModifier, setModifier);

            composerG.startReplaceGroup(1849434622);
            Object rememberedValue = composerG.rememberedValue();
            // The semantics lambda has no inputs, so it is created once and kept.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                Function1 semanticsBlock = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> { SemanticsPropertiesKt.setProgressBarRangeInfo(semantics, ProgressBarRangeInfo.Companion.getIndeterminate()); return Unit.INSTANCE; };
                composerG.updateRememberedValue(semanticsBlock);
                rememberedValue = semanticsBlock;
            }
            Function1 progressSemantics = (Function1) rememberedValue;
            composerG.endReplaceGroup();

            // The spinner carries the loading description from the accessibility labels.
            showProgressIndicator(color, InboxComposeCalls.contentDescription(SemanticsModifierKt.semantics(companion, false, progressSemantics), description), composerG, iB & 14);
            composerG.endNode();
            modifier2 = companion;
        }

        ScopeUpdateScope recomposeScopeEndRestartGroup = composerG.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            final Modifier restartModifier = modifier2;
            recomposeScopeEndRestartGroup.updateScope((c, f) -> { showLoadingIndicator(RecomposeScopeImplKt.updateChangedFlags(changed | 1), color, restartModifier, c, description); return Unit.INSTANCE; });
        }
    }

    /**
     * The main entry point for the inbox bell button.
     *
     * Shows the bell button while the inbox is visible and has at least one message
     * with a known template, and opens the inbox sheet when the bell is tapped.
     *
     * @param modifier Modifier for the root Box.
     */
    public static final void showInboxBell(Modifier modifier, InboxController inboxState, Composer composer, int i) {
        int iB;
        Composer composerG = composer.startRestartGroup(2131835185);
        final Modifier modifier2 = modifier;
        if ((i & 6) == 0) {
            iB = i | (composerG.changed(modifier2) ? 4 : 2);
        } else {
            iB = i;
        }
        if ((i & 48) == 0) {
            iB |= composerG.changedInstance(inboxState) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            iB |= composerG.changedInstance(MapsKt.emptyMap()) ? 256 : 128;
        }

        if ((iB & 147) == 146 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            composerG.startReplaceGroup(1849434622);
            Object rememberedValue = composerG.rememberedValue();
            if (rememberedValue == Composer.Companion.getEmpty()) {
                // This flag records whether the inbox sheet is open. It starts closed and survives
                // recomposition.
                rememberedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerG.updateRememberedValue(rememberedValue);
            }
            MutableState sheetOpen = (MutableState) rememberedValue;
            composerG.endReplaceGroup();

            composerG.startReplaceGroup(5004770);
            boolean changed = composerG.changed(inboxState);
            Object rememberedValue2 = composerG.rememberedValue();
            if (changed || rememberedValue2 == Composer.Companion.getEmpty()) {
                // The flow is taken once per InboxController, so collectAsState keeps one subscription
                // across recompositions.
                rememberedValue2 = inboxState.visibilityState.getValue();
                composerG.updateRememberedValue(rememberedValue2);
            }
            StateFlow stateFlow = (StateFlow) rememberedValue2;
            composerG.endReplaceGroup();

            // A default VisualInboxUiState stands in until the flow first emits.
            State update = SnapshotStateKt.collectAsState(stateFlow, new VisualInboxUiState(), EmptyCoroutineContext.INSTANCE, composerG, 0, 0);
            VisualInboxUiState value = (VisualInboxUiState) update.getValue();
            composerG.startReplaceGroup(983344233);
            String updateKey = value.getTemplatesJson();
            List messages = value.getMessages();

            composerG.startReplaceGroup(5004770);
            boolean zChanged = composerG.changed(updateKey);
            Object rememberedValue3 = composerG.rememberedValue();
            if (zChanged || rememberedValue3 == Composer.Companion.getEmpty()) {
                rememberedValue3 = InboxTemplates.parseTemplates(value.getTemplatesJson());
                composerG.updateRememberedValue(rememberedValue3);
            }
            Map templates = (Map) rememberedValue3;

            composerG.endReplaceGroup();
            composerG.startReplaceGroup(-1633490746);
            boolean zChanged2 = composerG.changed(messages) | composerG.changed(templates);
            Object rememberedValue4 = composerG.rememberedValue();
            if (zChanged2 || rememberedValue4 == Composer.Companion.getEmpty()) {
                // true when at least one message has a template for its type
                boolean hasRenderable = false;
                // An empty list gives false and hides the bell. A list whose messages all lack
                // templates also gives false.
                if (messages == null || !messages.isEmpty()) {
                    for (Object message : messages) {
                        if (templates.containsKey(((JistInboxMessage) message).getType())) {
                            hasRenderable = true;
                            break;
                        }
                    }
                }
                rememberedValue4 = hasRenderable;
                composerG.updateRememberedValue(rememberedValue4);
            }
            boolean renderable = ((Boolean) rememberedValue4).booleanValue();
            composerG.endReplaceGroup();

            composerG.endReplaceGroup();

            boolean isVisible = ((VisualInboxUiState) update.getValue()).getVisibility() instanceof InboxVisibility.Visible;
            composerG.startReplaceGroup(-1746271574);
            boolean zChangedInstance = composerG.changed(update) | composerG.changed(renderable);
            Object rememberedValue5 = composerG.rememberedValue();
            if (zChangedInstance || rememberedValue5 == Composer.Companion.getEmpty()) {
                rememberedValue5 = new SheetClosingEffect(renderable, update, sheetOpen);
                composerG.updateRememberedValue(rememberedValue5);
            }
            Function2 closeSheetEffect = (Function2) rememberedValue5;
            composerG.endReplaceGroup();

            // The effect restarts whenever visibility or renderability changes.
            EffectsKt.LaunchedEffect(isVisible, renderable, closeSheetEffect, composerG, 0);

            // The bell shows only when the inbox is visible and at least one message can be
            // rendered.
            boolean showBell = (((VisualInboxUiState) update.getValue()).getVisibility() instanceof InboxVisibility.Visible) && renderable;

            // With no bell and a closed sheet nothing is emitted. The restart block is still
            // registered, so the bell appears once state changes.
            if (!showBell && !((Boolean) sheetOpen.getValue()).booleanValue()) {
                ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
                if (endRestartGroup != null) {
                    endRestartGroup.updateScope((c, f) -> { showInboxBell(modifier2, inboxState, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
                    return;
                }
                return;
            }

            InboxVisibility inboxVisibility = ((VisualInboxUiState) update.getValue()).getVisibility();
            InboxVisibility.Visible visible = inboxVisibility instanceof InboxVisibility.Visible ? (InboxVisibility.Visible) inboxVisibility : null;

            Branding branding = visible != null ? visible.getBranding() : null;
            InboxColors inboxColors = rememberInboxTheme(branding, composerG);
            BellConfig bellConfig = rememberBellConfig(branding, composerG);

            Modifier boxModifier = modifier2.then(SizeKt.fillMaxSize(Modifier.Companion, 1.0f));
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerG, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();

            if (composerG.getApplier() == null) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            InboxComposeCalls.setNode(composerG, boxMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            InboxComposeCalls.setNode(composerG, currentCompositionLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerG.getInserting() || !Intrinsics.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                InboxComposeCalls.updateCompositeKeyHash(currentCompositeKeyHash, composerG, setCompositeKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            InboxComposeCalls.setNode(composerG, materializedModifier, setModifier);

            composerG.startReplaceGroup(654158027);
            if (showBell) {
                int displayCount = ((VisualInboxUiState) update.getValue()).getUnopenedCount();
                boolean showBadge = bellConfig.showBadge;
                // The spoken label comes from the accessibility labels.
                String iconSvg = bellConfig.floatingIconSvg;

                composerG.startReplaceGroup(5004770);
                Object rememberedValue6 = composerG.rememberedValue();
                if (rememberedValue6 == Composer.Companion.getEmpty()) {
                    rememberedValue6 = (Function0<Unit>) () -> { sheetOpen.setValue(Boolean.TRUE); return Unit.INSTANCE; };
                    composerG.updateRememberedValue(rememberedValue6);
                }
                Function0 openSheet = (Function0) rememberedValue6;

                composerG.endReplaceGroup();
                Alignment bellAlignment = bellConfig.position.getAlignment();

                // The bell is aligned to the configured corner and padded 16 from the edges.
                showBellButton(displayCount, showBadge, iconSvg, inboxColors, openSheet, InboxComposeCalls.paddingAll(BoxScopeInstance.INSTANCE.align(Modifier.Companion, bellAlignment), 16.0f), inboxColors.badgeTextSize, composerG, 24576);
            }
            composerG.endReplaceGroup();

            composerG.endNode();

            // The sheet needs both the open flag and a showable bell. It therefore disappears as
            // soon as the inbox stops being visible or loses all renderable messages.
            if (((Boolean) sheetOpen.getValue()).booleanValue() && showBell) {
                SheetState sheetState = InboxComposeCalls.rememberSheetState(composerG, ZERO_INDEX);
                composerG.startReplaceGroup(5004770);
                Object rememberedValue7 = composerG.rememberedValue();
                if (rememberedValue7 == Composer.Companion.getEmpty()) {
                    rememberedValue7 = (Function0<Unit>) () -> { sheetOpen.setValue(Boolean.FALSE); return Unit.INSTANCE; };
                    composerG.updateRememberedValue(rememberedValue7);
                }
                Function0 closeSheet = (Function0) rememberedValue7;
                composerG.endReplaceGroup();

                float f = inboxColors.cornerRadius;
                Function2<Composer, Integer, Unit> dragHandle = (c, flags) -> { renderDragHandle(inboxColors.textColorPrimary, null, c, 0); return Unit.INSTANCE; };
                // Only the top two corners are rounded, using the branding corner radius.
                InboxComposeCalls.modalSheet(closeSheet, sheetState, InboxComposeCalls.roundedCorners(f, f, 0.0f, 0.0f), inboxColors.panelColor, (Function2) ComposableLambdaKt.rememberComposableLambda(208617172, true, dragHandle, composerG, 54), (Function3) ComposableLambdaKt.rememberComposableLambda(-1825910527, true, new InboxSheetContent(bellConfig, inboxState, inboxColors, update, sheetOpen), composerG, 54), composerG, 0);
            }
        }

        ScopeUpdateScope endRestartGroup2 = composerG.endRestartGroup();
        if (endRestartGroup2 != null) {
            endRestartGroup2.updateScope((c, f) -> { showInboxBell(modifier2, inboxState, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Shows the inbox bell using the shared [InboxController].
     */
    public static final void showInbox(Modifier modifier, Map map, Composer composer, int i) {
        Composer composerG = composer.startRestartGroup(-1408609785);
        if (((i | 54) & 19) == 18 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            InboxController inboxState = rememberInboxViewModel(composerG);
            Modifier companion = Modifier.Companion;
            showInboxBell(companion, inboxState, composerG, 390);
            map = MapsKt.emptyMap();
            modifier = companion;
        }

        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier;
            final Map restartMap = map;
            endRestartGroup.updateScope((c, f) -> { showInbox(restartModifier, restartMap, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Shows only the inbox content (no bell button), filling its parent,
     * using the shared [InboxController].
     */
    public static final void showInboxWithState(Modifier modifier, Map map, Composer composer, int i) {
        Composer composerG = composer.startRestartGroup(-1833923830);
        if (((i | 438) & 147) == 146 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            InboxController inboxState = rememberInboxViewModel(composerG);

            composerG.startReplaceGroup(5004770);
            boolean changed = composerG.changed(inboxState);
            Object rememberedValue = composerG.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = inboxState.visibilityState.getValue();
                composerG.updateRememberedValue(rememberedValue);
            }
            StateFlow stateFlow = (StateFlow) rememberedValue;
            composerG.endReplaceGroup();

            State update = SnapshotStateKt.collectAsState(stateFlow, new VisualInboxUiState(), EmptyCoroutineContext.INSTANCE, composerG, 0, 0);

            InboxVisibility inboxVisibility = ((VisualInboxUiState) update.getValue()).getVisibility();
            InboxVisibility.Visible visible = inboxVisibility instanceof InboxVisibility.Visible ? (InboxVisibility.Visible) inboxVisibility : null;

            Branding branding = visible != null ? visible.getBranding() : null;
            InboxColors inboxColors = rememberInboxTheme(branding, composerG);

            // The content fills its parent. The bell config is read only for its SVG, which
            // becomes the empty-state icon.
            showInboxContent(inboxState, (VisualInboxUiState) update.getValue(), inboxColors, rememberBellConfig(branding, composerG).floatingIconSvg, SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, composerG, 1769472);
            modifier = Modifier.Companion;
            map = MapsKt.emptyMap();
        }

        ScopeUpdateScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier restartModifier = modifier;
            final Map restartMap = map;
            endRestartGroup.updateScope((c, f) -> { showInboxWithState(restartModifier, restartMap, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }

    /**
     * Parses a font size map ({fontSize: 10}); returns null when the size is absent,
     * unparseable or not positive.
     */
    public static final Long parseFontSize(Map map) {
        if (map != null) {
            Object obj = map.get("fontSize");
            if (obj != null) {
                Float f;
                if (obj instanceof Number) {
                    f = ((Number) obj).floatValue();
                } else if (obj instanceof String) {
                    // Strings are trimmed, then a trailing "px" and then "sp" are stripped. So
                    // "12px", "12sp" and " 12 " all give 12, with both units taken as the same
                    // number.
                    f = StringsKt.toFloatOrNull(StringsKt.removeSuffix(StringsKt.removeSuffix(StringsKt.trim((String) obj).toString(), "px"), "sp"));
                } else {
                    f = null;
                }
                if (f != null) {
                    float fFloatValue = f;
                    // Zero, negative or unparseable sizes return null so the caller falls back to
                    // the next source.
                    if (fFloatValue > 0.0f) {
                        // The float is packed together with the unit tag, and the result is read
                        // back through TextUnitValue.value.
                        return Long.valueOf(TextUnitKt.pack(4294967296L, fFloatValue));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up nested map and returns `map[outerKey][innerKey]` as a String, or null.
     */
    public static final String lookupNestedString(String outerKey, String innerKey, Map map) {
        Object obj;

        Map map2 = null;
        if (map != null) {
            obj = map.get(outerKey);
        } else {
            obj = null;
        }

        // An outer value that is not a Map, or an inner value that is not a String, yields null.
        // For example, {floatingIcon: {background: 5}} returns null.
        if (obj instanceof Map) {
            map2 = (Map) obj;
        }
        if (map2 != null) {
            obj = map2.get(innerKey);
        } else {
            obj = null;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }

    /**
     * Derives the bell configuration from the branding.
     *
     * Position falls back to [InboxBellPosition.BottomRight] when the branding's
     * value is not one of the known positions.
     */
    public static final BellConfig rememberBellConfig(Branding branding, Composer composer) {
        Branding.InboxChrome inboxChrome;
        composer.startReplaceGroup(-144569123);
        composer.startReplaceGroup(5004770);
        boolean zChanged = composer.changed(branding);
        Object rememberedValue = composer.rememberedValue();
        if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
            Branding.UnreadIndicator unreadIndicator = null;
            if (branding != null) {
                inboxChrome = branding.getInboxChrome();
            } else {
                inboxChrome = null;
            }

            String position = inboxChrome != null ? inboxChrome.getPosition() : null;
            Iterator it = InboxBellPosition.getEntries().iterator();
            while (true) {
                if (!it.hasNext()) {
                    rememberedValue = null;
                    break;
                }
                // rememberedValue doubles as the loop cursor. It ends as the matching entry or
                // null, and the BellConfig below replaces it before it is stored.
                rememberedValue = it.next();
                if (Intrinsics.areEqual(((InboxBellPosition) rememberedValue).getRaw(), position)) {
                    break;
                }
            }
            InboxBellPosition inboxBellPosition = (InboxBellPosition) rememberedValue;
            // A missing or unrecognised position falls back to BottomRight.
            if (inboxBellPosition == null) {
                inboxBellPosition = InboxBellPosition.BottomRight;
            }

            if (inboxChrome != null) {
                unreadIndicator = inboxChrome.getUnreadIndicator();
            }
            // showBadge defaults to true when branding gives no showAlert.
            Boolean bool = Boolean.TRUE;
            Boolean showAlert = unreadIndicator != null ? unreadIndicator.getShowAlert() : null;
            if (showAlert != null) {
                bool = showAlert;
            }
            boolean showBadge = bool.booleanValue();
            // The SVG stays null when branding has no floating icon. Callers draw it as the bell
            // icon and as the empty-state icon.
            String floatingIconSvg = null;
            if (branding != null) {
                Branding.FloatingIcon floatingIcon = branding.getFloatingIcon();
                if (floatingIcon != null) {
                    floatingIconSvg = floatingIcon.getSvg();
                }
            }

            rememberedValue = new BellConfig(inboxBellPosition, showBadge, floatingIconSvg);
            composer.updateRememberedValue(rememberedValue);
        }
        BellConfig bellConfig = (BellConfig) rememberedValue;
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return bellConfig;
    }

    /**
     * Derives the inbox theme colors from Android theme attributes + branding overrides.
     *
     * Resolution order (highest → lowest priority):
     *   1. in dark mode, branding.patterns.modes.dark.inbox
     *   2. branding.inboxChrome
     *   3. host app theme attributes
     *   4. hardcoded fallbacks (light / dark)
     */
    public static final InboxColors rememberInboxTheme(Branding branding, Composer composer) {
        composer.startReplaceGroup(-446503173);
        boolean isDarkTheme = DarkThemeKt.isSystemInDarkTheme(composer, 0);
        // Passing 54 sets both fallback bits, so the accent fallback never triggers recomputation.
        // The other calls pass 6 and do compare it, because their fallback flips with dark mode.
        long accentColor = resolveThemeColor(android.R.attr.colorAccent, ColorKt.Color(4281618943L), composer, 54);

        long backgroundColor = resolveThemeColor(android.R.attr.colorBackground, isDarkTheme ? ColorKt.Color(4279374354L) : InboxComposeCalls.WHITE, composer, 6);

        long textColorPrimary = resolveThemeColor(android.R.attr.textColorPrimary, isDarkTheme ? InboxComposeCalls.WHITE : InboxComposeCalls.BLACK, composer, 6);

        long textColorSecondary = resolveThemeColor(android.R.attr.textColorSecondary, isDarkTheme ? InboxComposeCalls.LIGHT_GRAY : InboxComposeCalls.GRAY, composer, 6);
        composer.startReplaceGroup(-1224400529);
        // Every resolved theme color is part of the key, so a host theme or dark-mode switch
        // rebuilds the colors, not only a branding change.
        boolean keyChanged = composer.changed(branding)
                | composer.changed(isDarkTheme)
                | composer.changed(accentColor)
                | composer.changed(backgroundColor)
                | composer.changed(textColorPrimary)
                | composer.changed(textColorSecondary);

        Object rememberedValue = composer.rememberedValue();
        if (keyChanged || rememberedValue == Composer.Companion.getEmpty()) {
            long j;
            Branding.InboxChrome inboxChrome = null;
            Map<String, Object> inbox = null;

            if (branding != null) {
                inboxChrome = branding.getInboxChrome();
            }

            // Dark overrides are read only in dark mode. In light mode inbox stays null and every
            // lookup below falls through to inboxChrome.
            if (isDarkTheme && branding != null) {
                Branding.Patterns patterns = branding.getPatterns();
                if (patterns != null) {
                    Branding.Modes modes = patterns.getModes();
                    if (modes != null) {
                        Map<String, Object> map = modes.getDark();
                        if (map != null) {
                            Object obj = map.get("inbox");

                            if (obj instanceof Map) {
                                inbox = (Map) obj;
                            }
                        }
                    }
                }
            }

            // Primary color comes from dark floatingIcon.background, then
            // inboxChrome.floatingIcon.background, then the theme accent.
            Long hexColor = InboxComposablesKt.parseHexColor(lookupNestedString("floatingIcon", "background", inbox));

            if (hexColor == null) {
                Branding.FloatingIcon floatingIcon = inboxChrome != null ? inboxChrome.getFloatingIcon() : null;
                hexColor = InboxComposablesKt.parseHexColor(floatingIcon != null ? floatingIcon.getBackground() : null);
                if (hexColor != null) {
                    accentColor = hexColor.longValue();
                }
            } else {
                accentColor = hexColor.longValue();
            }
            long bellColor = accentColor;

            Long darkIconColor = InboxComposablesKt.parseHexColor(lookupNestedString("floatingIcon", "color", inbox));

            if (darkIconColor == null) {
                Branding.FloatingIcon floatingIcon = inboxChrome != null ? inboxChrome.getFloatingIcon() : null;
                Long chromeIconColor = InboxComposablesKt.parseHexColor(floatingIcon != null ? floatingIcon.getColor() : null);

                // Icon color comes from dark floatingIcon.color, then
                // inboxChrome.floatingIcon.color. Otherwise it is black on a primary whose
                // luminance is above 0.5, and white otherwise, so the icon contrasts with the
                // button.
                j = chromeIconColor == null ? InboxComposeCalls.luminance(bellColor) > 0.5f ? InboxComposeCalls.BLACK : InboxComposeCalls.WHITE : chromeIconColor.longValue();
            } else {
                j = darkIconColor.longValue();
            }
            long bellIconColor = j;

            // Background comes from dark inbox.background, then inboxChrome.background, then the
            // theme's colorBackground.
            Object darkBackground = inbox != null ? inbox.get("background") : null;

            Long parsedPanelColor = InboxComposablesKt.parseHexColor(darkBackground instanceof String ? (String) darkBackground : null);
            if (parsedPanelColor == null) {
                parsedPanelColor = InboxComposablesKt.parseHexColor(inboxChrome != null ? inboxChrome.getBackground() : null);
            }
            long panelColor = parsedPanelColor != null ? parsedPanelColor.longValue() : backgroundColor;
            // A dark dividerColor string wins even when it fails to parse. borderColor is tried
            // only when dividerColor is absent or not a string.
            Object darkDividerValue = inbox != null ? inbox.get("dividerColor") : null;
            String darkDivider = darkDividerValue instanceof String ? (String) darkDividerValue : null;

            if (darkDivider == null) {
                Object darkBorderValue = inbox != null ? inbox.get("borderColor") : null;

                if (darkBorderValue instanceof String) {
                    darkDivider = (String) darkBorderValue;

                } else {
                    darkDivider = null;
                }
            }

            Long parsedDividerColor = InboxComposablesKt.parseHexColor(darkDivider);

            if (parsedDividerColor == null) {
                // The same rule applies to inboxChrome: borderColor is used only when dividerColor
                // is null. With no valid color, the divider is the secondary text color at 12%
                // alpha.
                String divider = null;
                if (inboxChrome != null) {
                    divider = inboxChrome.getDividerColor();
                    if (divider == null) {
                        divider = inboxChrome.getBorderColor();
                    }
                }

                parsedDividerColor = InboxComposablesKt.parseHexColor(divider);

                j = parsedDividerColor != null ? parsedDividerColor.longValue() : InboxComposeCalls.withAlpha(0.12f, textColorSecondary);
            } else {
                j = parsedDividerColor.longValue();
            }
            long dividerColor = j;

            // Badge background comes from the dark unreadIndicator.background, then inboxChrome's,
            // then the primary color bellColor.
            Long darkBadgeColor = InboxComposablesKt.parseHexColor(lookupNestedString("unreadIndicator", "background", inbox));

            if (darkBadgeColor == null) {
                Branding.UnreadIndicator unreadIndicator = inboxChrome != null ? inboxChrome.getUnreadIndicator() : null;
                Long chromeBadgeColor = InboxComposablesKt.parseHexColor(unreadIndicator != null ? unreadIndicator.getBackground() : null);

                j = chromeBadgeColor != null ? chromeBadgeColor.longValue() : bellColor;
            } else {
                j = darkBadgeColor.longValue();
            }
            long badgeColor = j;

            // Badge text color is read from unreadIndicator.text.color, dark first, then
            // inboxChrome. Without either it is black or white by the badge background's
            // luminance, with the same 0.5 threshold.
            Object darkIndicatorValue = inbox != null ? inbox.get("unreadIndicator") : null;
            Map darkIndicator = darkIndicatorValue instanceof Map ? (Map) darkIndicatorValue : null;

            Object darkTextValue = darkIndicator != null ? darkIndicator.get("text") : null;

            Map darkText = darkTextValue instanceof Map ? (Map) darkTextValue : null;

            Object darkTextColor = darkText != null ? darkText.get("color") : null;

            Long darkBadgeTextColor = InboxComposablesKt.parseHexColor(darkTextColor instanceof String ? (String) darkTextColor : null);

            if (darkBadgeTextColor == null) {
                Branding.UnreadIndicator unreadIndicator = inboxChrome != null ? inboxChrome.getUnreadIndicator() : null;
                Map<String, Object> text = unreadIndicator != null ? unreadIndicator.getText() : null;
                Object textColor = text != null ? text.get("color") : null;
                Long chromeBadgeTextColor = InboxComposablesKt.parseHexColor(textColor instanceof String ? (String) textColor : null);

                if (chromeBadgeTextColor == null) {
                    j = InboxComposeCalls.luminance(badgeColor) > 0.5f ? InboxComposeCalls.BLACK : InboxComposeCalls.WHITE;
                } else {
                    j = chromeBadgeTextColor.longValue();
                }
            } else {
                j = darkBadgeTextColor.longValue();
            }
            long badgeTextColor = j;

            Object darkSizeIndicatorValue = inbox != null ? inbox.get("unreadIndicator") : null;
            Map darkSizeIndicator = darkSizeIndicatorValue instanceof Map ? (Map) darkSizeIndicatorValue : null;

            Object darkSizeTextValue = darkSizeIndicator != null ? darkSizeIndicator.get("text") : null;
            Map darkSizeText = darkSizeTextValue instanceof Map ? (Map) darkSizeTextValue : null;

            // Badge text size comes from the dark unreadIndicator.text, then inboxChrome's, then
            // DEFAULT_SIZE.
            Long fontSize = InboxComposablesKt.parseFontSize(darkSizeText);

            if (fontSize == null) {
                Branding.UnreadIndicator unreadIndicator = inboxChrome != null ? inboxChrome.getUnreadIndicator() : null;
                fontSize = InboxComposablesKt.parseFontSize(unreadIndicator != null ? unreadIndicator.getText() : null);

                j = fontSize == null ? DEFAULT_SIZE : fontSize.longValue();
            } else {
                j = fontSize.longValue();
            }
            long badgeTextSize = j;

            // Corner radius defaults to 12 and has no dark override.
            float radius = 12;

            if (inboxChrome != null) {
                Double cornerRadius = inboxChrome.getCornerRadius();
                if (cornerRadius != null) {
                    radius = (float) cornerRadius.doubleValue();
                }
            }
            // textPrimary (textColorPrimary) comes only from the theme, since branding has no
            // override for it. The argument order must match InboxColors' constructor.
            rememberedValue = new InboxColors(bellColor, bellIconColor, panelColor, textColorPrimary, dividerColor, badgeColor, badgeTextColor, badgeTextSize, radius);
            composer.updateRememberedValue(rememberedValue);
        }

        InboxColors inboxColors = (InboxColors) rememberedValue;
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return inboxColors;
    }

    /**
     * Returns the shared [InboxController], taking a registered instance if present and
     * otherwise creating and caching one in the module registry.
     */
    public static final InboxController rememberInboxViewModel(Composer composer) {
        composer.startReplaceGroup(-271515136);
        composer.startReplaceGroup(1849434622);
        Object rememberedValue = composer.rememberedValue();
        // The instance is resolved once per composition slot, so later registry changes are not
        // seen by this composition.
        if (rememberedValue == Composer.Companion.getEmpty()) {

            SDKComponent moduleRegistry = SDKComponent.INSTANCE;
            moduleRegistry.getClass();
            // A registered override takes precedence over the shared singleton and is not stored
            // in singletons.
            Object it = ((ConcurrentHashMap) moduleRegistry.overrides).get(InboxController.class.getName());
            InboxController registered = it instanceof InboxController ? (InboxController) it : null;
            if (registered == null) {
                // Locking the singletons map makes check-and-create atomic, so concurrent first
                // calls share one InboxController.
                synchronized ((ConcurrentHashMap) moduleRegistry.singletons) {
                    String name = InboxController.class.getName();
                    ConcurrentHashMap singletons = (ConcurrentHashMap) moduleRegistry.singletons;
                    Object instance = singletons.get(name);
                    if (instance == null) {
                        ModuleMessagingInApp companion = ModuleMessagingInApp.instance;
                        InboxController obj = new InboxController(companion.visualInbox(), () -> companion.inboxEventListener);
                        Object objPutIfAbsent = singletons.putIfAbsent(name, obj);

                        // putIfAbsent returns the earlier value if another writer got there first.
                        // That one is kept and obj is dropped.
                        instance = objPutIfAbsent == null ? obj : objPutIfAbsent;
                    }

                    rememberedValue = (InboxController) instance;
                }
            } else {
                rememberedValue = registered;
            }
            composer.updateRememberedValue(rememberedValue);
        }
        InboxController inboxState = (InboxController) rememberedValue;
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return inboxState;
    }

    /**
     * Resolves a color from the current Android theme attribute, falling back to
     * the given color when the attribute is absent or unreadable.
     * Handles both literal ARGB colors (TYPE_INT_COLOR_*) and color resource references.
     */
    public static final long resolveThemeColor(int attr, long fallback, Composer composer, int changed) {
        composer.startReplaceGroup(-543142925);

        Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());

        composer.startReplaceGroup(-1746271574);
        // Bits 4 to 6 of changed describe the fallback's slot. If bits 4 and 5 equal 32 the color is
        // recomputed, and only when they are not both set is the fallback compared. A changed
        // Context always recomputes.
        boolean zChanged = composer.changed(context) | (((changed & 112) ^ 48) > 32 && composer.changed(fallback) || (changed & 48) == 32);

        Object rememberedValue = composer.rememberedValue();
        if (zChanged || rememberedValue == Composer.Companion.getEmpty()) {
            long color = fallback;
            // Any Throwable, such as a missing resource, leaves color at the fallback, so a bad theme
            // never breaks composition.
            try {
                TypedValue typedValue = new TypedValue();
                // resolveRefs is true so theme references are followed to their final value. An
                // attribute that does not resolve keeps the fallback.
                if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
                    int type = typedValue.type;

                    // TypedValue's inline color range, where data already holds the ARGB value.
                    if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
                        color = ColorKt.Color(typedValue.data);
                    } else {
                        // Otherwise the attribute may point at a color resource. A resourceId of 0
                        // means there is none, and the fallback stays.
                        int resourceId = typedValue.resourceId;
                        if (resourceId != 0) {
                            color = ColorKt.Color(context.getColor(resourceId));
                        }
                    }
                }
            } catch (Throwable unused) {
            }
            rememberedValue = Long.valueOf(color);
            composer.updateRememberedValue(rememberedValue);
        }
        long resolved = ((Long) rememberedValue).longValue();
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return resolved;
    }

    /**
     * Starts [intent] via [context], logs a CIO error on failure.
     *
     * @return `true` if the deeplink was opened successfully, `false` otherwise.
     */
    public static final boolean openDeeplink(Context context, Intent intent, String url) {
        boolean opened;
        // Only Exception is caught, for example ActivityNotFoundException when no app handles the
        // intent. url is used only in the log message.
        try {
            context.startActivity(intent);
            opened = true;
        } catch (Exception e) {
            SDKComponent.logger.logError("[CIO-Inbox] failed to open deeplink '" + url + "': " + e.getMessage());

            opened = false;
        }
        return opened;
    }

    /**
     * Parses a CSS hex color string (`#RRGGBB` or `#RRGGBBAA`) into an ARGB Compose [Color], packed as a long.
     *
     * Returns null for any string that is not a valid 6- or 8-digit hex color.
     */
    public static final Long parseHexColor(String hex) {
        long color;
        if (hex != null) {
            // Surrounding whitespace and one leading '#' are dropped before the length check, so "
            // #FF8800 " and "FF8800" parse the same. Any other length returns null.
            String digits = StringsKt.removePrefix(StringsKt.trim(hex).toString(), "#");

            // Non-hex digits make parseLong throw NumberFormatException. That is swallowed, so bad
            // branding input yields null and the caller falls back instead of failing the theme.
            try {
                int length = digits.length();
                if (length != 6) {
                    if (length != 8) {
                        return null;
                    }
                    CharsKt.checkRadix(16);
                    long rgba = Long.parseLong(digits, 16);
                    // An eight-digit value is read as RRGGBBAA and rotated to ARGB. The low byte
                    // (alpha) moves to the top and the rest shift down, so "11223344" becomes
                    // 0x44112233.
                    color = ColorKt.Color((rgba >>> 8) | ((rgba & 255) << 24));
                } else {
                    CharsKt.checkRadix(16);
                    // Six digits carry no alpha, so the top byte is set to fully opaque. For
                    // example, "FF8800" becomes 0xFFFF8800.
                    color = ColorKt.Color(Long.parseLong(digits, 16) | 4278190080L);
                }

                return Long.valueOf(color);
            } catch (NumberFormatException unused) {
            }
        }

        return null;
    }

}
