package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the WebView agents reported, by WebView id: the document epoch, the frame bindings, the
 * located and the decoded/applied revisions, and each WebView's snapshot. Only the agent's bridge
 * fills it; it is empty while no agent runs.
 */
public final class FrameLockState {
    public final Map<Integer, Long> epochs = new ConcurrentHashMap<>();
    public final Map bindings = new ConcurrentHashMap();
    public final Map located = new ConcurrentHashMap();
    public final Map decodedRevisions = new ConcurrentHashMap();
    public final Map appliedRevisions = new ConcurrentHashMap();
    public final Map<Integer, ViewSnapshot> snapshots = new ConcurrentHashMap<>();

    public final long epochOf(int id) {
        Long epoch = epochs.get(id);
        return epoch != null ? epoch : 0L;
    }
}
