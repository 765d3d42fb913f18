/*
 * Captures every argument of a button render call so Compose can replay it later. When invoked
 * with the Composer, it recomputes the change-flag words and forwards the stored values, in order,
 * to Attribute.renderButton. Instances are immutable, and the three int fields carry flag words
 * rather than visual properties.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.composable.ComposableBlock;
import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;
import app.dispatch.ComposeHost;
import app.graphics.SurfaceOutline;
import app.runtime.CompositionLocalUtils;

public final class ButtonRenderer implements TwoArgFunction {
  public final ZeroArgFunction onClick;

  public final ComposeHost modifier;

  public final UploadFailure state;

  public final float elevation;

  public final boolean enabled;

  public final SurfaceOutline colors;

  public final long containerColor;

  public final long contentColor;

  public final float borderWidth;

  public final long borderColor;

  public final ComposableBlock leadingIcon;

  public final TwoArgFunction content;

  public final ButtonOptions shape;

  public final ComposableBlock trailingIcon;

  public final int flags;

  public final int changedFlags;

  public final int defaultFlags;

  public ButtonRenderer(ZeroArgFunction onClick, ComposeHost modifier, UploadFailure interactionSource,
      float pressOffset, boolean enabled, SurfaceOutline flags, long selected,
      long toggleable, float role, long builder, ComposableBlock onValueChange,
      TwoArgFunction itemContent, ButtonOptions items, ComposableBlock key, int content,
      int mode, int spacing) {
    // Each argument fills the field at the same position, whatever its parameter name: the third,
    // interactionSource, becomes state, the seventh, selected, becomes containerColor, and the
    // last three ints become flags, changedFlags and defaultFlags.
    this.onClick = onClick;
    this.modifier = modifier;
    this.state = interactionSource;
    this.elevation = pressOffset;
    this.enabled = enabled;
    this.colors = flags;
    this.containerColor = selected;
    this.contentColor = toggleable;
    this.borderWidth = role;
    this.borderColor = builder;
    this.leadingIcon = onValueChange;
    this.content = itemContent;
    this.shape = items;
    this.trailingIcon = key;
    this.flags = content;
    this.changedFlags = mode;
    this.defaultFlags = spacing;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    // p1 must be a Composer, or the cast throws ClassCastException; p2 is never read.
    Composer $composer = (Composer) p1;
    // Only the first flag word gets its lowest bit set before updateChangedFlags; changedFlags is
    // updated unmodified, and defaultFlags passes through untouched.
    int $changed = CompositionLocalUtils.updateChangedFlags(flags | 1);
    int $changed1 = CompositionLocalUtils.updateChangedFlags(changedFlags);
    ComposableBlock trailing = trailingIcon;
    int defaults = defaultFlags;
    Attribute.renderButton(this.onClick, this.modifier, this.state, this.elevation, this.enabled, this.colors, this.containerColor, this.contentColor, this.borderWidth, this.borderColor, this.leadingIcon, this.content, this.shape, trailing, $composer, $changed, $changed1, defaults);
    return Ff.C_2.a;
  }
}
