package unnamed;

/** The clock the messenger's state uses. Nothing in the tree calls a member of it yet. */
public interface TimeSource {
}
