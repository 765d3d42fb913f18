/*
 * Composable body for one item of a conversation list. It emits a column node padded by the list
 * state's padding, with 8dp spacing between children. Above the first item it can draw a header,
 * then it renders the group's parts with an 8dp rounded shape. All values come from fields
 * captured at construction; invoke takes only the composer and the changed-flags integer, and the
 * node it opens is closed before returning.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConversationListLambda implements Function2 {
   public final ConversationListState state;
   public final int position;
   public final boolean showHeader;
   public final ComposableContent header;
   public final PartGroup group;
   public final io.intercom.android.sdk.models.j part;
   public final long accentColor;
   public final boolean selected;
   public final boolean isCompact;
   public final ListConfig config;
   public final Function1 onSelect;
   public final Function0 onClick;
   public final Function1 onRetry;

   public ConversationListLambda(ConversationListState state, int position, boolean showHeader, ComposableContent header, PartGroup group, io.intercom.android.sdk.models.j part, long accentColor, ListMetrics metrics, boolean selected,
         boolean isCompact, ListConfig config, Function1 onSelect, Function0 onClick, Function1 onRetry) {
      this.state = state;
      this.position = position;
      this.showHeader = showHeader;
      this.header = header;
      this.group = group;
      this.part = part;
      this.accentColor = accentColor;
      this.selected = selected;
      this.isCompact = isCompact;
      this.config = config;
      this.onSelect = onSelect;
      this.onClick = onClick;
      this.onRetry = onRetry;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Composer composer = (Composer) composerArg;
      // When the low two bits of the flags are 2 (for example flags 6, since 6 & 3 = 2) and the
      // composer is skipping, the previous output is kept and nothing is emitted.
      if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         PaddingSpec contentPadding = this.state.padding;
         ModifierState listModifier = ThrowableStringKt.padding(LayoutModifierFactory.INSTANCE, contentPadding);
         ColumnPolicy columnPolicy = ColumnPolicies.create(new SpacedArrangement(8.0F, true, new ArrangementHelper(17)), LayoutHelper.BIAS_TOP, composer, 6);
         int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
         LocalValuesMap localMap = composer.getCurrentCompositionLocalMap();
         ModifierState materialized = ScopeFactory.materialize(listModifier, composer);
         DefaultsHolder3.defaultValue.getClass();
         NodeFactory factory = NodeOps.CONSTRUCTOR;
         // Emitting a node needs an applier; without one throwInvalidApplier is called, and throw
         // null keeps the branch from falling through even if that call returns.
         if (composer.getApplier() == null) {
            ComposerDebugHolder.throwInvalidApplier();
            throw null;
         }
         composer.startReusableNode();
         // A new node is created while inserting (first composition); otherwise the existing node
         // is reused and the setters below update it in place.
         if (composer.getInserting()) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }
         ComposerSetters.set(composer, columnPolicy, NodeOps.SET_MEASURE_POLICY);
         ComposerSetters.set(composer, localMap, NodeOps.SET_LOCALS);
         ComposerSetters.set(composer, keyHash, NodeOps.SET_KEY_HASH);
         ComposerSetters.run(composer, NodeOps.RECONCILE);
         ComposerSetters.set(composer, materialized, NodeOps.SET_MODIFIER);
         // The header sits in its own replace group so the slot layout stays consistent whether or
         // not it is emitted; only position 0 with showHeader set draws it.
         composer.startReplaceGroup(1046106586);
         if (this.position == 0 && this.showHeader) {
            Integer changedFlags = 6;
            header.invoke(composer, changedFlags);
         }
         composer.endReplaceGroup();
         List parts = group.parts;
         CornerShape shape = DpFactory.rounded(8.0F);
         ConversationParts.render(parts, part, accentColor, shape, selected, isCompact, config, onSelect, onClick, this.onRetry, 12.0F, null, composer, 0);
         // Closes the node opened by startReusableNode; the header and parts above were emitted as
         // its children.
         composer.endNode();
      }
      return Unit.INSTANCE;
   }
}
