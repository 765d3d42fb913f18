/*
 * Started Android service that runs upload commands on background coroutines. onStartCommand takes
 * a command name from the arg_which_service extra, or from the intent action if that extra is
 * blank. It packs the extras and start id into a Message and launches handleMessage on the service
 * scope. That scope is a supervisor job on the IO dispatcher, cancelled in onDestroy.
 * handleMessage uploads one session, uploads screens, or uploads pending batches. Static helpers
 * record which files are being posted in a shared tracker. startBatchUpload and startWithCommand
 * put the command in both the extra and the action.
 */
package com.uxcam.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.uxcam.screenaction.log.Verbose;

import com.uxcam.UXCam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import unnamed.DefaultUploadExecutor;
import unnamed.FileTracker;
import unnamed.FileTrackerFactory;
import unnamed.PendingFileStore;
import unnamed.ScreenUploader;
import unnamed.SessionUploader;
import unnamed.UploadExecutor;
import unnamed.UploadServiceCompanion;

public final class UploadService extends Service implements CoroutineScope {
    public static boolean isRunning = false;
    /**
     * With a supervisor job, a failure in one launched upload does not cancel the other uploads;
     * all of them end when the job is cancelled.
     */
    private final CompletableJob supervisorJob = SupervisorKt.SupervisorJob(null);
    /**
     * This default and the one below can be replaced through configureDependencies.
     */
    private UploadExecutor uploadServiceExecutor = new DefaultUploadExecutor();
    private PendingFileStore fileTracker = sharedFileTracker;

    public static final UploadServiceCompanion Companion = new UploadServiceCompanion();
    private static final String TAG;
    /**
     * Shared across instances; the static helpers cast it to FileTracker to record files being
     * posted.
     */
    private static final PendingFileStore sharedFileTracker;

    public static final String KEY_INTENT_SERVICE = "arg_which_service";
    public static final String KEY_INTENT_SESSION_UPLOAD = "session_upload";
    public static final String EXTRA_SESSION_ID = "session_id";
    public static final String KEY_INTENT_UPLOAD_BATCH = "upload_batch";
    public static final String KEY_INTENT_POST_SCREEN = "screen_upload";
    public static final String KEY_INTENT_OFFLINE_HTTP = "send_offline_data";

    /**
     * Built once at class load as its own ArrayList from the tracked paths of a tracker.
     */
    public static List<String> sendingFiles;

