/*
 * Runs one of many unrelated deferred actions on whatever thread executes it, picked by the kind
 * code fixed at construction. Each branch of run() casts owner and payload to the types that
 * branch expects, so a task built with a kind and mismatched objects fails with ClassCastException
 * only when it runs. The branches cover future completion callbacks, resource delivery, typeface
 * and bitmap delivery, view swap animations, error report and metric files, a batching dispatcher
 * loop, a webview input dialog, billing timeouts, sign-in results and calls through a measurement
 * service bridge. Only kind 5 changes payload after construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.internal.play_billing.zzjs;
import com.talravel.android.R;
import com.garralin.Garralin;
import com.garralin.internal.model.Question;

import io.intercom.android.sdk.activities.IntercomSheetActivity;
import io.intercom.android.sdk.errorreporting.ErrorReport;
import io.intercom.android.sdk.metrics.ops.OpsMetricObject;

import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Result;
import kotlin.Unit;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run(); 0 to 28 have their own cases and every other value falls to the
     * default connection branch.
     */
    public final int kind;
    /**
     * Not final because the kind 5 loop replaces it with each next task it pulls from the
     * dispatcher.
     */
    public Object payload;
    public final Object owner;

    /**
     * Builds the current-screen task (kind 28); the entry may be null, in which case run() sends
     * an empty screen, but a null bridge throws NullPointerException here.
     */
    public BackgroundTask(ServiceBridge taskRunner, TimestampedEntry request) {
        super();
        this.kind = 28;
        this.payload = request;
        Objects.requireNonNull(taskRunner);
        this.owner = taskRunner;
    }

    /**
     * Kind 8: writes the payload as the user id under key q.uid while holding the helper's
     * monitor, so other writers that lock the same helper do not interleave with it.
     */
    private final void saveUserId() {
        UXCamHelper helper = ((Garralin) this.owner).e;
        String userId = (String) this.payload;
        synchronized (helper) {
            ((PreferenceStore) helper.primary).preferences.edit().putString("q.uid", userId).apply();
        }
    }

    /**
     * Kind 22: hands the payload task to the holder's callback under the holder's lock; if the
     * callback has been cleared to null the result is dropped.
     */
    private final void deliverResult() {
        ResultHolder holder = (ResultHolder) this.owner;
        synchronized (holder.lock) {
            ResultCallback resultCallback = (ResultCallback) holder.callback;
            if (resultCallback != null) {
                resultCallback.onComplete((Task) this.payload);
            }
        }
    }

    /**
     * Kind 23: owner is the binder and payload the connection state, and every update happens
     * under the state's monitor.
     */
    private final void onServiceConnected() {
        IBinder binder = (IBinder) this.owner;
        ServiceConnectionState serviceConnectionState = (ServiceConnectionState) this.payload;
        synchronized (serviceConnectionState) {
            if (binder != null) {
                try {
                    serviceConnectionState.service = new SessionController(binder);
                } catch (RemoteException remoteException) {
                    // A RemoteException while wrapping the binder fails the connection and leaves
                    // the status unchanged.
                    serviceConnectionState.fail(remoteException.getMessage());
                    return;
                }
                // The status is updated before the follow-up runnable is scheduled on the
                // manager's executor, both while the state's monitor is held.
                serviceConnectionState.status = 2;
                ConnectionRunnable runnable = new ConnectionRunnable(serviceConnectionState, 1);
                ((ScheduledExecutorService) serviceConnectionState.manager.executor).execute(runnable);
                return;
            }
            // A null binder also fails the connection instead of installing a controller.
            serviceConnectionState.fail("Null service connection");
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // Kind 0: delivers a completed future's outcome to the observer.
                FutureObserver observer = (FutureObserver) this.owner;
                Object value;
                try {
                    // the callee can throw this without declaring it
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    // An ExecutionException is unwrapped to its cause, falling back to the
                    // exception itself when the cause is null; runtime exceptions and errors go to
                    // onFailure unchanged.
                    value = FutureUtils.getDone((Future) this.payload);
                } catch (ExecutionException exception) {
                    Throwable cause = exception.getCause();
                    if (cause == null) {
                        observer.onFailure(exception);
                        return;
                    }
                    observer.onFailure(cause);
                    return;
                } catch (RuntimeException | Error exception) {
                    observer.onFailure(exception);
                    return;
                }
                // onSuccess runs outside the try, so an exception it throws propagates instead of
                // being reported as a failure.
                observer.onSuccess(value);
                return;
            }
            case 1: {
                ResourceRequest request = (ResourceRequest) this.payload;
                // Kind 1: the checker runs before any lock is taken; the job's monitor is then
                // always taken inside the request's lock.
                request.checker.check();
                synchronized (request.lock) {
                    ResourceJob job = (ResourceJob) this.owner;
                    synchronized (job) {
                        // Delivery happens only if the job still holds an entry for this request
                        // with the direct executor, so a request removed meanwhile receives
                        // nothing.
                        if (job.callbacks.entries.contains(new CallbackEntry(request, DirectExecutors.DIRECT))) {
                            // The resource is acquired before delivery; a throwable from the
                            // request is rethrown as CallbackException, which skips both
                            // removeCallback and release, while a successful delivery removes the
                            // request's entry.
                            job.resource.acquire();
                            try {
                                request.deliverResource(job.resource, job.dataSource);
                            } catch (Throwable throwable) {
                                throw new CallbackException(throwable);
                            }
                            job.removeCallback(request);
                        }
                        // Reached on both the delivered and the not-registered paths.
                        job.release();
                    }
                }
                return;
            }
            case 2: {
                // Kind 2: payload holds the target and owner is the typeface; a null target drops
                // the typeface.
                FontRequestHolder holder = (FontRequestHolder) this.payload;
                Typeface typeface = (Typeface) this.owner;
                TypefaceTarget target = (TypefaceTarget) holder.target;
                if (target != null) {
                    target.applyTypeface(typeface);
                }
                return;
            }
            case 3: {
                ViewSwapAdapter adapter = (ViewSwapAdapter) this.owner;
                ArrayList pairs = (ArrayList) this.payload;
                // Kind 3: for each pair the old view slides by the offset between its from and to
                // positions while fading out, and the new view slides back to zero translation
                // while fading in; each holder joins runningAnimations before its animation
                // starts.
                for (ViewHolderPair pair : (ArrayList<ViewHolderPair>) pairs) {
                    ArrayList running = adapter.runningAnimations;
                    long duration = adapter.duration;
                    ItemHolder oldHolder = pair.oldHolder;
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    ItemHolder newHolder = pair.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    if (oldView != null) {
                        ViewPropertyAnimator animator = oldView.animate().setDuration(duration);
                        running.add(pair.oldHolder);
                        // Example: fromX 10 and toX 40 give translationX 30; equal positions give
                        // 0, so the view only fades.
                        animator.translationX(pair.toX - pair.fromX);
                        animator.translationY(pair.toY - pair.fromY);
                        animator.alpha(0.0f)
                                .setListener(new ViewSwapAnimationListener(adapter, pair, animator, oldView, 0))
                                .start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator animator = newView.animate();
                        running.add(pair.newHolder);
                        animator.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f)
                                .setListener(new ViewSwapAnimationListener(adapter, pair, animator, newView, 1))
                                .start();
                    }
                }
                // The group is emptied and dropped from the pending groups once all its animations
                // have started.
                pairs.clear();
                adapter.pendingGroups.remove(pairs);
                return;
            }
            case 4: {
                FileStore store = (FileStore) this.owner;
                // Kind 4: nothing happens when the report file is missing.
                File file = store.file;
                if (file.exists()) {
                    EventThread eventThread = (EventThread) ((ConversationTracker) this.payload).get();
                    JsonCodec codec = store.codec;
                    FileReader reader = null;
                    try {
                        reader = new FileReader(file);
                        eventThread.send(codec.gson.fromJson(reader, ErrorReport.class));
                    } catch (Exception exception) {
                        // an unreadable report is dropped together with its file
                    } finally {
                        // The file is deleted and the reader closed whether sending succeeded or
                        // not, so each report file is sent at most once.
                        CharExtensions.delete(file);
                        CharExtensions.close(reader);
                    }
                }
                return;
            }
            case 5: {
                // Kind 5: runs the payload task, then keeps pulling tasks from the dispatcher
                // until none remain; a throwing task goes to the exception handler and does not
                // stop the loop.
                int processed = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable throwable) {
                            ExceptionHandlers.handleException(EmptyContext.INSTANCE, throwable);
                        }
                        Runnable next = ((BoundedDispatcher) this.owner).nextTask();
                        if (next == null) {
                            return;
                        }
                        this.payload = next;
                        // hand the worker back to the underlying dispatcher after a batch of tasks
                        if (++processed >= 16) {
                            // From the sixteenth task on, the worker re-dispatches itself through
                            // the delegate whenever the delegate says dispatch is needed, with
                            // payload already set to the next task; otherwise the count keeps
                            // growing and the check repeats after every later task.
                            BoundedDispatcher dispatcher = (BoundedDispatcher) this.owner;
                            if (DispatcherSupport.isDispatchNeeded(dispatcher.delegate, dispatcher)) {
                                DispatcherSupport.dispatch(dispatcher.delegate, dispatcher, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // A throwable escaping the loop, including one from nextTask or dispatch,
                    // decrements the running worker count under the worker lock and is then
                    // rethrown.
                    BoundedDispatcher dispatcher = (BoundedDispatcher) this.owner;
                    synchronized (dispatcher.workerLock) {
                        BoundedDispatcher.RUNNING_WORKERS.decrementAndGet(dispatcher);
                    }
                    throw throwable;
                }
            }
            case 6: {
                Map arguments = (Map) this.payload;
                // Kind 6: Double.equals is false for a null id or one boxed as another numeric
                // type, so only a Double 27.0 takes the branch that starts the help-center
                // activity with an empty collection list.
                Double appId = (Double) arguments.get("messengerAppId");
                boolean equals = Double.valueOf(27.0).equals(appId);
                WebViewHolder holder = (WebViewHolder) this.owner;
                WebView webView = holder.webView;
                if (equals) {
                    Context context = webView.getContext();
                    List list = Collections.EMPTY_LIST;
                    context.startActivity(IntentFactory.createIntent(context,
                            new HelpCenterCollectionsArgs(list, "legacy_article_search_app"), 12));
                } else {
                    Context context = holder.context;
                    int color = holder.themeColor;
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // No dialog is shown for an activity that is finishing or destroyed.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(context);
                    View view = LayoutInflater.from(context)
                            .inflate(R.layout.intercom_webview_card_input, null, false);
                    // Title, current text and hint come from the label, currentValue and
                    // placeholder arguments; a missing key passes null.
                    builder.setTitle((CharSequence) arguments.get("label"));
                    AutoCompleteTextView input = (AutoCompleteTextView) view.findViewById(R.id.input);
                    input.setText((CharSequence) arguments.get("currentValue"));
                    input.setHint((CharSequence) arguments.get("placeholder"));
                    ColorStateList tint = ColorStateList.valueOf(color);
                    WeakHashMap registry = ViewSupport.registry;
                    input.setBackgroundTintList(tint);
                    builder.setView(view);
                    // The positive listener receives the webview, the input and the full argument
                    // map, while the negative one receives only the input.
                    builder.setPositiveButton(android.R.string.ok,
                            new PositiveClickListener(builder, webView, input, arguments));
                    builder.setNegativeButton(android.R.string.cancel, new ClickListener(2, input));
                    CardDialog dialog = builder.create();
                    // The soft input mode and the button colors are applied after show(); both
                    // buttons take the theme color.
                    dialog.show();
                    dialog.getWindow().setSoftInputMode(5);
                    dialog.getButton(-2).setTextColor(color);
                    dialog.getButton(-1).setTextColor(color);
                }
                return;
            }
            case 7: {
                UploadTask task = (UploadTask) this.owner;
                File directory = task.directory;
                String[] names = directory.list();
                // Kind 7: the metric is written only while the directory holds at most 100
                // entries, and a null list() counts as 0. Example: 100 entries present allows
                // another write, 101 skips it.
                if ((names != null ? names.length : 0) <= 100) {
                    OpsMetricObject metric = (OpsMetricObject) this.payload;
                    task.codec.write(metric, new File(directory, metric.a() + ".json"));
                }
                return;
            }
            case 8:
                this.saveUserId();
                return;
            case 9:
                ((PendingContinuation) this.owner).resumeOn((ResultValue) this.payload, Unit.INSTANCE);
                return;
            case 10: {
                SensorHolder holder = (SensorHolder) this.payload;
                // Kind 10: the view moves from the pending weak map to the attached one before it
                // is bound and updated.
                WeakHashMap pending = (WeakHashMap) holder.pending;
                View view = (View) this.owner;
                pending.remove(view);
                ((WeakHashMap) holder.attached).put(view, Unit.INSTANCE);
                holder.bindView(view);
                holder.updateView(view);
                return;
            }
            case 11: {
                IntercomSheetActivity activity = ((ActivityHolder) this.owner).activity;
                // Kind 11: a missing title key throws NullPointerException from toString; any
                // other value type is converted to its string form.
                String title = ((Map) this.payload).get("title").toString();
                activity.f.setTitle(title);
                return;
            }
            case 12: {
                Future future = (ListenableTask) this.payload;
                // Kind 12: a cancelled future cancels the continuation without reading a result.
                boolean cancelled = future.isCancelled();
                PendingContinuation continuation = (PendingContinuation) this.owner;
                if (!cancelled) {
                    boolean interrupted = false;
                    Object value = null;
                    ExecutionException failure = null;
                    try {
                        // wait for the result without giving up on interrupts
                        while (true) {
                            try {
                                value = future.get();
                                break;
                            } catch (InterruptedException exception) {
                                interrupted = true;
                            }
                        }
                    } catch (ExecutionException exception) {
                        failure = exception;
                    } finally {
                        if (interrupted) {
                            // The interrupt flag is restored after the wait so code further up
                            // still sees the interrupt.
                            Thread.currentThread().interrupt();
                        }
                    }
                    if (failure != null) {
                        Throwable cause = failure.getCause();
                        // A failed future resumes the continuation with the ExecutionException's
                        // cause rather than the wrapper.
                        continuation.resumeWith(Result.constructor_impl(new Result.Failure(cause)));
                        return;
                    }
                    continuation.resumeWith(Result.constructor_impl(value));
                    return;
                }
                continuation.cancel(null);
                return;
            }
            case 13: {
                LogoListener listener =
                        (LogoListener) ((WeakReference) ((WeakRefHolder) this.owner).reference).get();
                if (listener != null) {
                    Bitmap bitmap = (Bitmap) this.payload;
                    listener.host.imageView.setImageBitmap(bitmap);
                }
                return;
            }
            case 14:
                ((SurveyPresenter) ((UXCamHelper) this.owner).primary).show((Question) this.payload);
                return;
            case 15:
                ((BundleReceiver) this.owner).accept((Bundle) this.payload);
                return;
            case 16: {
                SignInFlow flow = (SignInFlow) this.owner;
                SignInResult result = (SignInResult) this.payload;
                // Kind 16: every path ends by disconnecting the sign-in client; the
                // resolve-failure path does so itself before returning early.
                ConnectionStatus status = result.connectionResult;
                if (status.isSuccess()) {
                    AccountResolution resolution = result.accountResponse;
                    // A successful status is expected to carry an account response, which is
                    // checked for null before use.
                    Checks.checkNotNull(resolution);
                    ConnectionStatus resolutionStatus = resolution.status;
                    if (!resolutionStatus.isSuccess()) {
                        String description = String.valueOf(resolutionStatus);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator",
                                "Sign-in succeeded with resolve account failure: ".concat(description), exception);
                        flow.connection.onConnectionFailed(resolutionStatus);
                        flow.signInClient.disconnect();
                        return;
                    }
                    ClientConnection connection = flow.connection;
                    IBinder binder = resolution.accessorBinder;
                    AccountAccessor accessor;
                    if (binder == null) {
                        accessor = null;
                    } else {
                        int version = BinderSupport.version;
                        // A binder from the same process yields its local interface directly;
                        // otherwise a stub forwards calls over the binder.
                        IInterface local = binder.queryLocalInterface(
                                "com.google.android.gms.common.internal.IAccountAccessor");
                        if (local instanceof AccountAccessor) {
                            accessor = (AccountAccessor) local;
                        } else {
                            accessor = new AccountAccessorStub(binder,
                                    "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    Set scopes = flow.scopes;
                    // Both an accessor and the flow's scopes are required; they are stored on the
                    // connection, and the remote service is requested right away only when the
                    // connection is already connected, otherwise they are just stored.
                    if (accessor != null && scopes != null) {
                        connection.accountAccessor = accessor;
                        connection.scopes = scopes;
                        if (connection.connected) {
                            ((BaseRemoteClient) connection.client).getRemoteService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess",
                                new Exception());
                        connection.onConnectionFailed(new ConnectionStatus(4, null, null));
                    }
                } else {
                    // A failed connection status is forwarded unchanged.
                    flow.connection.onConnectionFailed(status);
                }
                flow.signInClient.disconnect();
                return;
            }
            case 17: {
                ApiClient client = (ApiClient) this.payload;
                EventSender sender = (EventSender) this.owner;
                // Kinds 17 to 20 each report a billing timeout with the async-timeout reason; they
                // differ in the code passed to logResult and in how the sender is told: an empty
                // list here, the response alone, notifyListener, or a converted result dispatched
                // to its callback.
                zzjs reason = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingResponse timeout = BillingResponses.TIMEOUT;
                client.logResult(9, timeout, reason);
                ImmutableListBase emptyList = ImmutableLists.empty;
                sender.onQueryResult(timeout, RegularLists.EMPTY);
                return;
            }
            case 18: {
                ApiClient client = (ApiClient) this.payload;
                EventSender sender = (EventSender) this.owner;
                zzjs reason = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingResponse timeout = BillingResponses.TIMEOUT;
                client.logResult(3, timeout, reason);
                sender.onResult(timeout);
                return;
            }
            case 19:
                ((ApiClient) this.payload).notifyListener((EventSender) this.owner, BillingResponses.TIMEOUT,
                        zzjs.EXECUTE_ASYNC_TIMEOUT, null);
                return;
            case 20: {
                ApiClient client = (ApiClient) this.payload;
                EventSender sender = (EventSender) this.owner;
                zzjs reason = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingResponse timeout = BillingResponses.TIMEOUT;
                client.logResult(4, timeout, reason);
                ResponseCallback callback = sender.callback;
                ResultDispatcher.dispatch(ResultMapper.convert(timeout), callback);
                return;
            }
            case 21: {
                ContinuationWrapper wrapper = (ContinuationWrapper) this.owner;
                FirebaseTask resultTask = wrapper.resultTask;
                Task next;
                try {
                    // Kind 21: applies the continuation to the payload task; a TaskException is
                    // unwrapped when its cause is an Exception, and any other exception fails the
                    // result task as is.
                    next = (Task) wrapper.continuation.then((Task) this.payload);
                } catch (TaskException taskException) {
                    if (taskException.getCause() instanceof Exception) {
                        resultTask.setException((Exception) taskException.getCause());
                        return;
                    }
                    resultTask.setException(taskException);
                    return;
                } catch (Exception exception) {
                    resultTask.setException(exception);
                    return;
                }
                // A null continuation result fails the result task; otherwise the wrapper is
                // registered for success, failure and cancellation of the returned task on the
                // pooled executor.
                if (next == null) {
                    resultTask.setException(new NullPointerException("Continuation returned null"));
                } else {
                    PooledExecutor executor = Defaults.pooledConfig;
                    next.addOnSuccessListener(executor, wrapper);
                    next.addOnFailureListener(executor, wrapper);
                    next.addOnCanceledListener(executor, wrapper);
                }
                return;
            }
            case 22:
                this.deliverResult();
                return;
            case 23:
                this.onServiceConnected();
                return;
            case 24: {
                MeasurementHost host = (MeasurementHost) this.owner;
                // Kind 24: clears a conditional property described by the bundle; the name must be
                // non-empty.
                host.verifyThread();
                host.verifyInitialized();
                Bundle bundle = (Bundle) this.payload;
                String name = bundle.getString("name");
                Checks.checkNotEmpty(name);
                BackendState backendState = (BackendState) host.backend;
                // With measurement disabled only a verbose log is written and nothing is cleared.
                if (!backendState.isEnabled()) {
                    DeepLinkLogger logger = backendState.logger;
                    BackendState.requireInitialized(logger);
                    logger.verbose.log("Conditional property not cleared since app measurement is disabled");
                } else {
                    // The property carries only the name, with timestamp 0 and an empty value.
                    ConditionalProperty property = new ConditionalProperty(0L, null, name, "");
                    ValidationResult expiredEvent;
                    try {
                        DeepLinkValidator validator = backendState.validator;
                        BackendState.requireReady(validator);
                        expiredEvent = validator.createEvent(bundle.getString("app_id"),
                                bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), "",
                                bundle.getLong("creation_timestamp"), 0L, true, host.pendingEvents());
                        // Pending events are flushed only when the clear flag is enabled.
                        if (backendState.config.isEnabled(null, FeatureFlags.conditionalClearFlag)) {
                            host.pendingEvents().flush();
                        }
                    } catch (IllegalArgumentException illegalArgumentException) {
                        // An IllegalArgumentException while building the expired event abandons
                        // the clear without logging.
                        return;
                    }
                    ConditionalPropertyEvent event = new ConditionalPropertyEvent(bundle.getString("app_id"), "",
                            property, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"),
                            bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null,
                            bundle.getLong("time_to_live"), expiredEvent);
                    // The expired event and the trigger settings read from the bundle travel with
                    // the clear request; absent longs read as 0 and the absent boolean as false.
                    backendState.serviceBridge().clearConditionalProperty(event);
                }
                return;
            }
            case 25:
                ((MeasurementHost) this.owner).applyEnabled((Boolean) this.payload, true);
                return;
            case 26: {
                BackendState backendState = (BackendState) ((MeasurementHost) this.payload).backend;
                IdentityStore store = backendState.identityStore();
                String identifier = (String) this.owner;
                String current = store.identifier;
                // Kind 26: owner is the new identifier and payload the host, the reverse of most
                // branches. A change is signalled only when a previous identifier existed and
                // differs: null to "a" is silent, "a" to "b" notifies, "a" to "a" does not.
                boolean changed = current != null && !current.equals(identifier);
                store.identifier = identifier;
                if (changed) {
                    backendState.identityStore().onIdentifierChanged();
                }
                return;
            }
            case 27: {
                ServiceBridge bridge = (ServiceBridge) this.owner;
                BackendState backendState = (BackendState) bridge.backend;
                ServiceInterface service = bridge.service;
                // Kinds 27 and 28 need a bound service; without one they only log.
                if (service == null) {
                    DeepLinkLogger logger = backendState.logger;
                    BackendState.requireInitialized(logger);
                    logger.warning.log("Failed to send app backgrounded");
                } else {
                    try {
                        // the callee can throw this without declaring it
                        if (false) {
                            throw (RemoteException) null;
                        }
                        service.sendAppBackgrounded((EventData) this.payload);
                        // markActive runs only after a successful send; a RemoteException is
                        // logged and the bridge is not marked.
                        bridge.markActive();
                    } catch (RemoteException remoteException) {
                        DeepLinkLogger logger = backendState.logger;
                        BackendState.requireInitialized(logger);
                        logger.error.logWithCause(remoteException, "Failed to send app backgrounded to the service");
                    }
                }
                return;
            }
            case 28: {
                ServiceBridge bridge = (ServiceBridge) this.owner;
                ServiceInterface service = bridge.service;
                BackendState backendState = (BackendState) bridge.backend;
                if (service == null) {
                    DeepLinkLogger logger = backendState.logger;
                    BackendState.requireInitialized(logger);
                    logger.error.log("Failed to send current screen to service");
                } else {
                    try {
                        // the callee can throw this without declaring it
                        if (false) {
                            throw (RemoteException) null;
                        }
                        TimestampedEntry entry = (TimestampedEntry) this.payload;
                        // A null entry sends a null screen with timestamp 0, still tagged with the
                        // app's package name.
                        if (entry == null) {
                            service.sendCurrentScreen(null, 0L, null, backendState.context.getPackageName());
                        } else {
                            long timestamp = entry.timestamp;
                            service.sendCurrentScreen(entry.key, timestamp, entry.value,
                                    backendState.context.getPackageName());
                        }
                        bridge.markActive();
                    } catch (RemoteException remoteException) {
                        DeepLinkLogger logger = backendState.logger;
                        BackendState.requireInitialized(logger);
                        logger.error.logWithCause(remoteException, "Failed to send current screen to the service");
                    }
                }
                return;
            }
            default: {
                // Every unlisted kind: owner is the guard and payload the service. The guard's
                // flag is cleared under its monitor, and the service is installed only if the
                // bridge is not already bound, then marked active before the queue is flushed, so
                // the flushed work finds the service set.
                ConnectionGuard guard = (ConnectionGuard) this.owner;
                synchronized (guard) {
                    guard.connected = false;
                    ServiceBridge bridge = guard.bridge;
                    if (!bridge.isServiceBound()) {
                        DeepLinkLogger logger = ((BackendState) bridge.backend).logger;
                        BackendState.requireInitialized(logger);
                        logger.verbose.log("Connected to service");
                        ServiceInterface service = (ServiceInterface) this.payload;
                        bridge.verifyThread();
                        bridge.service = service;
                        bridge.markActive();
                        bridge.flushQueue();
                    }
                }
                return;
            }
        }
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        // Only kind 0 gets a descriptive string naming the class and the observer; other kinds use
        // Object's default.
        if (kind != 0) return super.toString();
        return new StringBuilder(BackgroundTask.class.getSimpleName()).append(",").append((FutureObserver) this.owner).toString();
    }

    /**
     * Builds the kind 20 billing-timeout task; the symbol argument is not stored.
     */
    public BackgroundTask(ApiClient client, EventSender sender, Symbol symbol) {
        super();
        this.kind = 20;
        this.payload = client;
        this.owner = sender;
    }

    /**
     * Owner comes first here, and the boolean is not used.
     */
    public BackgroundTask(Object object, Object object2, boolean value, int kind) {
        this.kind = kind;
        this.owner = object;
        this.payload = object2;
    }

    /**
     * Payload comes before owner here, the reverse of the four-argument constructor.
     */
    public BackgroundTask(int kind, Object object, Object object2) {
        this.kind = kind;
        this.payload = object;
        this.owner = object2;
    }
}
