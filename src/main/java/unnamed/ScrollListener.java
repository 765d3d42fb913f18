/*
 * Receives scroll progress and notice of reaching a scroll limit.
 */
package unnamed;

public interface ScrollListener {
    void onScrollLimit(int limitType, int direction, int value, boolean direct);

    void onScrollProgress(int x, int y, int absoluteX, int absoluteY);
}
