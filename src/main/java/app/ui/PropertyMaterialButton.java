/*
 * Abstract MaterialButton base. Its static block creates Float PropertyKey objects with ids 7 to
 * 10, for width, height, paddingStart and paddingEnd.
 */
package app.ui;

import app.callbacks.PropertyKey;

import com.google.android.material.button.MaterialButton;

public abstract class PropertyMaterialButton extends MaterialButton {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    new PropertyKey(7, Float.class, "width");
    new PropertyKey(8, Float.class, "height");
    new PropertyKey(9, Float.class, "paddingStart");
    new PropertyKey(10, Float.class, "paddingEnd");
  }

  protected PropertyMaterialButton() {
    // Both the Context and the attribute set are passed to MaterialButton as null.
    super(null, null);
  }
}
