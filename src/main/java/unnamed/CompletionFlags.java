/*
 * Records whether markReady and markFinished have been called, each setting its own flag, which
 * nothing here resets.
 */
package unnamed;

public final class CompletionFlags implements CompletionListener {
    public boolean ready;
    public boolean finished;

    @Override
    public final void markReady() {
        this.ready = true;
    }

    @Override
    public final void markFinished() {
        this.finished = true;
    }
}
