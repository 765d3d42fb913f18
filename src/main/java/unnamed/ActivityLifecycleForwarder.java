/*
 * Forwards one activity lifecycle event to the measurement service held by the owner's task queue.
 * The integer kind picks the event: 0 is started, 1 is resumed, 2 is paused and 3 is stopped, and
 * any other value is destroyed. Each call passes the activity info together with the task's start
 * time, startElapsed, which is inherited from TimedTask.
 */
package unnamed;

public final class ActivityLifecycleForwarder extends TimedTask {
    public final int kind;
    public final ActivityInfoParcel activityInfo;
    public final QueueOwner owner;

    public ActivityLifecycleForwarder(QueueOwner owner, ActivityInfoParcel info, int i) {
        // owner.queue is cast to TaskQueue here and again in each branch of execute, so it must
        // hold a TaskQueue or a ClassCastException follows.
        super((TaskQueue) owner.queue, true);
        this.kind = i;
        this.activityInfo = info;

        this.owner = owner;
    }

    @Override
    public final void execute() {
        // The service is read from the queue when the task runs, not when it is built, and each
        // branch checks it with checkNotNull before the call.
        switch (this.kind) {
            case 0:
                MeasurementService listener3 = ((TaskQueue) this.owner.queue).service;
                CommonUtils2.checkNotNull(listener3);

                listener3.onActivityStartedByScionActivityInfo(this.activityInfo, this.startElapsed);
                return;

            case 1:
                MeasurementService listener = ((TaskQueue) this.owner.queue).service;
                CommonUtils2.checkNotNull(listener);

                listener.onActivityResumedByScionActivityInfo(this.activityInfo, this.startElapsed);
                return;

            case 2:
                MeasurementService listener2 = ((TaskQueue) this.owner.queue).service;
                CommonUtils2.checkNotNull(listener2);

                listener2.onActivityPausedByScionActivityInfo(this.activityInfo, this.startElapsed);
                return;

            case 3:
                MeasurementService listener4 = ((TaskQueue) this.owner.queue).service;
                CommonUtils2.checkNotNull(listener4);

                listener4.onActivityStoppedByScionActivityInfo(this.activityInfo, this.startElapsed);
                return;

            // Any kind outside 0 to 3 ends here as a destroyed event, including negative values.
            default:
                MeasurementService listener5 = ((TaskQueue) this.owner.queue).service;
                CommonUtils2.checkNotNull(listener5);

                listener5.onActivityDestroyedByScionActivityInfo(this.activityInfo, this.startElapsed);
                return;
        }
    }
}
