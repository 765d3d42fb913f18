package unnamed;

/** Marks the ResultCallbackAdapter constructor that serves a listener (kind 0). */
public interface ListenerTag {
}
