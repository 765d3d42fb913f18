/*
 * Connects to the cloud messaging service through its base client. The base takes the context,
 * looper, task tracker and callbacks, while this subclass supplies the service descriptor, start
 * action, minimum version and feature list, and wraps the returned binder in a proxy.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class CloudMessagingClient extends RemoteServiceClient {
    public CloudMessagingClient(Context context, Looper looper, int i, TaskTracker taskTracker, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, i, taskTracker, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
        // An in-process binder's local object is reused when it is already a proxy; otherwise a
        // new proxy wraps the binder.
        return queryLocalInterface instanceof CloudMessagingServiceProxy ? (CloudMessagingServiceProxy) queryLocalInterface : new CloudMessagingServiceProxy(iBinder);
    }

    @Override
    public final int getMinApkVersion() {
        return 261200000;
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return ConversationBuilder.features;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.cloudmessaging.service.START";
    }
}
