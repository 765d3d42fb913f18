/*
 * Contract for an item with an id and a PlaybackSpeed state that a callback can replace; items are
 * not dismissible unless they override the default.
 */
package unnamed;

public interface Dismissible {

    void setCallback(PlaybackSpeed callback);

    long getId();

    PlaybackSpeed getState();

    default boolean isDismissible() {
        return false;
    }
}
