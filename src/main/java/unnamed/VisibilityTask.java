/*
 * Callback object with two modes chosen by the constructor. With a VisibilityHolder, run makes the
 * view visible and advance applies the stored visibility unless cancel came first. With a
 * ViewAnimationGroup, run reports the group start once, and advance counts finished animators.
 * When that count reaches the group's animator count, advance reports the group end and resets.
 */
package unnamed;

public final class VisibilityTask extends AnimatorListenerBase {
    public int count;
    public boolean done;
    public final int kind;
    public final Object target;

    public VisibilityTask(VisibilityHolder holder, int i) {
        super();
        this.kind = 0;
        this.target = holder;
        // In this mode count holds the visibility value that advance applies; it is not a counter.
        this.count = i;
        this.done = false;
    }

    @Override
    public void advance() {
        switch (this.kind) {
            case 0:
                // Only cancel sets done in this mode, so a cancelled task leaves the view as it
                // is.
                if (this.done) {
                    return;
                }
                ((VisibilityHolder) this.target).view.setVisibility(this.count);
                return;
            default:
                int i2 = this.count + 1;
                this.count = i2;
                ViewAnimationGroup viewAnimationGroup = (ViewAnimationGroup) this.target;
                // Example: with three animators, the third advance fires onGroupEnd and the first
                // two only increment count.
                if (i2 == viewAnimationGroup.animators.size()) {
                    GroupListener listener = viewAnimationGroup.listener;
                    if (listener != null) {
                        listener.onGroupEnd();
                    }
                    // Resetting count and done lets the same task report start and end again for a
                    // later run.
                    this.count = 0;
                    this.done = false;
                    ((ViewAnimationGroup) this.target).running = false;
                    return;
                }
                return;
        }
    }

    @Override
    public void cancel() {
        switch (this.kind) {
            case 0:
                this.done = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((VisibilityHolder) obj).view.setVisibility(0);
                return;
            default:
                // done stops a second onGroupStart before the group ends.
                if (this.done) {
                    return;
                }
                this.done = true;
                GroupListener listener = ((ViewAnimationGroup) obj).listener;
                if (listener != null) {
                    listener.onGroupStart();
                    return;
                }
                return;
        }
    }

    public VisibilityTask(ViewAnimationGroup viewAnimationGroup) {
        super();
        this.kind = 1;
        this.target = viewAnimationGroup;
        this.done = false;
        this.count = 0;
    }
}
