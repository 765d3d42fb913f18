package app.session2;

import touch.TouchEvent;

/**
 * Simple data holder with two fields.
 */
public final class PairHolder {
    public final TouchEvent first;
    public final TouchState second;

    /**
     * No null checks are made, so either field may be null.
     */
    public PairHolder(TouchEvent first, TouchState second) {
        this.first = first;
        this.second = second;
    }
}
