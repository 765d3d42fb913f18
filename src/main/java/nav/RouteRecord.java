/*
 * Plain mutable bookkeeping fields; RouteStack sets index, targetIndex and resultIndex to -1 when
 * it is created.
 */
package nav;

public final class RouteRecord {
    public int index;
    public String label;
    public boolean restored;
    public boolean popInclusive;
    public int targetIndex;
    public int resultIndex;
}
