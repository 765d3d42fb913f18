/*
 * Checked exception for a failed audio track write, keeping the error code, track format and
 * blocking flag; the message prefixes the code.
 */
package unnamed;

public final class AudioTrackWriteException extends Exception {
    public final boolean blocking;
    public final int errorCode;
    public final TrackFormat track;

    public AudioTrackWriteException(int errorCode, TrackFormat track, boolean blocking) {
        super(GeneratedHelpers.prefixedInt(errorCode, "AudioTrack write failed: "));
        this.blocking = blocking;
        this.errorCode = errorCode;
        this.track = track;
    }
}
