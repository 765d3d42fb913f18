/*
 * Abstract ImageButton base that adds the Measurable and ScreenTaggable interfaces. Its
 * constructor passes a null Context to the superclass.
 */
package app.ui;

import measure.Measurable;

import sizing.ScreenTaggable;

import android.widget.ImageButton;

public abstract class BaseImageButton extends ImageButton
    implements Measurable, ScreenTaggable {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  protected BaseImageButton() {
    super(null);
  }
}
