/*
 * Operations on tree nodes: making empty roots, merging or replacing MapNodes for an owning
 * Segment, reading a child key by index, and setting values.
 */
package unnamed;

public interface TreeNodeOps {
    public abstract TreeRoot emptyNode();

    public abstract TreeRoot emptyTree();

    public abstract MapNode mergeNodes(Segment owner, MapNode left, MapNode right);

    public abstract MapNode replaceChild(Segment owner, Object key, int index, MapNode newChild);

    public abstract Segment childKeyAt(ConcurrentCacheMap node, int index);

    public abstract void setValue(Segment owner, MapNode node, Object value);
}
