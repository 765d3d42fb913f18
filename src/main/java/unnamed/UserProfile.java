package unnamed;

/** The user the messenger talks for. Nothing in the tree calls a member of it yet. */
public interface UserProfile {
}
