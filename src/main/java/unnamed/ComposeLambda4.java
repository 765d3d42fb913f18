/*
 * Renders small pieces of UI through one three-argument invoke that picks a branch by the kind
 * field, giving 21 branches in all: cases 0 to 19 plus default. In every branch arg2 is the
 * Composer and arg3 is a Number of flags, while arg1 is a receiver scope, a value or a modifier,
 * depending on the branch. Each branch casts the single captured object to the type it expects and
 * then emits nodes, text, spinners, icons or animated modifiers into the composition. Every branch
 * returns Unit except cases 4, 12 and default: case 4 can return null, case 12 returns whatever
 * its delegate returns, and default returns the transformed LayoutState. Start and end group calls
 * must stay paired within each branch.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.material3.tokens.MotionSchemeKeyTokens;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.talravel.android.R;

import io.intercom.android.sdk.blocks.lib.models.Block;
import io.intercom.android.sdk.helpcenter.articles.IntercomArticleActivity;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One class serves many call sites: the pair (kind, captured) fixes which branch runs and what
 * data it reads, so a kind value and its captured object's type must always match.
 */
public final class ComposeLambda4 implements ContentRenderer {
    /**
     * Branch selector read by invoke; values 0 to 19 have their own cases and any other value
     * takes the default branch.
     */
    public final /* synthetic */ int kind;
    /**
     * Per-branch payload, such as a Block, a state holder, a Drawable, a RemoteAction or a
     * Function2; a mismatched type only fails at the cast inside invoke.
     */
    public final /* synthetic */ Object captured;

