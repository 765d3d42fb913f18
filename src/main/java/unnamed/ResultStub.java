package unnamed;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The binder a remote service answers on: the status code it sends completes the task, 0 with
 * the string that follows, any other code with an exception.
 */
public final class ResultStub extends Binder {
    public final TaskCompletionSource source;

    public ResultStub(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        int status = data.readInt();
        if (status == 0) {
            source.trySetResult(data.readString());
        } else {
            source.trySetException(new IllegalStateException("Remote call failed with status " + status));
        }
        return true;
    }
}
