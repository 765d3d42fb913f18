/*
 * Transforms a screen state according to the mode fixed at construction. Mode 0 returns a copy
 * with selected set to true. Any other mode returns a copy with expanded set to false. Every other
 * field is copied unchanged, and the input object is never modified.
 */
package unnamed;

public final class StateMapper implements StateTransform {

    public final int mode;

    public StateMapper(int i) {
        this.mode = i;
    }

    /**
     * The input must be a ScreenState, so any other type fails at the cast. A null state fails at
     * the getClass check before a copy is made.
     */
    @Override
    public final UiState apply(UiState uiState) {
        int i = this.mode;
        ScreenState screenState = (ScreenState) uiState;
        switch (i) {
            case 0:
                screenState.getClass();
                return new ScreenState(screenState.primary, screenState.secondary, true, screenState.details, screenState.expanded);
            default:
                screenState.getClass();
                return new ScreenState(screenState.primary, screenState.secondary, screenState.selected, screenState.details, false);
        }
    }
}
