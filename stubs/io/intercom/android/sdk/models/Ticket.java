package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's Ticket (the tree lacks it): a() is the empty ticket. */
public final class Ticket {
    public static final Companion Companion = new Companion();
    private static final Ticket EMPTY = new Ticket();

    public static Ticket a() {
        return EMPTY;
    }

    public static final class Companion {
    }
}
