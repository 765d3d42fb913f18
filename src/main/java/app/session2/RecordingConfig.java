/*
 * Holds ten recording settings as final fields. A snapshot is built directly, through a bit-mask
 * constructor that fills in defaults, or by copy, which derives a new snapshot with a new video
 * width, frame time and quality. Equality and hashing cover all ten fields, so two snapshots with
 * the same values can stand in for each other as map keys or in comparisons.
 */
package app.session2;

import app.camera.CameraUtils;

/**
 * Immutable recording configuration snapshot.
 */
public final class RecordingConfig {
  public final boolean encrypt;
  public final boolean trackScreenAction;
  public final boolean recordAppLog;
  public final boolean bundleFiles;
  public final int dataWriteFrequency;
  public final int videoCompletionTimeoutSec;
  public final int crashVideoTimeoutSec;
  public final int screenVideoWidth;
  public final int screenVideoFrameTime;
  public final int videoQuality;

  /** Each set bit of {@code mask} replaces the matching argument with its default. */
  public RecordingConfig(boolean z, boolean z2, boolean z3, boolean z4, int i, int i2, int i3, int mask) {
    // Bits 1 and 2 default to true, 4 and 8 to false, 16 to -1, and 32 and 64 to 0. Width, frame
    // time and quality are always 144, 0 and 3, whatever the mask. For example, mask 17 with z
    // false and i 5 gives encrypt true and dataWriteFrequency -1.
    this((mask & 1) != 0 ? true : z, (mask & 2) != 0 ? true : z2, (mask & 4) != 0 ? false : z3,
        (mask & 8) != 0 ? false : z4, (mask & 16) != 0 ? -1 : i, (mask & 32) != 0 ? 0 : i2,
        (mask & 64) != 0 ? 0 : i3, 144, 0, 3);
  }

  /**
   * Arguments follow field order, and no range check is done, so negative timeouts or sizes are
   * stored as given.
   */
  public RecordingConfig(boolean z, boolean z2, boolean z3, boolean z4, int i, int i2, int i3, int i4, int i5, int i6) {
    this.encrypt = z;
    this.trackScreenAction = z2;
    this.recordAppLog = z3;
    this.bundleFiles = z4;
    this.dataWriteFrequency = i;
    this.videoCompletionTimeoutSec = i2;
    this.crashVideoTimeoutSec = i3;
    this.screenVideoWidth = i4;
    this.screenVideoFrameTime = i5;
    this.videoQuality = i6;
  }

  /**
   * Only the last three fields can change. Bit 128 of i4 keeps the source width instead of i, and
   * bit 256 keeps its frame time instead of i2. videoQuality always comes from i3. For example, i4
   * 384 with i3 5 keeps the width and frame time and sets quality to 5.
   */
  public static RecordingConfig copy(RecordingConfig recordingConfig, int i, int i2, int i3, int i4) {
    int i5;
    int i6;
    if ((i4 & 128) != 0) {
      i5 = recordingConfig.screenVideoWidth;
    } else {
      i5 = i;
    }
    if ((i4 & 256) != 0) {
      i6 = recordingConfig.screenVideoFrameTime;
    } else {
      i6 = i2;
    }
    return new RecordingConfig(recordingConfig.encrypt, recordingConfig.trackScreenAction, recordingConfig.recordAppLog, recordingConfig.bundleFiles, recordingConfig.dataWriteFrequency, recordingConfig.videoCompletionTimeoutSec, recordingConfig.crashVideoTimeoutSec, i5, i6, i3);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RecordingConfig)) {
      return false;
    }
    RecordingConfig recordingConfig = (RecordingConfig) obj;
    if (this.encrypt != recordingConfig.encrypt) {
      return false;
    }
    if (this.trackScreenAction != recordingConfig.trackScreenAction) {
      return false;
    }
    if (this.recordAppLog != recordingConfig.recordAppLog) {
      return false;
    }
    if (this.bundleFiles != recordingConfig.bundleFiles) {
      return false;
    }
    if (this.dataWriteFrequency != recordingConfig.dataWriteFrequency) {
      return false;
    }
    if (this.videoCompletionTimeoutSec != recordingConfig.videoCompletionTimeoutSec) {
      return false;
    }
    if (this.crashVideoTimeoutSec != recordingConfig.crashVideoTimeoutSec) {
      return false;
    }
    if (this.screenVideoWidth != recordingConfig.screenVideoWidth) {
      return false;
    }
    if (this.screenVideoFrameTime != recordingConfig.screenVideoFrameTime) {
      return false;
    }
    if (this.videoQuality != recordingConfig.videoQuality) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The accumulator starts from encrypt's hash times 31 and passes through the helpers field by
    // field in the same order as equals, with videoQuality's hash added last.
    int gm = Boolean.hashCode(this.encrypt) * 31;
    int gm2 = SessionEvent.hashBoolean(gm, this.trackScreenAction);
    int gm3 = SessionEvent.hashBoolean(gm2, this.recordAppLog);
    int gm4 = SessionEvent.hashBoolean(gm3, this.bundleFiles);
    int gm5 = SessionEvent.hashInt(this.dataWriteFrequency, gm4);
    int gm6 = SessionEvent.hashInt(this.videoCompletionTimeoutSec, gm5);
    int gm7 = SessionEvent.hashInt(this.crashVideoTimeoutSec, gm6);
    int gm8 = SessionEvent.hashInt(this.screenVideoWidth, gm7);
    return Integer.hashCode(this.videoQuality) + SessionEvent.hashInt(this.screenVideoFrameTime, gm8);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("RecordingConfig(encrypt=");
    sb.append(this.encrypt);
    sb.append(", trackScreenAction=");
    sb.append(this.trackScreenAction);
    sb.append(", recordAppLog=");
    sb.append(this.recordAppLog);
    sb.append(", bundleFiles=");
    sb.append(this.bundleFiles);
    sb.append(", dataWriteFrequency=");
    sb.append(this.dataWriteFrequency);
    sb.append(", videoCompletionTimeoutSec=");
    sb.append(this.videoCompletionTimeoutSec);
    sb.append(", crashVideoTimeoutSec=");
    sb.append(this.crashVideoTimeoutSec);
    sb.append(", screenVideoWidth=");
    sb.append(this.screenVideoWidth);
    sb.append(", screenVideoFrameTime=");
    sb.append(this.screenVideoFrameTime);
    sb.append(", videoQuality=");
    return CameraUtils.appendIntChar(sb, this.videoQuality, ')');
  }
}
