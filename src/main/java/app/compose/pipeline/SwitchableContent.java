/*
 * Replays a scroll control render: kind 0 calls ZipEntryOutputStream.scrollBackControl, and any
 * other kind calls scrollForwardControl, each with the stored modifier, controller and config plus
 * the Composer from p1. p2 is not read, and both branches return Ff.C_2.a.
 */
package app.compose.pipeline;

import androidx.compose.runtime.Composer;

import app.contextmenu.functions.TwoArgFunction;
import app.dispatch.ComposeHost;
import app.runtime.CompositionLocalUtils;

public final class SwitchableContent implements TwoArgFunction {
  public final int kind;

  public final ComposeHost modifier;

  public final ScrollController state;

  public final ScrollConfig config;

  public final int changed;

  public SwitchableContent(ComposeHost modifier, ScrollController state, ScrollConfig config,
      int changed, int kind) {
    this.kind = kind;
    this.modifier = modifier;
    this.state = state;
    this.config = config;
    this.changed = changed;
  }

  @Override
  public Object invoke(Object p1, Object p2) {
    int i = this.kind;
    Composer $composer = (Composer) p1;
    switch (i) {
      case 0: {
        // Both branches set bit 0 of the stored changed word before updateChangedFlags, so a
        // stored 0 is passed on as the updated form of 1.
        int updated = CompositionLocalUtils.updateChangedFlags(changed | 1);
        ScrollController controller = state;
        ScrollConfig scrollConfig = config;
        ZipEntryOutputStream.scrollBackControl(modifier, controller, scrollConfig, $composer, updated);
        return Ff.C_2.a;
      }
      default: {
        int updated = CompositionLocalUtils.updateChangedFlags(changed | 1);
        ScrollController controller = state;
        ScrollConfig scrollConfig = config;
        ZipEntryOutputStream.scrollForwardControl(modifier, controller, scrollConfig, $composer, updated);
        return Ff.C_2.a;
      }
    }
  }
}
