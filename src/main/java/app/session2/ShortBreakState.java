/*
 * Holds a delay, a background time and two pause flags as final fields. Changes go through copy,
 * which returns a new snapshot instead of changing this one. Equality and hashing cover all five
 * fields.
 */
package app.session2;

import app.camera.CameraUtils;

/**
 * Immutable short-break pause state. The no-argument constructor gives the all-zero default.
 */
public final class ShortBreakState {
  public final long configuredDelayMs;
  public final long armedDelayMs;
  public final long backgroundAtMs;
  public final boolean backgroundStopped;
  public final boolean pausedForAnotherApp;

  public ShortBreakState() {
    this(0L, 0L, 0L, false, false);
  }

  /**
   * No check ties the fields together; any combination of values, including negative delays, is
   * stored as given.
   */
  public ShortBreakState(long configuredDelayMs, long armedDelayMs, long backgroundAtMs, boolean backgroundStopped, boolean pausedForAnotherApp) {
    this.configuredDelayMs = configuredDelayMs;
    this.armedDelayMs = armedDelayMs;
    this.backgroundAtMs = backgroundAtMs;
    this.backgroundStopped = backgroundStopped;
    this.pausedForAnotherApp = pausedForAnotherApp;
  }

  /**
   * Each set bit of i keeps the matching field from the source: 1 configuredDelayMs, 2
   * armedDelayMs, 4 backgroundAtMs, 8 backgroundStopped, 16 pausedForAnotherApp. A clear bit takes
   * j, j2, z or z2 instead, except bit 1, which has no argument and yields 0.
   */
  public static ShortBreakState copy(ShortBreakState shortBreakState, long j, long j2, boolean z, boolean z2, int i) {
    long j3;
    long j4;
    long j5;
    boolean z3;
    boolean z4;
    if ((i & 1) != 0) {
      j3 = shortBreakState.configuredDelayMs;
    } else {
      // For example, i 30 sets bits 2 through 16, which keeps every field except
      // configuredDelayMs, which becomes 0.
      j3 = 0;
    }
    if ((i & 2) != 0) {
      j4 = shortBreakState.armedDelayMs;
    } else {
      j4 = j;
    }
    if ((i & 4) != 0) {
      j5 = shortBreakState.backgroundAtMs;
    } else {
      j5 = j2;
    }
    if ((i & 8) != 0) {
      z3 = shortBreakState.backgroundStopped;
    } else {
      z3 = z;
    }
    if ((i & 16) != 0) {
      z4 = shortBreakState.pausedForAnotherApp;
    } else {
      z4 = z2;
    }
    return new ShortBreakState(j3, j4, j5, z3, z4);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ShortBreakState)) {
      return false;
    }
    ShortBreakState shortBreakState = (ShortBreakState) obj;
    if (this.configuredDelayMs != shortBreakState.configuredDelayMs) {
      return false;
    }
    if (this.armedDelayMs != shortBreakState.armedDelayMs) {
      return false;
    }
    if (this.backgroundAtMs != shortBreakState.backgroundAtMs) {
      return false;
    }
    if (this.backgroundStopped != shortBreakState.backgroundStopped) {
      return false;
    }
    if (this.pausedForAnotherApp != shortBreakState.pausedForAnotherApp) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The hash starts from configuredDelayMs's hash times 31, folds in the two other longs and
    // then backgroundStopped through the helpers, and adds pausedForAnotherApp's hash last, so
    // every field that equals compares is included.
    int gm = Long.hashCode(this.configuredDelayMs) * 31;
    int gm2 = SessionEvent.hashLong(gm, this.armedDelayMs);
    int gm3 = SessionEvent.hashLong(gm2, this.backgroundAtMs);
    return Boolean.hashCode(this.pausedForAnotherApp) + SessionEvent.hashBoolean(gm3, this.backgroundStopped);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ShortBreakState(configuredDelayMs=");
    sb.append(this.configuredDelayMs);
    sb.append(", armedDelayMs=");
    sb.append(this.armedDelayMs);
    sb.append(", backgroundAtMs=");
    sb.append(this.backgroundAtMs);
    sb.append(", backgroundStopped=");
    sb.append(this.backgroundStopped);
    sb.append(", pausedForAnotherApp=");
    return CameraUtils.appendBooleanChar(sb, this.pausedForAnotherApp, ')');
  }
}
