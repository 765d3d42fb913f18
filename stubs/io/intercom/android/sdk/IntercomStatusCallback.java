package io.intercom.android.sdk;

/** Stand-in for the Intercom SDK's callback of a user call. */
public interface IntercomStatusCallback {
    void onSuccess();

    void onFailure(IntercomError intercomError);
}
