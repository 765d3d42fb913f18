/*
 * Passes work specs read from the work database to a list of schedulers. scheduleWork runs three
 * DaoQuery reads between db.b() and db.p(), with db.l() in a finally block. It stamps a
 * last-schedule time on two of the result lists, then sends the merged stamped list to schedulers
 * whose isConnected() is true and the third list to the others.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class WorkSchedulingUtils {

    public static final String LOG_TAG = Logger3.makeTag("Schedulers");

    public static void scheduleWork(SchedulingConfig configuration, WorkDatabase db, List<SessionControl> schedulers) {
        // With no schedulers, nothing is queried or stamped.
        if (schedulers == null || schedulers.isEmpty()) {
            return;
        }
        WorkSpecDao workSpecDao = db.w();
        List<WorkSpec> eligibleWorkSpecsForScheduling;
        List<WorkSpec> allEligibleWorkSpecsInDb;
        new ArrayList<>();
        db.b();
        try {
            List<WorkSpec> eligibleButLimitedWorkSpecs =
                    (List<WorkSpec>) DbUtils.runQuery(workSpecDao.database, true, false, new DaoQuery(6));
            setLastScheduleTime(
                    workSpecDao,
                    configuration.pool,
                    eligibleButLimitedWorkSpecs
            );
            allEligibleWorkSpecsInDb =
                    (List<WorkSpec>) DbUtils.runQuery(workSpecDao.database, true, false, new DaoQuery(9));
            eligibleWorkSpecsForScheduling =
                    (List<WorkSpec>) DbUtils.runQuery(workSpecDao.database, true, false, new DaoQuery(11));
            setLastScheduleTime(
                    workSpecDao,
                    configuration.pool,
                    eligibleWorkSpecsForScheduling
            );
            // The query 6 results are appended to the query 11 list, so schedulers whose
            // isConnected() is true get both batches in one call.
            eligibleWorkSpecsForScheduling.addAll(eligibleButLimitedWorkSpecs);
            db.p();
        } finally {
            db.l();
        }
        notifySchedulers(eligibleWorkSpecsForScheduling, schedulers, true);
        notifySchedulers(allEligibleWorkSpecsInDb, schedulers, false);
    }

    public static void notifySchedulers(List<WorkSpec> workSpecs,
            List<SessionControl> schedulers,
            boolean isConnected) {
        if (!workSpecs.isEmpty()) {
            WorkSpec[] eligibleWorkArray = new WorkSpec[workSpecs.size()];
            // The array is built once, and that same instance goes to every scheduler whose
            // isConnected() matches the flag.
            eligibleWorkArray = workSpecs.toArray(eligibleWorkArray);
            // Delegate the work to the scheduler.
            for (SessionControl scheduler : schedulers) {
                if (scheduler.isConnected() == isConnected) {
                    scheduler.addEntries(eligibleWorkArray);
                }
            }
        }
    }

    public static void setLastScheduleTime(WorkSpecDao workSpecDao,
            ObjectPool pool,
            List<WorkSpec> eligibleWorkSpecs) {
        if (eligibleWorkSpecs.size() > 0) {
            // One clock reading serves the whole batch, so each spec in a call gets the same time;
            // an empty list skips the clock read.
            long now = System.currentTimeMillis();
            for (WorkSpec workSpec : eligibleWorkSpecs) {
                workSpecDao.updateLastScheduleTime(now, workSpec.id);
            }
        }
    }
}
