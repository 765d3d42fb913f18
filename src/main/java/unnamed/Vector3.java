/*
 * A mutable holder for three float coordinates, with no behavior of its own.
 */
package unnamed;

public final class Vector3 {
    public float x;
    public float y;
    public float z;
}
