/*
 * Re-exports motion tokens from MotionTokens as public static constants: eight TransitionSpec
 * values for fading, sliding, scaling, shrinking and growing, plus one EasingSpec. The abstract
 * class holds only these fields, which are set when the class initializes.
 */
package app.compose.pipeline;

import app.checks.Assertions;
import app.motion.EasingSpec;
import app.motion.TransitionSpec;
import app.tokens.MotionTokens;

public abstract class AnimationSpecs {

  /**
   * Each constant holds the same reference that MotionTokens has when this class initializes.
   */
  public static final TransitionSpec fadeIn = MotionTokens.fadeIn;

  public static final TransitionSpec slideUp = MotionTokens.slideUp;

  public static final TransitionSpec slideDown = MotionTokens.slideDown;

  public static final TransitionSpec scaleIn = MotionTokens.scaleIn;

  public static final TransitionSpec scaleOut = MotionTokens.scaleOut;

  public static final TransitionSpec fadeOut = MotionTokens.fadeOut;

  public static final TransitionSpec shrink = MotionTokens.shrink;

  public static final TransitionSpec grow = MotionTokens.grow;

  public static final EasingSpec easing = MotionTokens.easing;

  static {
    float percent = 100;
    if (percent < 0.0F || percent > 100.0F) {
      Assertions.fail("The percent should be in the range of [0, 100]");
    }
  }
}
