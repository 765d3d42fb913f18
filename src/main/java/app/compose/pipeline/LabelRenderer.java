/*
 * Replays a label render call: the constructor stores the title, modifier, two boolean states,
 * click callback, subtitle and text style, and invoke hands them with the Composer to
 * Renderers.renderLabel.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;
import app.dispatch.ComposeHost;
import app.runtime.CompositionLocalUtils;

public final class LabelRenderer implements TwoArgFunction {
  public final String title;

  public final ComposeHost modifier;

  public final boolean enabled;

  public final boolean selected;

  public final ZeroArgFunction onClick;

  public final String subtitle;

  public final TextAppearance style;

  public LabelRenderer(String title, ComposeHost modifier, boolean singleColor,
      boolean selected, ZeroArgFunction opacity,
      String subtitle, TextAppearance color, int contentPadding) {
    this.title = title;
    this.modifier = modifier;
    // The third argument, named singleColor, fills enabled, and the fifth, named opacity, fills
    // onClick.
    this.enabled = singleColor;
    this.selected = selected;
    this.onClick = opacity;
    this.subtitle = subtitle;
    this.style = color;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    Composer $composer = (Composer) p1;
    // The flag word is the fixed value 49 (0x31, bit 0 plus bits 4 and 5), not a stored field.
    int updated = CompositionLocalUtils.updateChangedFlags(49);
    String subtitleText = subtitle;
    TextAppearance appearance = style;
    Renderers.renderLabel(title, modifier, enabled, selected, onClick, subtitleText, appearance, $composer, updated);
    return Ff.C_2.a;
  }
}
