package unnamed;

/** The messenger's state store. Nothing in the tree calls a member of it yet. */
public interface StateStore {
}
