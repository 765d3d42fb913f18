/*
 * Linked map entry that exposes its key, its value, its stored hash and the next node in its
 * chain.
 */
package unnamed;

public interface MapNode {
    MapNode next();

    int getHash();

    Object getKey();

    Object getValue();
}
