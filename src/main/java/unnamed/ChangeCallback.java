/*
 * Single-method callback that is handed a ChangeEvent.
 */
package unnamed;

public interface ChangeCallback {
    void onChanged(ChangeEvent changeEvent);
}
