package unnamed;

/** Tracks the timing of messenger operations. Nothing in the tree calls a member of it yet. */
public interface OperationsTracker {
}
