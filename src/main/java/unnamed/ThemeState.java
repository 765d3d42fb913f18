package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** The theme the messenger's screens follow, as a state they observe. */
public final class ThemeState {
    public static final MutableStateFlow theme = StateFlowKt.MutableStateFlow(ThemeHolder.getTheme());
}
