/*
 * Adapts an InlineInAppMessageViewController to a Kotlin no-argument function. The index given at
 * construction picks which of three static controller methods invoke calls with the stored
 * controller, and invoke returns that method's result.
 */
package unnamed;

import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController;

import kotlin.jvm.functions.Function0;

public final class InlineMessageViewGetter implements Function0 {
  public final int index;
  public final InlineInAppMessageViewController controller;

  public InlineMessageViewGetter(InlineInAppMessageViewController controller, int index) {
    this.index = index;
    this.controller = controller;
  }

  @Override
  public final Object invoke() {
    int i = this.index;
    InlineInAppMessageViewController inlineInAppMessageViewController = this.controller;
    switch (i) {
      case 0:
        return InlineInAppMessageViewController.i(inlineInAppMessageViewController);
      case 1:
        return InlineInAppMessageViewController.f(inlineInAppMessageViewController);
      // Any index other than 0 or 1, including a negative one, falls through to the third method.
      default:
        return InlineInAppMessageViewController.j(inlineInAppMessageViewController);
    }
  }
}
