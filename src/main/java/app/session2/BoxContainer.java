package app.session2;

/**
 * Final BufferWriter subclass that only forwards its FrameConfig to the superclass constructor.
 */
public final class BoxContainer extends BufferWriter {

    public BoxContainer(FrameConfig type) {
        super(type);
    }
}
