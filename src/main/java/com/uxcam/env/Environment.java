package com.uxcam.env;

/**
 * The app's build environment as the SDK tells it apart: a debuggable build (ALPHA), one installed
 * from a store (RELEASE), any other (BETA). The verification request reports it.
 */
public enum Environment { ALPHA, BETA, RELEASE }
