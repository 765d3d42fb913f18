/*
 * Three constants for app visibility: unknown, foreground or background.
 */
package com.uxcam.internals;

public enum AppVisibility { UNKNOWN, FOREGROUND, BACKGROUND }
