/*
 * Two event dispositions: consumed now, or deferred until a signal.
 */
package com.uxcam.internals;

public enum EventDisposition { CONSUMED, DEFERRED_UNTIL_SIGNAL }
