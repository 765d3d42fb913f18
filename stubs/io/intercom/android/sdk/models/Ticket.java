package io.intercom.android.sdk.models;

/**
 * Stand-in for the Intercom SDK's Ticket (the tree lacks it): a() is the empty ticket; for a
 * conversation's card: f() its state (c() title, d() type, such as "submitted"), b() its assignee
 * (a().c() the avatar's URL), l() its status label.
 */
public final class Ticket {
    public static final Companion Companion = new Companion();
    private static final Ticket EMPTY = new Ticket("", "", "", "");

    private final String title;
    private final String type;
    private final String status;
    private final String avatarUrl;

    public Ticket(String title, String type, String status, String avatarUrl) {
        this.title = title;
        this.type = type;
        this.status = status;
        this.avatarUrl = avatarUrl;
    }

    public static Ticket a() {
        return EMPTY;
    }

    public State f() {
        return new State();
    }

    public Assignee b() {
        return new Assignee();
    }

    public String l() {
        return status;
    }

    public final class State {
        public String c() {
            return title;
        }

        public String d() {
            return type;
        }
    }

    public final class Assignee {
        public Assignee a() {
            return this;
        }

        public String c() {
            return avatarUrl;
        }
    }

    public static final class Companion {
    }
}
