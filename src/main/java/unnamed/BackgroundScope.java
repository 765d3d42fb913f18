package unnamed;

/** Where the messenger runs background work. Nothing in the tree calls a member of it yet. */
public interface BackgroundScope {
}
