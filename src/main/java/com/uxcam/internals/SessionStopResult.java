/*
 * Three session stop results: no active session, already cancelled, or stopped.
 */
package com.uxcam.internals;

public enum SessionStopResult { NO_ACTIVE_SESSION, ALREADY_CANCELLED, SESSION_STOPPED }
