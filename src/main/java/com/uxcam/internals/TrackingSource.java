/*
 * Five tracking sources that combine activity or fragment with manual or automatic, plus plain
 * MANUAL.
 */
package com.uxcam.internals;

public enum TrackingSource {
    ACTIVITY_MANUAL,
    ACTIVITY_AUTO,
    FRAGMENT_MANUAL,
    FRAGMENT_AUTO,
    MANUAL
}
