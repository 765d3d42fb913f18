/*
 * Two masking styles: blur, or an overlay drawn over content.
 */
package com.uxcam.internals;

public enum MaskStyle { BLUR, OVERLAY }
