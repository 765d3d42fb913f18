/*
 * Abstract box base adding a flags field that subclasses write as their header word's low 24 bits.
 */
package app.session2;

import org.jcodec.containers.mp4.boxes.Header;

public abstract class FullBox extends BaseTaskState {
    public int flags;

    public FullBox(Header frameConfig) {
        super(frameConfig);
    }
}
