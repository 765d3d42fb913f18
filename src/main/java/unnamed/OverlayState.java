package unnamed;

/**
 * The settings of one marker overlay, handed to its FrameMarkerDrawable; the drawable reads none of
 * them yet.
 */
public final class OverlayState {
}
