/*
 * JobServiceEngine that hands the job lifecycle to a messaging service. Starting a job records its
 * parameters and calls the service with false. Stopping one signals the holder's third element and
 * then clears the parameters under lock. onStartJob returning true keeps the job running after
 * return, and onStopJob returning true asks for a reschedule.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;

public final class MessagingJobEngine extends JobServiceEngine {

  public JobParameters jobParameters;
  public final Object lock = new Object();
  public final io.flutter.plugins.firebase.messaging.a service;

  public MessagingJobEngine(io.flutter.plugins.firebase.messaging.a service) {
    super(service);
    this.service = service;
  }

  @Override
  public final boolean onStartJob(final JobParameters params) {
    this.jobParameters = params;
    service.a(false);
    return true;
  }

  @Override
  public final boolean onStopJob(JobParameters params) {
    TaskHolder b = service.c;
    if (b != null) {
      ((io.flutter.plugins.firebase.messaging.a) b.third).c();
    }
    synchronized (lock) {
      jobParameters = null;
      return true;
    }
  }
}
