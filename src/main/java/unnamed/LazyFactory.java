/*
 * Bundles many small lazy computations behind one Function0. kind picks the branch in invoke, and
 * payload is cast to the type that branch needs, so the two must be created together with matching
 * types. The branches build request bodies, caches, database helpers and view models, map a file,
 * or run cleanup and return Unit. Kinds outside 0–28 go to the default branch, which calls produce
 * on a Producer payload.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal;
import androidx.lifecycle.Lifecycle$State;
import androidx.paging.LoadType;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.customer.messaginginapp.ModuleMessagingInApp;
import io.customer.messaginginapp.gist.presentation.hostwindow.InAppMessagingManagerModalStateSource;
import io.customer.messaginginapp.inbox.data.InboxApi;
import io.customer.messaginginapp.state.InAppMessagingManager;
import io.customer.messaginginapp.ui.InlineInAppMessageView;
import io.intercom.android.sdk.m5.preview.ui.IntercomPreviewActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okio.ByteString;

public final class LazyFactory implements Function0 {
    /**
     * Branch selector read by invoke; 0 to 28 have their own branches, and any other value uses
     * the default one.
     */
    public final int kind;
    public final Object payload;

    /**
     * Wraps an action as kind 3; the job handle is accepted but not stored.
     */
    public LazyFactory(Action action, JobHandle jobHandle) {
        this.kind = 3;
        this.payload = action;
    }

    public LazyFactory(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // Patches string values into the request's JSON tree, then serializes the tree to a
            // UTF-8 ByteString. Each entry pairs a key path with a provider, and a null value is
            // skipped. The tree is changed in place, so the patched values remain in jsonTree
            // afterwards.
            case 0: {
                JsonRequestBody body = (JsonRequestBody) this.payload;
                Gson gson = JsonRequestBody.gson;
                JsonElement jsonElement = body.jsonTree;
                Iterator it = body.entries.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ValuePair entry = (ValuePair) it.next();
                        List path = (List) entry.first;
                        String value = ((StringProvider) entry.second).get();
                        if (value == null) {
                            continue;
                        }
                        JsonObject asJsonObject = null;
                        if (jsonElement instanceof JsonObject) {
                            asJsonObject = (JsonObject) jsonElement;
                        }
                        if (asJsonObject == null) {
                            continue;
                        }

                        // Walks every key but the last, stepping into nested objects; a missing
                        // key or a non-object child drops the entry. Example: path [user, name]
                        // with value x sets jsonTree.user.name to x only when user is an object; a
                        // one-key path writes at the root.
                        Iterator keys = CollectionUtilsKt.dropLast(path).iterator();
                        while (keys.hasNext()) {
                            JsonElement child = asJsonObject.get((String) keys.next());
                            asJsonObject = null;
                            if (child instanceof JsonObject) {
                                asJsonObject = (JsonObject) child;
                            }
                            if (asJsonObject == null) {
                                break;
                            }
                        }
                        if (asJsonObject == null) {
                            continue;
                        }

                        // Gson's add replaces any existing member with the same key.
                        asJsonObject.add((String) CollectionUtilsKt.last(path), gson.toJsonTree(value));
                    } else {
                        ByteString.Companion companion = ByteString.Companion;
                        String json = gson.toJson(jsonElement);
                        json.getClass();
                        // Reached once all entries are processed; a root that isn't a JsonObject
                        // is serialized unchanged.
                        return companion.encodeUtf8(json);
                    }
                }
            }
            case 1: {
                LazyByteStringRequestBody body = (LazyByteStringRequestBody) this.payload;
                ByteString.Companion companion = ByteString.Companion;
                String content = body.content.get();
                String str = null;
                if (content != null) {
                    str = content.toString();
                }
                // Null content becomes an empty string, so the result is an empty ByteString
                // rather than null.
                if (str == null) {
                    str = "";
                }
                return companion.encodeUtf8(str);
            }
            case 2:
                return CommonUtils.create((FactorySpec) this.payload);
            case 3:
                ((Action) this.payload).invoke();
                return Boolean.TRUE;
            case 4: {
                File file = (File) this.payload;
                // Unregisters the file's absolute path while holding FileRegistry.lock.
                synchronized (FileRegistry.lock) {
                    FileRegistry.activePaths.remove(file.getAbsolutePath());
                }
                return Unit.INSTANCE;
            }
            case 5: {
                DatabaseConfig config = (DatabaseConfig) this.payload;
                Context context = config.context;
                String name = config.name;
                SQLiteOpenHelper helper;
                // With a name set and useNoBackupDirectory true, the database lives under the
                // no-backup files directory by absolute path; otherwise the name is passed
                // unchanged, including null.
                if (name != null && config.useNoBackupDirectory) {
                    File databaseFile = new File(Objects.requireNonNull(context.getNoBackupFilesDir()), name);
                    ResultCallback callback = new ResultCallback(1);
                    helper = new DatabaseOpenHelper(context, databaseFile.getAbsolutePath(), callback, config.callback, config.allowDataLossOnRecovery);
                } else {
                    ResultCallback callback = new ResultCallback(1);
                    helper = new DatabaseOpenHelper(context, config.name, callback, config.callback, config.allowDataLossOnRecovery);
                }
                // Write-ahead logging is configured on the helper before it is returned.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled);
                return helper;
            }
            case 6: {
                PlatformBridge platformBridge = (PlatformBridge) this.payload;
                BridgeTarget target = (BridgeTarget) platformBridge.target;
                target.reference = null;
                return Unit.INSTANCE;
            }
            case 7: {
                // Maps each supported feature type to a fixed index from 0 to 4; any other type
                // reports a missing branch and yields null.
                int featureIndex;
                switch (((FeatureProvider) this.payload).getFeatureType()) {
                    case DYNAMIC_RANGE:
                        featureIndex = 0;
                        break;
                    case FPS_RANGE:
                        featureIndex = 1;
                        break;
                    case VIDEO_STABILIZATION:
                        featureIndex = 2;
                        break;
                    case IMAGE_FORMAT:
                        featureIndex = 3;
                        break;
                    case RECORDING_QUALITY:
                        featureIndex = 4;
                        break;
                    default:
                        ErrorReporter.noBranchMatched();
                        return null;
                }
                return featureIndex;
            }
            case 8: {
                HelpCenterViewModel viewModel = (HelpCenterViewModel) this.payload;
                // Builds reply styles from the view model's content and options on the default
                // style.
                return ReplyStyles.create(null, StyleDefaults.DEFAULT, viewModel.content, viewModel.options, true);
            }
            case 9: {
                // Builds a memory cache backed by a WeakCache, sized as a share of the app's
                // memory class.
                Context context = (Context) ((DynamicHandler) this.payload).value;
                // The share is 0.2 normally and 0.15 on low-RAM devices; if the service lookup
                // throws, the default stays.
                double percent = 0.2;
                try {
                    Object systemService = context.getSystemService(ActivityManager.class);
                    systemService.getClass();
                    ActivityManager activityManager = (ActivityManager) systemService;
                    if (activityManager.isLowRamDevice()) {
                        percent = 0.15;
                    }
                } catch (Exception e) {
                }
                if ((percent < 0.0) || (percent > 1.0)) {
                    Failures.illegalArgument("percent must be in the range [0.0, 1.0].");
                    return null;
                }
                WeakCache weakCache = new WeakCache(0);
                // Memory class in megabytes, 256 when the lookup fails; the large memory class is
                // used when that application flag bit is set.
                int memoryClass = 256;
                try {
                    Object systemService = context.getSystemService(ActivityManager.class);
                    systemService.getClass();
                    ActivityManager activityManager = (ActivityManager) systemService;
                    if ((context.getApplicationInfo().flags & 1048576) != 0) {
                        memoryClass = activityManager.getLargeMemoryClass();
                    } else {
                        memoryClass = activityManager.getMemoryClass();
                    }
                } catch (Exception e2) {
                }
                // Size in bytes is percent × memoryClass × 1,048,576: 0.2 × 256 gives 53,687,091
                // after truncation, and 0.15 × 256 gives 40,265,318. A non-positive size falls
                // back to a CounterState wrapper.
                long maxSize = (long) (percent * (memoryClass * 1048576L));
                CacheStore memoryCache = maxSize > 0L ? new BoundedCache(maxSize, weakCache) : new CounterState(28, weakCache);
                return new TieredCache(memoryCache, weakCache);
            }
            case 10:
                return InAppMessagingManager.d((InAppMessagingManager) this.payload);
            case 11:
                return InAppMessagingManagerModalStateSource.b((MultiTypeHolder) this.payload);
            case 12:
                return InboxApi.a((InboxApi) this.payload);
            case 13: {
                EmptyStateViewModel viewModel = (EmptyStateViewModel) this.payload;
                return new BufferedEventSource(viewModel.eventBuffer, viewModel.store, new EventBufferBlock(viewModel, null));
            }
            case 14:
                return AnimationUtils.fromContext(((CoroutineScope) this.payload).getCoroutineContext());
            case 15:
                return InlineInAppMessageView.b((InlineInAppMessageView) this.payload);
            case 16: {
                // Looks up the input method service from the context of the view held by the
                // scroll state; a null service fails the getClass check.
                Object systemService = ((View) ((ScrollState) this.payload).view).getContext().getSystemService("input_method");
                systemService.getClass();
                return (InputMethodManager) systemService;
            }
            case 17: {
                // Gets the preview view model from the activity's ViewModelStore, created by a
                // factory over the activity's preview arguments. The key is the default-key prefix
                // plus the class's qualified name; classes without one, such as local or anonymous
                // classes, are rejected.
                IntercomPreviewActivity previewActivity = (IntercomPreviewActivity) this.payload;
                int b5 = IntercomPreviewActivity.b;
                PreviewArgs previewArgs = previewActivity.n();
                FactoryLambda factory = new FactoryLambda(2, previewArgs);
                ComponentActivityState viewModelStore = previewActivity.getViewModelStore();
                ViewModelExtras defaultViewModelCreationExtras = previewActivity.getDefaultViewModelCreationExtras();
                viewModelStore.getClass();
                defaultViewModelCreationExtras.getClass();
                ViewModelProviderImpl provider = new ViewModelProviderImpl(viewModelStore, factory, defaultViewModelCreationExtras);
                ClassReference modelClass = Reflection.classOf(PreviewViewModel.class);
                String str = modelClass.getQualifiedName();
                if (str != null) {
                    return (PreviewViewModel) provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + str);
                }
                Failures.illegalArgument("Local and anonymous classes can not be ViewModels");
                return null;
            }
            case 18: {
                NodeState nodeState = ((NodeHolder) this.payload).node;
                // True unless the node is attached and not released.
                return nodeState.isAttached() && !nodeState.isReleased() ? false : true;
            }
            case 19: {
                ChildNode child = (ChildNode) ((OwnerNode) this.payload).child;
                // Releases the child only when one is present.
                if (child != null) {
                    NotificationBuilderFactory.release(child);
                }
                return Unit.INSTANCE;
            }
            case 20:
                return new BaseInputConnection(((InputViewHolder) this.payload).view, false);
            case 21: {
                // Maps a 4-byte read/write window at the start of the counter file, creating
                // parent directories and growing the file to 4 bytes if it is shorter. The file is
                // closed after mapping, since a mapped buffer stays valid after its channel
                // closes. Any exception is logged and yields null.
                File counterFile = (File) ((DynamicHandler) this.payload).value;
                try {
                    File parentFile = counterFile.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    RandomAccessFile randomAccessFile = new RandomAccessFile(counterFile, "rw");
                    MappedByteBuffer buffer;
                    try {
                        if (randomAccessFile.length() < 4L) {
                            randomAccessFile.setLength(4L);
                        }
                        buffer = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0L, 4L);
                    } catch (Throwable failure) {
                        try {
                            throw failure;
                        } finally {
                            CloseUtils.closeFinally(randomAccessFile, failure);
                        }
                    }
                    randomAccessFile.close();
                    return buffer;
                } catch (Exception e) {
                    DefaultLogLevel.logger.log("Could not map the DataStore version counter (" + e.getMessage() + "); every read will re-check disk.");
                    return null;
                }
            }
            case 22:
                ((EdgeToEdgeDialog) this.payload).onDismissRequest.invoke();
                return Unit.INSTANCE;
            case 23:
                ((DisposableResource) this.payload).dispose();
                return Unit.INSTANCE;
            case 24: {
                // Picks an event from the cache's event list with elementOrNull and returns it
                // only if it is a load-state event for a REFRESH load; anything else yields null.
                List<LoadEvent> events = ((CacheBuilder) ((CachedResult) ((LoadStateSource) this.payload).pager.delegate).cache).events();
                LoadEvent event = (LoadEvent) CollectionUtilsKt.elementOrNull(events);
                if ((event instanceof LoadStateEvent) && ((LoadStateEvent) event).loadType == LoadType.REFRESH) {
                    return (LoadStateEvent) event;
                }
                return null;
            }
            case 25: {
                // Hands out the back stack entry's SavedStateHandle only while the entry is added
                // and not destroyed; otherwise illegalState is reported.
                BackStackEntryState entry = ((NavRequest) this.payload).backStackEntry;
                Object result = null;
                if (!entry.isAdded) {
                    Failures.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
                } else if (entry.lifecycle.currentState == Lifecycle$State.DESTROYED) {
                    Failures.illegalState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
                } else {
                    // The SavedStateViewModel is fetched through a provider over the entry's owner
                    // and default factory, keyed by the default-key prefix plus its qualified
                    // name, and its handle is returned.
                    ProviderHolder holder = ViewModelUtils.createProvider(entry.owner, (ViewModelFactory) entry.defaultFactory.getValue(), 4);
                    ClassReference modelClass = Reflection.classOf(SavedStateViewModel.class);
                    ViewModelProviderImpl provider = (ViewModelProviderImpl) holder.provider;
                    String str = modelClass.getQualifiedName();
                    if (str == null) {
                        Failures.illegalArgument("Local and anonymous classes can not be ViewModels");
                    } else {
                        result = provider.getViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + str);
                    }
                    result = ((SavedStateViewModel) result).handle;
                }
                return result;
            }
            case 26:
                // Forces the holder's lazy value and returns it.
                return (ResolvedValue) ((LazyOwner) this.payload).holder.lazyValue.getValue();
            case 27:
                return ((ModuleMessagingInApp) this.payload).getInboxEventListener();
            case 28: {
                SourceState sourceState = (SourceState) this.payload;
                return new StateWrapper(sourceState);
            }
            // Any kind without its own case, including negative values, treats payload as a
            // Producer.
            default:
                return ((Producer) this.payload).produce();
        }
    }
}
