/*
 * Seven error categories, including SKIPPED and a catch-all UNKNOWN.
 */
package com.uxcam.internals;

public enum ErrorCategory { NETWORK, SERVER, CLIENT, CONFIG, VALIDATION, SKIPPED, UNKNOWN }
