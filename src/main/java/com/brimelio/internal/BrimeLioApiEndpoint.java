package com.brimelio.internal;

/** The Brimelio host's two intakes that have a disk queue: the events batch and the session recording's snapshots. */
public enum BrimeLioApiEndpoint {
    BATCH,
    SNAPSHOT
}
