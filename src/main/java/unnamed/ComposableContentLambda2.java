/*
 * Emits one row as a Compose lambda that is called with the composer and its change flags. Unless
 * the group is skipped, it opens a layout node and sets the node's measure policy, locals,
 * composite key and modifier. It then emits an index label and a text component as the node's
 * children and closes the node. The text's modifier stacks remembered state, end padding and the
 * action holder's own modifier. The text's callback is remembered per action instance.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableContentLambda2 implements Function2
{
	public final int index;
	public final TextStyleSet content;
	public final long contentColor;
	public final ScopedStateHolder2 action;
	public final Body textStyle;
	public final long textSize;

	public ComposableContentLambda2(int index, TextStyleSet content, long contentColor, ScopedStateHolder2 action,
							 Body textStyle, long textSize)
	{
		this.index = index;
		this.content = content;
		this.contentColor = contentColor;
		this.action = action;
		this.textStyle = textStyle;
		this.textSize = textSize;
	}
	@Override
	public final Object invoke(Object p1, Object p2)
	{
		Composer composer = (Composer)p1;
		// Nothing changed: skip the whole group
		if((((Number)p2).intValue() & 3) == 2 && composer.getSkipping())
			composer.skipToGroupEnd();
		else
		{
			Modifier2 base = Modifier2.INSTANCE;
			ModifierElement modifier = ThrowableStringKt.padSymmetric(androidx.compose.foundation.layout.b.c(base, 1.0F), 0.0F, 12, 1);
			LayoutMeasurePolicy measurePolicy = MeasurePolicyFactory.create(CharExtensions.DEFAULT_ARRANGEMENT, LayoutHelper.BIAS_START, composer, 0);
			// The composer's long composite key hash is folded into an int before it is stored on
			// the node.
			int compositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
			CompositionLocalValues locals = composer.getCurrentCompositionLocalMap();
			modifier = ScopeKt.materialize(modifier, composer);
			DefaultsHolder3.defaultValue.getClass();

			LocalDefaultFactory factory = NodeOperations.CONSTRUCTOR;
			// No node can be emitted without an applier, and if invalidApplier returns, throw null
			// still ends the method with a NullPointerException.
			if(composer.getApplier() == null)
			{
				ComposerChecks.invalidApplier();
				throw null;
			}
			composer.startReusableNode();
			// On first composition the node is built with the factory; on recomposition the
			// existing node is reused, and the setters below update it.
			if(composer.getInserting())
				composer.createNode(factory);
			else composer.useNode();
			NodeUpdater.set(composer, measurePolicy, NodeOperations.SET_MEASURE_POLICY);
			NodeUpdater.set(composer, locals, NodeOperations.SET_LOCALS);
			NodeUpdater.set(composer, compositeKey, NodeOperations.SET_COMPOSITE_KEY);
			NodeUpdater.run(composer, NodeOperations.FINISH_UPDATE);
			NodeUpdater.set(composer, modifier, NodeOperations.SET_MODIFIER);
			float padding = 12;
			modifier = ThrowableStringKt.padSides(base, padding, 0, IndexedItemViews.END_SPACING, 0, 10);
			int key = index;
			TextStyleSet text = content;
			long color = contentColor;
			IndexedItemViews.indexLabel(key, text, color, modifier, composer, 3072);
			RememberedState measureScope = MapFactory.rememberState(composer);
			boolean isEnabled = true;
			modifier = MapFactory.withState(Modifier2.INSTANCE, measureScope, isEnabled, false);
			padding = 16.0f;
			modifier = ThrowableStringKt.padSides(modifier, 0, 0, padding, 0, 11);
			ScopedStateHolder2 unspecified = action;
			modifier = modifier.chain(unspecified.toModifier());
			composer.startReplaceGroup(679492441);
			boolean changed = composer.changedInstance(unspecified);
			Object value = composer.rememberedValue();
			// Reuse the remembered callback unless the holder changed
			if(changed || value == EmptyValueSentinel.EMPTY)
			{
				// A new StateHolderCallback is stored on first composition, when the sentinel
				// comes back, or when the action holder is a different instance.
				value = new StateHolderCallback(unspecified, 1);
				composer.updateRememberedValue(value);
			}
			Function1 function1 = (Function1)value;
			composer.endReplaceGroup();
			TextComponent.render(textStyle, modifier, textSize, 0, null, 0, null, 0, 3, false, 0, 0, null, function1, text, composer, 0, 3456, 118776);
			// Closes the node opened by startReusableNode, so the label and the text become its
			// children.
			composer.endNode();
		}
		return Unit.INSTANCE;
	}

}
