/*
 * Runs one step against the owner, chosen by mode. Mode 0 takes the owner to state 2. Any other
 * mode stores a new muted flag. Both branches switch on Exceptions.ordinal(owner.state) and call
 * StateChecks.fail when that ordinal is 2.
 */
package unnamed;

public final class AudioSourceRunnable implements Runnable {

    public final int mode;
    public final BottomSheetController owner;
    public final boolean muted;

    public AudioSourceRunnable(BottomSheetController owner, boolean muted, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.muted = muted;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                switch (Exceptions.ordinal(owner.state)) {
                    // From ordinal 0, the owner first drops its callback and is marked inactive,
                    // then set to state 2. A mode 1 runnable carrying the same muted flag is
                    // queued on the owner's executor before updateState runs.
                    case 0:
                        owner.callback.set(null);
                        owner.active.set(false);
                        owner.setState(2);
                        owner.executor.execute(new AudioSourceRunnable(owner, muted, 1));
                        owner.updateState();
                        return;
                    case 1:
                        return;
                    case 2:
                        StateChecks.fail("AudioSource is released");
                        return;
                    default:
                        return;
                }
            default:
                switch (Exceptions.ordinal(owner.state)) {
                    case 0:
                    case 1:
                        // The flag is stored only when it differs, and applyMute runs only while
                        // owner.state is 2.
                        if (owner.muted != muted) {
                            owner.muted = muted;
                            if (owner.state == 2) {
                                owner.applyMute();
                                return;
                            }
                            return;
                        }
                        return;
                    case 2:
                        StateChecks.fail("AudioSource is released");
                        return;
                    default:
                        return;
                }
        }
    }
}
