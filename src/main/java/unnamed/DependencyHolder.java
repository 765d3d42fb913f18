package unnamed;

/** Holds the messenger's Dependencies once they are set. */
public final class DependencyHolder {
    public volatile Dependencies dependencies;

    public Dependencies get() {
        Dependencies current = dependencies;
        if (current == null) {
            throw new IllegalStateException("The messenger SDK has not been started");
        }
        return current;
    }
}
