package unnamed;

import com.garralin.internal.model.Node;

import java.io.Serializable;

/**
 * The survey's place (its current node), kept across the activity's recreation.
 */
public final class SerializableState implements Serializable {
    public final Node state;

    public SerializableState(Node state) {
        this.state = state;
    }
}
