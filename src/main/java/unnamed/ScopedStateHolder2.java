/*
 * Holds a StateStore, a mutable state that starts at null, and a session handle. combinedState
 * combines the default modifier with the store and composes the result with a StateMapper bound to
 * this holder.
 */
package unnamed;

public final class ScopedStateHolder2 {

    public final StateStore stateHolder;
    public final InputModifierNode valueState;
    public SessionHandle sessionRef;

    public ScopedStateHolder2() {
        stateHolder = new StateStore();

        valueState = AnimateRunner.mutableStateOf(null);
    }

    /**
     * Builds a new combined node on each call; nothing is cached between calls.
     */
    public final LayoutState combinedState() {
        CombinedSoundNode node = NotificationBuilderFactory.combine(Modifier2.DEFAULT, stateHolder);
        return CommonUtils2.composedWith(node, new StateMapper(this, 0));
    }
}
