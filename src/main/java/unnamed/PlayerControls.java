/*
 * Contract for a player control. Callers prepare, play, page, seek, load ranges, and set volume,
 * mute, surface and configuration, and most operations hand back a PendingResult. Defaults make
 * getSelf return this and fetchAt return an already completed empty result, while handleEvent,
 * pause and start do nothing unless overridden.
 */
package unnamed;

import java.util.ArrayList;

public interface PlayerControls {

    public static final DefaultPlayerControls DEFAULT = new DefaultPlayerControls();

    default PlayerControls getSelf() {
        return this;
    }

    default void handleEvent(EventHost host) {
    }

    default PendingResult fetchAt(int index) {
        return StringUtils.completedFuture(new EmptyResult());
    }

    default void pause() {
    }

    PendingResult pageTo(int index);

    void release();

    PendingResult play(PlayRequest song);

    void reset();

    void seekTo(int positionMs);

    void setConfig(Camera2ConfigBuilder config);

    void setSurface(CaptureOption surface);

    PendingResult setVolume(float volume);

    PendingResult prepare();

    default void start() {
    }

    CaptureOption getSurface();

    PendingResult setMuted(boolean muted);

    PendingResult loadRange(ArrayList item, int startIndex, int endIndex);
}
