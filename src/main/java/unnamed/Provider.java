package unnamed;

/** Hands out the current value of something the messenger keeps, such as the workspace's messenger settings. */
public interface Provider {
    Object get();
}
