/*
 * One TimerTask class runs three kinds of timed work, chosen by mode. Mode 0 handles a channel
 * attach timeout and mode 1 retries a suspended channel. Any other mode feeds a newly built sample
 * to a set of collectors and entries, then hands some transactions on. Both channel modes lock the
 * channel, and they act only if the Timer or object passed as argument is still the channel's
 * current one. This lets a stale task that was replaced or cancelled do nothing.
 */
package unnamed;

import io.ably.lib.realtime.ChannelState;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.ErrorInfo;
import io.sentry.ITransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class ChannelTimerTask extends TimerTask {
    public final int mode;
    public final Object target;
    public final Object argument;

    public ChannelTimerTask(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ChannelController channel = (ChannelController) target;
                Locale locale = Locale.ROOT;
                // The timeout message is built and logged before the lock is taken. It is logged
                // even when the check below finds that this timer is stale.
                String s = FailureWrapper2.concat("Attach timed out for channel ", channel.name);
                DispatcherProvider.log(ChannelController.TAG, s);
                ChannelController channel1 = (ChannelController) target;
                synchronized (channel1) {
                    ChannelController channel2 = (ChannelController) target;
                    // Only act if this task still belongs to the channel's current attach timer
                    if (channel2.attachTimer == (Timer) argument) {
                        // The timer reference is cleared first, so this task cannot fire its
                        // timeout logic twice.
                        channel2.attachTimer = null;
                        ErrorInfo errorInfo = null;
                        // A channel that has already left the attaching state has attached or
                        // failed by another route, so it is left alone.
                        if (channel2.state == ChannelState.attaching) {
                            errorInfo = new ErrorInfo(s, 90007);
                            // Suspends the channel with the timeout message as the reason, then
                            // schedules a reattach. Mode 1 is the task that runs that later retry.
                            channel2.setSuspended(errorInfo);
                            ChannelController channel3 = (ChannelController) target;
                            channel3.scheduleReattach();
                        }
                    }
                }
                break;
            }
            case 1: {
                ChannelController channel = (ChannelController) target;
                synchronized (channel) {
                    ChannelController channel1 = (ChannelController) target;
                    // Identity comparison: a newer reattach timer that replaced this one makes the
                    // check fail, and the task exits.
                    if (argument == channel1.reattachTimer) {
                        channel1.reattachTimer = null;
                        if (channel1.state == ChannelState.suspended) {
                            try {
                                // Reattaches only if the channel is still suspended. Attach
                                // failures are logged rather than rethrown, so the timer thread
                                // survives.
                                channel1.attach(false, null, null);
                            } catch (AblyException e) {
                                DispatcherProvider.logError(ChannelController.TAG, "Reattach channel failed; channel = " + ((ChannelController) target).name, e);
                            }
                        }
                    }
                }
                break;
            }
            default: {
                ((ArrayList<ITransaction>) argument).clear();
                io.sentry.w1 collectionData = new io.sentry.w1(((io.sentry.l) target).g.getDateProvider().a().e());
                for (io.sentry.d0 collector : (ArrayList<io.sentry.d0>) ((io.sentry.l) target).d) {
                    collector.a(collectionData);
                }
                for (io.sentry.k entry : (Collection<io.sentry.k>) ((io.sentry.l) target).c.values()) {
                    // Each entry's a_2 collection is guarded by its own monitor while the sample
                    // is added.
                    synchronized (entry.a_2) {
                        entry.a_2.add(collectionData);
                    }
                    // Collects an entry's transaction only when entry.b is present and entry.c.b()
                    // returns true. The target's f method is called on each one only after every
                    // entry has been visited.
                    if (entry.b != null && entry.c.b()) {
                        ITransaction transaction = entry.b;
                        if (transaction != null) {
                            ((ArrayList<ITransaction>) argument).add(transaction);
                        }
                    }
                }
                for (ITransaction iTransaction : ((ArrayList<ITransaction>) argument)) {
                    ((io.sentry.l) target).f(iTransaction);
                }
                break;
            }
        }
    }
}
