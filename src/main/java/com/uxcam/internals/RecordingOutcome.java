/*
 * Four recording outcomes, from recorded to no folder available.
 */
package com.uxcam.internals;

public enum RecordingOutcome { RECORDED, ALREADY_CANCELLED, LOCAL_ONLY, NO_FOLDER }
