package unnamed;

/**
 * Told each frame number that an armed marker overlay stamps.
 */
public interface FrameListener {
    void invoke(int markerBits);
}
