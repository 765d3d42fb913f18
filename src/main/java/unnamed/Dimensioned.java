package unnamed;

/**
 * Reports a readiness flag together with a float width and height.
 */
public interface Dimensioned {
  boolean isReady();

  float getWidth();

  float getHeight();
}
