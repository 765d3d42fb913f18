package io.intercom.android.sdk.m5.data;

/** Stand-in for the Intercom SDK's SessionStartClaim (the tree lacks it): the rules HubStateStore.startSession claims under. */
public enum SessionStartClaim {
    IF_IDLE, NEW_VISIT, IF_OWED
}
