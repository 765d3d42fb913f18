/*
 * Two constants, NEW and REVERIFY, with no fields or behavior.
 */
package com.uxcam.internals;

public enum VerificationMode2 { NEW, REVERIFY }
