/*
 * Callbacks for when an action mode starts or finishes, and for supplying a mode on request.
 */
package unnamed;

public interface ActionModeListener {
    void onSupportActionModeFinished(final ActionMode2 mode);

    void onSupportActionModeStarted(final ActionMode2 mode);

    ActionMode2 onWindowStartingSupportActionMode(final ActionModeRequest request);
}
