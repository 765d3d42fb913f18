/*
 * Eight claim statuses, each with a fixed persistent flag set by its constructor. Three of them
 * are true: MANIFEST_UNREADABLE, CLAIM_NOT_PERSISTED and DEBIT_NOT_PERSISTED.
 */
package com.uxcam.internals;

public enum ClaimStatus {
    MANIFEST_UNREADABLE(true),
    NO_BACKEND_ID(false),
    ALREADY_OWNED(false),
    SDK_NOT_STARTED(false),
    CLAIM_NOT_PERSISTED(true),
    DEBIT_NOT_PERSISTED(true),
    BUDGET_EXHAUSTED(false),
    CANCEL_ENDPOINT_DEFERRED(false);

    public final boolean persistent;

    ClaimStatus(boolean persistent) {
        this.persistent = persistent;
    }
}
