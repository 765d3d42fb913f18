/*
 * Defers one listener callback as a Runnable, with kind choosing which of three MediaEventListener
 * methods receives the stored SourceTimeline.
 */
package unnamed;

public final class DelegatingRunnable implements Runnable {
    public final int kind;
    public final MediaEventListener target;
    public final SourceTimeline argument;

    public DelegatingRunnable(MediaEventListener target, SourceTimeline argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Kind 0 calls onTracksChanged, kind 1 calls onIsPlayingChanged, and any other value,
        // negatives included, calls onSeekStarted.
        if (kind != 0) {
            if (kind != 1) {
                this.target.onSeekStarted(this.argument);
                return;
            }
            this.target.onIsPlayingChanged(this.argument);
            return;
        }
        this.target.onTracksChanged(this.argument);
    }
}
