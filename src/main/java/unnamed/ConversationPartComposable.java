/*
 * Draws one conversation part in a column whose height is capped by the space left after a fixed
 * amount and the bottom inset. Inside it, a body is chosen by the part's content type, and an
 * animated footer may follow. Details, Dismiss, Composer and Reaction content each get their own
 * replace group, and any other type fails composition. Callbacks stored at construction are handed
 * unchanged to the body renderers and the footer; onBlockTap is the one callback wrapped, around a
 * details link.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import io.intercom.android.sdk.metrics.MetricTracker$ReactionLocation;

import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Renders a conversation part inside a height-limited column, followed by an
 * animated footer unless the footer is hidden.
 */
public final class ConversationPartComposable implements ContentRenderer
{
	/**
	 * Subtracted from the maximum height, together with the bottom inset, when sizing the column;
	 * it is not used anywhere else.
	 */
	public final float horizontalPadding;
	/**
	 * Supplies the content that selects the body branch and the footer value that decides whether
	 * the footer is composed.
	 */
	public final ConversationPartState partState;
	public final Function0 onSecondaryAction;
	public final Function0 onBlockDismiss;
	public final Function1 onBlockTap;
	public final Function0 onReport;
	public final Function1 onLinkClick;
	public final Function0 onTap;
	public final Function0 onRetry;
	public final Function0 onDismiss;
	public final Function2 onPrimaryAction;
	public final Function1 onImageClick;
	public final Function1 onVideoClick;
	public final Function0 onRetryClick;
	public final LabelStyle labelStyle;
	public final BodyStyle bodyStyle;
	public final ValueProvider metaStyle;
	public final Function0 onReact;
	public final Function0 onExtra;
	public final Function0 onCopy;
	public final Function0 onMore;

	/**
	 * Only stores its arguments; nothing is read or called until invoke runs.
	 */
	public ConversationPartComposable(float horizontalPadding, ConversationPartState partState,
									  Function2 onPrimaryAction, Function0 onCopy, Function0 onRetry, Function0 onDismiss,
									  Function1 onLinkClick, Function0 onTap,
									  LabelStyle labelStyle, BodyStyle bodyStyle, ValueProvider metaStyle,
									  Function0 onReact, Function0 onExtra, Function0 onReport, Function0 onMore,
									  Function1 onImageClick, Function1 onVideoClick, Function0 onRetryClick,
									  Function0 onSecondaryAction, Function1 onBlockTap, Function0 onBlockDismiss)
	{
		this.horizontalPadding = horizontalPadding;
		this.partState = partState;
		this.onPrimaryAction = onPrimaryAction;
		this.onCopy = onCopy;
		this.onRetry = onRetry;
		this.onDismiss = onDismiss;
		this.onLinkClick = onLinkClick;
		this.onTap = onTap;
		this.labelStyle = labelStyle;
		this.bodyStyle = bodyStyle;
		this.metaStyle = metaStyle;
		this.onExtra = onExtra;
		this.onReact = onReact;
		this.onReport = onReport;
		this.onMore = onMore;
		this.onImageClick = onImageClick;
		this.onVideoClick = onVideoClick;
		this.onRetryClick = onRetryClick;
		this.onSecondaryAction = onSecondaryAction;
		this.onBlockTap = onBlockTap;
		this.onBlockDismiss = onBlockDismiss;
	}

