/*
 * Handles the death of a ServiceClient's remote binder. When the client holds no service
 * reference, every pending call fails with a RemoteException that names the service, the list is
 * cleared and the connection is reset under the client lock. Otherwise the event is reported
 * through WebViewUnsupportedLogger before the same reset.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public final class BinderDeathListener implements IBinder.DeathRecipient {
    public final ServiceClient service;

    public BinderDeathListener(ServiceClient service) {
        this.service = service;
    }

    @Override
    public final void binderDied() {
        ServiceClient client = this.service;
        client.logger.log("reportBinderDeath", new Object[0]);
        if (client.serviceRef.get() == null) {
            client.logger.log("%s : Binder has died.", client.serviceName);
            for (PendingCall next : (ArrayList<PendingCall>) client.pendingCalls) {
                String str = client.serviceName;
                // String.valueOf turns a null service name into "null", so the message is always
                // built, for example "name : Binder has died.".
                next.fail(new RemoteException(String.valueOf(str).concat(" : Binder has died.")));
            }
            // Clearing the list after the loop means a later death report finds no calls to fail a
            // second time.
            client.pendingCalls.clear();
            synchronized (client.lock) {
                client.resetConnection();
            }
            return;
        }
        WebViewUnsupportedLogger.report();
        synchronized (client.lock) {
            client.resetConnection();
        }
    }
}
