/*
 * Policy with a fixed delay that matches only inputs whose code is 1, and the delay plays no part
 * in the match.
 */
package unnamed;

public final class DelayPolicy implements Policy {
    public final long delayMillis;

    public DelayPolicy(long j) {
        this.delayMillis = j;
    }

    @Override
    public final long getDelayMillis() {
        return this.delayMillis;
    }

    @Override
    public final PolicyResult evaluate(PolicyInput state) {
        if (state.code == 1) {
            return PolicyResult.MATCH;
        }
        return PolicyResult.NO_MATCH;
    }
}