    /**
     * Stores both values without checks; a wrong kind or payload shows up only later, as a
     * ClassCastException in invoke.
     */
    public /* synthetic */ ComposeLambda4(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        // Copies the fields into locals once so each branch reads the same values; modifier is the
        // empty starting point that each branch chains padding or alignment onto.
        int kind = this.kind;
        Modifier2 modifier = Modifier2.Default;
        Object captured = this.captured;
        switch (kind) {
            case 0: {
                ComposeScope receiver = (ComposeScope) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                // Skip check used by most branches: with flags 16, 16 & 17 is 16, so if the
                // composer is also skipping, the group is jumped over; with flags 17 or 0 the
                // result differs from 16 and the content is emitted again.
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Block block = (Block) captured;
                    // Outer layout gets 16 of padding, and the text inside adds 8 more, so the
                    // text sits 24 in from the node edges.
                    LayoutState layout = ThrowableStringKt.padding(modifier, 16.0f);
                    // Measure policy that stacks children from the top and aligns them to the
                    // start edge; it is attached to the node below through setMeasurePolicy.
                    ComposeAlignment alignment = AlignmentFactory.columnPolicy(CharExtensions.top, LayoutHelper.start, composer, 0);
                    int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                    LocalValuesMap locals = composer.getCurrentCompositionLocalMap();
                    LayoutState layout1 = ScopeKt.materialize(layout, composer);
                    UiNodeType.companion.getClass();
                    LayoutFactory factory = UiNodeCompanion.constructor;
                    // A node can only be emitted when an applier is present; without one the
                    // helper runs and the branch ends by throwing instead of building a detached
                    // node.
                    if (composer.getApplier() == null) {
                        AndroidHelpers.invalidApplier();
                        throw null;
                    }
                    // Creates the node on first insertion and reuses the existing one on
                    // recomposition; the setters that follow must run between this call and
                    // endNode.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    // Setter order is policy, locals, key hash, init, then modifier, so the
                    // modifier is applied after the node is set up; endNode at the end closes the
                    // node opened here.
                    ComposeUiNodeSetter.set(composer, alignment, UiNodeCompanion.setMeasurePolicy);
                    ComposeUiNodeSetter.set(composer, locals, UiNodeCompanion.setLocals);
                    ComposeUiNodeSetter.set(composer, hash, UiNodeCompanion.setKeyHash);
                    ComposeUiNodeSetter.init(composer, UiNodeCompanion.initNode);
                    ComposeUiNodeSetter.set(composer, layout1, UiNodeCompanion.setModifier);
                    // The getClass call fails with a NullPointerException if the block yields
                    // null, so the text call never gets a null string.
                    String text = block.G();
                    text.getClass();
                    // Each theme lookup sits in its own keyed replace group with a matching end
                    // call; an unpaired start would corrupt the group structure for the siblings
                    // that follow.
                    composer.startReplaceGroup(-989585502);
                    ThemeColors colors = (ThemeColors) composer.consume(ThemeColorsKey.local);
                    composer.endReplaceGroup();
                    ErrorLambda style = colors.bodyText;
                    LayoutState padding = ThrowableStringKt.padding(modifier, 8.0f);
                    TextStyleSet.text(text, padding, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 131068);
                    composer.endNode();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ComposableScope receiver = (ComposableScope) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Loading shows a spinner padded by 24; otherwise a row is built with a label,
                    // a 6-wide spacer and a 16-size icon, all tinted with the theme accent.
                    if (((PendingState) captured).loading) {
                        composer.startReplaceGroup(-265169599);
                        LayoutState padding = androidx.compose.foundation.layout.b.j(modifier, 24.0f);
                        LoadingIndicators.spinner(padding, 0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-264978112);
                        // Row policy laid out from the start with children centred vertically;
                        // like case 0, it is installed on a node created or reused below.
                        ComposeAlignment2 alignment = ComposeAlignmentFactory.rowPolicy(CharExtensions.start, LayoutHelper.centerVertically, composer, 48);
                        int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                        LocalValuesMap locals = composer.getCurrentCompositionLocalMap();
                        LayoutState layout = ScopeKt.materialize(modifier, composer);
                        UiNodeType.companion.getClass();
                        LayoutFactory factory = UiNodeCompanion.constructor;
                        if (composer.getApplier() == null) {
                            AndroidHelpers.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUiNodeSetter.set(composer, alignment, UiNodeCompanion.setMeasurePolicy);
                        ComposeUiNodeSetter.set(composer, locals, UiNodeCompanion.setLocals);
                        ComposeUiNodeSetter.set(composer, hash, UiNodeCompanion.setKeyHash);
                        ComposeUiNodeSetter.init(composer, UiNodeCompanion.initNode);
                        ComposeUiNodeSetter.set(composer, layout, UiNodeCompanion.setModifier);
                        // Label comes from a string resource, and its colour is passed separately
                        // from the buttonText style as spec.accent.
                        String text = PendingIntentFactory.stringRes(composer, R.string.intercom_tickets_create_ticket);
                        composer.startReplaceGroup(-989585502);
                        ThemeColors colors = (ThemeColors) composer.consume(ThemeColorsKey.local);
                        composer.endReplaceGroup();
                        ErrorLambda style = colors.buttonText;
                        composer.startReplaceGroup(159743073);
                        ThemeSpec spec = (ThemeSpec) composer.consume(ThemeSpecKey.local);
                        composer.endReplaceGroup();
                        TextStyleSet.text(text, null, spec.accent, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 131066);
                        AppHelpers2.spacer(androidx.compose.foundation.layout.b.n(modifier, 6.0f), composer);
                        // The icon reads the theme spec a second time in its own group, so the
                        // text and the icon take the same accent colour from one composition
                        // local.
                        PainterBase painter = ResourceTemplate.painter(2131231120, 0, composer);
                        composer.startReplaceGroup(159743073);
                        ThemeSpec spec2 = (ThemeSpec) composer.consume(ThemeSpecKey.local);
                        composer.endReplaceGroup();
                        long color = spec2.accent;
                        IconDrawing.draw(painter, null, androidx.compose.foundation.layout.b.j(modifier, 16.0f), color, composer, 440, 0);
                        composer.endNode();
                        composer.endReplaceGroup();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ComposeScope receiver = (ComposeScope) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Renders the captured panel state with 16 padding; the other panel arguments
                    // are left null or false.
                    PanelState state = (PanelState) captured;
                    LayoutState padding = ThrowableStringKt.padding(modifier, 16.0f);
                    PanelViews.panel(state, padding, null, null, null, null, false, null, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Here arg1 is a colour wrapper and not a scope, so this branch does its own
                // change tracking on the unwrapped long.
                long color = ((ParsedColor) arg1).value;
                Composer composer = (Composer) arg2;
                int flags = ((Number) arg3).intValue();
                // When the caller sent no state for the colour, bits 4 or 2 record whether it
                // changed: changed gives 4 and unchanged gives 2.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(color) ? 4 : 2;
                }
                // Example: flags 16 with an unchanged colour becomes 18, and 18 & 19 is 18, so the
                // first argument is false and the composer may skip; flags 20 gives 20 & 19 = 16,
                // so the label runs.
                if (composer.shouldExecute((flags & 19) != 18, flags & 1)) {
                    // Shifting left by 3 and masking with 112 moves the colour's state bits into
                    // the callee's slot; for example 18 << 3 is 144, and 144 & 112 is 16.
                    LabelViews.label(((ButtonLabel) captured).content, color, composer, (flags << 3) & 112);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                ComposableScope receiver = (ComposableScope) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Only the loading status draws a spinner padded by 16. The idle, content,
                    // error and success statuses draw nothing here, and any other status goes to
                    // the reporter and returns null.
                    ItemStatus item = ((SelectableItem) captured).status();
                    if (Equality.areEqual(item, ItemStatuses.loading)) {
                        LayoutState padding = androidx.compose.foundation.layout.b.j(modifier, 16.0f);
                        LoadingIndicators.spinner(padding, 0L, 1.0f, 0L, 0, 0.0f, composer, 390, 58);
                    } else if (!Equality.areEqual(item, ItemStatuses.idle) && !(item instanceof ContentStatus) && !(item instanceof ErrorStatus) && !(item instanceof SuccessStatus)) {
                        StopStateReporterKt.report();
                        return null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ProviderArgs receiver = (ProviderArgs) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                int flags = ((Number) arg3).intValue();
                // Same change-tracking scheme as case 3, but for the receiver itself, whose
                // modifier depends on it.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(receiver) ? 4 : 2;
                }
                // Skipping needs the receiver to be unchanged (bit 2) with bit 16 set and bit 1
                // clear; a changed receiver sets bit 4 and forces the content to redraw.
                if ((flags & 19) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The receiver supplies the modifier, so the captured content is laid out
                    // within whatever the provider passes in.
                    LayoutState layout = ProviderArgs.toModifier(receiver);
                    LayoutAlignment.content(((ColorHolder) captured).content, layout, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                ProviderArgs receiver = (ProviderArgs) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Passes zero flags, so the message render gets no stability hints from this
                    // call site.
                    PendingInfo message = (PendingInfo) captured;
                    int flags = 0;
                    PendingIntentFactory.render(message, null, composer, flags);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                ProviderArgs receiver = (ProviderArgs) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The new-conversation button gets the captured chip content and a false flag.
                    NewConversationButton.show(((ChipState) captured).content, false, composer, 48, 0);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                ProviderArgs receiver = (ProviderArgs) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                int flags = ((Number) arg3).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(receiver) ? 4 : 2;
                }
                if ((flags & 19) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LayoutState layout = ProviderArgs.toModifier(receiver);
                    LayoutAlignment.content(((ColorHolderB) captured).content, layout, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 9: {
                ProviderArgs receiver = (ProviderArgs) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Group entries are dropped before counting, so only items that are not groups
                    // set the singular or plural title.
                    Iterable collections = ((ContentCollections) captured).collections;
                    ArrayList filtered = new ArrayList();
                    for (Object element : collections) {
                        if (!(((CollectionItem) element) instanceof CollectionItemGroup)) {
                            filtered.add(element);
                        }
                    }
                    int count = filtered.size();
                    String title;
                    // Any count other than one, including zero, uses the multiple-collections
                    // string with the count put into total_collection; for example, three items of
                    // which one is a group gives count 2 and that plural text.
                    if (count != 1) {
                        composer.startReplaceGroup(765554128);
                        // The formatter needs an Android Context, read from the composition local
                        // and cast to Context inside its own replace group.
                        Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
                        MessageFormatter formatter = MessageFormatter.from(R.string.intercom_multiple_collections, context);
                        formatter.put(count, "total_collection");
                        title = formatter.format().toString();
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(765455827);
                        title = PendingIntentFactory.stringRes(composer, R.string.intercom_single_collection);
                        composer.endReplaceGroup();
                    }
                    // The title gets 16 padding around it and the body-text style, and a divider
                    // is drawn right after it.
                    LayoutState layout = androidx.compose.foundation.layout.b.c(modifier, 1.0f);
                    layout = ThrowableStringKt.padding(layout, 16.0f);
                    composer.startReplaceGroup(-989585502);
                    ThemeColors colors = (ThemeColors) composer.consume(ThemeColorsKey.local);
                    composer.endReplaceGroup();
                    ErrorLambda style = colors.bodyText;
                    TextStyleSet.text(title, layout, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 131068);
                    DividerHelpers.divider(0, 1, null, composer);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                ScopeKey receiver = (ScopeKey) arg1;
                Composer composer = (Composer) arg2;
                ((Number) arg3).intValue();
                receiver.getClass();
                // This branch has no skip check and reads no flags, so it emits the background box
                // every time it is invoked.
                FillElement fillElement = androidx.compose.foundation.layout.b.c;
                Alignment2 alignment = LayoutHelper.center;
                LayoutState aligned = OverscrollModifierFactory.instance.align(fillElement, alignment);
                ChatState state = (ChatState) captured;
                // Background colour is a blend of the state's base and overlay colours, painted
                // with a rectangle shape on the centred, filled layout.
                LayoutState layout = LogKt.background(aligned, ListUtils.blend(state.baseColor, state.overlayColor), PathResolver.rectangle);
                BackgroundBox.box(layout, composer, 0);
                return Unit.INSTANCE;
            }
            case 11: {
                ProviderArgs receiver = (ProviderArgs) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                int flags = ((Number) arg3).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.changed(receiver) ? 4 : 2;
                }
                if ((flags & 19) == 18 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LayoutState layout = ProviderArgs.toModifier(receiver);
                    // Same flow as cases 5 and 8, except the captured holder is cast twice, to
                    // AbstractDataHolder and then to ErrorContent, and drawn with errorContent.
                    LayoutAlignment.errorContent(((ErrorContent) ((AbstractDataHolder) captured)).content, layout, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 12:
                // moved out: the article screen's content
                return new ArticleScreenContent((IntercomArticleActivity) captured).invoke(arg1, arg2, arg3);
            case 13: {
                ContentState receiver = (ContentState) arg1;
                Composer composer = (Composer) arg2;
                int flags = ((Number) arg3).intValue();
                // The receiver is not used; when the flags allow, the captured composable is
                // called with this composer and zero flags.
                if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    Function2 composable = (Function2) captured;
                    composable.invoke(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                ComposableScope receiver = (ComposableScope) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    MediaState state = (MediaState) captured;
                    // Shows the media label with default styling and no modifier.
                    TextStyleSet.text(state.label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            }
            case 15: {
                ComposeScope receiver = (ComposeScope) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Horizontal padding of 16 and vertical padding of 12 wrap the caption text.
                    LayoutState modifier3 = ThrowableStringKt.paddingAxes(modifier, 16.0f, 12.0f);
                    TextHolder state = (TextHolder) captured;
                    String text = state.text;
                    composer.startReplaceGroup(159743073);
                    ThemeSpec spec = (ThemeSpec) composer.consume(ThemeSpecKey.local);
                    composer.endReplaceGroup();
                    long color = spec.muted.value;
                    composer.startReplaceGroup(-989585502);
                    ThemeColors colors = (ThemeColors) composer.consume(ThemeColorsKey.local);
                    composer.endReplaceGroup();
                    ErrorLambda style = colors.captionText;
                    // The colour comes from the muted value of the theme spec and the style from
                    // captionText; SwitchLambda(3) fills one of the text call's optional slots.
                    TextStyleSet.text(text, modifier3, color, 0L, null, 0L, new SwitchLambda(3), 0L, 0, false, 0, 0, null, style, composer, 0, 0, 130040);
                }
                return Unit.INSTANCE;
            }
            case 16: {
                ProviderArgs receiver = (ProviderArgs) arg1;
                Composer composer = (Composer) arg2;
                receiver.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ProgressState state = (ProgressState) captured;
                    LayoutState layout = androidx.compose.foundation.layout.b.c(modifier, 1.0f);
                    ProgressBarKt.bar(state, layout, composer, 48);
                }
                return Unit.INSTANCE;
            }
            case 17: {
                // arg1 is only null-checked; the text shown comes from the label of the captured
                // button style.
                String text = (String) arg1;
                Composer composer = (Composer) arg2;
                text.getClass();
                if ((((Number) arg3).intValue() & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ButtonStyle state = (ButtonStyle) captured;
                    int fontSize = 0;
                    LabelText.show(fontSize, 0L, null, composer, state.label);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                long color = ((ParsedColor) arg1).value;
                Composer composer = (Composer) arg2;
                int flags = ((Number) arg3).intValue();
                if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    // Draws the captured Drawable when the flags allow; the colour in arg1 is
                    // unwrapped, but the image call does not take it.
                    LayoutHelper.images.drawableImage((Drawable) captured, composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                long color = ((ParsedColor) arg1).value;
                Composer composer = (Composer) arg2;
                int flags = ((Number) arg3).intValue();
                if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
                    // Same as case 18, but the image comes from the icon of the captured
                    // RemoteAction.
                    LayoutHelper.images.iconImage(((RemoteAction) captured).getIcon(), composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Unlike the other branches, this one transforms the incoming LayoutState and
                // returns it instead of emitting content.
                LayoutState layout8 = (LayoutState) arg1;
                Composer composer = (Composer) arg2;
                ((Number) arg3).intValue();
                composer.startReplaceGroup(-1498516085);
                // Two motion specs, one spatial for the scale and one for effects on the alpha, so
                // the two properties can animate on different curves.
                AnimationSpecHolder spec1 = WebViewKt.motionSpec(MotionSchemeKeyTokens.FastSpatial, composer);
                AnimationSpecHolder spec2 = WebViewKt.motionSpec(MotionSchemeKeyTokens.FastEffects, composer);
                ScaleFadeState state = (ScaleFadeState) captured;
                ValueConverter pair = ComposeScopeFactory.floatConverter;
                // Visible maps to scale 1.0 and hidden to 0.8, both for the current value and for
                // the target value; for example, going from hidden to visible animates 0.8 to 1.0.
                boolean visibleNow = (Boolean) state.currentState.current();
                composer.startReplaceGroup(-1553362193);
                float scaleFrom2 = visibleNow ? 1.0f : 0.8f;
                composer.endReplaceGroup();
                boolean visibleTarget = (Boolean) state.targetState.getValue();
                composer.startReplaceGroup(-1553362193);
                float finalScale = visibleTarget ? 1.0f : 0.8f;
                composer.endReplaceGroup();
                // Called before each animateValue, once for scale and once for alpha, after the
                // current and target booleans have been read.
                state.refresh();
                composer.startReplaceGroup(386845748);
                composer.endReplaceGroup();
                int flags2 = 196608;
                // The same float converter drives both animations, and the result holders are read
                // after both are set up.
                TransitionAnimation scaleState = ResourceTemplate.animateValue(state, Float.valueOf(scaleFrom2), Float.valueOf(finalScale), spec1, pair, composer, flags2);
                boolean visibleNow2 = (Boolean) state.currentState.current();
                composer.startReplaceGroup(2073045083);
                // Alpha follows the same pattern, running 0.0 when hidden and 1.0 when visible, so
                // the content fades in while it scales up.
                float alphaFrom2 = visibleNow2 ? 1.0f : 0.0f;
                composer.endReplaceGroup();
                boolean visibleTarget2 = (Boolean) state.targetState.getValue();
                composer.startReplaceGroup(2073045083);
                float finalAlpha = visibleTarget2 ? 1.0f : 0.0f;
                composer.endReplaceGroup();
                state.refresh();
                composer.startReplaceGroup(-281714272);
                composer.endReplaceGroup();
                TransitionAnimation alphaState = ResourceTemplate.animateValue(state, Float.valueOf(alphaFrom2), Float.valueOf(finalAlpha), spec2, pair, composer, flags2);
                float scaleValue = ((Number) scaleState.value.getValue()).floatValue();
                // The scale value is passed for both axes, so the layout scales evenly, and alpha
                // is the third argument.
                LayoutState layout2 = ResourceTemplate.transform(layout8, scaleValue, ((Number) scaleState.value.getValue()).floatValue(), ((Number) alphaState.value.getValue()).floatValue(), 0.0f, null, 131064);
                composer.endReplaceGroup();
                // Returns inside the outer group opened at the start of this branch, which is
                // closed just before, so the caller gets the modifier with no open group left
                // behind.
                return layout2;
            }
        }
    }
}
