/*
 * Composable that draws the new-conversation call to action: a full-width, centered column with an
 * optional header spacer, a primary button and an optional caption subtitle. Text and icon come
 * from the state's cta when present and from resources otherwise. An active conversation switches
 * the title to the continue string. It follows the restart-group protocol, skipping when both
 * arguments are reported unchanged and registering itself to be re-run.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.talravel.android.R;

import io.intercom.android.sdk.models.OpenMessengerResponse;

import kotlin.jvm.functions.Function0;

public abstract class NewConversationButton {

    // Touches the preview state and builds a sample call-to-action when the class loads
    static {
        Object preview = ConversationButtonState.preview;
        OpenMessengerResponse.IconType type = OpenMessengerResponse.IconType.PAPER_PLANE;
        new OpenMessengerResponse.NewConversationData.Cta("Send us a message", "The team can help if needed", type);
    }

    /**
     * changed carries the caller's change bits for state and showHeader. Bit value 2 in defaults
     * means showHeader was not supplied and defaults to true.
     */
    public static final void SendMessageButton(final ConversationButtonState state, boolean showHeader, Composer composer, final int changed, final int defaults) {
        // Throws on a null state before any group is started.
        state.getClass();
        OpenMessengerResponse.NewConversationData.Cta cta = state.cta;
        Composer composerStartRestartGroup = composer.startRestartGroup(237432183);
        // Builds this call's flags: state contributes 4 if changed and 2 if not, merged with the
        // caller's bits.
        int composeRuntimeError = (composerStartRestartGroup.changed(state) ? 4 : 2) | changed;
        int showHeaderDefault = defaults & 2;
        if (showHeaderDefault != 0) {
            composeRuntimeError |= 48;
        } else {
            // showHeader is compared only when the caller left its bits (48) empty, giving 32 if
            // changed and 16 if not. A defaulted showHeader gets 48 instead.
            composeRuntimeError |= (changed & 48) == 0 ? composerStartRestartGroup.changed(showHeader) ? 32 : 16 : 0;
        }
        // The body is skipped only when the masked flags equal 18 (state unchanged 2, showHeader
        // unchanged 16) and the composer allows skipping. For example, a changed state gives 4 |
        // 16 = 20 and 20 & 19 = 16, so the body recomposes.
        if ((composeRuntimeError & 19) != 18 || !composerStartRestartGroup.getSkipping()) {
            if (showHeaderDefault != 0) {
                showHeader = true;
            }
            // Context and View are read here so the click action can capture them and be rebuilt
            // when either instance changes.
            Context context = (Context) composerStartRestartGroup.consume(AndroidCompositionLocals_androidKt.b);
            View view = (View) composerStartRestartGroup.consume(AndroidCompositionLocals_androidKt.f);
            EmptyModifier companion = EmptyModifier.INSTANCE;
            Modifier2 modifierFillMaxWidth$default = androidx.compose.foundation.layout.b.c(companion, 1.0f);
            HorizontalAlign horizontalAlignment = LayoutHelper.centerHorizontally;
            layoutMeasurePolicy measurePolicy = ColumnLayout.measurePolicy(CharExtensions.top, horizontalAlignment, composerStartRestartGroup, 48);
            int currentCompositeKeyHash = Long.hashCode(composerStartRestartGroup.getCompositeKeyHashCode());
            CompositionLocals currentCompositionLocalMap = composerStartRestartGroup.getCurrentCompositionLocalMap();
            // The column fills the width and takes baseline padding with values 0 and 24 before
            // being materialized against this composer.
            Modifier2 modifier = ScopeFactory.materialize(LayoutState.paddingFromBaseline(modifierFillMaxWidth$default, 0.0f, 24.0f, 1), composerStartRestartGroup);
            UiNodeFactory.companion.getClass();
            NodeConstructor nodeConstructor = NodeSetters.constructor;
            if (composerStartRestartGroup.getApplier() == null) {
                Composables.invalidApplier();
                throw null;
            }
            composerStartRestartGroup.startReusableNode();
            // A first composition creates the layout node; recompositions reuse the existing one.
            if (composerStartRestartGroup.getInserting()) {
                composerStartRestartGroup.createNode(nodeConstructor);
            } else {
                composerStartRestartGroup.useNode();
            }
            NodeUpdater.set(composerStartRestartGroup, measurePolicy, NodeSetters.setMeasurePolicy);
            NodeUpdater.set(composerStartRestartGroup, currentCompositionLocalMap, NodeSetters.setLocalMap);
            NodeUpdater.set(composerStartRestartGroup, currentCompositeKeyHash, NodeSetters.setKeyHash);
            NodeUpdater.init(composerStartRestartGroup, NodeSetters.onAttach);
            NodeUpdater.set(composerStartRestartGroup, modifier, NodeSetters.setModifier);
            composerStartRestartGroup.startReplaceGroup(-937569059);
            // The header spacer sits in its own replace group, so toggling showHeader adds or
            // removes just that group.
            if (showHeader) {
                BarcodeEncoderBase.ComposableSpacer(6, 0, LayoutState.padding(androidx.compose.foundation.layout.b.n(companion, 100.0f), 0.0f, 0.0f, 0.0f, 16.0f, 7), composerStartRestartGroup);
            }
            composerStartRestartGroup.endReplaceGroup();
            String title = PendingIntentFactory.stringResource(composerStartRestartGroup, R.string.intercom_send_us_a_message);
            int defaultIcon = R.drawable.intercom_new_conversation_send_button;
            // The icon falls back to the default drawable when there is no cta or its icon is
            // null.
            Integer ctaIcon = cta != null ? cta.a().getIcon() : null;
            int icon = ctaIcon != null ? ctaIcon.intValue() : defaultIcon;
            if (cta != null) {
                title = cta.c();
            }
            composerStartRestartGroup.startReplaceGroup(-937556577);
            // subtitleRes is only resolved when present; a null value leaves no subtitle text.
            String subtitleText = state.subtitleRes != null ? PendingIntentFactory.stringResource(composerStartRestartGroup, state.subtitleRes.intValue()) : null;
            composerStartRestartGroup.endReplaceGroup();
            // The resource subtitle is resolved either way, but with a cta its b() value is shown
            // instead.
            String subtitle = cta != null ? cta.b() : subtitleText;
            composerStartRestartGroup.startReplaceGroup(-937544198);
            // This override runs last, so an active conversation takes precedence over both the
            // resource title and the cta title.
            if (state.activeConversation != null) {
                title = PendingIntentFactory.stringResource(composerStartRestartGroup, R.string.intercom_continue_the_conversation);
            }
            composerStartRestartGroup.endReplaceGroup();
            // The colors local is read three times: action fills the button, onAction colors its
            // content, and border draws a 1-wide stroke.
            composerStartRestartGroup.startReplaceGroup(-1228695891);
            composerStartRestartGroup.startReplaceGroup(159743073);
            LocalKey colorsLocal = ThemeLocals.colors;
            ThemeColors colors = (ThemeColors) composerStartRestartGroup.consume(colorsLocal);
            composerStartRestartGroup.endReplaceGroup();
            long containerColor = colors.action.value;
            composerStartRestartGroup.startReplaceGroup(159743073);
            ThemeColors contentColors = (ThemeColors) composerStartRestartGroup.consume(colorsLocal);
            composerStartRestartGroup.endReplaceGroup();
            long contentColor = contentColors.onAction.value;
            composerStartRestartGroup.startReplaceGroup(159743073);
            ThemeColors borderColors = (ThemeColors) composerStartRestartGroup.consume(colorsLocal);
            composerStartRestartGroup.endReplaceGroup();
            Stroke border = Borders.stroke(1.0f, borderColors.border.value);
            ButtonStyle buttonStyle = new ButtonStyle(containerColor, contentColor, border);
            composerStartRestartGroup.endReplaceGroup();
            composerStartRestartGroup.startReplaceGroup(-937534018);
            // The remembered click action is rebuilt when the View or Context instance changes or
            // state was flagged changed ((flags & 14) == 4). Otherwise the stored one is reused.
            boolean invalid = composerStartRestartGroup.changedInstance(view) | composerStartRestartGroup.changedInstance(context) | ((composeRuntimeError & 14) == 4);
            Object onClick = composerStartRestartGroup.rememberedValue();
            if (invalid || onClick == ComposerSentinel.EMPTY) {
                onClick = new ButtonClickAction(1, state, view, context);
                composerStartRestartGroup.updateRememberedValue(onClick);
            }
            composerStartRestartGroup.endReplaceGroup();
            StreamUtils.primaryButton(null, buttonStyle, title, icon, (Function0) onClick, composerStartRestartGroup, 0);
            AppHelpers2.LayoutContainer(androidx.compose.foundation.layout.b.d(companion, 16.0f), composerStartRestartGroup);
            composerStartRestartGroup.startReplaceGroup(-937530647);
            // The subtitle line appears only for non-null text, using the theme's caption style
            // with a fixed color.
            if (subtitle != null) {
                composerStartRestartGroup.startReplaceGroup(-989585502);
                TypeScale typeScale = (TypeScale) composerStartRestartGroup.consume(TypeScaleLocals.current);
                composerStartRestartGroup.endReplaceGroup();
                TextLabel.render(subtitle, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        TextStyleCopier.copy(typeScale.caption, ColorFactory.fromArgb(4285887861L), 0L, null, null, 0L, 0L, null, null, 16777214),
                        composerStartRestartGroup, 0, 0, 131070);
            }
            composerStartRestartGroup.endReplaceGroup();
            // Closes the layout node opened by startReusableNode.
            composerStartRestartGroup.endNode();
        } else {
            composerStartRestartGroup.skipToGroupEnd();
        }
        ScopeUpdater scopeUpdater = composerStartRestartGroup.endRestartGroup();
        // When the composer returns a scope, it is given a restart block holding the same
        // arguments so this function can be re-invoked on invalidation.
        if (scopeUpdater != null) {
            SendMessageButtonRestart restart = new SendMessageButtonRestart(state, showHeader, changed, defaults);
            ((RestartScope) scopeUpdater).block = restart;
        }
    }
}
