/*
 * Modifier node that stores the latest focus state and calls onFocusChanged with it only when
 * Equality.l reports it differs from the stored one; the state is stored before the callback runs.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.focus.FocusStateImpl;

import kotlin.jvm.functions.Function1;

public final class FocusChangedNode extends Modifier$Node implements FocusChangedListener {
    public FocusStateImpl focusState;
    public Function1 onFocusChanged;

    @Override
    public final void onFocusStateChanged(FocusStateImpl focusState) {
        if (!Equality.l(this.focusState, focusState)) {
            this.focusState = focusState;
            this.onFocusChanged.invoke(focusState);
        }
    }
}
