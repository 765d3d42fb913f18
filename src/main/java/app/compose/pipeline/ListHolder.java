/*
 * Plain mutable holder for a Callback2, a raw ArrayList and an untyped value.
 */
package app.compose.pipeline;

import app.runtime.Callback2;

import java.util.ArrayList;

public final class ListHolder {
  public Callback2 state;

  public ArrayList items;

  public Object value;
}
