/*
 * Four server environments, including a CUSTOM option beside the named ones.
 */
package com.uxcam.internals;

public enum ServerEnvironment {
    PRODUCTION,
    STAGING,
    DEVELOPMENT,
    CUSTOM
}
