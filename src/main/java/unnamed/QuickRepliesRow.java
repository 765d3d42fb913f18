/*
 * List item for a row of reply options belonging to one part; equality and hashCode use both
 * fields.
 */
package unnamed;

import java.util.ArrayList;

public final class QuickRepliesRow implements ListItem {
  public final ArrayList replyOptions;
  public final String partId;

  public QuickRepliesRow(String str, ArrayList arrayList) {
    this.replyOptions = arrayList;
    this.partId = str;
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return (obj instanceof QuickRepliesRow) && this.replyOptions.equals(((QuickRepliesRow) obj).replyOptions) && this.partId.equals(((QuickRepliesRow) obj).partId);
  }

  @Override
  public final String getKey() {
    // Rows with the same partId get the same key, e.g. partId "p1" gives "quick_replies_row_p1"; a
    // null partId throws.
    return "quick_replies_row_".concat(this.partId);
  }

  public final int hashCode() {
    return this.partId.hashCode() + (this.replyOptions.hashCode() * 31);
  }

  public final String toString() {
    return "QuickRepliesRow(replyOptions=" + this.replyOptions + ", partId=" + this.partId + ')';
  }
}
