/*
 * Two constants, DATA and VIDEO, with no fields or behavior.
 */
package com.uxcam.internals;

public enum MediaType2 { DATA, VIDEO }
