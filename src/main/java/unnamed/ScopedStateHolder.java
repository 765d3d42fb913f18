/*
 * Keeps a single ScopedState per holder in a mutable state and hands it out through getOrCreate.
 * The first call builds it from the store's current source value, converted to a vector by the
 * config and reset, and registers its entry in the store's entries. Every call then swaps in the
 * latest reader and tracker and updates the state toward the store's target.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ScopedStateHolder {
    public final FunctionConfig config;
    public final ContentState store;
    public final MutableState2 state;

    public ScopedStateHolder(ContentState store, FunctionConfig config, String name) {
        this.config = config;
        this.store = store;
        this.state = AnimateRunner.newState(null);
    }

    public final ScopedState getOrCreate(Function1 tracker, Function1 reader) {
        MutableState2 mutableState2 = this.state;
        ScopedState scopedState2 = (ScopedState) mutableState2.getValue();
        ContentState contentState = this.store;
        if (scopedState2 == null) {
            Object tracked2 = reader.invoke(contentState.source.getCurrent());
            Object currentValue = reader.invoke(contentState.source.getCurrent());
            FunctionConfig config2 = this.config;
            FloatVector animState = (FloatVector) config2.toVector.invoke(currentValue);
            animState.reset();
            StateEntry entry = new StateEntry(contentState, tracked2, animState, config2);
            scopedState2 = new ScopedState(this, entry, tracker, reader);
            mutableState2.setValue(scopedState2);
            // Runs only on creation, so repeated calls never add the entry twice.
            contentState.entries.add(entry);
        }
        scopedState2.selector = reader;
        scopedState2.onCreate = tracker;
        scopedState2.update(contentState.target());
        return scopedState2;
    }
}
