/*
 * Value record of an event with final fields: tag, raw session time in microseconds, activity,
 * parameter map and an internal flag. Equality and hashing use all five fields, so two events
 * match only when every field matches.
 */
package unnamed;

import java.util.HashMap;

public final class ProjectedEvent {
  public final String activity;
  public final boolean isInternal;
  public final HashMap params;
  public final long rawSessionTimeUs;
  public final String tag;

  public ProjectedEvent(String tag, long rawSessionTimeUs, String activity, HashMap params, boolean isInternal) {
    // A null tag fails here with NullPointerException; activity and params may be null.
    tag.getClass();
    this.tag = tag;
    this.rawSessionTimeUs = rawSessionTimeUs;
    this.activity = activity;
    this.params = params;
    this.isInternal = isInternal;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ProjectedEvent)) {
      return false;
    }
    ProjectedEvent that = (ProjectedEvent) other;
    return Equality.areEqual(this.tag, that.tag) && this.rawSessionTimeUs == that.rawSessionTimeUs && Equality.areEqual(this.activity, that.activity) && Equality.areEqual(this.params, that.params) && this.isInternal == that.isInternal;
  }

  @Override
  public final int hashCode() {
    // The hash starts from the tag hash times 31 merged with the time, then each later field is
    // added and the running sum multiplied by 31; a null activity or params adds 0.
    int a = TimingRequest.combineHash(this.tag.hashCode() * 31, this.rawSessionTimeUs);
    String str = this.activity;
    int i = 0;
    int hashCode = (a + (str != null ? str.hashCode() : 0)) * 31;
    HashMap map = this.params;
    if (map != null) {
      i = map.hashCode();
    }
    return Boolean.hashCode(this.isInternal) + ((hashCode + i) * 31);
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder("ProjectedEvent(tag=");
    stringBuilder.append(this.tag);
    stringBuilder.append(", rawSessionTimeUs=");
    stringBuilder.append(this.rawSessionTimeUs);
    stringBuilder.append(", activity=");
    stringBuilder.append(this.activity);
    stringBuilder.append(", params=");
    stringBuilder.append(this.params);
    stringBuilder.append(", isInternal=");
    // Ends the text with the flag and a closing parenthesis.
    return MessageFormatter.appendAndClose(stringBuilder, this.isInternal, ')');
  }
}