	/**
	 * Composable entry point: the three arguments arrive as Objects, and the third carries the
	 * change bits for scope.
	 */
	@Override
	public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
		ConstraintsScope scope = (ConstraintsScope) scopeArg;
		Composer composer = (Composer) composerArg;
		int changed = ((Number) changedArg).intValue();
		// Throws NullPointerException for a null scope before any composition work starts.
		scope.getClass();
		// When the caller did not say whether scope changed, it is compared now: 4 marks it
		// changed and 2 marks it the same.
		if ((changed & 6) == 0) {
			changed |= composer.changed(scope) ? 4 : 2;
		}
		// Skips the whole body when the bits under mask 19 equal 18, meaning scope is reported
		// unchanged, and the composer allows skipping.
		if ((changed & 19) == 18 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			WeakHashMap weakHashMap = InsetsRegistry.viewMap;
			InsetsSource bottomInsets = HashUtils.current(composer).bottomInsets;
			LocalKey densityKey = UiLocals.DENSITY;
			// The bottom inset comes in pixels and is converted to dp with the current density
			// before it is subtracted.
			float floatValue = ((ScreenDensity) composer.consume(densityKey)).toDp(bottomInsets.getInsets().bottom);
			// Example: max height 600, padding 16 and inset 48 give 536; a max height of 50 gives
			// -14, which is clamped to 0 so the height is never negative.
			float available = (scope.getMaxHeight() - this.horizontalPadding) - floatValue;
			if (available < 0.0f) {
				floatValue = 0.0f;
			} else {
				floatValue = available;
			}
			// Read here so the footer content below can be given the context.
			Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
			// The footer's visibility is derived from this remembered state further down.
			BooleanState state = StateHelpers.rememberState(composer);
			BaseModifier modifier = BaseModifier.INSTANCE;
			// The clamped height is passed into the column's modifier chain, and DEFAULT_INSETS
			// are applied on top.
			LayoutState columnModifier = InsetsModifiers.applyInsets(androidx.compose.foundation.layout.b.e(androidx.compose.foundation.layout.b.c(modifier, 1.0f), 0.0f, floatValue, 1), InsetsModifiers.DEFAULT_INSETS);
			ColumnArrangement arrangement = CharExtensions.TOP;
			ColumnAlignment horizontalAlignment = LayoutHelper.BIAS_TOP;
			ColumnPolicy measurePolicy = ColumnPolicies.create(arrangement, horizontalAlignment, composer, 0);
			// The key hash, composition locals and materialized modifier are gathered before the
			// node starts and are then written into it by the Updaters calls.
			int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
			LocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
			LayoutState materialized = ScopeFactory.materialize(columnModifier, composer);
			UiNodeType.Companion.getClass();
			NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
			// A node can only be emitted with an applier; without one this branch never reaches
			// startReusableNode.
			if (composer.getApplier() == null) {
				AndroidHelpers.throwInvalidApplier();
				throw null;
			}
			composer.startReusableNode();
			// A new node is constructed while inserting; on recomposition the existing node is
			// reused.
			if (composer.getInserting()) {
				composer.createNode(constructor);
			} else {
				composer.useNode();
			}
			NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
			NodeSetter setLocalMap = NodeSetters.SET_LOCAL_MAP;
			NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
			MultiCaseFunction1 applyKeyHash = NodeSetters.APPLY_KEY_HASH;
			NodeSetter setModifier = NodeSetters.SET_MODIFIER;
			Updaters.set(composer, measurePolicy, setMeasurePolicy);
			Updaters.set(composer, currentCompositionLocalMap, setLocalMap);
			Integer valueOf = Integer.valueOf(compositeKeyHash);
			Updaters.set(composer, valueOf, setKeyHash);
			Updaters.applyKeyHash(composer, applyKeyHash);
			Updaters.set(composer, materialized, setModifier);
			ConversationPartState partState = this.partState;
			PartContent content = partState.content;
			boolean isDetails = content instanceof DetailsContent;
			EmptyValue empty = ComposerValues.EMPTY;
			Function1 onLinkClick = this.onLinkClick;
			// Each content type opens a replace group with its own key, so when a part switches
			// type the old branch's slots are discarded instead of being reused.
			if (isDetails) {
				composer.startReplaceGroup(518225117);
				// Details content is a box holding a column wrapped with LayoutHelper.CENTER; each
				// is emitted as its own layout node in the same sequence as the outer column.
				BoxPolicy boxPolicy = BoxPolicies.create(LayoutHelper.TOP_START, false);
				int compositeKeyHash2 = Long.hashCode(composer.getCompositeKeyHashCode());
				LocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
				LayoutState materialized2 = ScopeFactory.materialize(modifier, composer);
				if (composer.getApplier() == null) {
					AndroidHelpers.throwInvalidApplier();
					throw null;
				}
				composer.startReusableNode();
				if (composer.getInserting()) {
					composer.createNode(constructor);
				} else {
					composer.useNode();
				}
				Updaters.set(composer, boxPolicy, setMeasurePolicy);
				Updaters.set(composer, currentCompositionLocalMap2, setLocalMap);
				StateUtils.applyComposers(compositeKeyHash2, composer, setKeyHash, composer, applyKeyHash);
				Updaters.set(composer, materialized2, setModifier);
				LayoutState overscrollEffect = OverscrollModifierFactory.INSTANCE.wrap(modifier, LayoutHelper.CENTER);
				ColumnPolicy measurePolicy3 = ColumnPolicies.create(arrangement, horizontalAlignment, composer, 0);
				int compositeKeyHash3 = Long.hashCode(composer.getCompositeKeyHashCode());
				LocalMap currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap();
				LayoutState materialized3 = ScopeFactory.materialize(overscrollEffect, composer);
				if (composer.getApplier() == null) {
					AndroidHelpers.throwInvalidApplier();
					throw null;
				}
				composer.startReusableNode();
				if (composer.getInserting()) {
					composer.createNode(constructor);
				} else {
					composer.useNode();
				}
				Updaters.set(composer, measurePolicy3, setMeasurePolicy);
				Updaters.set(composer, currentCompositionLocalMap3, setLocalMap);
				StateUtils.applyComposers(compositeKeyHash3, composer, setKeyHash, composer, applyKeyHash);
				Updaters.set(composer, materialized3, setModifier);
				BarcodeEncoderBase.ComposableSpacer(0, 1, null, composer);
				DetailsContent details = (DetailsContent) content;
				DetailsLink link = details.link;
				composer.startReplaceGroup(-809298341);
				Function0 secondaryAction;
				// No link gives no secondary action. A link with a non-empty target gives a
				// remembered action built from onBlockTap and the link, rebuilt only when either
				// of them changes. A link with a null or empty target falls back to
				// onSecondaryAction.
				if (link == null) {
					secondaryAction = null;
				} else {
					composer.startReplaceGroup(-809297073);
					String str = link.target;
					if (str != null && str.length() != 0) {
						composer.startReplaceGroup(1562895875);
						Function1 onBlockTap = this.onBlockTap;
						boolean changed5 = composer.changed(onBlockTap) | composer.changedInstance(link);
						Object rememberedValue5 = composer.rememberedValue();
						if (changed5 || rememberedValue5 == empty) {
							rememberedValue5 = new DispatchingAction(26, onBlockTap, link);
							composer.updateRememberedValue(rememberedValue5);
						}
						secondaryAction = (Function0) rememberedValue5;
						composer.endReplaceGroup();
					} else {
						secondaryAction = this.onSecondaryAction;
					}
					composer.endReplaceGroup();
				}
				composer.endReplaceGroup();
				// The chosen action, which may be null, is passed together with the details
				// content.
				CountryCodeNormalizer.show(null, secondaryAction, details, composer, 0);
				// Closes the inner column and then the box; the outer column stays open until
				// after the footer.
				composer.endNode();
				composer.endNode();
				composer.endReplaceGroup();
			} else if (content instanceof DismissContent) {
				composer.startReplaceGroup(519191294);
				// Hides the keyboard as a side effect of composing this branch and draws nothing.
				// It does nothing when no keyboard controller is provided.
				if (((DismissContent) content).hideKeyboard) {
					KeyboardController keyboardController = (KeyboardController) composer.consume(UiLocals.KEYBOARD_CONTROLLER);
					if (keyboardController != null) {
						((DelegatingKeyboardController) keyboardController).hide();
						Unit unit5 = Unit.INSTANCE;
					}
				}
				composer.endReplaceGroup();
			} else if (content instanceof ComposerContent) {
				composer.startReplaceGroup(519455786);
				// Composer content gets padding values 16, 0, 16 and 8, plus every stored callback
				// and style passed straight through.
				LayoutState paddedModifier = ThrowableStringKt.paddingEach(modifier, 16.0f, 0.0f, 16.0f, 8.0f, 2);
				ComposerContent composerContent = (ComposerContent) content;
				ConversationPartContent.render(paddedModifier, this.onPrimaryAction, composerContent, this.onCopy, this.onRetry, this.onDismiss, onLinkClick, this.onTap, this.labelStyle, this.bodyStyle, this.metaStyle, this.onReact, this.onExtra, this.onReport, this.onMore, this.onImageClick, this.onVideoClick, this.onRetryClick, composer, 6, 0);
				composer.endReplaceGroup();
			} else {
				// Any content type outside the four handled ones fails composition here.
				if (!(content instanceof ReactionContent)) {
					throw ErrorUtils.unexpectedBranch(composer, 1956379381);
				}
				composer.startReplaceGroup(520778339);
				ReactionContent reactionContent = (ReactionContent) content;
				PresenterAppComponent presenterAppComponent = AppInjector.component;
				// Bundles the reactions and part id with the current session's user id and app id,
				// tagged with the conversation reaction location.
				ZRTCMultiStream zRTCMultiStream = new ZRTCMultiStream(MetricTracker$ReactionLocation.CONVERSATION, reactionContent.reactions, reactionContent.partId, presenterAppComponent.getSession().user.getId(), presenterAppComponent.getSession().getAppId());
				LayoutState paddedModifier = ThrowableStringKt.padding(androidx.compose.foundation.layout.b.c(modifier, 1.0f), 24.0f);
				composer.startReplaceGroup(1956482184);
				// changedInstance compares by reference. Because the object above is built fresh
				// on each pass, the factory is rebuilt whenever this branch recomposes.
				boolean changed6 = composer.changedInstance(partState) | composer.changedInstance(zRTCMultiStream);
				Object rememberedValue6 = composer.rememberedValue();
				if (changed6 || rememberedValue6 == empty) {
					rememberedValue6 = new LambdaDispatcher2(12, partState, zRTCMultiStream);
					composer.updateRememberedValue(rememberedValue6);
				}
				composer.endReplaceGroup();
				CommonUtils2.hostViewFactoryWithDefaults((Function1) rememberedValue6, paddedModifier, null, composer, 48, 4);
				composer.endReplaceGroup();
			}
			composer.startReplaceGroup(1956498673);
			// The footer is composed for every footer value except HiddenFooter.INSTANCE, compared
			// with equals.
			if (!partState.footer.equals(HiddenFooter.INSTANCE)) {
				composer.startReplaceGroup(1956500247);
				Object rememberedValue7 = composer.rememberedValue();
				Composer.Companion.getClass();
				// Remembered with no keys, so the derived state is created once for this call site
				// and is not rebuilt on recomposition.
				if (rememberedValue7 == empty) {
					rememberedValue7 = AbstractFlow.derivedOf(new StateLambdas(state, 6));
					composer.updateRememberedValue(rememberedValue7);
				}
				FloatState floatState = (FloatState) rememberedValue7;
				composer.endReplaceGroup();
				ScreenDensity density = (ScreenDensity) composer.consume(densityKey);
				AlignmentWrapper alignment = new AlignmentWrapper(LayoutHelper.BIAS_MIDDLE);
				// Read during composition so that the footer's visibility follows the derived
				// boolean.
				boolean booleanValue = ((Boolean) floatState.getValue()).booleanValue();
				composer.startReplaceGroup(1956513088);
				boolean changed7 = composer.changed(density);
				Object rememberedValue8 = composer.rememberedValue();
				// The slide-in offset function depends on density, so it is rebuilt only when the
				// density changes.
				if (changed7 || rememberedValue8 == empty) {
					rememberedValue8 = new ValueLambdas(17, density);
					composer.updateRememberedValue(rememberedValue8);
				}
				Function1 function13 = (Function1) rememberedValue8;
				composer.endReplaceGroup();
				TransitionData defaultTransition = Transitions.NONE;
				Map map = TransitionRegistry.STATES;
				// Entry combines a spring slide using the density-based function with fade-in and
				// expand. Exit combines a spring slide using a fixed function with fade-out and
				// shrink. The body is a remembered composable lambda holding the part state,
				// onBlockDismiss, onLinkClick and the context.
				VectorUtils.animatedVisibility(booleanValue, alignment,
						Transitions.slideIn(AppHelpers2.springSpec(0.0f, 400.0f, new PackedOffset(4294967297L), 1), function13).plus(Transitions.fadeIn(null, 13)).plus(Transitions.expandIn(null, 1)),
						Transitions.slideOut(AppHelpers2.springSpec(0.0f, 400.0f, new PackedOffset(4294967297L), 1), MultiCaseFunction1.DEFAULT_COLOR_FACTORY).plus(Transitions.fadeOut(null, 15)).plus(Transitions.shrinkOut(null, 3)),
						null, ComposableLambdas.remember(-370116319, new FooterContent(partState, this.onBlockDismiss, onLinkClick, context), composer), composer, 1597446, 16);
			}
			// Ends the footer group and then the outer column node, which was opened before the
			// content branch.
			composer.endReplaceGroup();
			composer.endNode();
		}
		// Always returns Unit; all drawing happens through the composer.
		return Unit.INSTANCE;
	}
}
