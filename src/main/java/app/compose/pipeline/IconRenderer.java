/*
 * Holds the arguments of an icon render call. When Compose invokes it with a Composer as p1, it
 * forwards them with a refreshed change word to Renderers.renderIcon; p2 is not read.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.composable.ComposableBlock;
import app.contextmenu.functions.TwoArgFunction;
import app.runtime.CompositionLocalUtils;

public final class IconRenderer implements TwoArgFunction {
  public final ComposableBlock icon;

  public final long color1;

  public final long color2;

  public final float size;

  public final ComposableBlock trailing;

  public final int changed;

  public IconRenderer(ComposableBlock icon, long color1, long color2, float size, ComposableBlock trailing, int changed) {
    this.icon = icon;
    this.color1 = color1;
    this.color2 = color2;
    this.size = size;
    this.trailing = trailing;
    this.changed = changed;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    Composer $composer = (Composer) p1;
    // The stored changed word gets bit 0 set before updateChangedFlags, so a stored 6 is passed as
    // 7.
    int updated = CompositionLocalUtils.updateChangedFlags(changed | 1);
    ComposableBlock trailingContent = trailing;
    Renderers.renderIcon(icon, color1, color2, size, trailingContent, $composer, updated);
    return Ff.C_2.a;
  }
}
