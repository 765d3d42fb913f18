/*
 * Two capture scopes: everything, or only the crashing thread.
 */
package com.uxcam.internals;

public enum CaptureScope { FULL, CRASH_THREAD_ONLY }
