/*
 * Fifteen codec constants covering both video and audio formats such as MP3 and AC3.
 */
package com.uxcam.internals;

public enum VideoCodec {
    MPEG2,
    PRORES,
    H264,
    J2K,
    MPEG4,
    DV,
    VC3,
    V210,
    ALAW,
    AC3,
    MP3,
    MP2,
    DTS,
    PCM_DVD,
    TRUEHD
}
