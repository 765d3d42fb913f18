package unnamed;

import java.util.ArrayList;

public final class ActionRunnable implements Runnable {
  public final ImageCallback action;

  /**
   * Both kind values run the same path: the action is invoked with null.
   */
  public ActionRunnable(ImageCallback action, int kind) {
    this.kind = kind;
    this.action = action;
  }
  public final int kind;
  
  @Override
  public final void run() {
    // Both kinds read the shared list first, which makes sure ChannelBridge is initialized.
    switch (this.kind) {
      case 0: {
        ArrayList passing = ChannelBridge.entries;
        action.invoke(null);
        break;
      }
      default: {
        ArrayList passing = ChannelBridge.entries;
        action.invoke(null);
        break;
      }
    }
  }
}
