/*
 * A Function2 over a Composer and a changed-flags int that emits one of five layouts, chosen by
 * kind; content, header and body hold whatever that kind needs and are cast back on each call.
 * Every layout node follows one order: read the compound key hash and composition locals, check
 * the applier, start a reusable node, create it when inserting or reuse it otherwise, apply
 * measure policy, locals, compound key and modifier, run the children, then end the node. Kinds 0
 * to 3 skip the whole group when the flags and the composer report nothing to do.
 */
package unnamed;

import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeContentFunction implements Function2 {
   public final int kind;
   public final Object content;
   public final Object header;
   public final Object body;

   /**
    * Sets kind 0; the second argument lands in body and the third in header, an order that differs
    * from the general constructor.
    */
   public ComposeContentFunction(ModifierState content, Function2 body, ModifierState header) {
      this.kind = 0;
      this.content = content;
      this.body = body;
      this.header = header;
   }

   /**
    * The general constructor, and the only one that can produce kind 1 or any kind above 3; the
    * caller must pass objects that match the casts that kind performs.
    */
   public ComposeContentFunction(int kind, Object content, Object header, Object body) {
      this.kind = kind;
      this.content = content;
      this.header = header;
      this.body = body;
   }

   /**
    * Sets kind 2: header is the base modifier, body the padding holder and content the column
    * content.
    */
   public ComposeContentFunction(LayoutState header, ModifierHolder body, ModifierState content) {
      this.kind = 2;
      this.header = header;
      this.body = body;
      this.content = content;
   }

   /**
    * Sets kind 3: header feeds the box modifier, content is the child lambda and body the scope
    * passed to it.
    */
   public ComposeContentFunction(ContentState header, ModifierState content, StateHolder body) {
      this.kind = 3;
      this.header = header;
      this.content = content;
      this.body = body;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedFlags) {
      Composer composer;
      int i;

      switch (this.kind) {
         case 0: {
            composer = (Composer) composerObject;
            i = ((Number) changedFlags).intValue();
            // (i & 3) == 2 marks the parameters as unchanged; when shouldExecute returns false the
            // whole group is skipped instead of emitted.
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
               ModifierState topContent = (ModifierState) this.content;
               Function2 bodyContent = (Function2) this.body;
               ModifierState header = (ModifierState) this.header;
               // The outer node's handle is built with the outer arrangement and top bias, applied
               // through setInit, and is closed by the last endNode of this case.
               ComposerHandle handle = CompositionProvider.create(CharExtensions.outerArrangement, LayoutHelper.BIAS_TOP, composer, 6);

               // The key hash and locals are captured before the node starts, then applied to it
               // once it has been created or reused.
               int compKeyHash1 = composer.getCompoundKeyHash();
               LocalMap localMap = composer.getCurrentCompositionLocalMap();
               LayoutState mergedModifier = ScopeFactory.wrapWithScope(Modifier2.INSTANCE, composer);
               // Nodes cannot be built without an applier; throw null ends the branch even if the
               // helper were to return.
               if (composer.getApplier() == null) {
                  AndroidHelpers.throwInvalidApplier();
                  throw null;
               }

               composer.startReusableNode();
               // When inserting, a fresh node comes from the factory; on recomposition the
               // existing node is reused and the same setters update it.
               if (composer.getInserting()) {
                  composer.createNode(LayoutNodes.factory);
               } else {
                  composer.useNode();
               }

               DefaultContent set = LayoutNodes.setInit;
               NodeUpdater.apply(composer, handle, set);
               DefaultContent setCompositionLocals1 = LayoutNodes.setCompositionLocals;
               NodeUpdater.apply(composer, localMap, setCompositionLocals1);
               DefaultContent setKeys = LayoutNodes.setCompositeKeys;
               // The compound key is written only on insert or when the remembered value differs
               // from the current hash, so it is not rewritten on every recomposition.
               if (composer.getInserting() || !KeyChecks.equalsInt(composer.rememberedValue(), compKeyHash1)) {
                  StringUtils2.updateCompoundKey(compKeyHash1, composer, compKeyHash1, setKeys);
               }

               DefaultContent setModifier = LayoutNodes.setModifier;
               NodeUpdater.apply(composer, mergedModifier, setModifier);

               // First child: a box that holds topContent, with the column-scope modifier and a
               // top-start box policy.
               LayoutState topModifier = ColumnContentScope.INSTANCE.wrap(Modifier2.INSTANCE, false);
               LayoutPolicy boxMeasurePolicy = BoxLayouts.InfiniteSizesKey(LayoutHelper.TOP_START, false);
               int topKeyHash = composer.getCompoundKeyHash();
               LocalMap boxLocalMap = composer.getCurrentCompositionLocalMap();
               LayoutState boxModifier = ScopeFactory.wrapWithScope(topModifier, composer);
               if (composer.getApplier() == null) {
                  AndroidHelpers.throwInvalidApplier();
                  throw null;
               }

               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(LayoutNodes.factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.apply(composer, boxMeasurePolicy, set);
               NodeUpdater.apply(composer, boxLocalMap, setCompositionLocals1);
               if (composer.getInserting() || !KeyChecks.equalsInt(composer.rememberedValue(), topKeyHash)) {
                  StringUtils2.updateCompoundKey(topKeyHash, composer, topKeyHash, setKeys);
               }

               NodeUpdater.apply(composer, boxModifier, setModifier);
               topContent.invoke(ColumnContentScope.INSTANCE, composer, 6);
               // Closes only the top box; the outer node stays open for the bottom box.
               composer.endNode();

               // Second child: a box whose modifier binds a bottom-bias alignment to the default
               // dimension.
               AlignmentWrapper wrapper = new AlignmentWrapper(LayoutHelper.BIAS_BOTTOM);
               Modifier2.INSTANCE.chain(wrapper);
               LayoutState finalColumnModifier = ThrowableStringKt.bind(wrapper, Dimens.DEFAULT);
               LayoutPolicy boxPolicy = BoxLayouts.InfiniteSizesKey(LayoutHelper.TOP_START, false);

               int boxCompKeyHash = composer.getCompoundKeyHash();
               LocalMap boxLocalMapVal = composer.getCurrentCompositionLocalMap();
               LayoutState boxItemsModifier = ScopeFactory.wrapWithScope(finalColumnModifier, composer);
               if (composer.getApplier() == null) {
                  AndroidHelpers.throwInvalidApplier();
                  throw null;
               }

               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(LayoutNodes.factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.apply(composer, boxPolicy, set);
               NodeUpdater.apply(composer, boxLocalMapVal, setCompositionLocals1);
               if (composer.getInserting() || !KeyChecks.equalsInt(composer.rememberedValue(), boxCompKeyHash)) {
                  StringUtils2.updateCompoundKey(boxCompKeyHash, composer, boxCompKeyHash, setKeys);
               }

               NodeUpdater.apply(composer, boxItemsModifier, setModifier);
               // Lays out the body under the primary and surface theme values, with body and
               // header bound into a lambda passed through rememberComposable under a fixed key.
               StorageDirs.layoutContent(ThemeProvider.resolve(ThemeColorKeys.primary, composer), ThemeStore.provide(ThemeColorKeys.surface, composer), ComposableCache.rememberComposable(-1103927529, new BoundLambda(bodyContent, header, 3), composer), composer, 384);
               // Closes the bottom box; the next endNode closes the outer node opened at the start
               // of this case.
               composer.endNode();
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         case 1: {
            composer = (Composer) composerObject;
            i = ((Number) changedFlags).intValue();
            DateSelectionState datePickerState = (DateSelectionState) this.content;
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
               // Renders the date picker from the state's selected date and first day of week,
               // with header as config, the default picker shape as modifier and the style from
               // body.
               DatePickerComponents.instance.render(datePickerState.getSelectedDateMillis(), datePickerState.getFirstDayOfWeek(), (DatePickerConfig) this.header, ThrowableStringKt.bind(Modifier2.INSTANCE, PickerDefaults.defaultShape), ((DatePickerOptions) this.body).style, composer, 199680);
            } else {
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         case 2: {
            composer = (Composer) composerObject;
            i = ((Number) changedFlags).intValue();
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
               LayoutState modifier = (LayoutState) this.header;
               ModifierHolder padding = (ModifierHolder) this.body;

               // The base modifier gets padding of 0 and 8, then a max intrinsic size, then the
               // padding holder's decoration.
               LayoutState modifierChain = ThrowableStringKt.padding(modifier, 0.0F, 8.0F, 1);
               modifierChain = ModifierDecorations.decorate(IntrinsicModifiers.size(modifierChain, IntrinsicSize.Max), padding, true, true);

               ModifierState content = (ModifierState) this.content;
               // Unlike kind 0, the handle uses the content arrangement and passes 0 as flags.
               ComposerHandle anchor = CompositionProvider.create(CharExtensions.contentArrangement, LayoutHelper.BIAS_TOP, composer, 0);
               int compKeyHash = composer.getCompoundKeyHash();
               LocalMap map = composer.getCurrentCompositionLocalMap();
               LayoutState scope2 = ScopeFactory.wrapWithScope(modifierChain, composer);
               if (composer.getApplier() == null) {
                  AndroidHelpers.throwInvalidApplier();
                  throw null;
               }

               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(LayoutNodes.factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.apply(composer, anchor, LayoutNodes.setInit);
               NodeUpdater.apply(composer, map, LayoutNodes.setCompositionLocals);
               DefaultContent setKeys = LayoutNodes.setCompositeKeys;
               if (composer.getInserting() || !KeyChecks.equalsInt(composer.rememberedValue(), compKeyHash)) {
                  StringUtils2.updateCompoundKey(compKeyHash, composer, compKeyHash, setKeys);
               }

               NodeUpdater.apply(composer, scope2, LayoutNodes.setModifier);
               // The content runs in the column scope before its node is closed.
               content.invoke(ColumnContentScope.INSTANCE, composer, 6);
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         case 3: {
            composer = (Composer) composerObject;
            i = ((Number) changedFlags).intValue();
            if (composer.shouldExecute((i & 3) != 2, i & 1)) {
               ContentState contentState = (ContentState) this.header;
               // The box modifier is built from header through a wrapped lambda, not taken from a
               // passed modifier.
               ComposeLambda4 lambda = new ComposeLambda4(20, contentState);
               ComposeWrapper content2 = new ComposeWrapper(lambda);
               ModifierState modifier2 = (ModifierState) this.content;
               StateHolder scopeHolder = (StateHolder) this.body;
               LayoutPolicy measurePolicy2 = BoxLayouts.InfiniteSizesKey(LayoutHelper.TOP_START, false);

               int compKeyHash3 = composer.getCompoundKeyHash();
               LocalMap localMap3 = composer.getCurrentCompositionLocalMap();
               LayoutState composedModifier3 = ScopeFactory.wrapWithScope(content2, composer);
               if (composer.getApplier() == null) {
                  AndroidHelpers.throwInvalidApplier();
                  throw null;
               }

               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(LayoutNodes.factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.apply(composer, measurePolicy2, LayoutNodes.setInit);
               NodeUpdater.apply(composer, localMap3, LayoutNodes.setCompositionLocals);
               DefaultContent compositeKeys3 = LayoutNodes.setCompositeKeys;
               if (composer.getInserting() || !KeyChecks.equalsInt(composer.rememberedValue(), compKeyHash3)) {
                  StringUtils2.updateCompoundKey(compKeyHash3, composer, compKeyHash3, compositeKeys3);
               }

               NodeUpdater.apply(composer, composedModifier3, LayoutNodes.setModifier);
               // content runs with body as its receiver scope, not the column scope that kinds 0
               // and 2 use.
               modifier2.invoke(scopeHolder, composer, 6);
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         default: {
            composer = (Composer) composerObject;
            i = ((Number) changedFlags).intValue();
            Function0 action2 = (Function0) this.body;
            Function0 action1 = (Function0) this.header;
            // Runs when the flags show a change or the composer is not skipping; otherwise the
            // group is skipped.
            if ((i & 3) != 2 || !composer.getSkipping()) {
               ToggleState toggleState = (ToggleState) this.content;
               // A disabled toggle renders nothing but still returns without skipping the group.
               if (toggleState.enabled) {
                  // The conditional remember sits in its own replace group, closed by
                  // endReplaceGroup, so the slot table stays aligned when enabled changes.
                  composer.startReplaceGroup(1143582868);
                  // The click lambda is rebuilt only when either action changed or nothing has
                  // been remembered yet; otherwise the remembered instance is reused.
                  boolean changed = composer.changed(action1) | composer.changed(action2);
                  Object value = composer.rememberedValue();
                  if (changed || value == CompositionSentinel.EMPTY) {
                     value = new ActionLambda(action1, action2, 3);
                     composer.updateRememberedValue(value);
                  }

                  Function0 onClick = (Function0) value;

                  composer.endReplaceGroup();

                  LayoutAlignment.render(onClick, null, false, null, null, null, ButtonPalette.defaultColors, composer, 805306368, 510);
               }

               return Unit.INSTANCE;
            }

            composer.skipToGroupEnd();
            return Unit.INSTANCE;
         }
      }
   }
}
