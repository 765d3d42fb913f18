/*
 * Modifier node that reports whether descendants merge and whether existing semantics are cleared.
 * It fills in semantics by running its stored block on the given ProcessorState.
 */
package unnamed;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

public final class SemanticsNode2 extends Modifier.Node implements SemanticsModifier {
    public boolean mergeDescendants;
    public final boolean clearAndSetSemantics;
    /**
     * This field is not final, so the block can be swapped on an existing node; applySemantics
     * runs whichever block is set when it is called.
     */
    public Function1 semanticsBlock;

    public SemanticsNode2(final boolean mergeDescendants, final boolean clearAndSetSemantics, final Function1 semanticsBlock) {
        this.mergeDescendants = mergeDescendants;
        this.clearAndSetSemantics = clearAndSetSemantics;
        this.semanticsBlock = semanticsBlock;
    }

    @Override
    public final boolean shouldMergeDescendants() {
        return this.mergeDescendants;
    }

    @Override
    public final boolean shouldClearAndSetSemantics() {
        return this.clearAndSetSemantics;
    }

    @Override
    public void applySemantics(final ProcessorState processorState) {
        this.semanticsBlock.invoke(processorState);
    }
}
