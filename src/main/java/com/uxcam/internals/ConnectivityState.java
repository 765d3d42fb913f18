/*
 * Four connectivity states, with METERED held apart from plain CONNECTED.
 */
package com.uxcam.internals;

public enum ConnectivityState { CONNECTED, DISCONNECTED, METERED, UNKNOWN }
