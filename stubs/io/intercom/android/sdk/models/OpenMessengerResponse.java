package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's OpenMessengerResponse (the tree lacks it): the last answer to opening the messenger. */
public final class OpenMessengerResponse {
}
