/*
 * Four upload states, with retries kept apart from the first in-flight attempt.
 */
package com.uxcam.internals;

public enum UploadState { IDLE, IN_FLIGHT, IN_FLIGHT_RETRY, REGISTERED }
