/*
 * Calls onDismiss when invoked, but only while state.isDismissed() returns false; the id argument
 * is ignored. The mode 0 branch and the default branch apply this same check and both return
 * Ff.C_2.a.
 */
package app.compose.pipeline;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

public final class DismissHandler implements OneArgFunction {
  public final int mode;

  public final UploadFailure state;

  public final ZeroArgFunction onDismiss;

  public DismissHandler(UploadFailure dismissState, ZeroArgFunction onDismiss, int callToAction) {
    this.mode = callToAction;
    this.state = dismissState;
    this.onDismiss = onDismiss;
  }

  @Override
  public Object invoke(Object id) {
    switch (mode) {
      case 0:
        if (!state.isDismissed()) {
          onDismiss.invoke();
        }
        return Ff.C_2.a;
      default:
        if (!state.isDismissed()) {
          onDismiss.invoke();
        }
        return Ff.C_2.a;
    }
  }
}
