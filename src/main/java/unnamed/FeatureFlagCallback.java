/*
 * A FeatureFlagListener that, depending on mode, either fans flags out to a list of listeners or
 * hands them to a Flutter channel. In mode 0 the first object is the listener list and the second
 * is the FeatureFlagsHost used for logging. In any other mode they are the result and
 * ChannelBridge given to a DispatchRunnable2.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public final class FeatureFlagCallback implements FeatureFlagListener {
    public final int mode;
    public final Object first;
    public final Object second;

    public FeatureFlagCallback(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onFlags(ComposeContext context) {
        int branch = this.mode;
        Object secondArg = this.second;
        Object firstArg = this.first;

        switch (branch) {
            case 0: {
                Iterable callbackGroup = (List) firstArg;
                FeatureFlagsHost featureFlag = (FeatureFlagsHost) secondArg;
                // A null context throws NullPointerException here, before any listener runs.
                context.getClass();

                Iterator iterator = callbackGroup.iterator();
                while (iterator.hasNext()) {
                    FeatureFlagListener listener = (FeatureFlagListener) iterator.next();
                    // Each listener runs in its own try block, so one that throws does not stop
                    // the rest, and a failure while logging is swallowed too.
                    try {
                        listener.onFlags(context);
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable e) {
                        try {
                            featureFlag.config.logger.log("Executing the feature flags callback failed: " + e);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                break;
            }
            default: {
                io.flutter.plugin.common.a result = (io.flutter.plugin.common.a) firstArg;
                ChannelBridge channel = (ChannelBridge) secondArg;
                ArrayList unused = ChannelBridge.pendingEvents;
                context.getClass();

                Looper looper = Looper.getMainLooper();
                // Posting to a Handler on the main looper runs the dispatch later on the main
                // thread, and onFlags returns without waiting for it.
                new Handler(looper).post(new DispatchRunnable2(result, channel, context));
            }
        }
    }
}
