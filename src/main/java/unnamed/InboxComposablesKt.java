package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import androidx.compose.animation.core.RepeatMode;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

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
    public static final long DEFAULT_SIZE = MapFactory.sp(10);

    public static final void renderDivider(final long color, LayoutState modifier, Composer composer, final int changed) {
        Composer composerG = composer.startRestartGroup(700900508);
        LayoutState modifier2;

        // 48 makes the modifier slot read as same, so skipping depends only on color and on bit 0
        // not forcing a run.
        if ((((composerG.changed(color) ? 4 : 2) | changed | 48) & 19) == 18 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            Modifier2 layoutState = Modifier2.companion;
            LayoutState layoutStateN = ThrowableStringKt.paddingSymmetric(androidx.compose.foundation.layout.b.c(layoutState, 1.0f), 0.0f, 8.0f, 1);
            MeasurePolicy measurePolicyC = BoxLayout.measurePolicy(LayoutHelper.center, false);
            int iHashCode = Long.hashCode(composerG.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            LayoutState layoutStateS = ScopeFactory.materializeModifier(layoutStateN, composerG);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory localDefaultFactory = ComposeNodes.constructor;
            if (composerG.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            // Node steps must run in this order: start, create or reuse, then measure policy,
            // locals, key hash and modifier, before the content and endNode.
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(localDefaultFactory);
            } else {
                composerG.useNode();
            }
            DefaultContent defaultContent = ComposeNodes.setMeasurePolicy;
            Updater.set(composerG, measurePolicyC, defaultContent);
            DefaultContent defaultContent2 = ComposeNodes.setLocalMap;
            Updater.set(composerG, currentCompositionLocalMap, defaultContent2);
            DefaultContent defaultContent3 = ComposeNodes.setCompositeKeyHash;
            // The composite key hash is written only on insert or when it differs from the
            // remembered one.
            if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(iHashCode))) {
                Exceptions.updateCompositeKeyHash(iHashCode, composerG, iHashCode, defaultContent3);
            }
            Updater.set(composerG, layoutStateS, ComposeNodes.setModifier);
            // This draws a 32 by 4 handle with corner radius 2 at 40% of color, centred in a
            // full-width row with 8 vertical padding.
            BoxLayout.box(Logger4.background(CoroutineScopes.clip(androidx.compose.foundation.layout.b.d(androidx.compose.foundation.layout.b.n(layoutState, 32.0f), 4.0f), ShapeDefaults.rounded(2.0f)), ParsedColor.withAlpha(0.4f, color), StorageDirs.rectangle), composerG, 0);
            composerG.endNode();
            modifier2 = layoutState;
        }

        // endRestartGroup returns null when nothing here read state. Otherwise the block re-runs
        // this function with the same arguments.
        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new DividerContentLambda(color, modifier2, changed, 1);
        }
    }

    public static final void showProgressIndicator(final long color, final LayoutState modifier, Composer composer, final int changed) {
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
            FloatAnimationState rotation = AnimationUtils2.animateFloat(AnimationUtils2.rememberTransition("ProgressTransition", composerG, 0), 0.0f, 360.0f, AppHelpers2.newRepeatableSpec(AppHelpers2.newIntSpec(1000, 0, Easing.linear, 2), RepeatMode.Restart, 4), "RotationVal", composerG, 29112, 0);
            LayoutState layoutStateJ = androidx.compose.foundation.layout.b.j(modifier, 40.0f);
            composerG.startReplaceGroup(-1633490746);
            // (i & 14) == 4 is the color slot's changed state. The draw lambda is rebuilt when the
            // color or the rotation state changes.
            boolean zChanged = ((i & 14) == 4) | composerG.changed(rotation);
            Object rememberedValue = composerG.rememberedValue();
            if (zChanged || rememberedValue == ComposerSentinel.EMPTY) {
                rememberedValue = new RotationLambda(color, rotation, 1);
                composerG.updateRememberedValue(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            composerG.endReplaceGroup();
            CanvasDrawing.canvas(layoutStateJ, function1, composerG, 0);
        }

        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new ContentLambda(color, modifier, changed);
        }
    }

    /**
     * Shows empty state when no messages
     */
    public static final void showEmptyState(final String text, final long color, final String description, LayoutState modifier, Composer composer, final int changed) {
        int i;
        Composer composerG = composer.startRestartGroup(987553679);
        LayoutState modifier2;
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
            Modifier2 layoutState = Modifier2.companion;
            LayoutState layoutStateL = ThrowableStringKt.paddingAll(androidx.compose.foundation.layout.b.c(layoutState, 1.0f), 32.0f);
            MeasurePolicy measurePolicyC = BoxLayout.measurePolicy(LayoutHelper.center, false);
            int iHashCode = Long.hashCode(composerG.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            LayoutState layoutStateS = ScopeFactory.materializeModifier(layoutStateL, composerG);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory localDefaultFactory = ComposeNodes.constructor;
            if (composerG.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(localDefaultFactory);
            } else {
                composerG.useNode();
            }
            DefaultContent defaultContent = ComposeNodes.setMeasurePolicy;
            Updater.set(composerG, measurePolicyC, defaultContent);
            DefaultContent defaultContent2 = ComposeNodes.setLocalMap;
            Updater.set(composerG, currentCompositionLocalMap, defaultContent2);
            DefaultContent defaultContent3 = ComposeNodes.setCompositeKeyHash;
            if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(iHashCode))) {
                Exceptions.updateCompositeKeyHash(iHashCode, composerG, iHashCode, defaultContent3);
            }
            Updater.set(composerG, layoutStateS, ComposeNodes.setModifier);

            // text is handed to drawIcon as the icon, at 22% of color and size 50, with
            // description as its accessibility label.
            VectorUtils.drawIcon(i & 14, ParsedColor.withAlpha(0.22f, color), VectorUtils.contentDescription(androidx.compose.foundation.layout.b.j(layoutState, 50.0f), description), composerG, text);
            composerG.endNode();
            modifier2 = layoutState;
        }

        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new EmptyStateLambda(text, color, description, modifier2, changed);
        }
    }

    /**
     * Shows the inbox bell button
     */
    public static final void showBellButton(final int unreadCount, final boolean showBadge, final String contentDescription, final InboxColors inboxColors, final Function0 function0, LayoutState modifier, final long j, Composer composer, final int changed) {
        Composer composerG = composer.startRestartGroup(1948364743);
        // Each parameter owns three bits of changed, starting at bit 1, where 4 means different
        // and 2 means same. The mask test with 599186 skips only when every compared slot reads as
        // same and bit 0 does not force a run.
        int i = changed | (composerG.changed(unreadCount) ? 4 : 2) | (composerG.changed(showBadge) ? 32 : 16) | (composerG.changed(contentDescription) ? 256 : 128) | (composerG.changed(inboxColors) ? 2048 : 1024) | (composerG.changed(modifier) ? 131072 : 65536) | (composerG.changed(j) ? 1048576 : 524288);
        if ((599187 & i) == 599186 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            // The badge and the count label need both a positive count and showBadge, so a count
            // of 0 never shows a badge.
            boolean z = unreadCount > 0 && showBadge;
            composerG.startReplaceGroup(-348048165);
            NotificationInboxAccessibilityLabels notificationInboxAccessibilityLabels = DIGraphMessagingInAppKt.getInAppModuleConfig(AppLogging.registry).getNotificationInboxAccessibilityLabels();
            composerG.endReplaceGroup();
            notificationInboxAccessibilityLabels.getClass();

            // The count label is used only while a badge shows. A missing provider or a null
            // result falls back to the plain bell label.
            String bell = null;
            if (z) {
                Function1 bellWithUnreadCount = notificationInboxAccessibilityLabels.getBellWithUnreadCount();
                if (bellWithUnreadCount != null) {
                    bell = (String) bellWithUnreadCount.invoke(Integer.valueOf(unreadCount));
                }
            }

            if (bell == null) {
                bell = notificationInboxAccessibilityLabels.getBell();
            }

            MeasurePolicy measurePolicyC = BoxLayout.measurePolicy(LayoutHelper.topStart, false);
            int iHashCode = Long.hashCode(composerG.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            LayoutState layoutStateS = ScopeFactory.materializeModifier(modifier, composerG);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory localDefaultFactory = ComposeNodes.constructor;
            if (composerG.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(localDefaultFactory);
            } else {
                composerG.useNode();
            }
            DefaultContent defaultContent = ComposeNodes.setMeasurePolicy;
            Updater.set(composerG, measurePolicyC, defaultContent);
            DefaultContent defaultContent2 = ComposeNodes.setLocalMap;
            Updater.set(composerG, currentCompositionLocalMap, defaultContent2);
            DefaultContent defaultContent3 = ComposeNodes.setCompositeKeyHash;
            if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(iHashCode))) {
                Exceptions.updateCompositeKeyHash(iHashCode, composerG, iHashCode, defaultContent3);
            }
            Updater.set(composerG, layoutStateS, ComposeNodes.setModifier);
            Alignment centerAlignment = LayoutHelper.center;
            LayoutState layoutStateJ = androidx.compose.foundation.layout.b.j(Modifier2.companion, 56.0f);
            LayoutState layoutStateQ = CoroutineScopes.clip(ModifierExtensions.applyPadding(layoutStateJ, 6.0f, ShapeDefaults.defaultStyle, 0L, 0L, 28), ShapeDefaults.defaultStyle);
            long j2 = inboxColors.primary;
            ShapeModel shape = StorageDirs.rectangle;
            LayoutState layoutStateClickable = NavTypes.clickable(VectorUtils.contentDescription(Logger4.background(layoutStateQ, j2, shape), bell), false, null, new ConfigHolder4(ZERO_INDEX), function0, 11);
            MeasurePolicy measurePolicyC2 = BoxLayout.measurePolicy(centerAlignment, false);
            int iHashCode2 = Long.hashCode(composerG.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap2 = composerG.getCurrentCompositionLocalMap();
            LayoutState layoutStateS2 = ScopeFactory.materializeModifier(layoutStateClickable, composerG);
            if (composerG.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(localDefaultFactory);
            } else {
                composerG.useNode();
            }
            Updater.set(composerG, measurePolicyC2, defaultContent);
            Updater.set(composerG, currentCompositionLocalMap2, defaultContent2);
            if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(iHashCode2))) {
                Exceptions.updateCompositeKeyHash(iHashCode2, composerG, iHashCode2, defaultContent3);
            }
            Updater.set(composerG, layoutStateS2, ComposeNodes.setModifier);
            // contentDescription is drawn as the icon, tinted with onPrimary at size 26 inside the
            // 56-size circle.
            VectorUtils.drawIcon((i >> 6) & 14 | 384, inboxColors.onPrimary, androidx.compose.foundation.layout.b.j(Modifier2.companion, 26.0f), composerG, contentDescription);
            composerG.endNode();
            composerG.startReplaceGroup(1389284599);
            if (z) {
                Alignment alignment = LayoutHelper.topEnd;
                // The badge sits at the top end of the bell, nudged 4 right and 4 up.
                LayoutState layoutStateA = OffsetModifiers.offset(ModifierExtensions2.INSTANCE.align(Modifier2.companion, alignment), 4.0f, -4.0f);
                composerG.startReplaceGroup(1849434622);
                Object rememberedValue = composerG.rememberedValue();
                if (rememberedValue == ComposerSentinel.EMPTY) {
                    SelectorFunction selectorFunction = new SelectorFunction(15);
                    composerG.updateRememberedValue(selectorFunction);
                    rememberedValue = selectorFunction;
                }
                Function1 function1 = (Function1) rememberedValue;
                composerG.endReplaceGroup();
                LayoutState badgeModifier = ThrowableStringKt.paddingSymmetric(Logger4.background(CoroutineScopes.clip(androidx.compose.foundation.layout.b.o(androidx.compose.foundation.layout.b.e(SemanticsModifiers.withAction(layoutStateA, function1), 20.0f, 0.0f, 2), 0.0f, 2), ShapeDefaults.roundedPercent(50)), inboxColors.unreadBackground, shape), 6.0f, 0.0f, 2);
                MeasurePolicy measurePolicyC3 = BoxLayout.measurePolicy(centerAlignment, false);
                int iHashCode3 = Long.hashCode(composerG.getCompositeKeyHashCode());
                LocalValueMap currentCompositionLocalMap3 = composerG.getCurrentCompositionLocalMap();
                LayoutState layoutStateS3 = ScopeFactory.materializeModifier(badgeModifier, composerG);
                if (composerG.getApplier() == null) {
                    AndroidHelpers.throwInvalidApplier();
                    throw null;
                }
                composerG.startReusableNode();
                if (composerG.getInserting()) {
                    composerG.createNode(localDefaultFactory);
                } else {
                    composerG.useNode();
                }
                Updater.set(composerG, measurePolicyC3, defaultContent);
                Updater.set(composerG, currentCompositionLocalMap3, defaultContent2);
                if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(iHashCode3))) {
                    Exceptions.updateCompositeKeyHash(iHashCode3, composerG, iHashCode3, defaultContent3);
                }
                Updater.set(composerG, layoutStateS3, ComposeNodes.setModifier);
                // The badge shows the raw count with no cap, so 150 shows "150". The minimum width
                // of 20 keeps a single digit round.
                NavTypes.text(String.valueOf(unreadCount), null, new TextStyleSet(inboxColors.unreadText, j, DefaultContent2.bold, null, 0L, 0, 0L, null, null, 16777208), null, 0, false, 0, 0, composerG, ZERO_INDEX, 1018);
                composerG.endNode();
            }
            composerG.endReplaceGroup();
            composerG.endNode();
        }

        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new BellButtonLambda(unreadCount, showBadge, contentDescription, inboxColors, function0, modifier, j, changed);
        }
    }

    /**
     * Shows inbox content (message list and states)
     */
    public static final void showInboxContent(final InboxState inboxState, final InboxUpdate inboxUpdate, final InboxColors inboxColors, final String description, LayoutState modifier, final Function0 onDismiss, Composer composer, final int changed) {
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
            i |= composerG.changedInstance(EmptyMapHolder.INSTANCE) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            i |= composerG.changedInstance(onDismiss) ? 1048576 : 524288;
        }

        if ((599187 & i) == 599186 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            Context context = (Context) composerG.consume(AndroidCompositionLocals_androidKt.b);
            InboxVisibility inboxVisibility = inboxUpdate.visibility;
            composerG.startReplaceGroup(-1633490746);
            boolean zChangedInstance = composerG.changedInstance(inboxState) | composerG.changedInstance(inboxUpdate);
            Object rememberedValue = composerG.rememberedValue();
            if (zChangedInstance || rememberedValue == ComposerSentinel.EMPTY) {
                rememberedValue = new InboxLambda(inboxState, inboxUpdate, null, 24);
                composerG.updateRememberedValue(rememberedValue);
            }
            composerG.endReplaceGroup();
            // The effect is keyed on visibility, so it restarts each time visibility changes and
            // is cancelled when this leaves composition.
            EffectHelpers.launchedEffect(composerG, inboxVisibility, (Function2) rememberedValue);

            InboxVisibility inboxVisibility2 = inboxUpdate.visibility;
            InboxVisibility.Visible visible = inboxVisibility2 instanceof InboxVisibility.Visible ? (InboxVisibility.Visible) inboxVisibility2 : null;

            // Templates are parsed again only when the templates string changes.
            String updateKey = inboxUpdate.templates();

            composerG.startReplaceGroup(5004770);
            boolean changed2 = composerG.changed(updateKey);
            Object rememberedValue2 = composerG.rememberedValue();
            if (changed2 || rememberedValue2 == ComposerSentinel.EMPTY) {
                Readable cache = InboxTemplates.reader;
                rememberedValue2 = InboxTemplates.parseTemplates(inboxUpdate.templates());
                composerG.updateRememberedValue(rememberedValue2);
            }
            Map messageMap = (Map) rememberedValue2;

            composerG.endReplaceGroup();
            Branding branding = visible != null ? visible.getBranding() : null;

            composerG.startReplaceGroup(5004770);
            // The theme is parsed again only when branding changes. Without Visible branding,
            // parseTheme receives null.
            boolean zChanged = composerG.changed(branding);
            Object rememberedValue3 = composerG.rememberedValue();
            if (zChanged || rememberedValue3 == ComposerSentinel.EMPTY) {
                Readable cache2 = InboxTemplates.reader;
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
            kotlinx.serialization.json.c themeJson = (kotlinx.serialization.json.c) rememberedValue3;

            composerG.endReplaceGroup();

            composerG.startReplaceGroup(-348048165);
            NotificationInboxAccessibilityLabels notificationInboxAccessibilityLabels = DIGraphMessagingInAppKt.getInAppModuleConfig(AppLogging.registry).getNotificationInboxAccessibilityLabels();
            composerG.endReplaceGroup();

            ColumnPolicy boxMeasurePolicy = BoxDefaults.columnMeasurePolicy(CharExtensions.defaultAlignment, LayoutHelper.start, composerG, 0);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            LayoutState layoutStateS = ScopeFactory.materializeModifier(modifier, composerG);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory nodeFactory = ComposeNodes.constructor;
            if (composerG.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            DefaultContent setMeasurePolicy = ComposeNodes.setMeasurePolicy;
            Updater.set(composerG, boxMeasurePolicy, setMeasurePolicy);
            DefaultContent setLocalMap = ComposeNodes.setLocalMap;
            Updater.set(composerG, currentCompositionLocalMap, setLocalMap);
            DefaultContent setCompositeKeyHash = ComposeNodes.setCompositeKeyHash;
            if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                Exceptions.updateCompositeKeyHash(currentCompositeKeyHash, composerG, currentCompositeKeyHash, setCompositeKeyHash);
            }
            DefaultContent setModifier = ComposeNodes.setModifier;
            Updater.set(composerG, layoutStateS, setModifier);

            // Loading wins over every other state, and a hidden inbox emits nothing. The empty
            // state is chosen on the unfiltered list, so messages that all lack templates render
            // an empty list instead.
            if (inboxUpdate.loading) {
                composerG.startReplaceGroup(102528717);
                showLoadingIndicator(ZERO_INDEX, inboxColors.primary, null, composerG, notificationInboxAccessibilityLabels.getLoadingIndicator());
                composerG.endReplaceGroup();
            } else if (visible == null) {
                composerG.startReplaceGroup(102543471);
                composerG.endReplaceGroup();
            } else if (inboxUpdate.messages.isEmpty()) {
                composerG.startReplaceGroup(102550830);
                // (i >> 9) & 14 moves the description slot's bits into showEmptyState's first
                // slot.
                showEmptyState(description, inboxColors.textPrimary, notificationInboxAccessibilityLabels.getEmptyState(), null, composerG, (i >> 9) & 14);
                composerG.endReplaceGroup();
            } else {
                composerG.startReplaceGroup(-1115658041);
                List messages = inboxUpdate.messages;
                long j = inboxColors.divider;
                composerG.startReplaceGroup(-1633490746);
                boolean zChangedInstance2 = composerG.changedInstance(inboxState) | composerG.changedInstance(inboxUpdate);
                Object rememberedValue4 = composerG.rememberedValue();
                if (zChangedInstance2 || rememberedValue4 == ComposerSentinel.EMPTY) {
                    rememberedValue4 = new MessageLambda(4, inboxState, inboxUpdate);
                    composerG.updateRememberedValue(rememberedValue4);
                }
                composerG.endReplaceGroup();

                composerG.startReplaceGroup(-1224400529);
                // (3670016 & i) == 1048576 is true when the onDismiss slot reads as changed, so
                // the item handler is rebuilt around the new callback.
                boolean zChangedInstance3 = composerG.changedInstance(inboxState) | composerG.changedInstance(inboxUpdate) | composerG.changedInstance(context) | (3670016 & i) == 1048576;
                Object rememberedValue5 = composerG.rememberedValue();
                if (zChangedInstance3 || rememberedValue5 == ComposerSentinel.EMPTY) {
                    rememberedValue5 = new ItemLambda(inboxState, inboxUpdate, context, onDismiss, 12);
                    composerG.updateRememberedValue(rememberedValue5);
                }
                composerG.endReplaceGroup();
                showMessageList(messages, messageMap, themeJson, j, (Function1) rememberedValue4, (Function2) rememberedValue5, null, composerG, (i << 6) & 29360128);
                composerG.endReplaceGroup();
            }
            composerG.endNode();
        }

        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new InboxContentLambda(inboxState, inboxUpdate, inboxColors, description, modifier, onDismiss, changed);
        }
    }

    /**
     * Renders the message list, keeping only messages whose type has a template
     * in [messageMap]; messages without a template are logged and skipped.
     */
    public static final void showMessageList(final List messages, final Map messageMap, final kotlinx.serialization.json.c themeJson, final long j, final Function1 function1, final Function2 function2, LayoutState modifier, Composer composer, final int changed) {
        Composer composerG = composer.startRestartGroup(724537084);

        LayoutState modifier2;
        int i = changed;
        if ((changed & 6) == 0) {
            i |= composerG.changedInstance(messages) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            i |= composerG.changedInstance(messageMap) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i |= composerG.changedInstance(themeJson) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            i |= composerG.changed(j) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            i |= composerG.changedInstance(function1) ? 16384 : 8192;
        }
        if ((changed & 196608) == 0) {
            i |= composerG.changedInstance(function2) ? 131072 : 65536;
        }
        i |= 1572864;
        if ((12582912 & changed) == 0) {
            i |= composerG.changedInstance(EmptyMapHolder.INSTANCE) ? 8388608 : 4194304;
        }

        if ((i & 4793491) == 4793490 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            composerG.startReplaceGroup(-1633490746);
            boolean zChanged = composerG.changed(messages) | composerG.changed(messageMap);
            Object rememberedValue = composerG.rememberedValue();
            // Filtering is remembered on messages and messageMap, so the skip log is written once
            // per change rather than per recomposition. Input order is kept.
            if (zChanged || rememberedValue == ComposerSentinel.EMPTY) {
                ArrayList arrayList = new ArrayList();
                rememberedValue = arrayList;

                for (Object message : messages) {
                    JistInboxMessage jistInboxMessage = (JistInboxMessage) message;
                    boolean containsKey = messageMap.containsKey(jistInboxMessage.getType());

                    if (!containsKey) {
                        CioLogger.logError(AppLogging.registry.logger(), "[CIO-Inbox] skipping message " + jistInboxMessage.getQueueId() + ": no template for type '" + jistInboxMessage.getType() + "'", null, null, 6);
                    }

                    if (containsKey) {
                        arrayList.add(message);
                    }
                }

                composerG.updateRememberedValue(rememberedValue);
            }
            List list = (List) rememberedValue;
            composerG.endReplaceGroup();

            renderContentSlot(i >> 21 & 14 | 48, ComposableLambdas.composableLambda(549612835, new ComposeContentLambda2(list, function1, messageMap, themeJson, function2, j), composerG), composerG);
            modifier2 = Modifier2.companion;
        }

        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new ComposeInvoker(messages, messageMap, themeJson, j, function1, function2, modifier2, changed);
        }
    }

    /**
     * Renders the list content slot.
     */
    public static final void renderContentSlot(int i, ComposableLambda ComposableLambda, Composer composer) {
        int iB;
        Composer composerG = composer.startRestartGroup(822868297);
        if ((i & 6) == 0) {
            iB = i | (composerG.changedInstance(EmptyMapHolder.INSTANCE) ? 4 : 2);
        } else {
            iB = i;
        }
        if ((i & 48) == 0) {
            iB = iB | (composerG.changedInstance(ComposableLambda) ? 32 : 16);
        }
        if ((iB & 19) == 18 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            composerG.startReplaceGroup(-1603749984);
            // iB >> 3 & 14 passes the lambda's slot bits down as the first slot of the invoked
            // content.
            ComposableLambda.invoke(composerG, Integer.valueOf(iB >> 3 & 14));
            composerG.endReplaceGroup();
        }
        RecomposeScope scopeEndRestartGroup = composerG.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            ((RecomposeScopeImpl) scopeEndRestartGroup).block = new ContentSlotLambda(ComposableLambda, i, 5);
        }
    }

    /**
     * Shows loading indicator
     */
    public static final void showLoadingIndicator(int i, long j, LayoutState modifier, Composer composer, String description) {
        int iB;
        Composer composerG = composer.startRestartGroup(944499279);
        LayoutState modifier2;
        // 384 makes the modifier slot read as same, so only color and description decide skipping.
        iB = i | (composerG.changed(j) ? 4 : 2) | (composerG.changed(description) ? 32 : 16) | 384;

        if ((iB & 147) == 146 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            Modifier2 layoutState = Modifier2.companion;
            LayoutState layoutStateL = ThrowableStringKt.paddingAll(androidx.compose.foundation.layout.b.c(layoutState, 1.0f), 32.0f);
            MeasurePolicy rowMeasurePolicy = BoxLayout.measurePolicy(LayoutHelper.center, false);
            int currentCompositeKeyHash = Long.hashCode(composerG.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            LayoutState layoutStateS = ScopeFactory.materializeModifier(layoutStateL, composerG);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory nodeFactory = ComposeNodes.constructor;
            if (composerG.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(nodeFactory);
            } else {
                composerG.useNode();
            }
            DefaultContent setMeasurePolicy = ComposeNodes.setMeasurePolicy;
            Updater.set(composerG, rowMeasurePolicy, setMeasurePolicy);
            DefaultContent setLocalMap = ComposeNodes.setLocalMap;
            Updater.set(composerG, currentCompositionLocalMap, setLocalMap);
            DefaultContent setCompositeKeyHash = ComposeNodes.setCompositeKeyHash;
            if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(currentCompositeKeyHash))) {
                Exceptions.updateCompositeKeyHash(currentCompositeKeyHash, composerG, currentCompositeKeyHash, setCompositeKeyHash);
            }
            DefaultContent setModifier = ComposeNodes.setModifier;
            Updater.set(composerG, layoutStateS, setModifier);

            composerG.startReplaceGroup(1849434622);
            Object rememberedValue = composerG.rememberedValue();
            // The semantics lambda has no inputs, so it is created once and kept.
            if (rememberedValue == ComposerSentinel.EMPTY) {
                SelectorFunction selectorFunction = new SelectorFunction(14);
                composerG.updateRememberedValue(selectorFunction);
                rememberedValue = selectorFunction;
            }
            Function1 function1 = (Function1) rememberedValue;
            composerG.endReplaceGroup();

            // The spinner carries the loading description from the accessibility labels.
            showProgressIndicator(j, VectorUtils.contentDescription(SemanticsModifiers.withSemantics(layoutState, false, function1), description), composerG, iB & 14);
            composerG.endNode();
            modifier2 = layoutState;
        }

        RecomposeScope recomposeScopeEndRestartGroup = composerG.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            ((RecomposeScopeImpl) recomposeScopeEndRestartGroup).block = new LoadingLambda(j, description, modifier2, i);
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
    public static final void showInboxBell(LayoutState modifier, InboxState inboxState, Composer composer, int i) {
        int iB;
        Composer composerG = composer.startRestartGroup(2131835185);
        final LayoutState modifier2 = modifier;
        if ((i & 6) == 0) {
            iB = i | (composerG.changed(modifier2) ? 4 : 2);
        } else {
            iB = i;
        }
        if ((i & 48) == 0) {
            iB |= composerG.changedInstance(inboxState) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            iB |= composerG.changedInstance(EmptyMapHolder.INSTANCE) ? 256 : 128;
        }

        if ((iB & 147) == 146 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            composerG.startReplaceGroup(1849434622);
            Object rememberedValue = composerG.rememberedValue();
            if (rememberedValue == ComposerSentinel.EMPTY) {
                // This flag records whether the inbox sheet is open. It starts closed and survives
                // recomposition.
                rememberedValue = AnimateRunner.mutableStateOf(Boolean.FALSE);
                composerG.updateRememberedValue(rememberedValue);
            }
            MutableStateHolder boolState = (MutableStateHolder) rememberedValue;
            composerG.endReplaceGroup();

            composerG.startReplaceGroup(5004770);
            boolean changed = composerG.changed(inboxState);
            Object rememberedValue2 = composerG.rememberedValue();
            if (changed || rememberedValue2 == ComposerSentinel.EMPTY) {
                // The flow is taken once per InboxState, so collectAsState keeps one subscription
                // across recompositions.
                rememberedValue2 = inboxState.visibilityState.getValue();
                composerG.updateRememberedValue(rememberedValue2);
            }
            StateFlow stateFlow = (StateFlow) rememberedValue2;
            composerG.endReplaceGroup();

            // A default InboxUpdate stands in until the flow first emits.
            MutableStateHolder stateHolderM = ConversationBuilder.collectAsState(stateFlow, new InboxUpdate(), composerG);
            InboxUpdate value = (InboxUpdate) stateHolderM.getValue();
            composerG.startReplaceGroup(983344233);
            String updateKey = value.templates();
            List messages = value.messages;

            composerG.startReplaceGroup(5004770);
            boolean zChanged = composerG.changed(updateKey);
            Object rememberedValue3 = composerG.rememberedValue();
            if (zChanged || rememberedValue3 == ComposerSentinel.EMPTY) {
                Readable cache = InboxTemplates.reader;
                rememberedValue3 = InboxTemplates.parseTemplates(value.templates());
                composerG.updateRememberedValue(rememberedValue3);
            }
            Map messageMap = (Map) rememberedValue3;

            composerG.endReplaceGroup();
            composerG.startReplaceGroup(-1633490746);
            boolean zChanged2 = composerG.changed(messages) | composerG.changed(messageMap);
            Object rememberedValue4 = composerG.rememberedValue();
            if (zChanged2 || rememberedValue4 == ComposerSentinel.EMPTY) {
                // true when at least one message has a template for its type
                boolean hasRenderable = false;
                // An empty list gives false and hides the bell. A list whose messages all lack
                // templates also gives false.
                if (messages == null || !messages.isEmpty()) {
                    for (Object message : messages) {
                        if (messageMap.containsKey(((JistInboxMessage) message).getType())) {
                            hasRenderable = true;
                            break;
                        }
                    }
                }
                rememberedValue4 = hasRenderable;
                composerG.updateRememberedValue(rememberedValue4);
            }
            boolean z2 = ((Boolean) rememberedValue4).booleanValue();
            composerG.endReplaceGroup();

            composerG.endReplaceGroup();

            boolean z3 = ((InboxUpdate) stateHolderM.getValue()).visibility instanceof InboxVisibility.Visible;
            composerG.startReplaceGroup(-1746271574);
            boolean zChangedInstance = composerG.changed(stateHolderM) | composerG.changed(z2);
            Object rememberedValue5 = composerG.rememberedValue();
            if (zChangedInstance || rememberedValue5 == ComposerSentinel.EMPTY) {
                rememberedValue5 = new WindowVisibilityChecker(z2, stateHolderM, boolState, null, 1);
                composerG.updateRememberedValue(rememberedValue5);
            }
            Function2 function2 = (Function2) rememberedValue5;
            composerG.endReplaceGroup();

            // The effect restarts whenever visibility or renderability changes.
            EffectHelpers.launchedEffectPair(z3, z2, function2, composerG);

            // The bell shows only when the inbox is visible and at least one message can be
            // rendered.
            boolean z4 = (((InboxUpdate) stateHolderM.getValue()).visibility instanceof InboxVisibility.Visible) && z2;

            // With no bell and a closed sheet nothing is emitted. The restart block is still
            // registered, so the bell appears once state changes.
            if (!z4 && !((Boolean) boolState.getValue()).booleanValue()) {
                RecomposeScope endRestartGroup = composerG.endRestartGroup();
                if (endRestartGroup != null) {
                    ((RecomposeScopeImpl) endRestartGroup).block = new InboxBellLambda(modifier2, inboxState, i, 0);
                    return;
                }
                return;
            }

            InboxVisibility inboxVisibility = ((InboxUpdate) stateHolderM.getValue()).visibility;
            InboxVisibility.Visible visible = inboxVisibility instanceof InboxVisibility.Visible ? (InboxVisibility.Visible) inboxVisibility : null;

            Branding branding = visible != null ? visible.getBranding() : null;
            InboxColors inboxColorsRememberInboxTheme = rememberInboxTheme(branding, composerG);
            BellConfig bellConfig = rememberBellConfig(branding, composerG);

            LayoutState layoutStateE = modifier2.then(androidx.compose.foundation.layout.b.c);
            MeasurePolicy measurePolicyC = BoxLayout.measurePolicy(LayoutHelper.topStart, false);
            int iHashCode = Long.hashCode(composerG.getCompositeKeyHashCode());
            LocalValueMap currentCompositionLocalMap = composerG.getCurrentCompositionLocalMap();
            LayoutState layoutStateS = ScopeFactory.materializeModifier(layoutStateE, composerG);
            DefaultsHolder3.defaultValue.getClass();
            LocalDefaultFactory localDefaultFactory = ComposeNodes.constructor;

            if (composerG.getApplier() == null) {
                AndroidHelpers.throwInvalidApplier();
                throw null;
            }
            composerG.startReusableNode();
            if (composerG.getInserting()) {
                composerG.createNode(localDefaultFactory);
            } else {
                composerG.useNode();
            }
            DefaultContent setMeasurePolicy = ComposeNodes.setMeasurePolicy;
            Updater.set(composerG, measurePolicyC, setMeasurePolicy);
            DefaultContent setLocalMap = ComposeNodes.setLocalMap;
            Updater.set(composerG, currentCompositionLocalMap, setLocalMap);
            DefaultContent setCompositeKeyHash = ComposeNodes.setCompositeKeyHash;
            if (composerG.getInserting() || !StringUtils.areEqual(composerG.rememberedValue(), Integer.valueOf(iHashCode))) {
                Exceptions.updateCompositeKeyHash(iHashCode, composerG, iHashCode, setCompositeKeyHash);
            }
            DefaultContent setModifier = ComposeNodes.setModifier;
            Updater.set(composerG, layoutStateS, setModifier);

            composerG.startReplaceGroup(654158027);
            if (z4) {
                int displayCount = ((InboxUpdate) stateHolderM.getValue()).unreadCount;
                boolean showBadge = bellConfig.showBadge;
                // floatingIconSvg goes into the contentDescription parameter because
                // showBellButton draws that value as the icon. The spoken label comes from the
                // accessibility labels.
                String contentDescription = bellConfig.floatingIconSvg;

                composerG.startReplaceGroup(5004770);
                Object rememberedValue6 = composerG.rememberedValue();
                if (rememberedValue6 == ComposerSentinel.EMPTY) {
                    rememberedValue6 = new StateToggleLambda(boolState, 26);
                    composerG.updateRememberedValue(rememberedValue6);
                }
                Function0 function0 = (Function0) rememberedValue6;

                composerG.endReplaceGroup();
                AlignmentSpec bellAlignment = bellConfig.position.getAlignment();

                // The bell is aligned to the configured corner and padded 16 from the edges.
                showBellButton(displayCount, showBadge, contentDescription, inboxColorsRememberInboxTheme, function0, ThrowableStringKt.paddingAll(ModifierExtensions2.INSTANCE.align(Modifier2.companion, bellAlignment), 16.0f), inboxColorsRememberInboxTheme.unreadTextSize, composerG, 24576);
            }
            composerG.endReplaceGroup();

            composerG.endNode();

            // The sheet needs both the open flag and a showable bell. It therefore disappears as
            // soon as the inbox stops being visible or loses all renderable messages.
            if (((Boolean) boolState.getValue()).booleanValue() && z4) {
                SheetHolder sheetStateF = SheetDefaults.rememberSheetState(ZERO_INDEX, 3, composerG);
                composerG.startReplaceGroup(5004770);
                Object rememberedValue7 = composerG.rememberedValue();
                if (rememberedValue7 == ComposerSentinel.EMPTY) {
                    rememberedValue7 = new StateToggleLambda(boolState, 27);
                    composerG.updateRememberedValue(rememberedValue7);
                }
                Function0 function02 = (Function0) rememberedValue7;
                composerG.endReplaceGroup();

                float f = inboxColorsRememberInboxTheme.cornerRadius;
                ThemeLambda themeLambda = new ThemeLambda(6, inboxColorsRememberInboxTheme);
                // Only the top two corners are rounded, using the branding corner radius.
                SheetDefaults.modalSheet(function02, null, sheetStateF, 0.0f, false, ShapeDefaults.roundedCorners(f, f, 0.0f, 0.0f), inboxColorsRememberInboxTheme.background, 0L, 0L, ComposableLambdas.composableLambda(208617172, themeLambda, composerG), null, null, ComposableLambdas.composableLambda(-1825910527, new ComposeLambdaBlock(bellConfig, inboxState, inboxColorsRememberInboxTheme, stateHolderM, boolState, 2), composerG), composerG, 6, 3078, 7066);
            }
        }

        RecomposeScope endRestartGroup2 = composerG.endRestartGroup();
        if (endRestartGroup2 != null) {
            ((RecomposeScopeImpl) endRestartGroup2).block = new InboxBellLambda(modifier2, inboxState, i, 1);
        }
    }

    /**
     * Shows the inbox bell using the shared [InboxState].
     */
    public static final void showInbox(LayoutState modifier, Map map, Composer composer, int i) {
        Composer composerG = composer.startRestartGroup(-1408609785);
        if (((i | 54) & 19) == 18 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            InboxState inboxState = rememberInboxViewModel(composerG);
            Modifier2 layoutState = Modifier2.companion;
            showInboxBell(layoutState, inboxState, composerG, 390);
            map = EmptyMapHolder.INSTANCE;
            modifier = layoutState;
        }

        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new InboxLambda2(modifier, map, i, 1);
        }
    }

    /**
     * Shows only the inbox content (no bell button), filling its parent,
     * using the shared [InboxState].
     */
    public static final void showInboxWithState(LayoutState modifier, Map map, Composer composer, int i) {
        Composer composerG = composer.startRestartGroup(-1833923830);
        if (((i | 438) & 147) == 146 && composerG.getSkipping()) {
            composerG.skipToGroupEnd();
        } else {
            InboxState inboxStateRememberInboxViewModel = rememberInboxViewModel(composerG);

            composerG.startReplaceGroup(5004770);
            boolean changed = composerG.changed(inboxStateRememberInboxViewModel);
            Object rememberedValue = composerG.rememberedValue();
            if (changed || rememberedValue == ComposerSentinel.EMPTY) {
                rememberedValue = inboxStateRememberInboxViewModel.visibilityState.getValue();
                composerG.updateRememberedValue(rememberedValue);
            }
            StateFlow stateFlow = (StateFlow) rememberedValue;
            composerG.endReplaceGroup();

            StateHolder stateHolderM = ConversationBuilder.collectAsState(stateFlow, new InboxUpdate(), composerG);

            InboxVisibility inboxVisibility = ((InboxUpdate) stateHolderM.getValue()).visibility;
            InboxVisibility.Visible visible = inboxVisibility instanceof InboxVisibility.Visible ? (InboxVisibility.Visible) inboxVisibility : null;

            Branding branding = visible != null ? visible.getBranding() : null;
            InboxColors inboxColorsRememberInboxTheme = rememberInboxTheme(branding, composerG);

            // The content fills its parent. The bell config is read only for its SVG, which
            // becomes the empty-state icon.
            showInboxContent(inboxStateRememberInboxViewModel, (InboxUpdate) stateHolderM.getValue(), inboxColorsRememberInboxTheme, rememberBellConfig(branding, composerG).floatingIconSvg, androidx.compose.foundation.layout.b.c, null, composerG, 1769472);
            modifier = Modifier2.companion;
            map = EmptyMapHolder.INSTANCE;
        }

        RecomposeScope endRestartGroup = composerG.endRestartGroup();
        if (endRestartGroup != null) {
            ((RecomposeScopeImpl) endRestartGroup).block = new InboxLambda2(modifier, map, i, 0);
        }
    }

    /**
     * Parses a font size map ({fontSize: 10}); returns null when the size is absent,
     * unparseable or not positive.
     */
    public static final TextUnitValue parseFontSize(Map map) {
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
                    f = NumberParsing.toFloatOrNull(StringSplitter.removeSuffix(StringSplitter.removeSuffix(StringSplitter.trim((String) obj).toString(), "px"), "sp"));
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
                        return new TextUnitValue(MapFactory.pack(fFloatValue, 4294967296L));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up nested map and returns `map[outerKey][innerKey]` as a String, or null.
     */
    public static final String lookupNestedString(String str, String str2, Map map) {
        Object obj;

        Map map2 = null;
        if (map != null) {
            obj = map.get(str);
        } else {
            obj = null;
        }

        // An outer value that is not a Map, or an inner value that is not a String, yields null.
        // For example, {floatingIcon: {background: 5}} returns null.
        if (obj instanceof Map) {
            map2 = (Map) obj;
        }
        if (map2 != null) {
            obj = map2.get(str2);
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
        if (zChanged || rememberedValue == ComposerSentinel.EMPTY) {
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
                if (StringUtils.areEqual(((InboxBellPosition) rememberedValue).getRaw(), position)) {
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
            boolean zBooleanValue = bool.booleanValue();
            // The SVG stays null when branding has no floating icon. Callers draw it as the bell
            // icon and as the empty-state icon.
            String floatingIconSvg = null;
            if (branding != null) {
                Branding.FloatingIcon floatingIcon = branding.getFloatingIcon();
                if (floatingIcon != null) {
                    floatingIconSvg = floatingIcon.getSvg();
                }
            }

            rememberedValue = new BellConfig(inboxBellPosition, zBooleanValue, floatingIconSvg);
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
        boolean zIsSystemInDarkTheme = CoroutineScopes.isSystemInDarkTheme(composer);
        // Passing 54 sets both fallback bits, so the accent fallback never triggers recomputation.
        // The other calls pass 6 and do compare it, because their fallback flips with dark mode.
        long jResolveThemeColor = resolveThemeColor(android.R.attr.colorAccent, ColorUtils.colorOf(4281618943L), composer, 54);

        long jResolveThemeColor2 = resolveThemeColor(android.R.attr.colorBackground, zIsSystemInDarkTheme ? ColorUtils.colorOf(4279374354L) : ParsedColor.WHITE, composer, 6);

        long jResolveThemeColor3 = resolveThemeColor(android.R.attr.textColorPrimary, zIsSystemInDarkTheme ? ParsedColor.WHITE : ParsedColor.BLACK, composer, 6);

        long zResolveThemeColor = resolveThemeColor(android.R.attr.textColorSecondary, zIsSystemInDarkTheme ? ParsedColor.LIGHT_GRAY : ParsedColor.GRAY, composer, 6);
        composer.startReplaceGroup(-1224400529);
        // Every resolved theme color is part of the key, so a host theme or dark-mode switch
        // rebuilds the colors, not only a branding change.
        boolean z = composer.changed(branding)
                | composer.changed(zIsSystemInDarkTheme)
                | composer.changed(jResolveThemeColor)
                | composer.changed(jResolveThemeColor2)
                | composer.changed(jResolveThemeColor3)
                | composer.changed(zResolveThemeColor);

        Object rememberedValue = composer.rememberedValue();
        if (z || rememberedValue == ComposerSentinel.EMPTY) {
            long j;
            Branding.InboxChrome inboxChrome = null;
            Map<String, Object> inbox = null;

            if (branding != null) {
                inboxChrome = branding.getInboxChrome();
            }

            // Dark overrides are read only in dark mode. In light mode inbox stays null and every
            // lookup below falls through to inboxChrome.
            if (zIsSystemInDarkTheme && branding != null) {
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
            ParsedColor hexColor = InboxComposablesKt.parseHexColor(lookupNestedString("floatingIcon", "background", inbox));

            if (hexColor == null) {
                Branding.FloatingIcon floatingIcon = inboxChrome != null ? inboxChrome.getFloatingIcon() : null;
                hexColor = InboxComposablesKt.parseHexColor(floatingIcon != null ? floatingIcon.getBackground() : null);
                if (hexColor != null) {
                    jResolveThemeColor = hexColor.value;
                }
            } else {
                jResolveThemeColor = hexColor.value;
            }
            long j2 = jResolveThemeColor;

            ParsedColor hexColor2 = InboxComposablesKt.parseHexColor(lookupNestedString("floatingIcon", "color", inbox));

            if (hexColor2 == null) {
                Branding.FloatingIcon floatingIcon2 = inboxChrome != null ? inboxChrome.getFloatingIcon() : null;
                ParsedColor hexColor3 = InboxComposablesKt.parseHexColor(floatingIcon2 != null ? floatingIcon2.getColor() : null);

                // Icon color comes from dark floatingIcon.color, then
                // inboxChrome.floatingIcon.color. Otherwise it is black on a primary whose
                // luminance is above 0.5, and white otherwise, so the icon contrasts with the
                // button.
                j = hexColor3 == null ? ColorUtils.luminance(j2) > 0.5f ? ParsedColor.BLACK : ParsedColor.WHITE : hexColor3.value;
            } else {
                j = hexColor2.value;
            }
            long j3 = j;

            // Background comes from dark inbox.background, then inboxChrome.background, then the
            // theme's colorBackground.
            Object obj2 = inbox != null ? inbox.get("background") : null;

            ParsedColor hexColor4 = InboxComposablesKt.parseHexColor(obj2 instanceof String ? (String) obj2 : null);
            if (hexColor4 == null) {
                hexColor4 = InboxComposablesKt.parseHexColor(inboxChrome != null ? inboxChrome.getBackground() : null);
            }
            long j4 = hexColor4 != null ? hexColor4.value : jResolveThemeColor2;
            // A dark dividerColor string wins even when it fails to parse. borderColor is tried
            // only when dividerColor is absent or not a string.
            Object obj3 = inbox != null ? inbox.get("dividerColor") : null;
            String str = obj3 instanceof String ? (String) obj3 : null;

            if (str == null) {
                Object obj4 = inbox != null ? inbox.get("borderColor") : null;

                if (obj4 instanceof String) {
                    str = (String) obj4;

                } else {
                    str = null;
                }
            }

            ParsedColor hexColor5 = InboxComposablesKt.parseHexColor(str);

            if (hexColor5 == null) {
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

                hexColor5 = InboxComposablesKt.parseHexColor(divider);

                j = hexColor5 != null ? hexColor5.value : ParsedColor.withAlpha(0.12f, zResolveThemeColor);
            } else {
                j = hexColor5.value;
            }
            long j5 = j;

            // Badge background comes from the dark unreadIndicator.background, then inboxChrome's,
            // then the primary color j2.
            ParsedColor hexColor6 = InboxComposablesKt.parseHexColor(lookupNestedString("unreadIndicator", "background", inbox));

            if (hexColor6 == null) {
                Branding.UnreadIndicator unreadIndicator = inboxChrome != null ? inboxChrome.getUnreadIndicator() : null;
                ParsedColor hexColor7 = InboxComposablesKt.parseHexColor(unreadIndicator != null ? unreadIndicator.getBackground() : null);

                j = hexColor7 != null ? hexColor7.value : j2;
            } else {
                j = hexColor6.value;
            }
            long j6 = j;

            // Badge text color is read from unreadIndicator.text.color, dark first, then
            // inboxChrome. Without either it is black or white by the badge background's
            // luminance, with the same 0.5 threshold.
            Object obj5 = inbox != null ? inbox.get("unreadIndicator") : null;
            Map map2 = obj5 instanceof Map ? (Map) obj5 : null;

            Object obj6 = map2 != null ? map2.get("text") : null;

            Map map3 = obj6 instanceof Map ? (Map) obj6 : null;

            Object obj7 = map3 != null ? map3.get("color") : null;

            ParsedColor hexColor8 = InboxComposablesKt.parseHexColor(obj7 instanceof String ? (String) obj7 : null);

            if (hexColor8 == null) {
                Branding.UnreadIndicator unreadIndicator2 = inboxChrome != null ? inboxChrome.getUnreadIndicator() : null;
                Map<String, Object> text = unreadIndicator2 != null ? unreadIndicator2.getText() : null;
                Object textColor = text != null ? text.get("color") : null;
                ParsedColor hexColor9 = InboxComposablesKt.parseHexColor(textColor instanceof String ? (String) textColor : null);

                if (hexColor9 == null) {
                    long j7 = j6;
                    j = ColorUtils.luminance(j7) > 0.5f ? ParsedColor.BLACK : ParsedColor.WHITE;
                } else {
                    j = hexColor9.value;
                }
            } else {
                j = hexColor8.value;
            }
            long j8 = j;

            Object obj8 = inbox != null ? inbox.get("unreadIndicator") : null;
            Map map4 = obj8 instanceof Map ? (Map) obj8 : null;

            Object obj9 = map4 != null ? map4.get("text") : null;
            Map map5 = obj9 instanceof Map ? (Map) obj9 : null;

            // Badge text size comes from the dark unreadIndicator.text, then inboxChrome's, then
            // DEFAULT_SIZE.
            TextUnitValue textStyleValueParseFontSize = InboxComposablesKt.parseFontSize(map5);

            if (textStyleValueParseFontSize == null) {
                Branding.UnreadIndicator unreadIndicator3 = inboxChrome != null ? inboxChrome.getUnreadIndicator() : null;
                textStyleValueParseFontSize = InboxComposablesKt.parseFontSize(unreadIndicator3 != null ? unreadIndicator3.getText() : null);

                j = textStyleValueParseFontSize == null ? DEFAULT_SIZE : textStyleValueParseFontSize.value;
            } else {
                j = textStyleValueParseFontSize.value;
            }
            long j9 = j;

            // Corner radius defaults to 12 and has no dark override.
            float fFloatValue = 12;

            if (inboxChrome != null) {
                Double cornerRadius = inboxChrome.getCornerRadius();
                if (cornerRadius != null) {
                    fFloatValue = (float) cornerRadius.doubleValue();
                }
            }
            // textPrimary (jResolveThemeColor3) comes only from the theme, since branding has no
            // override for it. The argument order must match InboxColors' constructor.
            rememberedValue = new InboxColors(j2, j3, j4, jResolveThemeColor3, j5, j6, j8, j9, fFloatValue);
            composer.updateRememberedValue(rememberedValue);
        }

        InboxColors inboxColors = (InboxColors) rememberedValue;
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return inboxColors;
    }

    /**
     * Returns the shared [InboxState], taking a registered instance if present and
     * otherwise creating and caching one in the module registry.
     */
    public static final InboxState rememberInboxViewModel(Composer composer) {
        composer.startReplaceGroup(-271515136);
        composer.startReplaceGroup(1849434622);
        Object rememberedValue = composer.rememberedValue();
        // The instance is resolved once per composition slot, so later registry changes are not
        // seen by this composition.
        if (rememberedValue == ComposerSentinel.EMPTY) {

            ModuleRegistry moduleRegistry = AppLogging.registry;
            moduleRegistry.getClass();
            // A registered override takes precedence over the shared singleton and is not stored
            // in singletons.
            Object it = ((ConcurrentHashMap) moduleRegistry.overrides).get(InboxState.class.getName());
            InboxState registered = it instanceof InboxState ? (InboxState) it : null;
            if (registered == null) {
                // Locking the singletons map makes check-and-create atomic, so concurrent first
                // calls share one InboxState.
                synchronized ((ConcurrentHashMap) moduleRegistry.singletons) {
                    String name = InboxState.class.getName();
                    ConcurrentHashMap singletons = (ConcurrentHashMap) moduleRegistry.singletons;
                    Object instance = singletons.get(name);
                    if (instance == null) {
                        ModuleMessagingInApp companion = ModuleMessagingInApp.Companion.instance();
                        InboxState obj = new InboxState(companion.visualInbox(), new LazyFactory(27, companion));
                        Object objPutIfAbsent = singletons.putIfAbsent(name, obj);

                        // putIfAbsent returns the earlier value if another writer got there first.
                        // That one is kept and obj is dropped.
                        instance = objPutIfAbsent == null ? obj : objPutIfAbsent;
                    }

                    rememberedValue = (InboxState) instance;
                }
            } else {
                rememberedValue = registered;
            }
            composer.updateRememberedValue(rememberedValue);
        }
        InboxState inboxState = (InboxState) rememberedValue;
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return inboxState;
    }

    /**
     * Resolves a color from the current Android theme attribute, falling back to
     * the given color when the attribute is absent or unreadable.
     * Handles both literal ARGB colors (TYPE_INT_COLOR_*) and color resource references.
     */
    public static final long resolveThemeColor(int i, long j, Composer composer, int i2) {
        composer.startReplaceGroup(-543142925);

        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);

        composer.startReplaceGroup(-1746271574);
        // Bits 4 to 6 of i2 describe the fallback's slot. If bits 4 and 5 equal 32 the color is
        // recomputed, and only when they are not both set is the fallback compared. A changed
        // Context always recomputes.
        boolean zChanged = composer.changed(context) | (((i2 & 112) ^ 48) > 32 && composer.changed(j) || (i2 & 48) == 32);

        Object rememberedValue = composer.rememberedValue();
        if (zChanged || rememberedValue == ComposerSentinel.EMPTY) {
            long j2 = j;
            // Any Throwable, such as a missing resource, leaves j2 at the fallback, so a bad theme
            // never breaks composition.
            try {
                TypedValue typedValue = new TypedValue();
                // resolveRefs is true so theme references are followed to their final value. An
                // attribute that does not resolve keeps the fallback.
                if (context.getTheme().resolveAttribute(i, typedValue, true)) {
                    int i3 = typedValue.type;

                    // Types 28 to 31 are TypedValue's inline color range (TYPE_FIRST_COLOR_INT to
                    // TYPE_LAST_COLOR_INT), where data already holds the ARGB value.
                    if (i3 >= 28 && i3 <= 31) {
                        j2 = ColorUtils.colorOfInt(typedValue.data);
                    } else {
                        // Otherwise the attribute may point at a color resource. A resourceId of 0
                        // means there is none, and the fallback stays.
                        int i4 = typedValue.resourceId;
                        if (i4 != 0) {
                            j2 = ColorUtils.colorOfInt(context.getColor(i4));
                        }
                    }
                }
            } catch (Throwable unused) {
            }
            rememberedValue = new ParsedColor(j2);
            composer.updateRememberedValue(rememberedValue);
        }
        long j3 = ((ParsedColor) rememberedValue).value;
        composer.endReplaceGroup();
        composer.endReplaceGroup();
        return j3;
    }

    /**
     * Starts [intent] via [context], logs a CIO error on failure.
     *
     * @return `true` if the deeplink was opened successfully, `false` otherwise.
     */
    public static final boolean openDeeplink(Context context, Intent intent, String str) {
        boolean z;
        // Only Exception is caught, for example ActivityNotFoundException when no app handles the
        // intent. str is used only in the log message.
        try {
            context.startActivity(intent);
            z = true;
        } catch (Exception e) {
            CioLogger.logError(AppLogging.registry.logger(), "[CIO-Inbox] failed to open deeplink '" + str + "': " + e.getMessage(), null, null, 6);

            z = false;
        }
        return z;
    }

    /**
     * Parses a CSS hex color string (`#RRGGBB` or `#RRGGBBAA`) into an ARGB [ParsedColor].
     *
     * Returns null for any string that is not a valid 6- or 8-digit hex color.
     */
    public static final ParsedColor parseHexColor(String str) {
        long jE;
        if (str != null) {
            // Surrounding whitespace and one leading '#' are dropped before the length check, so "
            // #FF8800 " and "FF8800" parse the same. Any other length returns null.
            String strO0 = StringSplitter.removePrefix(StringSplitter.trim(str).toString(), "#");

            // Non-hex digits make parseLong throw NumberFormatException. That is swallowed, so bad
            // branding input yields null and the caller falls back instead of failing the theme.
            try {
                int length = strO0.length();
                if (length != 6) {
                    if (length != 8) {
                        return null;
                    }
                    CharExtensions.checkRadix(16);
                    long j = Long.parseLong(strO0, 16);
                    // An eight-digit value is read as RRGGBBAA and rotated to ARGB. The low byte
                    // (alpha) moves to the top and the rest shift down, so "11223344" becomes
                    // 0x44112233.
                    jE = ColorUtils.colorOf((j >>> 8) | ((j & 255) << 24));
                } else {
                    CharExtensions.checkRadix(16);
                    // Six digits carry no alpha, so the top byte is set to fully opaque. For
                    // example, "FF8800" becomes 0xFFFF8800.
                    jE = ColorUtils.colorOf(Long.parseLong(strO0, 16) | 4278190080L);
                }

                return new ParsedColor(jE);
            } catch (NumberFormatException unused) {
            }
        }

        return null;
    }

}
