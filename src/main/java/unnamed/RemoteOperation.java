/*
 * Abstract base for an operation run against an ApiConnection, declaring hooks for required
 * features, eligibility, priority, execution, and reporting a Status, exception or listener
 * notification.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class RemoteOperation
{
    public final int clientVersion;

    public RemoteOperation(final int clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Turns a remote failure into a Status with code 19 whose message is the exception's simple
     * class name and localized message, e.g. "DeadObjectException: null" when the exception has no
     * message.
     */
    public static Status statusFromRemoteException(final RemoteException ex) {
        return new Status(19, ex.getClass().getSimpleName() + ": " + ex.getLocalizedMessage(), null, null);
    }

    public abstract ApiFeature[] getFeatures(ApiConnection connection);

    public abstract boolean isEligible(ApiConnection connection);

    public abstract int getPriority(ApiConnection connection);

    public abstract void onResult(Status status);

    public abstract void onException(Exception exception);

    public abstract void notifyListener(EnumConverter converter, final boolean value);

    /**
     * Throws DeadObjectException when the remote process has gone away.
     */
    public abstract void execute(final ApiConnection connection) throws DeadObjectException;
}
