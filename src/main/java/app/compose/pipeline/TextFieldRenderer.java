/*
 * Stores the arguments of a text field render call. When invoked with a Composer as p1, it passes
 * them with a refreshed change word to Renderers.renderTextField; p2 is not read.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.codec.TypeScale;
import app.composable.ComposableBlock;
import app.contextmenu.functions.TwoArgFunction;
import app.dispatch.ComposeHost;
import app.runtime.CompositionLocalUtils;

public final class TextFieldRenderer implements TwoArgFunction {
  public final ComposeHost modifier;

  public final ComposableBlock icon;

  public final ComposableBlock label;

  public final ComposableBlock suffix;

  public final TextAppearance textStyle;

  public final TypeScale typography;

  public final float iconSize;

  public final ComposableBlock trailing;

  public final int changed;

  public TextFieldRenderer(ComposeHost modifier, ComposableBlock label, ComposableBlock placeholder,
      ComposableBlock leadingIcon, TextAppearance background, TypeScale border,
      float corner, ComposableBlock padding, int elevation) {
    // Arguments map by position, not by name: label fills icon, placeholder fills label,
    // leadingIcon fills suffix, background fills textStyle, border fills typography, corner fills
    // iconSize and padding fills trailing.
    this.modifier = modifier;
    this.icon = label;
    this.label = placeholder;
    this.suffix = leadingIcon;
    this.textStyle = background;
    this.typography = border;
    this.iconSize = corner;
    this.trailing = padding;
    // The int named elevation is the change word, not a size.
    this.changed = elevation;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    Composer $composer = (Composer) p1;
    int updated = CompositionLocalUtils.updateChangedFlags(changed | 1);
    ComposableBlock trailingContent = trailing;
    Renderers.renderTextField(this.modifier, this.icon, this.label, this.suffix, this.textStyle, this.typography, this.iconSize, trailingContent, $composer, updated);
    return Ff.C_2.a;
  }
}
