package unnamed;

import java.util.ArrayList;

/**
 * Kind 13: hands the collected answers to the submitter's listener once the button's animation
 * has run.
 */
public final class DeferredAction implements Runnable {
    public final ResponseSubmitter submitter;
    public final ArrayList responses;
    public final boolean flag;
    public final int kind;

    public DeferredAction(ResponseSubmitter submitter, ArrayList responses, boolean flag, int kind) {
        this.submitter = submitter;
        this.responses = responses;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        submitter.listener.onResponses(responses);
    }
}
