package unnamed;

import android.view.View;

/**
 * What a renderer made for one question: its view, and how its input is saved and restored
 * (rotation). Renderers fill it through builder(id) and build().
 */
public final class PresenterState {
    public final long id;
    public View view;
    public ViewStateBundle viewState;
    public ViewStateHandler stateHandler;

    private PresenterState(long id) {
        this.id = id;
    }

    public static PresenterState builder(long id) {
        return new PresenterState(id);
    }

    public PresenterState build() {
        return this;
    }
}
