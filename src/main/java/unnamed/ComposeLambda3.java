/*
 * Renders one of six Compose bodies, chosen by a branch number fixed at construction, and reuses
 * four generic Object fields whose meaning differs by branch. invoke receives the scope, the
 * Composer and the change-flag integer, casts the fields to the types its branch needs, and then
 * either skips to the group end when the flags and composer allow it or emits content. Every
 * callback a branch builds is cached with rememberedValue and updateRememberedValue and rebuilt
 * only when a keyed input changes or the slot is still empty. Branches 0 and 4 emit a box layout
 * node themselves, the others delegate to other composables, and each returns Unit.
 */
package unnamed;

import androidx.compose.material3.tokens.MotionSchemeKeyTokens;
import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.models.Weight;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda3 implements ContentRenderer {
   /**
    * Picks the case in invoke: 0 to 4 select their own case, and any other value falls through to
    * the default case, which renders a UiState.
    */
   public final int branch;
   /**
    * Cast per branch: ViewState in 0, LeadingContent in 1, AbstractDataHolder in 2, AttributeData
    * in 3, ColoredHeadingScope in 4 and UiState in the default case.
    */
   public final Object session;
   /**
    * ItemScope in 0, the semantics String in 1, EmptyStateViewModel in 2, the Function1 selection
    * callback in 3, the ColoredHeadingScope compared for selection in 4, and the first Function1
    * passed to ContentScreen in the default case.
    */
   public final Object label;
   /**
    * CardController in 0, TextStyleSet in 1, a Function0 in 2, a BooleanState in 3,
    * TransitionScope in 4, and the second Function1 for ContentScreen in the default case.
    */
   public final Object callback;
   /**
    * BooleanState in 0, the List of ResultHolder runs in 1, a Function0 in 2, a BooleanState in 3,
    * the semantics String in 4, and the third Function1 for ContentScreen in the default case.
    */
   public final Object items;

   /**
    * Fixes branch to 3, so the arguments land where case 3 reads them: the attribute source in
    * session, the selection callback in label and the two states in items and callback.
    */
   public ComposeLambda3(AttributeData session, BooleanState items, Function1 label, BooleanState callback) {
      this.branch = 3;
      this.session = session;
      this.items = items;
      this.label = label;
      this.callback = callback;
   }

   /**
    * The caller must pass objects that match the casts of the chosen branch, or invoke fails with
    * a ClassCastException when it casts them.
    */
   public ComposeLambda3(Object session, Object label, Object callback, Object items, int branch) {
      this.branch = branch;
      this.session = session;
      this.label = label;
      this.callback = callback;
      this.items = items;
   }

   /**
    * Bit 0 of the flags forces recomposition and higher bits carry per-parameter change state;
    * each case reads them to decide whether it may skip its body.
    */
   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object flagsObj) {
      int branch = this.branch;
      EmptyModifier modifier = EmptyModifier.INSTANCE;
      EmptyMarker empty = ComposerMarkers.EMPTY;
      Object items = this.items;
      Object callback = this.callback;
      Object label = this.label;
      Object session = this.session;
      switch (branch) {
         case 0: {
            ComposeScope animatedContentScope = (ComposeScope) scopeObj;
            Composer $composer = (Composer) composerObj;
            int result = ((Number) flagsObj).intValue();
            // getClass throws a NullPointerException on a null scope before anything is composed.
            animatedContentScope.getClass();
            // Skips only when bit 0 is clear, bit 4 is set and the composer is skipping; for
            // example flags 16 skip, while 17 or 0 compose again.
            if ((result & 17) == 16 && $composer.getSkipping()) {
               $composer.skipToGroupEnd();
            } else {
               ModifierChain defaultFill = InstrumentUtils.resolveModifier(modifier, InstrumentUtils.defaultFill);
               final ViewState viewState = (ViewState) session;
               final ItemScope itemScope = (ItemScope) label;
               final CardController scope = (CardController) callback;
               final BooleanState expandedState = (BooleanState) items;
               OnRemoteListener remoteListener = LayoutFactory.boxMeasurePolicy(LayoutHelper.TOP_START, false);
               int keyHash = Long.hashCode($composer.getCompositeKeyHashCode());
               LocalValueMap localMap = $composer.getCurrentCompositionLocalMap();
               ModifierChain materialized = ScopeFactory.materialize(defaultFill, $composer);
               NodeConstructor constructor = ComposeNodeFactories.layoutNode;
               // Nodes are emitted through the applier, so composing without one ends here by
               // throwing, and the throw null keeps the branch from falling through.
               if ($composer.getApplier() == null) {
                  AndroidHelpers.throwInvalidApplier();
                  throw null;
               }

               // Emit the layout node and apply its policy, locals, key hash and modifier
               $composer.startReusableNode();
               // A new node is created only while inserting; on recomposition the node already in
               // that slot is reused.
               if ($composer.getInserting()) {
                  $composer.createNode(constructor);
               } else {
                  $composer.useNode();
               }

               // These setters act on the node just started, so they have to run after createNode
               // or useNode and before the children are composed.
               NodeUpdater.set($composer, remoteListener, ComposeNodeFactories.setMeasurePolicy);
               NodeUpdater.set($composer, localMap, ComposeNodeFactories.setCompositionLocalMap);
               NodeUpdater.set($composer, keyHash, ComposeNodeFactories.setCompositeKeyHash);
               NodeUpdater.init($composer, ComposeNodeFactories.resetUpdater);
               NodeUpdater.set($composer, materialized, ComposeNodeFactories.setModifier);
               final SelectableItem item = viewState.item;

               // Each callback sits in its own replace group with a distinct key so the remembered
               // slots stay separate; the first three are rebuilt when itemScope, viewState or
               // scope change by identity, while expandedState is captured but not part of the
               // key.
               $composer.startReplaceGroup(-1711815186);
               boolean firstChanged = $composer.changedInstance(itemScope) | $composer.changedInstance(viewState)
                     | $composer.changedInstance(scope);
               Object firstAction = $composer.rememberedValue();
               if (firstChanged || firstAction == empty) {
                  // Only the last argument (0, 1 or 2) differs between the three ClickAction
                  // instances.
                  firstAction = new ClickAction(itemScope, viewState, scope, expandedState, 0);
                  $composer.updateRememberedValue(firstAction);
               }
               Function0 onFirst = (Function0) firstAction;
               $composer.endReplaceGroup();

               $composer.startReplaceGroup(-1711807057);
               boolean secondChanged = $composer.changedInstance(itemScope) | $composer.changedInstance(viewState)
                     | $composer.changedInstance(scope);
               Object secondAction = $composer.rememberedValue();
               if (secondChanged || secondAction == empty) {
                  secondAction = new ClickAction(itemScope, viewState, scope, expandedState, 1);
                  $composer.updateRememberedValue(secondAction);
               }
               Function0 onSecond = (Function0) secondAction;
               $composer.endReplaceGroup();

               $composer.startReplaceGroup(-1711798833);
               boolean thirdChanged = $composer.changedInstance(itemScope) | $composer.changedInstance(viewState)
                     | $composer.changedInstance(scope);
               Object thirdAction = $composer.rememberedValue();
               if (thirdChanged || thirdAction == empty) {
                  thirdAction = new ClickAction(itemScope, viewState, scope, expandedState, 2);
                  $composer.updateRememberedValue(thirdAction);
               }
               Function0 onThird = (Function0) thirdAction;
               $composer.endReplaceGroup();

               // The toggle callback is keyed only on scope, so a new viewState or itemScope
               // reuses the cached instance.
               $composer.startReplaceGroup(-1711791060);
               boolean scopeChanged = $composer.changedInstance(scope);
               Object toggleAction = $composer.rememberedValue();
               if (scopeChanged || toggleAction == empty) {
                  toggleAction = new ToggleAction(scope, expandedState, 3);
                  $composer.updateRememberedValue(toggleAction);
               }
               Function0 onToggle = (Function0) toggleAction;
               $composer.endReplaceGroup();
               // The buttons are composed as children of the node opened above, before endNode
               // closes it.
               ActionButtons.render(item, onFirst, onSecond, onThird, onToggle, $composer, 0);
               $composer.endNode();
            }
            return Unit.INSTANCE;
         }
         case 1: {
            ColumnLayoutScope columnScope = (ColumnLayoutScope) scopeObj;
            Composer $composer = (Composer) composerObj;
            int result = ((Number) flagsObj).intValue();
            String text = (String) label;
            columnScope.getClass();
            if ((result & 17) == 16 && $composer.getSkipping()) {
               $composer.skipToGroupEnd();
            } else {
               ModifierChain iconModifier = androidx.compose.foundation.layout.b.j(modifier, 20.0F);
               final LeadingContent lc = (LeadingContent) session;
               long tint = InboxMapper.colorOf(4294046193L);
               // The icon is drawn before the text, so it comes first in the column.
               ScopeFactory.drawIcon(iconModifier, lc, null, false, 0L, new ParsedColor(tint), $composer, 196614, 28);

               // The styled string is built during composition because each run's color is read
               // from the theme with consume.
               $composer.startReplaceGroup(-1441491262);
               List models = (List) items;
               StyledTextBuilder builder = new StyledTextBuilder();
               $composer.startReplaceGroup(-1441489753);
               // Each run gets a font weight and a color; for example a run with a null weight
               // maps to index -1, so it gets LEVEL_1 and the regular text color.
               for (ResultHolder model : (Iterable<ResultHolder>) models) {
                  Weight weight = model.weight;
                  int weightIndex;
                  if (weight == null) {
                     weightIndex = -1;
                  } else {
                     // Index values other than -1 and 1 to 5 reach the default case below.
                     weightIndex = WeightIndexMap.$SwitchMap$io$intercom$android$sdk$models$Weight[weight.ordinal()];
                  }

                  FontWeightValue fontWeight;
                  switch (weightIndex) {
                     case -1:
                     case 1:
                        fontWeight = FontWeightValue.LEVEL_1;
                        break;
                     case 2:
                        fontWeight = FontWeightValue.LEVEL_2;
                        break;
                     case 3:
                        fontWeight = FontWeightValue.LEVEL_3;
                        break;
                     case 4:
                        fontWeight = FontWeightValue.LEVEL_4;
                        break;
                     case 5:
                        fontWeight = FontWeightValue.LEVEL_5;
                        break;
                     default:
                        // An unmatched index reports through ErrorReporter and returns null from
                        // invoke, so no text is drawn for this call.
                        ErrorReporter.report();
                        return null;
                  }

                  long color;
                  // Null and REGULAR share the regular color, and every other weight uses the
                  // emphasized color; the outer group keys differ per branch so the composer can
                  // tell which branch ran, while the inner theme read uses the same key in both.
                  if (model.weight == null || model.weight == Weight.REGULAR) {
                     $composer.startReplaceGroup(1299770643);
                     $composer.startReplaceGroup(159743073);
                     ThemeSpec theme = (ThemeSpec) $composer.consume(ThemeSpecKey.key);
                     $composer.endReplaceGroup();
                     color = theme.textColors.regular;
                     $composer.endReplaceGroup();
                  } else {
                     $composer.startReplaceGroup(1299692337);
                     $composer.startReplaceGroup(159743073);
                     ThemeSpec theme = (ThemeSpec) $composer.consume(ThemeSpecKey.key);
                     $composer.endReplaceGroup();
                     color = theme.textColors.emphasized;
                     $composer.endReplaceGroup();
                  }

                  // pushStyle returns an index that pop uses to close this style; popping in
                  // finally keeps the builder's style stack balanced even when append throws.
                  int styleIndex = builder.pushStyle(new TextStyleParams(color, 0L, fontWeight, null, null, null, null, 0L,
                        null, null, null, 0L, null, null, 65530));
                  try {
                     builder.append(model.text);
                  } finally {
                     builder.pop(styleIndex);
                  }
               }

               $composer.endReplaceGroup();
               // build runs only after every run has been popped, so each style range is closed.
               Body setTextStyle = builder.build();
               $composer.endReplaceGroup();

               $composer.startReplaceGroup(-1441450794);
               // changed compares by equality, so an equal string reuses the cached semantics
               // lambda even if it is a different instance.
               boolean textChanged = $composer.changed(text);
               Object semanticsBlock = $composer.rememberedValue();
               if (textChanged || semanticsBlock == empty) {
                  semanticsBlock = new CapturingLambda(text, 15);
                  $composer.updateRememberedValue(semanticsBlock);
               }
               Function1 semanticsAction = (Function1) semanticsBlock;
               $composer.endReplaceGroup();
               // The text gets the semantics lambda on its modifier and the TextStyleSet carried
               // in callback.
               TextComponents.Text(setTextStyle, SemanticsModifiers.semantics(modifier, false, semanticsAction), 0L, 0L, null,
                     0L, new SCArgument(3), 0L, 0, false, 0, 0, null, null, (TextStyleSet) callback, $composer, 0, 0,
                     261116);
            }
            return Unit.INSTANCE;
         }
         case 2: {
            StateHolder paddingState = (StateHolder) scopeObj;
            Composer $composer = (Composer) composerObj;
            int result = ((Number) flagsObj).intValue();
            Function0 itemsAction = (Function0) items;
            Function0 callbackAction = (Function0) callback;
            EmptyStateViewModel viewModel = (EmptyStateViewModel) label;
            AbstractDataHolder dataHolder = (AbstractDataHolder) session;
            paddingState.getClass();
            // When the caller passed no change information for paddingState (bits 1 and 2 clear),
            // the composer compares it itself: 4 means changed and 2 means unchanged.
            if ((result & 6) == 0) {
               result |= $composer.changed(paddingState) ? 4 : 2;
            }

            // Skips only when bit 1 marks paddingState unchanged, bit 4 is set and bit 0 is clear;
            // for example 18 skips, while 20 composes.
            if ((result & 19) == 18 && $composer.getSkipping()) {
               $composer.skipToGroupEnd();
            } else {
               ModifierChain ste = Callbacks.withStateModifier(androidx.compose.foundation.layout.b.c, paddingState);
               LayoutAlignment alignment = LayoutHelper.BIAS_MIDDLE;
               $composer.startReplaceGroup(1124491879);
               // The callback is rebuilt when the holder or the view model changes by identity, or
               // when either Function0 is unequal to its cached value.
               boolean changed = $composer.changedInstance(dataHolder) | $composer.changedInstance(viewModel)
                     | $composer.changed(callbackAction) | $composer.changed(itemsAction);
               Object valueAction = $composer.rememberedValue();
               if (changed || valueAction == empty) {
                  valueAction = new DispatchLambda2(dataHolder, viewModel, callbackAction, itemsAction, 4);
                  $composer.updateRememberedValue(valueAction);
               }
               Function1 onValue = (Function1) valueAction;
               $composer.endReplaceGroup();
               // result << 6 & 0x380 moves paddingState's three change bits from bits 1 to 3 into
               // bits 7 to 9, the slot for the callee's third argument, which is paddingState; for
               // example 4 becomes 0x100.
               VectorUtils.renderTextField(ste, null, paddingState, null, alignment, null, false, null, onValue, $composer,
                     result << 6 & 0x380 | 0x30000, 474);
            }
            return Unit.INSTANCE;
         }
         case 3: {
            AttributeData attr = (AttributeData) session;
            ComposeScope composeScope = (ComposeScope) scopeObj;
            Composer $composer = (Composer) composerObj;
            int result = ((Number) flagsObj).intValue();
            composeScope.getClass();
            if ((result & 17) == 16 && $composer.getSkipping()) {
               $composer.skipToGroupEnd();
            } else {
               // A null value list draws no buttons, and so does an empty one.
               Iterable values = attr.attribute.getValues();
               if (values != null) {
                  BooleanState itemsState = (BooleanState) items;
                  Function1 onSelect = (Function1) label;
                  BooleanState callbackState = (BooleanState) callback;
                  // One button per value, composed in iteration order.
                  for (final String value : (Iterable<String>) values) {
                     // The button content is a composable lambda with a fixed key that captures
                     // the current value.
                     ComposableBlock itemContent = ActionButtons.composable(1941734396, new ItemLambda(value, 4), $composer);
                     $composer.startReplaceGroup(-1795403254);
                     // The click callback is rebuilt when itemsState, value or onSelect differ by
                     // equality, or attr by identity; callbackState is captured but not part of
                     // the key.
                     boolean changed = $composer.changed(itemsState) | $composer.changed(value) | $composer.changed(onSelect)
                           | $composer.changedInstance(attr);
                     Object clickAction = $composer.rememberedValue();
                     if (changed || clickAction == empty) {
                        clickAction = new ItemClickAction(value, onSelect, attr, itemsState, callbackState);
                        $composer.updateRememberedValue(clickAction);
                     }
                     Function0 onClick = (Function0) clickAction;
                     $composer.endReplaceGroup();
                     ButtonComponents.button(itemContent, onClick, null, false, null, null, $composer, 6);
                  }
               }
            }
            return Unit.INSTANCE;
         }
         case 4: {
            Function2 content = (Function2) scopeObj;
            Composer $composer = (Composer) composerObj;
            int result = ((Number) flagsObj).intValue();
            String text = (String) items;
            TransitionScope transitionScope = (TransitionScope) callback;
            ColoredHeadingScope cs = (ColoredHeadingScope) session;
            // The same change-bit fill-in as in case 2, but for the content lambda, which is
            // compared by identity.
            if ((result & 6) == 0) {
               result |= $composer.changedInstance(content) ? 4 : 2;
            }

            // shouldExecute receives whether the flags rule out skipping, along with bit 0, and
            // returns true when the body must run; otherwise the else branch skips the group.
            if ($composer.shouldExecute((result & 19) != 18, result & 1)) {
               // selected is true when cs equals label, and it drives both animations and the
               // semantics.
               boolean selected = StringUtils.equalsSafe(cs, (ColoredHeadingScope) label);
               SpecHolder specHolder = MapFactory.rememberSpec(MotionSchemeKeyTokens.FastEffects, $composer);
               boolean finishChanged = $composer.changed(cs) | $composer.changedInstance(transitionScope);
               Object finishAction = $composer.rememberedValue();
               if (finishChanged || finishAction == empty) {
                  // The finish callback is keyed on cs by equality and on transitionScope by
                  // identity.
                  finishAction = new SwitchingFunction0(28, cs, transitionScope);
                  $composer.updateRememberedValue(finishAction);
               }
               Function0 onFinished = (Function0) finishAction;

               // Alpha animation
               Object alphaHolder = $composer.rememberedValue();
               // The holder is created only on the first composition, so its starting value
               // depends on selected at that moment: 0 when already selected, 1 otherwise. Later
               // changes of selected reach it only through the effect below.
               if (alphaHolder == empty) {
                  alphaHolder = AppHelpers2.newFloatSpringSpec(!selected ? 1.0F : 0.0F);
                  $composer.updateRememberedValue(alphaHolder);
               }
               CameraConnector alpha = (CameraConnector) alphaHolder;
               boolean alphaChanged = $composer.changedInstance(alpha) | $composer.changed(selected)
                     | $composer.changedInstance(specHolder) | $composer.changed(onFinished);
               Object alphaEffect = $composer.rememberedValue();
               if (alphaChanged || alphaEffect == empty) {
                  alphaEffect = new FadeEffect(alpha, selected, specHolder, onFinished, null);
                  $composer.updateRememberedValue(alphaEffect);
               }
               // Passing selected as the key ties the effect to that value, while the remembered
               // effect lambda is rebuilt when alpha, selected, the spec or onFinished change.
               EffectHelper.launchedEffect($composer, Boolean.valueOf(selected), (Function2) alphaEffect);
               AnimatedValue alphaValue = alpha.animation;

               // Scale animation
               SpecHolder spatialSpec = MapFactory.rememberSpec(MotionSchemeKeyTokens.FastSpatial, $composer);
               Object scaleHolder = $composer.rememberedValue();
               if (scaleHolder == empty) {
                  // Scale starts at 0.8 when the item is already selected on first composition and
                  // at 1 otherwise, and it uses the spatial spec rather than the effects spec.
                  scaleHolder = AppHelpers2.newFloatSpringSpec(!selected ? 1.0F : 0.8F);
                  $composer.updateRememberedValue(scaleHolder);
               }
               CameraConnector scale = (CameraConnector) scaleHolder;
               boolean scaleChanged = $composer.changedInstance(scale) | $composer.changed(selected)
                     | $composer.changedInstance(spatialSpec);
               Object scaleEffect = $composer.rememberedValue();
               if (scaleChanged || scaleEffect == empty) {
                  scaleEffect = new ScaleEffect(scale, selected, spatialSpec, null);
                  $composer.updateRememberedValue(scaleEffect);
               }
               EffectHelper.launchedEffect($composer, Boolean.valueOf(selected), (Function2) scaleEffect);
               AnimatedValue scaleValue = scale.animation;

               // Both axes read the same animated value, so scaling is uniform; all three reads
               // happen during composition.
               float scaleX = ((Number) scaleValue.value.getValue()).floatValue();
               float scaleY = ((Number) scaleValue.value.getValue()).floatValue();
               float alphaFraction = ((Number) alphaValue.value.getValue()).floatValue();
               ModifierChain layered = LayerModifiers.applyLayer(EmptyModifier.INSTANCE, scaleX, scaleY, alphaFraction, 0.0F,
                     null, 131064);
               // The semantics lambda captures selected, text and cs, and it is rebuilt when any
               // of them is unequal to its cached value.
               boolean semanticsChanged = $composer.changed(selected) | $composer.changed(cs) | $composer.changed(text);
               Object semanticsBlock = $composer.rememberedValue();
               if (semanticsChanged || semanticsBlock == empty) {
                  semanticsBlock = new VisibilitySemantics(selected, text, cs, 3);
                  $composer.updateRememberedValue(semanticsBlock);
               }
               ModifierChain withSemantics = SemanticsModifiers.semantics(layered, false, (Function1) semanticsBlock);

               OnRemoteListener measurePolicy = LayoutFactory.boxMeasurePolicy(LayoutHelper.TOP_START, false);
               // Here the compound key hash is already an int, unlike case 0, which hashes a long.
               int compositeKeyHash = $composer.getCompoundKeyHash();
               LocalValueMap localMap = $composer.getCurrentCompositionLocalMap();
               ModifierChain materialized = ScopeFactory.materialize(withSemantics, $composer);
               NodeConstructor constructor = ComposeNodeFactories.layoutNode;
               if ($composer.getApplier() == null) {
                  AndroidHelpers.throwInvalidApplier();
                  throw null;
               }

               $composer.startReusableNode();
               if ($composer.getInserting()) {
                  $composer.createNode(constructor);
               } else {
                  $composer.useNode();
               }

               NodeUpdater.set($composer, measurePolicy, ComposeNodeFactories.setMeasurePolicy);
               NodeUpdater.set($composer, localMap, ComposeNodeFactories.setCompositionLocalMap);
               NodeSetter setKeyHash = ComposeNodeFactories.setCompositeKeyHash;
               // The key hash is written only on insertion or when the remembered value differs
               // from the current hash, so an unchanged hash is not set again on recomposition.
               if ($composer.getInserting() || !StringUtils.equalsSafe($composer.rememberedValue(), compositeKeyHash)) {
                  ComposeHelpers.applyKeyHash(compositeKeyHash, $composer, compositeKeyHash, setKeyHash);
               }

               NodeUpdater.set($composer, materialized, ComposeNodeFactories.setModifier);
               // result & 14 passes only the content lambda's change bits (1 to 3) on to its own
               // invocation.
               content.invoke($composer, result & 14);
               $composer.endNode();
            } else {
               $composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
         }
         default: {
            StateHolder shellCache = (StateHolder) scopeObj;
            Composer $composer = (Composer) composerObj;
            int result = ((Number) flagsObj).intValue();
            UiState uiState = (UiState) session;
            shellCache.getClass();

            // Fills in shellCache's change bits when the caller left them unknown: 4 if it
            // changed, 2 if not.
            if ((result & 6) == 0) {
               int it;
               if ($composer.changed(shellCache)) {
                  it = 4;
               } else {
                  it = 2;
               }

               result |= it;
            }

            if ((result & 19) == 18 && $composer.getSkipping()) {
               $composer.skipToGroupEnd();
            } else {
               // Each UiState type uses its own replace group key, so switching type replaces the
               // previous content instead of reusing its slots; every rendered type gets padding
               // from shellCache.
               if (uiState instanceof Content) {
                  $composer.startReplaceGroup(-509515994);
                  // label, callback and items supply the three Function1 callbacks, in that order.
                  ContentScreenKt.ContentScreen((Content) uiState, (Function1) label, (Function1) callback, (Function1) items,
                        PaddingModifiers.withPadding(modifier, shellCache), $composer, 0);
                  $composer.endReplaceGroup();
               } else {
                  if (uiState instanceof ListContent) {
                     $composer.startReplaceGroup(-509504751);
                     NavArgumentFactory.renderList((ListContent) uiState, PaddingModifiers.withPadding(modifier, shellCache), $composer, 0);
                     $composer.endReplaceGroup();
                  } else {
                     if (uiState instanceof FooterContent) {
                        $composer.startReplaceGroup(-509498669);
                        ScopeFactory.renderSection((FooterContent) uiState, PaddingModifiers.withPadding(modifier, shellCache), $composer, 0);
                        $composer.endReplaceGroup();
                     } else {
                        // NoContent composes an empty group, and any other state throws the error
                        // built by BranchErrors.noMatch.
                        if (!StringUtils.equalsSafe(uiState, NoContent.INSTANCE)) {
                           throw BranchErrors.noMatch($composer, -509517452);
                        }
                        $composer.startReplaceGroup(1385593533);
                        $composer.endReplaceGroup();
                     }
                  }
               }
            }
            return Unit.INSTANCE;
         }
      }
   }
}
