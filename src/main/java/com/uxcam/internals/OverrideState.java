/*
 * Three override states: applied, removed or cleared.
 */
package com.uxcam.internals;

public enum OverrideState { APPLIED, REMOVED, CLEARED }
