/*
 * Three scheduling decisions: execute now, defer, or reject.
 */
package com.uxcam.internals;

public enum ScheduleDecision { EXECUTE, DEFER, REJECT }
