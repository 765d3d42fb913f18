/*
 * Holds six float sizes for a toggle and turns them into an animated size during composition.
 * Without a handler, rememberAnimatedSize returns a fixed remembered state. With one, it collects
 * the handler's entries into a remembered ErrorQueue, picks a target size from the enabled flag
 * and the entry type, and drives a remembered AnimationRunner toward that target through an
 * effect. equals and hashCode work on five of the six fields.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import animation.AnimatedValue;
import animation.AnimationDefaults;
import animation.AnimationRunner;
import app.camera.CameraUtils;
import app.contextmenu.functions.TwoArgFunction;
import app.interaction.CheckedPaddingEntry;
import app.interaction.DisabledSizeEntry;
import app.interaction.ErrorEntry;
import app.interaction.HandlerHolder;
import app.interaction.UncheckedPaddingEntry;
import app.interaction.UncheckedSizeEntry;
import app.runtime.ComposerKeys;
import app.runtime.CompositionLocalUtils;
import app.runtime.EmptyMarker;
import app.runtime.MutableStateValue;
import app.runtime.StateValue;
import app.snapshot.ErrorQueue;
import app.units.FloatWrapper;

public final class ToggleStyle {
  public final float checkedSize;

  public final float uncheckedSize;

  public final float disabledSize;

  public final float checkedPadding;

  public final float uncheckedPadding;

  public final float cornerRadius;

  public ToggleStyle(float size, float corner, float padding,
      float offset, float position, float radius) {
    this.checkedSize = size;
    this.uncheckedSize = corner;
    this.disabledSize = padding;
    this.checkedPadding = offset;
    this.uncheckedPadding = position;
    this.cornerRadius = radius;
  }

  /**
   * Must run inside a composition; it opens one replace group and closes it on both return paths,
   * so the group stays balanced whichever branch runs.
   */
  public final StateValue rememberAnimatedSize(boolean enabled, HandlerHolder active, Composer $composer, int $changed) {
    $composer.startReplaceGroup(-1763481333);
    EmptyMarker empty = ComposerKeys.EMPTY;
    float checkedSizePx = this.checkedSize;
    if (active == null) {
      // Without a handler the size is a plain remembered state
      $composer.startReplaceGroup(167751211);
      Object value = $composer.rememberedValue();
      if (value == empty) {
        // Created once with checkedSize; later calls return the same state, and this branch never
        // changes its value.
        value = CompositionLocalUtils.mutableStateOf(new FloatWrapper(checkedSizePx));
        $composer.updateRememberedValue(value);
      }
      MutableStateValue sizeValue = (MutableStateValue) value;
      $composer.endReplaceGroup();
      $composer.endReplaceGroup();
      return sizeValue;
    }
    $composer.startReplaceGroup(167824247);
    $composer.endReplaceGroup();

    Object rememberedValue = $composer.rememberedValue();
    if (rememberedValue == empty) {
      rememberedValue = new ErrorQueue();
      $composer.updateRememberedValue(rememberedValue);
    }

    ErrorQueue errors = (ErrorQueue) rememberedValue;
    // Bits 4-6 of $changed tell whether the handler argument changed
    boolean invalid = ((($changed & 0x70) ^ 0x30) > 32 && $composer.changed(active)) || ($changed & 0x30) == 32;
    Object rememberedValue2 = $composer.rememberedValue();
    if (invalid || rememberedValue2 == empty) {
      // A new collector is built only on first composition or when the handler counts as changed;
      // otherwise the remembered one keeps feeding the same queue.
      rememberedValue2 = new CollectErrorsEffect(active, errors, null);
      $composer.updateRememberedValue(rememberedValue2);
    }

    CompositionLocalUtils.runEffect((TwoArgFunction) rememberedValue2, $composer, active);
    ErrorEntry lastEntry = (ErrorEntry) Gf.p_2.h1(errors);
    // A disabled toggle always targets cornerRadius, whatever entry is present; when enabled, the
    // entry type picks the field, and a null entry or any other type keeps checkedSize.
    if (!enabled) {
      checkedSizePx = this.cornerRadius;
    } else if (lastEntry instanceof UncheckedSizeEntry) {
      checkedSizePx = this.uncheckedSize;
    } else if (lastEntry instanceof CheckedPaddingEntry) {
      checkedSizePx = this.checkedPadding;
    } else if (lastEntry instanceof DisabledSizeEntry) {
      checkedSizePx = this.disabledSize;
    } else if (lastEntry instanceof UncheckedPaddingEntry) {
      checkedSizePx = this.uncheckedPadding;
    }

    Object animRunner = $composer.rememberedValue();
    if (animRunner == empty) {
      // The runner is created once with the first target; later targets reach it only through the
      // effect below.
      animRunner = new AnimationRunner(new FloatWrapper(checkedSizePx), AnimationDefaults.defaultSpec, null, 12);
      $composer.updateRememberedValue(animRunner);
    }

    AnimationRunner sizeState = (AnimationRunner) animRunner;
    FloatWrapper targetSize = new FloatWrapper(checkedSizePx);
    // Bits 1 to 3 of $changed cover enabled, and bits 7 to 9 cover this. For enabled, ($changed &
    // 6) == 4 counts as changed outright, while a field of 0 makes the composer check.
    boolean changed = $composer.changedInstance(sizeState) | $composer.changed(checkedSizePx)
        | (((($changed & 0xe) ^ 6) > 4 && $composer.changed(enabled)) || ($changed & 6) == 4)
        | (((($changed & 0x380) ^ 0x180) > 256 && $composer.changed(this)) || ($changed & 0x180) == 256)
        | $composer.changedInstance(lastEntry);
    Object effect = $composer.rememberedValue();
    if (changed || effect == empty) {
      effect = new PerformanceCharacteristics(sizeState, checkedSizePx, enabled, this, lastEntry, null);
      $composer.updateRememberedValue(effect);
    }

    CompositionLocalUtils.runEffect((TwoArgFunction) effect, $composer, targetSize);
    AnimatedValue result = sizeState.state;
    $composer.endReplaceGroup();
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other != null && other instanceof ToggleStyle) {
      ToggleStyle style = (ToggleStyle) other;
      // Compares checkedSize, uncheckedSize, disabledSize, checkedPadding and cornerRadius with
      // FloatWrapper.isEqual; uncheckedPadding is not compared.
      if (FloatWrapper.isEqual(this.checkedSize, style.checkedSize) && FloatWrapper.isEqual(this.uncheckedSize, style.uncheckedSize) && FloatWrapper.isEqual(this.disabledSize, style.disabledSize) && FloatWrapper.isEqual(this.checkedPadding, style.checkedPadding) && FloatWrapper.isEqual(this.cornerRadius, style.cornerRadius)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from Float.hashCode(checkedSize) * 31, folds in uncheckedSize, disabledSize and
    // checkedPadding through mixHash with 31, then adds Float.hashCode(cornerRadius).
    int hash = CameraUtils.mixHash(CameraUtils.mixHash(CameraUtils.mixHash(Float.hashCode(this.checkedSize) * 31, this.uncheckedSize, 31), this.disabledSize, 31), this.checkedPadding, 31);
    return Float.hashCode(this.cornerRadius) + hash;
  }
}
