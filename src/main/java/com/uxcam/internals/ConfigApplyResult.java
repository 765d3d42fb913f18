/*
 * Three outcomes of applying a config: applied, cancelled or missing.
 */
package com.uxcam.internals;

public enum ConfigApplyResult { APPLIED, CANCELLED, MISSING }
