/*
 * Three tracking modes: automatic, automatic with fragments, or manual.
 */
package com.uxcam.internals;

public enum TrackingMode {
    AUTO,
    AUTO_FRAGMENT,
    MANUAL
}
