/*
 * Immutable, serializable holder for one enabled flag, fixed at construction.
 */
package app.survey;

import java.io.Serializable;

public final class FlagState implements Serializable {
  public final boolean enabled;

  public FlagState(boolean enabled1) {
    this.enabled = enabled1;
  }
}
