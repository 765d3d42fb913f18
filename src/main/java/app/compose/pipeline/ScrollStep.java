/*
 * Scrolls a ScrollController by twelve positions: back when direction is 0 and forward for any
 * other value, in each case only after ZipEntryOutputStream confirms that the controller can
 * scroll that way.
 */
package app.compose.pipeline;

import app.contextmenu.functions.ZeroArgFunction;

public final class ScrollStep implements ZeroArgFunction {
  public final int direction;

  public final ScrollController state;

  public ScrollStep(ScrollController controller, int preset) {
    this.direction = preset;
    this.state = controller;
  }

  @Override
  public Object invoke() {
    // Moves the position twelve steps back or forward
    switch (direction) {
      case 0:
        if (ZipEntryOutputStream.canScrollBack(state)) {
          // From position 30 this requests 18; the forward branch would request 42.
          state.scrollTo(state.position.value() - 12);
        }
        return Ff.C_2.a;
      default:
        if (ZipEntryOutputStream.canScrollForward(state)) {
          state.scrollTo(state.position.value() + 12);
        }
        return Ff.C_2.a;
    }
  }
}
