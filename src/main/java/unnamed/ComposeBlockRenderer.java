/*
 * Renders one of eighteen Jetpack Compose bodies, chosen by the `kind` given to the constructor,
 * using the two captured values as that body's inputs. `invoke` runs kinds 0 to 14 inline, sends
 * 15, 16 and 17 to private helpers, and sends any other kind to a screen-state switch. Each body
 * casts `firstArg` and `secondArg` to the types it expects. A `kind` that does not match the
 * captured values therefore fails with ClassCastException only when the body first runs. Most
 * bodies follow one pattern: test the changed bitmask and skip when the composer allows it;
 * otherwise open a layout node, set its measure policy, composition locals, key hash and modifier,
 * emit children, then close the node.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;

import coil.compose.AsyncImagePainter$State$Error;
import coil.compose.AsyncImagePainter$State$Loading;
import coil.compose.AsyncImagePainter$State$Success;

import com.talravel.android.R;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.models.FileType;
import io.intercom.android.sdk.post.IntercomPostActivity;
import io.intercom.android.sdk.survey.block.ImageRenderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable content lambdas shared by several screens; {@link #kind} selects which body runs.
 */
public final class ComposeBlockRenderer implements ContentRenderer {
    /**
     * Selects the body that `invoke` runs. The values 0 to 17 each have their own case, and every
     * other value falls to the default screen-state body.
     */
    public final int kind;
    /**
     * Meaning depends on `kind`: a conversation, an empty-state holder, a custom icon renderer, a
     * title, an observable value, a load state, a post part, a click callback, a chip list, or a
     * loading handler for kind 15.
     */
    public final Object firstArg;
    /**
     * Second input, also interpreted by `kind`: a Context, an action callback, a FileType, a list,
     * an interaction source, an event callback, an activity, an icon resource id, a subtitle, or
     * an error handler for kind 15.
     */
    public final Object secondArg;

