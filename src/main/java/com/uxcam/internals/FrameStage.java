/*
 * Nine frame stages running from CAPTURED to ENCODED, plus DROPPED.
 */
package com.uxcam.internals;

public enum FrameStage {
    CAPTURED,
    READY_FOR_OCCLUSION,
    OCCLUDING,
    READY_FOR_TRANSFORM,
    TRANSFORMING,
    READY_FOR_ENCODING,
    ENCODING,
    ENCODED,
    DROPPED
}
