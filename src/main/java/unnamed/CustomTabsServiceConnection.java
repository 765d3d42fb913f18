package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service connection class for a custom tabs service process. Once the service is connected and
 * {@link #context} has been set, subclasses receive a {@link FileSink} through {@link
 * #onCustomTabsConnected(FileSink)}.
 */
public abstract class CustomTabsServiceConnection implements ServiceConnection {

  public Context context;

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {
    if (context == null) {
      Logger5.report("Custom Tabs Service connected before an application"
              + "context has been provided.");
      return;
    }

    // Static reads that only make sure these classes are initialized.
    Object sharedState = FileSink.SHARED_STATE;
    int stubState = CustomTabsServiceStub.STATE;
    CustomTabsServiceInterface serviceWrapper;
    if (service == null) {
      serviceWrapper = null;
    } else {
      // Use the local implementation when the binder lives in this process, else wrap it.
      IInterface localInterface = service.queryLocalInterface(CustomTabsServiceInterface.DESCRIPTOR);
      if (localInterface != null && localInterface instanceof CustomTabsServiceInterface) {
        serviceWrapper = (CustomTabsServiceInterface) localInterface;
      } else {
        CustomTabsServiceProxy proxy = new CustomTabsServiceProxy();
        proxy.remote = service;
        serviceWrapper = proxy;
      }
    }
    onCustomTabsConnected(new FileSink(1, serviceWrapper, name, context));
  }

  /** Called when the service is connected. */
  public abstract void onCustomTabsConnected(FileSink session);
}