    /**
     * Stores the three values exactly as given, with no checks. Type mismatches surface only when
     * `invoke` casts them.
     */
    public ComposeBlockRenderer(int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Draws image content for the painter's current state. A Loading state calls the `firstArg`
     * handler and an Error state calls the `secondArg` handler. If the matching handler is null,
     * or the state is Success or empty, the default image content is drawn. Example: Error with a
     * non-null handler leaves `missing` at 0, so `useDefault` becomes 0 and no default is drawn.
     * Loading with a null handler sets `missing` to 1, so the default is drawn.
     */
    private final Object renderImageState(Object scopeArg, Object composerArg, Object changedArg) {
        ImagePainterScope scope = (ImagePainterScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When bits 1 to 3 of `changed` are all clear, nothing is known yet about the scope, so
        // the code asks the composer. It ORs in 4 if the scope differs from last time and 2 if it
        // is the same.
        if ((changed & 0xe) == 0) {
            changed |= composer.changed(scope) ? 4 : 2;
        }
        // Skips only when the masked flags equal 18 and the composer reports that it may skip.
        // Example: an incoming 16 with an unchanged scope becomes 18, so the group is skipped. A
        // changed scope gives 20, and 20 & 0x5b is 16, so the body runs.
        if ((changed & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Reads the painter's state through its observable value, so a later state change
            // makes this scope recompose.
            ImagePainterState state = (ImagePainterState) scope.painter.state.getValue();
            boolean isLoading = state instanceof AsyncImagePainter$State$Loading;
            // Becomes 1 only when the branch that was taken had no custom handler to call.
            int missing = 0;
            // falls back to the default image content unless a custom renderer handled the state
            int useDefault = 1;
            if (isLoading) {
                // Each state branch opens its own replaceable group with a distinct key, so the
                // composer can tell the branches apart across recompositions. Every start is
                // matched by an end before the branch exits.
                composer.startReplaceableGroup(1739512213);
                SuspendFunction4 loading = (SuspendFunction4) this.firstArg;
                if (loading != null) {
                    // Passes on the scope's change bits, `changed & 0xe`, and adds 0x40 to the
                    // flags, so the handler sees the same scope status this method computed.
                    loading.invoke(scope, state, composer, changed & 0xe | 0x40);
                    Unit unit = Unit.INSTANCE;
                } else {
                    missing = 1;
                }
                composer.endReplaceableGroup();
                useDefault = missing;
            } else if (state instanceof AsyncImagePainter$State$Success) {
                composer.startReplaceableGroup(1739605461);
                composer.endReplaceableGroup();
            } else if (!(state instanceof AsyncImagePainter$State$Error)) {
                // Any state that is not Loading, Success, Error or the empty state closes an empty
                // group, reports the unmatched branch and returns null instead of Unit.
                if (!(state instanceof EmptyImagePainterState)) {
                    composer.startReplaceableGroup(-82435959);
                    composer.endReplaceableGroup();
                    ErrorReporter.noWhenBranchMatched();
                    return null;
                }
                // The empty state, like Success, falls through to the default content.
                composer.startReplaceableGroup(1739782316);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(1739696601);
                SuspendFunction4 error = (SuspendFunction4) this.secondArg;
                if (error != null) {
                    error.invoke(scope, state, composer, changed & 0xe | 0x40);
                    Unit unit = Unit.INSTANCE;
                } else {
                    missing = 1;
                }
                composer.endReplaceableGroup();
                useDefault = missing;
            }
            // Runs after the branch's group has closed, so the default content sits outside the
            // branch groups.
            if (useDefault != 0) {
                MathUtil.defaultImageContent(scope, null, null, null, null, null, 0.0F, false, composer, changed & 0xe);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws a row with an optional help-center icon followed by the title. Both use the content
     * colour from the `ColorHolder` in `secondArg`. The icon appears only when `showIcon` is true
     * on the `HelpCenterState` in `firstArg`.
     */
    private final Object renderHelpCenterRow(Object scopeArg, Object composerArg, Object changedArg) {
        ComposableScope rowScope = (ComposableScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Calling getClass on the scope throws NullPointerException if the scope is null, before
        // any composition work starts.
        rowScope.getClass();
        // Skips when bit 0 is clear and bit 4 is set, and the composer allows skipping. Example:
        // `changed` = 16 skips; 17 masks to 17 and runs.
        if ((changed & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VerticalAlignment centerVertically = LayoutHelper.BIAS_CENTER;
            HelpCenterState helpCenter = (HelpCenterState) this.firstArg;
            ColorHolder colors = (ColorHolder) this.secondArg;
            // The row starts at the top-start and centres its children vertically.
            RowLayoutPolicy rowPolicy = LayoutAlignmentHelper.rowPolicy(CharExtensions.TOP_START, centerVertically, composer, 48);
            // The composite key hash is stored on the node, so the node can be matched to this
            // position in the composition.
            int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier2 modifier = Modifier2.DEFAULT;
            LayoutState materialized = ScopeFactory.materialize(modifier, composer);
            UiNodeHolder.companion.getClass();
            LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
            // Nodes can only be emitted when an applier exists; without one the helper reports the
            // error and the code throws instead of continuing.
            if (composer.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            // On first composition a new node is created. On recomposition the existing node is
            // reused, so the setters below update it in place.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            // Sets the measure policy, composition locals, key hash and modifier on the node just
            // opened. All of these must happen between startReusableNode and endNode.
            ComposeUpdate.set(composer, rowPolicy, NodeFactory.measurePolicySetter);
            ComposeUpdate.set(composer, currentCompositionLocalMap, NodeFactory.localMapSetter);
            ComposeUpdate.set(composer, hashCode, NodeFactory.keyHashSetter);
            ComposeUpdate.update(composer, NodeFactory.nodeUpdater);
            ComposeUpdate.set(composer, materialized, NodeFactory.modifierSetter);
            // Wraps the optional icon in its own group, so toggling `showIcon` changes only this
            // group's contents.
            composer.startReplaceGroup(410193571);
            if (helpCenter.showIcon) {
                PainterBase painter = ImageResolver.loadPainter(R.drawable.intercom_open_help_center, 0, composer);
                long contentColor = colors.contentColor;
                // The icon is padded by 4 horizontally and sized at 24.
                IconHelper.icon(painter, null, androidx.compose.foundation.layout.SizeKt.j(ModifierUtils.paddingSymmetric(modifier, 4.0F, 0.0F, 2), 24.0F), contentColor, composer,
                        440, 0);
            }
            composer.endReplaceGroup();
            TextHelper.text(helpCenter.title, null, colors.contentColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262138);
            // Closes the row node opened above. Every start must be balanced, or later siblings
            // would land inside this row.
            composer.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws a clickable, full-width header column on the theme background. It holds a 12-high
     * spacer, a centred row with an icon and the title, another spacer and a divider. `firstArg`
     * is the click callback and `secondArg` the title. There is no skip test, so the body runs on
     * every call.
     */
    private final Object renderConversationHeader(Object scopeArg, Object composerArg, Object changedArg) {
        ScopeReceiver visibilityScope = (ScopeReceiver) scopeArg;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        visibilityScope.getClass();
        Modifier2 modifier = Modifier2.DEFAULT;
        // Fills the full width, then applies the second size modifier. The background colour and
        // click handling are added on top of this modifier.
        LayoutState fullWidth = androidx.compose.foundation.layout.SizeKt.p(androidx.compose.foundation.layout.SizeKt.c(modifier, 1.0F));
        composer.startReplaceGroup(159743073);
        // Reads the theme through a composition local inside a small group; later reads reuse the
        // same key.
        CompositionKey themeKey = ThemeSpecKey.local;
        ThemeSpec theme = (ThemeSpec) composer.consume(themeKey);
        composer.endReplaceGroup();
        LayoutState withBackground = Sizing.background(fullWidth, theme.background.color, PathResolver.RECTANGLE);
        composer.startReplaceGroup(669306726);
        // `EMPTY` means nothing is stored in this slot yet. In that case the helper supplies the
        // interaction source; otherwise the stored one is reused.
        Object remembered = composer.rememberedValue();
        Composer.Companion.getClass();
        InteractionHolder interactionSource = (InteractionHolder) (remembered == CompositionKeys.EMPTY ? StateUtils.rememberInteractionSource(composer) : remembered);
        composer.endReplaceGroup();
        // `firstArg` must be a Function0; it runs when the header is clicked.
        LayoutState clickableModifier = NavTypes.clickableWithSource(withBackground, interactionSource, null, false, null, (Function0) firstArg, 28);
        String title = (String) this.secondArg;
        // The outer column stacks its children from the top and aligns them to the start.
        ShapeHolder columnPolicy = ShapeFactory.columnPolicy(CharExtensions.TOP, LayoutHelper.START, composer, 0);
        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
        LayoutState materialized = ScopeFactory.materialize(clickableModifier, composer);
        UiNodeHolder.companion.getClass();
        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
        if (composer.getApplier() == null) {
            AndroidHelpers.invalidApplier();
            throw null;
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeConstructor);
        } else {
            composer.useNode();
        }
        DefaultContent measurePolicySetter = NodeFactory.measurePolicySetter;
        ComposeUpdate.set(composer, columnPolicy, measurePolicySetter);
        DefaultContent localMapSetter = NodeFactory.localMapSetter;
        ComposeUpdate.set(composer, currentCompositionLocalMap, localMapSetter);
        Integer integer = hashCode;
        DefaultContent keyHashSetter = NodeFactory.keyHashSetter;
        ComposeUpdate.set(composer, integer, keyHashSetter);
        SetModifierFn nodeUpdater = NodeFactory.nodeUpdater;
        ComposeUpdate.update(composer, nodeUpdater);
        DefaultContent modifierSetter = NodeFactory.modifierSetter;
        ComposeUpdate.set(composer, materialized, modifierSetter);
        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(modifier, 12.0F), composer);
        // The inner row fills the width and is padded by 16 horizontally.
        LayoutState rowModifier = ModifierUtils.paddingSymmetric(androidx.compose.foundation.layout.SizeKt.p(androidx.compose.foundation.layout.SizeKt.c(modifier, 1.0F)), 16.0F,
                0.0F, 2);
        // The row centres its children both horizontally and vertically.
        RowLayoutPolicy rowPolicy = LayoutAlignmentHelper.rowPolicy(CharExtensions.CENTER, LayoutHelper.BIAS_CENTER, composer, 54);
        int rowHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
        CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
        LayoutState rowMaterialized = ScopeFactory.materialize(rowModifier, composer);
        if (composer.getApplier() == null) {
            AndroidHelpers.invalidApplier();
            throw null;
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeConstructor);
        } else {
            composer.useNode();
        }
        ComposeUpdate.set(composer, rowPolicy, measurePolicySetter);
        ComposeUpdate.set(composer, rowLocalMap, localMapSetter);
        // Sets the key hash and runs the node updater in one helper call. The outer column does
        // the same through two separate calls.
        StateUtils.setKeyHash(rowHashCode, composer, keyHashSetter, composer, nodeUpdater);
        ComposeUpdate.set(composer, rowMaterialized, modifierSetter);
        PainterBase painter = ImageResolver.loadPainter(2131231120, 0, composer);
        composer.startReplaceGroup(159743073);
        ThemeSpec iconTheme = (ThemeSpec) composer.consume(themeKey);
        composer.endReplaceGroup();
        // The icon is tinted with the theme's secondary text colour, read afresh from the
        // composition local.
        IconHelper.icon(painter, null, null, iconTheme.textSecondary, composer, 56, 4);
        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.n(modifier, 8.0F), composer);
        composer.startReplaceGroup(-989585502);
        ThemeColors typography = (ThemeColors) composer.consume(ThemeColorsKey.local);
        composer.endReplaceGroup();
        TextStyleSet captionStyle = typography.captionStyle;
        TextAlignment weight = TextAlignment.MEDIUM;
        composer.startReplaceGroup(159743073);
        ThemeSpec textTheme = (ThemeSpec) composer.consume(themeKey);
        composer.endReplaceGroup();
        // The title uses the caption style, copied with the secondary text colour and medium
        // weight.
        TextHelper.text(title, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, null,
                TextStyleSet.copy(captionStyle, textTheme.textSecondary, 0L, weight, null, 0L, 0L, null, null, 16777210), composer, 0, 24960, 110590);
        // Closes the row before the trailing spacer and divider, so those two belong to the outer
        // column.
        composer.endNode();
        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(modifier, 12.0F), composer);
        DividerRenderer.divider(0, 1, null, composer);
        // Closes the outer column opened for the clickable header.
        composer.endNode();
        return Unit.INSTANCE;
    }

    /**
     * Casts the arguments for the body that `kind` selects and renders it. Each case returns Unit
     * once it has emitted its content or skipped.
     */
    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int kind = this.kind;
        // Used by case 9 when the activity's intent carries no extras bundle, so the reply and
        // send controls show by default.
        boolean composerVisibleByDefault = true;
        // Sentinel that rememberedValue returns when a slot has never been written. Each remember
        // block compares against it to decide whether to create a value.
        EmptyMarker empty = CompositionKeys.EMPTY;
        // ORed into the changed bits when the composer reports that the first parameter has
        // changed. The value 2 is used when it has not.
        int changedFlag = 4;
        Modifier2 modifier = Modifier2.DEFAULT;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (kind) {
            case 0:
                {
                    // Ticket card. It has an outer column, an inner padded and centred column with
                    // the title, status row, description and progress, then a divider and a row
                    // with an icon and a view-ticket label. `firstArg` is the conversation and
                    // `secondArg` the Context used to format the time.
                    ComposeScope columnScope = (ComposeScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    columnScope.getClass();
                    // Same skip rule as the other column bodies: masked value 16 plus the
                    // composer's permission.
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ConversationBuilder conversation = (ConversationBuilder) first;
                        Context context = (Context) second;
                        VerticalArrangement top = CharExtensions.TOP;
                        ShapeHolder columnPolicy = ShapeFactory.columnPolicy(top, LayoutHelper.START, composer, 0);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        Modifier2 base = Modifier2.DEFAULT;
                        LayoutState materialized = ScopeFactory.materialize(base, composer);
                        UiNodeHolder.companion.getClass();
                        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
                        // Same node protocol as every other body: check the applier, create or
                        // reuse the node, then set policy, locals, key hash and modifier.
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        DefaultContent measurePolicySetter = NodeFactory.measurePolicySetter;
                        ComposeUpdate.set(composer, columnPolicy, measurePolicySetter);
                        DefaultContent localMapSetter = NodeFactory.localMapSetter;
                        ComposeUpdate.set(composer, currentCompositionLocalMap, localMapSetter);
                        Integer integer = hashCode;
                        DefaultContent keyHashSetter = NodeFactory.keyHashSetter;
                        ComposeUpdate.set(composer, integer, keyHashSetter);
                        SetModifierFn nodeUpdater = NodeFactory.nodeUpdater;
                        ComposeUpdate.update(composer, nodeUpdater);
                        DefaultContent modifierSetter = NodeFactory.modifierSetter;
                        ComposeUpdate.set(composer, materialized, modifierSetter);
                        // The inner column is padded by 12 on all sides and centres its children
                        // horizontally.
                        LayoutState paddedModifier = ModifierUtils.paddingAll(base, 12.0F);
                        HorizontalAlignment centerHorizontally = LayoutHelper.CENTER_HORIZONTALLY;
                        ShapeHolder innerPolicy = ShapeFactory.columnPolicy(top, centerHorizontally, composer, 48);
                        int innerHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap innerLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState innerMaterialized = ScopeFactory.materialize(paddedModifier, composer);
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, innerPolicy, measurePolicySetter);
                        ComposeUpdate.set(composer, innerLocalMap, localMapSetter);
                        StateUtils.setKeyHash(innerHashCode, composer, keyHashSetter, composer, nodeUpdater);
                        ComposeUpdate.set(composer, innerMaterialized, modifierSetter);
                        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(base, 4.0F), composer);
                        String title = conversation.title;
                        ConversationPart ticket = conversation.ticket;
                        TextHelper.text(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScopeFactory.typography(composer).bodyStyle, composer,
                                0, 0, 131070);
                        Unit unit = Unit.INSTANCE;
                        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(base, 8.0F), composer);
                        String status = ticket.status;
                        // The formatted update time may be null, in which case an empty string is
                        // shown in the status row.
                        String updatedAt = CharExtensions.formatTime(ticket.updatedAt, context);
                        // The status row gets the ticket's status text, the formatted time, the
                        // body style and the ticket state.
                        StatusRows.statusRow(status, updatedAt == null ? "" : updatedAt, null, null, ScopeFactory.typography(composer).bodyStyle, ticket.state, 0, 0, new StatusLambdas(3), composer,
                                0, 204);
                        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(base, 8.0F), composer);
                        TextHelper.text(ticket.description, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, ScopeFactory.typography(composer).headerStyle, composer,
                                0, 0, 131070);
                        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(base, 16.0F), composer);
                        // The progress indicator reads both the ticket's progress and its state.
                        IntentFactory.progressIndicator(ticket.progress, ticket.state, null, composer, 0);
                        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(base, 8.0F), composer);
                        // Closes the inner column before the divider. The divider and the
                        // view-ticket row therefore sit in the outer column, outside the 12
                        // padding.
                        composer.endNode();
                        // The divider is padded by 12 horizontally.
                        DividerRenderer.divider(6, 0, ModifierUtils.paddingSymmetric(base, 12.0F, 0.0F, 2), composer);
                        // The view-ticket row is centred horizontally and padded by 14 vertically.
                        LayoutState rowModifier = ModifierUtils.paddingSymmetric(new AlignedModifier(centerHorizontally), 0.0F, 14.0F, 1);
                        VerticalAlignment centerVertically = LayoutHelper.BIAS_CENTER;
                        RowLayoutPolicy rowPolicy = LayoutAlignmentHelper.rowPolicy(CharExtensions.TOP_START, centerVertically, composer, 48);
                        int rowHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState rowMaterialized = ScopeFactory.materialize(rowModifier, composer);
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, rowPolicy, measurePolicySetter);
                        ComposeUpdate.set(composer, rowLocalMap, localMapSetter);
                        StateUtils.setKeyHash(rowHashCode, composer, keyHashSetter, composer, nodeUpdater);
                        ComposeUpdate.set(composer, rowMaterialized, modifierSetter);
                        PainterBase painter = ImageResolver.loadPainter(2131231120, 0, composer);
                        // The icon and the label below both use the primary colour from the
                        // current colour scheme.
                        long iconColor = StreamUtils.toColor(ScopeFactory.colors(composer).primary);
                        IconHelper.icon(painter, null, ModifierUtils.paddingSides(base, 0.0F, 0.0F, 8.0F, 0.0F, 11), iconColor, composer, 440, 0);
                        String viewTicket = PendingIntentFactory.getString(composer, R.string.intercom_tickets_view_ticket);
                        TextStyleSet viewTicketStyle = ScopeFactory.typography(composer).bodyStyle;
                        TextHelper.text(viewTicket, null, StreamUtils.toColor(ScopeFactory.colors(composer).primary), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, viewTicketStyle,
                                composer, 0, 0, 131066);
                        // The first endNode closes the view-ticket row and the second closes the
                        // outer column. Both are needed for balance.
                        composer.endNode();
                        composer.endNode();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Empty-state column: fills the width, has padding 20, and is centred on both
                    // axes. It shows a title and, when the holder has an action, a button below
                    // it.
                    ComposeScope columnScope = (ComposeScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    columnScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        LayoutState paddedModifier = ModifierUtils.paddingAll(androidx.compose.foundation.layout.SizeKt.c(modifier, 1.0F), 20.0F);
                        SharedArrangement center = CharExtensions.CENTER;
                        HorizontalAlignment centerHorizontally = LayoutHelper.CENTER_HORIZONTALLY;
                        CallbackHolder emptyState = (CallbackHolder) first;
                        Function0 onAction = (Function0) second;
                        ShapeHolder columnPolicy = ShapeFactory.columnPolicy(center, centerHorizontally, composer, 54);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState materialized = ScopeFactory.materialize(paddedModifier, composer);
                        UiNodeHolder.companion.getClass();
                        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, columnPolicy, NodeFactory.measurePolicySetter);
                        ComposeUpdate.set(composer, currentCompositionLocalMap, NodeFactory.localMapSetter);
                        ComposeUpdate.set(composer, hashCode, NodeFactory.keyHashSetter);
                        ComposeUpdate.update(composer, NodeFactory.nodeUpdater);
                        ComposeUpdate.set(composer, materialized, NodeFactory.modifierSetter);
                        StringResolver titleResolver = emptyState.title;
                        TextResolver action = emptyState.action;
                        // The title and the button label resolve their text through the composer,
                        // so they can read resources or locals.
                        String titleText = titleResolver.resolve(composer);
                        composer.startReplaceGroup(-989585502);
                        ThemeColors typography = (ThemeColors) composer.consume(ThemeColorsKey.local);
                        composer.endReplaceGroup();
                        TextHelper.text(titleText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.bodyStyle, composer, 0, 0, 131070);
                        // Wraps the optional button in a group, so a change between having an
                        // action and having none stays local.
                        composer.startReplaceGroup(-1044601175);
                        if (action != null) {
                            AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(modifier, 12.0F), composer);
                            // The button carries a test tag so UI tests can find it.
                            LayoutState buttonModifier = AppHelpers2.testTag(modifier, "start-new-conversation-button");
                            String label = action.label.resolve(composer);
                            composer.startReplaceGroup(-1044591182);
                            // When no callback was captured, a no-op action is stored once in the
                            // slot and reused on every recomposition. The button therefore always
                            // receives a non-null onClick.
                            if (onAction == null) {
                                composer.startReplaceGroup(-1044590655);
                                Object remembered = composer.rememberedValue();
                                Composer.Companion.getClass();
                                if (remembered == empty) {
                                    remembered = new NoOpActions(9);
                                    composer.updateRememberedValue(remembered);
                                }
                                onAction = (Function0) remembered;
                                composer.endReplaceGroup();
                            }
                            composer.endReplaceGroup();
                            AnimateRunner.button(label, buttonModifier, action.icon, onAction, composer, 48, 0);
                        }
                        composer.endReplaceGroup();
                        composer.endNode();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    // Icon slot for a row. If `firstArg` holds a renderer it draws the icon;
                    // otherwise an icon is picked from the FileType in `secondArg`. In the second
                    // case `secondArg` must be non-null, because a switch on a null enum throws
                    // NullPointerException.
                    ComposableScope rowScope = (ComposableScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    ContentRenderer customIcon = (ContentRenderer) first;
                    rowScope.getClass();
                    // When bits 1 and 2 are clear, the composer is asked whether the row scope
                    // changed: 4 if changed, 2 if not.
                    if ((changed & 6) == 0) {
                        changed |= !composer.changed(rowScope) ? 2 : changedFlag;
                    }
                    // Example: an incoming 16 with an unchanged scope becomes 18, and 18 & 0x13 is
                    // 18, so the body may be skipped. A changed scope gives 20, which masks to 16
                    // and runs.
                    if ((changed & 0x13) == 18 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else if (customIcon != null) {
                        composer.startReplaceGroup(1377521019);
                        // The custom renderer receives the scope's change bits only.
                        customIcon.invoke(rowScope, composer, changed & 0xe);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1377586987);
                        FileType type = (FileType) second;
                        int iconRes;
                        // Images and videos each get their own icon; every other file type falls
                        // back to a shared icon.
                        switch (type) {
                            case IMAGE:
                                iconRes = 2131231068;
                                break;
                            case VIDEO:
                                iconRes = 2131231081;
                                break;
                            default:
                                iconRes = 2131231040;
                                break;
                        }
                        // The fallback icon is sized at 16, and its description is always "Image
                        // Icon", whatever the type.
                        LayoutState iconModifier = androidx.compose.foundation.layout.SizeKt.j(modifier, 16.0F);
                        IconHelper.icon(ImageResolver.loadPainter(iconRes, 0, composer), "Image Icon", iconModifier, 0L, composer, 440, 8);
                        composer.endReplaceGroup();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // Box padded by 10 and 12 along its two axes. The titled section list, built
                    // from the String in `firstArg` and the List in `secondArg`, is drawn at its
                    // top-start.
                    ComposeScope columnScope = (ComposeScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    columnScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        LayoutState paddedModifier = ModifierUtils.paddingAxes(modifier, 10.0F, 12.0F);
                        String title = (String) first;
                        List items = (List) second;
                        ColumnPolicy boxPolicy = RowPolicies.boxPolicy(LayoutHelper.TOP_START, false);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState materialized = ScopeFactory.materialize(paddedModifier, composer);
                        UiNodeHolder.companion.getClass();
                        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, boxPolicy, NodeFactory.measurePolicySetter);
                        ComposeUpdate.set(composer, currentCompositionLocalMap, NodeFactory.localMapSetter);
                        ComposeUpdate.set(composer, hashCode, NodeFactory.keyHashSetter);
                        ComposeUpdate.update(composer, NodeFactory.nodeUpdater);
                        ComposeUpdate.set(composer, materialized, NodeFactory.modifierSetter);
                        // The box node is already open, so the section list becomes its child.
                        ComposableSectionList.render(title, items, composer, 0);
                        composer.endNode();
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // Decoration for a text field. `scopeArg` is the inner text-field composable,
                    // `firstArg` an observable holding the text, and `secondArg` the interaction
                    // source.
                    Function2 innerTextField = (Function2) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    innerTextField.getClass();
                    // Uses changedInstance because the parameter is a function instance, not a
                    // plain value.
                    if ((changed & 6) == 0) {
                        changed |= !composer.changedInstance(innerTextField) ? 2 : changedFlag;
                    }
                    if ((changed & 0x13) == 18 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        TextFieldContent decoration = TextFieldContent.INSTANCE;
                        // Reading the observable here ties recomposition to changes in the text
                        // value.
                        String value = (String) ((ObservableValue) first).getValue();
                        TypographyStyle transformation = SnapshotPolicies.IDENTITY;
                        // Zero content padding and transparent colours for several slots let the
                        // decoration box draw its placeholder without extra spacing or background.
                        ContentPadding padding = new ContentPadding(0.0F, 0.0F, 0.0F, 0.0F);
                        long transparent = ParsedColor.TRANSPARENT;
                        FieldColors colors = TextFieldContent.colors(0L, 0L, 0L, transparent, transparent, 0L, 0L, transparent, transparent, 0L, composer, 2147477455);
                        // Moves the inner field's change bits three places left into another
                        // parameter slot. Example: `changed` = 4 gives 32, which is ORed with the
                        // fixed flags.
                        decoration.decorationBox(value, innerTextField, true, true, transformation, (InteractionHolder) second, EnterExit.placeholder, null, null, null, colors, padding, null, composer,
                                changed << 3 & 0x70 | 0x6036d80, 102236160, 163520);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    // Renders the items of the CollectionRow in `firstArg`, passing the Function1
                    // in `secondArg` through to the list.
                    ProviderArgs itemScope = (ProviderArgs) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    itemScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        PathResolver.itemList(((CollectionRow) first).items, (Function1) second, null, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    // Column with bottom padding 4. It holds a title, padded by 16 at the top, 6
                    // at the bottom and 20 on each side, followed by the rows from `secondArg`.
                    ComposeScope columnScope = (ComposeScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    columnScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Modifier2 base = Modifier2.DEFAULT;
                        LayoutState columnModifier = ModifierUtils.paddingSides(base, 0.0F, 0.0F, 0.0F, 4.0F, 7);
                        String title = (String) first;
                        ModifierState rows = (ModifierState) second;
                        ShapeHolder columnPolicy = ShapeFactory.columnPolicy(CharExtensions.TOP, LayoutHelper.START, composer, 0);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState materialized = ScopeFactory.materialize(columnModifier, composer);
                        UiNodeHolder.companion.getClass();
                        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, columnPolicy, NodeFactory.measurePolicySetter);
                        ComposeUpdate.set(composer, currentCompositionLocalMap, NodeFactory.localMapSetter);
                        ComposeUpdate.set(composer, hashCode, NodeFactory.keyHashSetter);
                        ComposeUpdate.update(composer, NodeFactory.nodeUpdater);
                        ComposeUpdate.set(composer, materialized, NodeFactory.modifierSetter);
                        LayoutState titleModifier = ModifierUtils.paddingSymmetric(ModifierUtils.paddingSides(base, 0.0F, 16.0F, 0.0F, 6.0F, 5), 20.0F, 0.0F, 2);
                        composer.startReplaceGroup(-989585502);
                        ThemeColors typography = (ThemeColors) composer.consume(ThemeColorsKey.local);
                        composer.endReplaceGroup();
                        TextHelper.text(title, titleModifier, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.titleStyle, composer, 48, 0, 131068);
                        // The rows are drawn after the title, inside the same column node.
                        TypeTaggedRowCount.render(0, rows, composer);
                        composer.endNode();
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    // Shows a header and body only when the load state in `firstArg` is
                    // LoadedState. Any other state emits nothing. There is no skip test, so the
                    // state is checked on every call.
                    ScopeReceiver visibilityScope = (ScopeReceiver) scopeArg;
                    Composer composer = (Composer) composerArg;
                    ((Number) changedArg).intValue();
                    visibilityScope.getClass();
                    ScreenLoadState loadState = (ScreenLoadState) first;
                    if (loadState instanceof LoadedState) {
                        Function0 onClick = (Function0) second;
                        ShapeHolder columnPolicy = ShapeFactory.columnPolicy(CharExtensions.TOP, LayoutHelper.START, composer, 0);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState materialized = ScopeFactory.materialize(modifier, composer);
                        UiNodeHolder.companion.getClass();
                        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, columnPolicy, NodeFactory.measurePolicySetter);
                        ComposeUpdate.set(composer, currentCompositionLocalMap, NodeFactory.localMapSetter);
                        ComposeUpdate.set(composer, hashCode, NodeFactory.keyHashSetter);
                        ComposeUpdate.update(composer, NodeFactory.nodeUpdater);
                        ComposeUpdate.set(composer, materialized, NodeFactory.modifierSetter);
                        LoadedState loaded = (LoadedState) loadState;
                        // The header receives the click callback from `secondArg`; the body
                        // receives only the loaded content.
                        ComposableFactory.header(null, loaded.header, onClick, composer, 0);
                        NavTypes.bodyContent(loaded.body, null, composer, 0);
                        composer.endNode();
                    }
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    // Full-size screen on the theme background, padded by the scaffold's content
                    // padding. It holds the content for the model in `firstArg`, with the event
                    // callback from `secondArg`.
                    StateHolder contentPadding = (StateHolder) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    contentPadding.getClass();
                    // Combines the change check and the skip mask in one expression. It follows
                    // the same rule as case 2: 18 after masking allows a skip.
                    if ((((changed & 6) == 0 ? changed | (!composer.changed(contentPadding) ? 2 : changedFlag) : changed) & 0x13) == 18
                            && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        FillElement fillMaxSize = androidx.compose.foundation.layout.SizeKt.c;
                        composer.startReplaceGroup(159743073);
                        ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.local);
                        composer.endReplaceGroup();
                        // The background is applied before the padding, so it also fills the
                        // padded edges.
                        LayoutState screenModifier = ModifierUtils.paddingValues(Sizing.background(fillMaxSize, theme.background.color, PathResolver.RECTANGLE), contentPadding);
                        ContentModel model = (ContentModel) first;
                        Function1 onEvent = (Function1) second;
                        ShapeHolder columnPolicy = ShapeFactory.columnPolicy(CharExtensions.TOP, LayoutHelper.START, composer, 0);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState materialized = ScopeFactory.materialize(screenModifier, composer);
                        UiNodeHolder.companion.getClass();
                        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, columnPolicy, NodeFactory.measurePolicySetter);
                        ComposeUpdate.set(composer, currentCompositionLocalMap, NodeFactory.localMapSetter);
                        ComposeUpdate.set(composer, hashCode, NodeFactory.keyHashSetter);
                        ComposeUpdate.update(composer, NodeFactory.nodeUpdater);
                        ComposeUpdate.set(composer, materialized, NodeFactory.modifierSetter);
                        composer.startReplaceGroup(-1961414175);
                        Object remembered = composer.rememberedValue();
                        Composer.Companion.getClass();
                        // The dismiss action depends on no inputs, so it is created once and
                        // reused for as long as the slot lives.
                        if (remembered == empty) {
                            remembered = new DefaultActions(8);
                            composer.updateRememberedValue(remembered);
                        }
                        Function0 onDismiss = (Function0) remembered;
                        composer.endReplaceGroup();
                        CommonUtils.content(model, onDismiss, onEvent, composer, 48);
                        composer.endNode();
                    }
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    // Reply area under a post. `firstArg` is the part and `secondArg` the post
                    // activity. One of two layouts is shown, depending on a check of the part's
                    // field; for the second, visibility is read from the intent.
                    ComposableScope rowScope = (ComposableScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    io.intercom.android.sdk.models.j part = (io.intercom.android.sdk.models.j) first;
                    IntercomPostActivity activity = (IntercomPostActivity) second;
                    rowScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else if (!io.intercom.android.sdk.models.k.c(part.d)) {
                        composer.startReplaceGroup(1612568357);
                        composer.startReplaceGroup(-1056356785);
                        // The cached reply callback is rebuilt whenever either the part or the
                        // activity instance changes. This keeps the callback from referring to
                        // stale objects.
                        boolean needsUpdate = composer.changedInstance(part) | composer.changedInstance(activity);
                        Object remembered = composer.rememberedValue();
                        createReplyAction: {
                            if (!needsUpdate) {
                                Composer.Companion.getClass();
                                if (remembered != empty) {
                                    break createReplyAction;
                                }
                            }
                            remembered = new PartActions(12, part, activity);
                            composer.updateRememberedValue(remembered);
                        }
                        Function1 onReply = (Function1) remembered;
                        composer.endReplaceGroup();
                        // The reply bar gets the cached callback; the outer group keeps this
                        // branch distinct from the other layout.
                        CommonUtils2.replyBar(onReply, null, null, composer, 0, 6);
                        composer.endReplaceGroup();
                    } else {
                        int activityFlag = IntercomPostActivity.e;
                        BaseBundle extras = activity.getIntent().getExtras();
                        // A missing extras bundle, or a missing key, counts as visible. Only an
                        // explicit false hides the controls.
                        if (extras != null ? extras.getBoolean("composer_is_visible", true) : composerVisibleByDefault) {
                            composer.startReplaceGroup(1614360808);
                            composer.startReplaceGroup(-1056299284);
                            // Each click callback captures the activity and is rebuilt only when
                            // the activity instance changes.
                            boolean changedInstance = composer.changedInstance(activity);
                            Object remembered = composer.rememberedValue();
                            createReplyClick: {
                                if (!changedInstance) {
                                    Composer.Companion.getClass();
                                    if (remembered != empty) {
                                        break createReplyClick;
                                    }
                                }
                                remembered = new ActivityActions(activity, 3);
                                composer.updateRememberedValue(remembered);
                            }
                            Function0 onReplyClick = (Function0) remembered;
                            composer.endReplaceGroup();
                            Modifier2 base = Modifier2.DEFAULT;
                            // Makes the reply text clickable, using the cached callback.
                            LayoutState replyModifier = NavTypes.clickable(base, false, null, null, onReplyClick, 15);
                            // The label comes from the activity's string resources, not from the
                            // composer.
                            String replyText = activity.getString(R.string.intercom_reply_to_conversation);
                            replyText.getClass();
                            composer.startReplaceGroup(-989585502);
                            CompositionKey typographyKey = ThemeColorsKey.local;
                            ThemeColors typography = (ThemeColors) composer.consume(typographyKey);
                            composer.endReplaceGroup();
                            TextStyleSet replyStyle = typography.bodyStyle;
                            // The reply and send labels share the same fixed colour and the body
                            // text style.
                            TextHelper.text(replyText, replyModifier, ColorCards.color(4288585374L), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, replyStyle,
                                    composer, 384, 0, 131064);
                            composer.startReplaceGroup(-1056284276);
                            boolean changedInstance1 = composer.changedInstance(activity);
                            Object rememberedSend = composer.rememberedValue();
                            createSendClick: {
                                if (!changedInstance1) {
                                    Composer.Companion.getClass();
                                    if (rememberedSend != empty) {
                                        break createSendClick;
                                    }
                                }
                                // The send callback uses its own slot and a different action code
                                // from the reply callback, so the two remain separate cached
                                // objects.
                                rememberedSend = new ActivityActions(activity, 4);
                                composer.updateRememberedValue(rememberedSend);
                            }
                            Function0 onSendClick = (Function0) rememberedSend;
                            composer.endReplaceGroup();
                            LayoutState sendModifier = NavTypes.clickable(base, false, null, null, onSendClick, 15);
                            String sendText = activity.getString(R.string.intercom_send);
                            sendText.getClass();
                            composer.startReplaceGroup(-989585502);
                            ThemeColors sendTypography = (ThemeColors) composer.consume(typographyKey);
                            composer.endReplaceGroup();
                            TextStyleSet sendStyle = sendTypography.bodyStyle;
                            TextHelper.text(sendText, sendModifier, ColorCards.color(4288585374L), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, sendStyle,
                                    composer, 384, 0, 131064);
                            composer.endReplaceGroup();
                        } else {
                            // When the controls are hidden, an empty group with its own key still
                            // marks this branch.
                            composer.startReplaceGroup(1615324908);
                            composer.endReplaceGroup();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    // Scrollable column of post blocks. It uses the ScrollPosition in `firstArg`
                    // and the part in `secondArg`, with 16 padding on both sides and the bottom
                    // and an 8 spacer at the top.
                    StateHolder contentPadding = (StateHolder) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    contentPadding.getClass();
                    if ((((changed & 6) == 0 ? changed | (!composer.changed(contentPadding) ? 2 : changedFlag) : changed) & 0x13) == 18
                            && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Scrolling is applied before the content padding, so the padding scrolls
                        // with the content.
                        LayoutState contentModifier = ModifierUtils.paddingSides(ModifierUtils.paddingValues(MapFactory.verticalScroll(modifier, (ScrollPosition) first, true, true), contentPadding), 16.0F, 0.0F, 16.0F, 16.0F, 2);
                        io.intercom.android.sdk.models.j part = (io.intercom.android.sdk.models.j) second;
                        ShapeHolder columnPolicy = ShapeFactory.columnPolicy(CharExtensions.TOP, LayoutHelper.START, composer, 0);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                        LayoutState materialized = ScopeFactory.materialize(contentModifier, composer);
                        UiNodeHolder.companion.getClass();
                        LayoutApplier nodeConstructor = NodeFactory.nodeConstructor;
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdate.set(composer, columnPolicy, NodeFactory.measurePolicySetter);
                        ComposeUpdate.set(composer, currentCompositionLocalMap, NodeFactory.localMapSetter);
                        ComposeUpdate.set(composer, hashCode, NodeFactory.keyHashSetter);
                        ComposeUpdate.update(composer, NodeFactory.nodeUpdater);
                        ComposeUpdate.set(composer, materialized, NodeFactory.modifierSetter);
                        AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(modifier, 8.0F), composer);
                        Iterable partBlocks = part.j;
                        // A null block list is replaced with an empty iterable, so the loop simply
                        // emits nothing.
                        Iterable blocks = partBlocks == null ? EmptyItems.INSTANCE : partBlocks;
                        // The loop runs inside one replace group, so the number of emitted blocks
                        // can change between recompositions.
                        composer.startReplaceGroup(1495772875);
                        for (Block block : (Iterable<Block>) blocks) {
                            LayoutState blockModifier = androidx.compose.foundation.layout.SizeKt.c(modifier, 1.0F);
                            block.getClass();
                            long textColor = ParsedColor.TEXT_DEFAULT;
                            ParsedColor color = new ParsedColor(textColor);
                            TextAlignment bold = TextAlignment.BOLD;
                            // Headings use size 24 with line height 36 and bold weight.
                            // Subheadings use 16 with line height 36. Paragraphs use 16 with line
                            // height 24. All three share the default text colour.
                            long headingSize = MapFactory.textSize(24);
                            long headingLineHeight = MapFactory.textSize(36);
                            TextStyleValue headingStyle = new TextStyleValue(headingSize, bold, headingLineHeight, new ParsedColor(textColor), 48);
                            TextAlignment normal = TextAlignment.NORMAL;
                            long subheadingSize = MapFactory.textSize(16);
                            long subheadingLineHeight = MapFactory.textSize(36);
                            TextStyleValue subheadingStyle = new TextStyleValue(subheadingSize, normal, subheadingLineHeight, new ParsedColor(textColor), 48);
                            long paragraphSize = MapFactory.textSize(16);
                            long paragraphLineHeight = MapFactory.textSize(24);
                            TextStyleValue paragraphStyle = new TextStyleValue(paragraphSize, normal, paragraphLineHeight, new ParsedColor(textColor), 48);
                            // Each block fills the width and is rendered as a full-width image
                            // type where it has an image.
                            MapFactory.blockView(blockModifier, new BlockStyleData(block, color, headingStyle, subheadingStyle, paragraphStyle), false, null, false, null, ImageRenderType.FULL,
                                    0L, null, null, false, null, null, false, null, composer, 1572870, 0, 32700);
                            // A 16 spacer follows every block, including the last.
                            AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.d(modifier, 16.0F), composer);
                        }
                        composer.endReplaceGroup();
                        composer.endNode();
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    // Row content: a label in the body style with the theme's primary text colour.
                    // When `secondArg` is a non-null Integer, it is followed by a 6 gap and a
                    // 16-sized icon in the same colour.
                    ComposableScope rowScope = (ComposableScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    rowScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        String label = (String) first;
                        composer.startReplaceGroup(-989585502);
                        ThemeColors typography = (ThemeColors) composer.consume(ThemeColorsKey.local);
                        composer.endReplaceGroup();
                        TextStyleSet bodyStyle = typography.bodyStyle;
                        composer.startReplaceGroup(159743073);
                        CompositionKey themeKey = ThemeSpecKey.local;
                        ThemeSpec theme = (ThemeSpec) composer.consume(themeKey);
                        composer.endReplaceGroup();
                        TextHelper.text(label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                                TextStyleSet.copy(bodyStyle, theme.textPrimary, 0L, null, null, 0L, 0L, null, null, 16777214), composer, 0, 0, 131070);
                        Number iconRes = (Integer) second;
                        // A null icon id means no spacer and no icon; only the label is shown.
                        if (iconRes != null) {
                            int iconResId = iconRes.intValue();
                            AppHelpers2.spacer(androidx.compose.foundation.layout.SizeKt.n(modifier, 6.0F), composer);
                            PainterBase painter = ImageResolver.loadPainter(iconResId, 0, composer);
                            LayoutState iconModifier = androidx.compose.foundation.layout.SizeKt.j(modifier, 16.0F);
                            composer.startReplaceGroup(159743073);
                            ThemeSpec iconTheme = (ThemeSpec) composer.consume(themeKey);
                            composer.endReplaceGroup();
                            IconHelper.icon(painter, null, iconModifier, iconTheme.textPrimary, composer, 440, 0);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    // Post header built from the part in `firstArg` and the subtitle in
                    // `secondArg`. It fills the width with padding 16 on the theme surface colour.
                    ComposeScope columnScope = (ComposeScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    io.intercom.android.sdk.models.j part = (io.intercom.android.sdk.models.j) first;
                    columnScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ArrayList blocks = part.j;
                        blocks.getClass();
                        String authorName = part.M.c();
                        authorName.getClass();
                        String subtitle = (String) second;
                        // `requireNonNull` throws NullPointerException when the author has no
                        // image URL, so a header is built only when one is present.
                        ConversationIdHolder avatar = new ConversationIdHolder(Objects.requireNonNull(((ComposeState) part.M).imageUrl), ((ComposeState) part.M).displayName);
                        composer.startReplaceGroup(159743073);
                        ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.local);
                        composer.endReplaceGroup();
                        DispatcherProvider.postHeader(blocks, authorName, subtitle, avatar, theme.surface.color, ModifierUtils.paddingAll(androidx.compose.foundation.layout.SizeKt.c(modifier, 1.0F), 16.0F),
                                composer, 196608);
                    }
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    // Floating button in the theme's action colour. `firstArg` is the click
                    // callback; `secondArg` is passed into the button's content lambda.
                    ScopeReceiver visibilityScope = (ScopeReceiver) scopeArg;
                    Composer composer = (Composer) composerArg;
                    ((Number) changedArg).intValue();
                    visibilityScope.getClass();
                    Function0 onClick = (Function0) first;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec theme = (ThemeSpec) composer.consume(ThemeSpecKey.local);
                    composer.endReplaceGroup();
                    long buttonColor = theme.action.color;
                    Function0 secondaryAction = (Function0) second;
                    // The content is wrapped in a composable lambda with a fixed key, so the same
                    // lambda slot is reused across recompositions.
                    ActionButtons.floatingButton(onClick, null, false, null, buttonColor, 0L, 0.0F, 0.0F, null, null,
                            ComposableFactory.composableLambda(-1181560824, new ButtonContentLambdas(4, secondaryAction), composer), composer, 0, 1006);
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    // Flow of chips. Each chip in the list from `firstArg` is drawn as a card that
                    // calls the callback from `secondArg` with that chip.
                    FlowScope flowScope = (FlowScope) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    flowScope.getClass();
                    if ((changed & 0x11) == 16 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ArrayList chips = (ArrayList) first;
                        Function1 onChipClick = (Function1) second;
                        // The group inside the loop has a fixed key, so chip slots are matched by
                        // their position in the list.
                        for (ChipItem chip : (ArrayList<ChipItem>) chips) {
                            composer.startReplaceGroup(373506081);
                            // The cached click is rebuilt when either the callback or the chip
                            // changes. Example: replacing the second chip rebuilds only that
                            // chip's click.
                            boolean needsUpdate = composer.changed(onChipClick) | composer.changed(chip);
                            Object remembered = composer.rememberedValue();
                            createChipClick: {
                                if (!needsUpdate) {
                                    Composer.Companion.getClass();
                                    if (remembered != empty) {
                                        break createChipClick;
                                    }
                                }
                                remembered = new ItemClickActions(21, onChipClick, chip);
                                composer.updateRememberedValue(remembered);
                            }
                            Function0 onClick = (Function0) remembered;
                            composer.endReplaceGroup();
                            // Chips use rounded corners of 20 and a 1-wide border in the theme's
                            // outline colour.
                            CornerShape shape = RoundedShapes.rounded(20.0F);
                            composer.startReplaceGroup(159743073);
                            CompositionKey themeKey = ThemeSpecKey.local;
                            ThemeSpec theme = (ThemeSpec) composer.consume(themeKey);
                            composer.endReplaceGroup();
                            long backgroundColor = theme.background.color;
                            composer.startReplaceGroup(159743073);
                            ThemeSpec surfaceTheme = (ThemeSpec) composer.consume(themeKey);
                            composer.endReplaceGroup();
                            long surfaceColor = surfaceTheme.surface.color;
                            composer.startReplaceGroup(159743073);
                            ThemeSpec outlineTheme = (ThemeSpec) composer.consume(themeKey);
                            composer.endReplaceGroup();
                            // The card colours combine the theme background and surface colours;
                            // the chip's content is drawn in a keyed composable lambda.
                            ColorCards.card(onClick, null, false, MathUtil.cardColors(shape, backgroundColor, surfaceColor, IdHelper.border(1.0F, outlineTheme.outline.color), composer, 32), null,
                                    ComposableFactory.composableLambda(-1399332631, new ChipContentLambdas(15, chip), composer), composer, 196608, 22);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 15:
                return renderImageState(scopeArg, composerArg, changedArg);
            case 16:
                return renderHelpCenterRow(scopeArg, composerArg, changedArg);
            case 17:
                return renderConversationHeader(scopeArg, composerArg, changedArg);
            default:
                {
                    // Default body for any other `kind`. It picks loading, error, empty or ready
                    // content from the screen state in `firstArg`, each inside its own keyed
                    // group.
                    StateHolder contentPadding = (StateHolder) scopeArg;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    Equality screenState = (Equality) first;
                    contentPadding.getClass();
                    if ((changed & 6) == 0) {
                        changed |= !composer.changed(contentPadding) ? 2 : changedFlag;
                    }
                    if ((changed & 0x13) == 18 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else if (screenState instanceof ReadyScreenState) {
                        composer.startReplaceGroup(1161790631);
                        LayoutAlignment.content((ReadyScreenState) screenState, contentPadding, (Function1) second, composer, changed << 3 & 0x70 | 8);
                        composer.endReplaceGroup();
                    } else if (screenState instanceof ErrorScreenState) {
                        composer.startReplaceGroup(1161992379);
                        // Error and empty content are both padded by the content padding before
                        // drawing their details.
                        LayoutState paddedModifier = ModifierUtils.paddingValues(modifier, contentPadding);
                        VectorUtils.errorContent(((ErrorScreenState) screenState).details, paddedModifier, composer, 0);
                        composer.endReplaceGroup();
                    } else if (screenState instanceof EmptyScreenState) {
                        composer.startReplaceGroup(1162174752);
                        LayoutState paddedModifier = ModifierUtils.paddingValues(modifier, contentPadding);
                        HttpStatusUtils.emptyContent(((EmptyScreenState) screenState).details, paddedModifier, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        // A state outside the four known kinds throws through the helper instead
                        // of drawing anything.
                        if (!(screenState instanceof LoadingScreenState)) {
                            throw BranchErrors.unexpectedState(composer, 2115686166);
                        }
                        composer.startReplaceGroup(2115705620);
                        // The loading indicator is padded by the content padding, like the other
                        // states.
                        ModifierUtils.loadingContent(ModifierUtils.paddingValues(modifier, contentPadding), false, composer, 0, 2);
                        composer.endReplaceGroup();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