    /**
     * Lets the companion object read the private TAG.
     */
    public static final String access$getTAG$cp() {
        return TAG;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels every coroutine launched on this scope, including uploads still in progress.
        this.supervisorJob.cancel((CancellationException) null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every access to the intent is null-guarded, because a sticky restart can deliver a null
        // intent; in that case nothing is launched.
        String action = intent != null ? intent.getStringExtra("arg_which_service") : null;
        // Fall back to the intent action when no command extra was given.
        if (action == null || StringsKt.isBlank(action)) {
            action = intent != null ? intent.getAction() : null;
        }
        // A missing or blank command launches no work.
        if (action != null && !StringsKt.isBlank(action)) {
            Bundle bundle = intent != null ? intent.getExtras() : null;
            // Without extras, a new bundle carrying only the command lets handleMessage still read
            // it.
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("arg_which_service", action);
            }
            final Message message = new Message();
            // The start id travels in arg1 only for the debug log.
            message.arg1 = startId;
            message.setData(bundle);
            // handleMessage runs on the IO dispatcher, off the main thread.
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
                handleMessage(message);
                return Unit.INSTANCE;
            });
        }
        // 2 is Service.START_STICKY, so the system may restart the service after killing it.
        return 2;
    }

    public final void handleMessage(Message msg) {
        final String command = msg.getData().getString("arg_which_service");
        final Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                        "service started msg : " +
                                command +
                                " start id : " +
                                msg.arg1,
                        Verbose.LogLevel.DEBUG,
                        logTag
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (command != null) {
            // Each hash code is paired with an equals check on one command string; a command
            // matching none of them falls through with no action.
            final int hashCode = command.hashCode();
            if (hashCode != -1361640580) {
                if (hashCode != 666429405) {
                    if (hashCode != 1586837812) {
                        if (hashCode == 1977455562 && command.equals("session_upload")) {
                            final String sessionId = msg.getData().getString("session_id");
                            // A session upload needs a non-blank session id; otherwise only a
                            // warning is logged.
                            if (sessionId != null && !StringsKt.isBlank(sessionId)) {
                                final Verbose.LogTag sessionLogTag = Verbose.LogTag.DEFAULT;
                                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                    try {
                                        Verbose.Companion.logInternal(
                                                "[SERVICE] Handling session upload for " + sessionId + " via SessionUploadExecutor",
                                                Verbose.LogLevel.DEBUG,
                                                sessionLogTag
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // startUpload runs in its own coroutine in the same scope, so
                                // handleMessage returns before the session upload finishes.
                                BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                        (scope, continuation) -> new SessionUploader(getApplicationContext()).startUpload(sessionId, (kotlin.coroutines.Continuation) continuation));
                            } else {
                                final Verbose.LogTag logTag3 = Verbose.LogTag.DEFAULT;
                                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                    try {
                                        Verbose.Companion.logInternal("[SERVICE] Session upload requested but no session ID provided", Verbose.LogLevel.WARNING, logTag3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else if (command.equals("screen_upload")) {
                        // Uses the SDK's stored app context rather than the service's own context,
                        // and only logs upload exceptions without rethrowing them.
                        Context appContext = UXCam.appContext;
                        try {
                            new ScreenUploader(appContext, false).upload();
                        } catch (Exception e) {
                            final Verbose.LogTag errorTag = Verbose.LogTag.DEFAULT;
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    String errorMessage = e.getMessage();
                                    Verbose.Companion.logInternal(errorMessage == null ? "Error" : errorMessage, Verbose.LogLevel.ERROR, errorTag);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (command.equals("send_offline_data")) {
                    // The offline-data command does the same pending-batch upload as upload_batch.
                    new SessionUploader(getApplicationContext()).uploadPendingBatches();
                }
            } else if (command.equals("upload_batch")) {
                new SessionUploader(getApplicationContext()).uploadPendingBatches();
            }
        }
    }

    static {
        Lazy<FileTracker> instanceHolder = FileTracker.instanceHolder;
        sharedFileTracker = FileTrackerFactory.create();
        TAG = "UploadService";
        FileTracker tracker = FileTrackerFactory.create();
        ArrayList<String> trackedFiles = new ArrayList<>(tracker.trackedPaths);
        sendingFiles = new ArrayList<>(trackedFiles);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched by the service run on the IO dispatcher under the supervisor job.
        CompletableJob supervisorJob = this.supervisorJob;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        return supervisorJob.plus(dispatcher);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops the service when the user removes the app's task.
        stopSelf();
    }

    /**
     * Replaces the default executor and store for this instance only.
     */
    public final void configureDependencies(UploadExecutor executor, PendingFileStore store) {
        this.uploadServiceExecutor = executor;
        this.fileTracker = store;
    }

    public static final void trackFilePost(File file) {
        ((FileTracker) sharedFileTracker).track(file);
    }

    public static final void removeFromFilePostTracker(File file) {
        ((FileTracker) sharedFileTracker).untrack(file);
    }

    /**
     * Matches on the file's absolute path, so the file must have been tracked under that same path
     * form.
     */
    public static final boolean isBeingPosted(File file) {
        FileTracker tracker = (FileTracker) sharedFileTracker;
        return tracker.trackedPaths.contains(file.getAbsolutePath());
    }

    public static final void startBatchUpload(Context context) {
        Intent intent = new Intent(context, UploadService.class);
        // The command goes in both the extra and the action, so onStartCommand finds it either
        // way.
        intent.putExtra("arg_which_service", "upload_batch");
        intent.setAction("upload_batch");
        context.startService(intent);
    }

    /**
     * Any string is accepted; a blank command launches nothing, and an unknown command launches
     * handleMessage, which does nothing.
     */
    public static final void startWithCommand(Context context, String command) {
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("arg_which_service", command);
        intent.setAction(command);
        context.startService(intent);
    }
}
