package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's TeamPresence (the tree lacks it): none known yet is NULL. */
public final class TeamPresence {
    public static final TeamPresence NULL = new TeamPresence();
}
