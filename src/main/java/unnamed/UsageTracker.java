package unnamed;

/** Counts how the messenger is used. Nothing in the tree calls a member of it yet. */
public interface UsageTracker {
}
