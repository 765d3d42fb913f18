/*
 * Value pairing a Rect with an int color; equality needs both to match, and hashCode is
 * bounds.hashCode() * 31 + color, so equal fills hash alike.
 */
package unnamed;

import android.graphics.Rect;

public final class BarFill {
  public final Rect bounds;
  public final int color;

  public BarFill(int color, Rect rect) {
    this.bounds = rect;
    this.color = color;
  }

  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    return (o instanceof BarFill) && this.bounds.equals(((BarFill) o).bounds) && this.color == ((BarFill) o).color;
  }

  public final int hashCode() {
    return Integer.hashCode(this.color) + (this.bounds.hashCode() * 31);
  }

  public final String toString() {
    return "BarFill(rect=" + this.bounds + ", color=" + this.color + ')';
  }
}
