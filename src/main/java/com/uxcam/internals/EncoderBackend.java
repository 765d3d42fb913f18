/*
 * Three encoder backends: two MediaCodec paths (surface and GL) and JCodec.
 */
package com.uxcam.internals;

public enum EncoderBackend { MEDIACODEC_SURFACE, MEDIACODEC_GL, JCODEC }
