/*
 * Makes one tagged object play many unrelated roles: the `kind` number fixed at construction picks
 * the role, and `target` holds the object that role works on. Most instance methods cast `target`
 * to the type their role needs: a MediaCodec, a Flutter surface producer, a session controller, a
 * throwable, a camera config, a frame callback or a subscription manager. A call on an instance
 * built for another role fails with a ClassCastException. The session methods take the per-session
 * lock from SessionRegistry.lockFor before they touch session folders, preferences or the
 * controller's primary map. The static helpers do the shared work: they run the offline counter,
 * clear stored preferences and encrypt video files.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Region;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Choreographer;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.ui.NpsView;
import com.uxcam.internals.RecordingOutcome;
import com.uxcam.internals.WorkState;
import com.uxcam.screenaction.log.Verbose;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The interfaces are implemented together so one instance can be handed to whichever callback or
 * adapter its kind serves; only the methods matching the kind's target type are usable on a given
 * instance.
 */
public final class TaggedDelegate implements CodecAdapter, RecordingCallback, ConfigBuilder, RecyclerChildCallback, OrientationEdges, SurfaceProducerDelegate, FlingHandler, ItemSource, FrameHost, SurfaceHolderSource, ViewStateBundle {
    /**
     * Fixed for the object's life; toString and saveState read it, and the first constructor uses
     * it to pick a default target.
     */
    public final int kind;
    /**
     * Mutable role object: runWatched may replace it with a promoted manager, postFrame overwrites
     * it, and stopFrameCallback and release set it to null.
     */
    public Object target;

    /**
     * Kinds 12, 23, 24 and 25 get a sparse array, a single-thread executor, a multi-role holder or
     * a buffer, and any other kind number falls through to an empty Region, which setRegion later
     * fills.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 24:
                this.target = new MultiRoleHolder(new NetworkEnvironment(), new BlurProcessor(6, false), null);
                break;
            case 12:
                this.target = new SparseArray();
                break;
            case 23:
                this.target = Executors.newSingleThreadExecutor();
                break;
            case 25:
                this.target = BufferFactory.create(0, 10, null, 4);
                break;
            default:
                this.target = new Region();
                break;
        }
    }

    /**
     * The generic cast is erased at runtime, so any Throwable, checked or not, is thrown as is
     * without wrapping or a throws clause; the RuntimeException return type only lets callers
     * write `throw rethrow(th)` so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Leaves target null; the boolean only picks this overload, so target must be set later, for
     * example by postFrame, before any method that reads it.
     */
    public TaggedDelegate(int kind, boolean z) {
        this.kind = kind;
    }

    public TaggedDelegate(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    public TaggedDelegate(CheckboxQuestionRenderer renderer, ViewGroup group) {
        this.kind = 20;
        this.target = group;
    }

    public TaggedDelegate(ConfigSource source, ConfigHolder holder, LockObject lockObject) {
        this.kind = 17;
        this.target = holder;
    }

    /**
     * Calling getClass on the argument makes a null throwable fail here with NullPointerException
     * instead of later in buildCrashReport.
     */
    public TaggedDelegate(Throwable th) {
        this.kind = 29;
        th.getClass();
        this.target = th;
    }

    public TaggedDelegate(View view) {
        this.kind = 6;
        // On API 30 and above the controller built for that level is used, and it also gets the
        // view set on its field; older levels get the legacy controller.
        if (Build.VERSION.SDK_INT >= 30) {
            ImeVisibilityController controller = new ImeVisibilityController(14, view);
            controller.view = view;
            this.target = controller;
        } else {
            this.target = new LegacyImeController(14, view);
        }
    }

    public TaggedDelegate(MutableConfig config) {
        this.kind = 7;
        this.target = config;
        // Rejects a config already bound to some class other than the stream-sharing target; an
        // absent class or that same class passes.
        Class cls = (Class) config.retrieve(ConfigKeys.TARGET_CLASS, null);
        if (cls != null && !cls.equals(StreamSharingTarget.class)) {
            TinkAeadSerializer.throwIllegalArgument(this, ": ", cls, "Invalid target class configuration for ");
            throw null;
        }
        // The capture type and target class are written over any earlier values, while the target
        // name below is only filled in when missing.
        config.insert(CameraOptions2.CAPTURE_TYPE_OPTION, UseCaseConfigFactory.CaptureType.STREAM_SHARING);
        config.insert(ConfigKeys.TARGET_CLASS, StreamSharingTarget.class);
        if (config.retrieve(ConfigKeys.TARGET_NAME, null) == null) {
            // The name is the canonical class name, a dash and a random UUID, so each
            // stream-sharing config built without a name gets a distinct one.
            config.insert(ConfigKeys.TARGET_NAME, StreamSharingTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
    }

    public TaggedDelegate(SessionController controller, UploadQuotaTracker tracker) {
        this.kind = 28;
        this.target = controller;
    }

    /**
     * Returns two endpoint URLs for one key: the first uses the hash of the whole input, the
     * second the hash of the part after an optional region prefix. Both go through the same region
     * and adapter.
     */
    public static Pair2 hashKeyPair(String str) throws NoSuchAlgorithmException {
        str.getClass();
        // Splits on dashes; only the first piece is examined as a possible region.
        List list = StringSplitter.split(str, new String[]{"-"}, 0, 6);
        String str2 = (String) CollectionUtilsKt.firstOrNull(list);
        String lowered;
        if (str2 != null) {
            lowered = str2.toLowerCase(Locale.ROOT);
            lowered.getClass();
        } else {
            lowered = "";
        }
        // Default region and rest; they stay unchanged unless the prefix test below passes.
        String str3 = "us";
        String str4 = str;
        // A leading segment of 2-3 letters or digits is taken as the region; the rest is hashed separately
        int length = lowered.length();
        // Only a 2 or 3 character first piece is considered. For "EU-abc-def" the first piece
        // lowers to "eu" and passes, so the region becomes "eu" and the rest becomes "abc-def".
        // For "abcd-x" or a lone "eu" with no dash, the region stays "us" and the rest is the
        // whole input.
        if (2 <= length && length < 4) {
            boolean valid = true;
            for (int i = 0; i < lowered.length(); i++) {
                if (!Character.isLetterOrDigit(lowered.charAt(i))) {
                    valid = false;
                    break;
                }
            }
            if (valid && list.size() > 1) {
                str3 = lowered;
                // Re-joins the remaining pieces with the same dash, so inner dashes of the rest
                // survive.
                str4 = CollectionUtilsKt.joinToString(CollectionUtilsKt.tail(list), "-", null, null, null, 62);
            }
        }
        Charset charset = CharsetConstants.utf8;
        // The full hash covers the original string, region and case included, so the two hashes
        // differ only when a region prefix was split off.
        byte[] bytes = str.getBytes(charset);
        bytes.getClass();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        digest.getClass();
        // Each SHA-256 digest byte is formatted as hex and joined with no separator before
        // normalizing.
        String fullHash = StringSplitter.normalize(ArrayExtensions.joinToString(digest, "", FilterFunction.FORMAT_HEX_BYTE, 30));
        byte[] bytes2 = str4.getBytes(charset);
        bytes2.getClass();
        byte[] digest2 = MessageDigest.getInstance("SHA-256").digest(bytes2);
        digest2.getClass();
        String restHash = StringSplitter.normalize(ArrayExtensions.joinToString(digest2, "", FilterFunction.FORMAT_HEX_BYTE, 30));
        ConfigDefaults defaults = ConfigDefaults.INSTANCE;
        // The URL adapter is created on first use and stored on the provided config, so later
        // calls reuse the same instance.
        ConfigDefaults provided = ConfigProvider.get();
        MultiPurposeAdapter adapter = provided.urlAdapter;
        if (adapter == null) {
            adapter = new MultiPurposeAdapter(27);
            provided.urlAdapter = adapter;
        }
        return new Pair2(adapter.getEndpointUrl(str3, fullHash), adapter.getEndpointUrl(str3, restHash));
    }

    /**
     * Encrypts the given file, then deletes both the source and the resolver's work file before
     * logging completion.
     */
    public static File processVideoEncryption(File file) {
        EndpointResolver resolver = new EndpointResolver(file);
        resolver.encrypt();
        FileUtils.delete(file);
        FileUtils.delete((File) resolver.workFile);
        HashMap params = new HashMap();
        params.put("site_of_error", "VideoPostProcessor::processEncryption()");
        AnalyticsLogger.log("[ #event# ]".replace("#event#", "Video Encryption Complete"), params);
        // The returned path is built by name as video.zip in the source's folder rather than taken
        // from the resolver.
        return new File(file.getParentFile(), "video.zip");
    }

    /**
     * Acts only when the session is non-null and has no backend session id; with no app context it
     * logs and does nothing else.
     */
    public static void uploadSession(RequestConfig session, String str) {
        if (session == null) {
            return;
        }
        if (!FileUtils.isPresent(session.backendSessionId)) {
            Context context = FileUtils.appContext;
            if (context == null) {
                Verbose.debugW(new SessionLogMessage(str, 26), Verbose.LogTag.SESSION_UPLOAD);
                return;
            }
            try {
                // Any exception from the offline counter is caught and logged under the
                // session-upload tag, so callers continue their cleanup.
                new OfflineSessionCounter(new UploadContext(context, 0)).run();
            } catch (Exception e) {
                Verbose.debugW(new SessionLogMessage(str, 27), Verbose.LogTag.SESSION_UPLOAD);
            }
        }
    }

    /**
     * Removes the stored preference keys for one session: always the mobile-data override key
     * derived from the first argument, and when the second argument is non-empty, its own key, its
     * verification response key and its verification cache key.
     */
    public static void clearVerificationPrefs(String str, String str2) {
        Context context = FileUtils.appContext;
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("UXCamPreferences", 0);
        String overrideKey = ResourceUtils.resolveString("override_mobile_data_data_only_setting_", str);
        if (sharedPreferences != null) {
            // apply writes asynchronously, and each removal is a separate edit, so each key is
            // dropped independently.
            sharedPreferences.edit().remove(overrideKey).apply();
        }
        // A null backend id is treated as empty, which skips every removal after the override key.
        if (str2 == null) {
            str2 = "";
        }
        if (!str2.isEmpty()) {
            if (sharedPreferences != null) {
                sharedPreferences.edit().remove(str2).apply();
            }
            String concat = "verification_response_".concat(str2);
            if (sharedPreferences != null) {
                sharedPreferences.edit().remove(concat).apply();
            }
        }
        if (str2 != null && !str2.isEmpty()) {
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("UXCamPreferences", 0);
            // This key uses the string's hashCode, so for "abc" it is the prefix followed by
            // 96354.
            String str3 = "verification_cache_session_" + str2.hashCode();
            if (sharedPreferences2 != null) {
                sharedPreferences2.edit().remove(str3).apply();
            }
        }
    }

    /**
     * Returns false when the session is locked or still has a data or video file. Otherwise it
     * returns true, but it deletes files and discards the session only when the session is not the
     * current one.
     */
    public boolean cleanupIfIncomplete(RequestConfig session) {
        SessionController controller = (SessionController) this.target;
        String str = session.sessionId;
        ReentrantLock lock = SessionRegistry.lockFor(str);
        lock.lock();
        try {
            boolean readyToComplete = controller.isSessionLocked(str);
            if (readyToComplete) {
                return false;
            }
            File dataFile = session.dataFile;
            // Checks the recorded file paths first; the folder scan below runs only when one of
            // them is missing.
            boolean hasData = dataFile != null && dataFile.exists();
            File videoFile = session.videoFile;
            boolean hasVideo = videoFile != null && videoFile.exists();
            if (hasData && hasVideo) {
                return false;
            }
            File sessionFolder = session.sessionFolder;
            boolean hasSessionFiles = sessionFolder != null && sessionFolder.exists();
            if (hasSessionFiles) {
                File[] listFiles = sessionFolder.listFiles();
                if (listFiles != null) {
                    for (File sessionFile : listFiles) {
                        String name = sessionFile.getName();
                        // A file counts as data when its name starts with "data"; the scan stops
                        // as soon as both kinds are found.
                        if (!hasData && name.startsWith("data") && sessionFile.exists()) {
                            hasData = true;
                        }
                        if (!hasVideo && StorageDirs.isVideoFile(name) && sessionFile.exists()) {
                            hasVideo = true;
                        }
                        if (hasData && hasVideo) {
                            break;
                        }
                    }
                }
            }
            if (hasData || hasVideo) {
                return false;
            }
            // The current session is never deleted here even though the method still reports it as
            // empty.
            if (!SessionIdUtils.isSameSession(str, SessionIdUtils.currentSessionId())) {
                cleanupSessionFiles(session);
                controller.discardSession(str);
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Extends the view's bottom by its optical inset and bottom margin: bottom 100, inset 4 and
     * margin 8 give 112. The layout params must be InsetLayoutParams or the cast fails.
     */
    @Override
    public int bottomEdgeWithMargin(View view) {
        return view.getBottom() + ((InsetLayoutParams) view.getLayoutParams()).opticalInsets.bottom + ((InsetLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    /**
     * Looks in three places in order: the controller's known sessions, then upload manifests whose
     * local id matches, then a folder of that name under the sessions directory. Returns null when
     * none is found.
     */
    public RequestConfig loadSession(String str) {
        SessionController controller = (SessionController) this.target;
        RequestConfig session = controller.findSession(str);
        if (session == null) {
            Iterator it = controller.listUploadManifests().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SessionState2 state = (SessionState2) it.next();
                if (str.equals(state.localSessionId)) {
                    session = controller.getOrCreateSessionFor(state);
                    break;
                }
            }
        }
        // The disk scan also runs for a known session that lacks a folder, and it fills only the
        // fields still null.
        if (session == null || session.sessionFolder == null) {
            File file = new File(StorageDirs.getSessionsDirectory(true), str);
            if (file.exists()) {
                if (session == null) {
                    // A session rebuilt from disk takes the folder's last-modified time.
                    session = new RequestConfig(file.lastModified(), str);
                }
                session.updateFromFolder(file);
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file2 : listFiles) {
                        String name = file2.getName();
                        // Because of the else-if, one file fills at most one field, and only the
                        // first matching data file and first video file are kept.
                        if (session.dataFile == null && name.startsWith("data")) {
                            session.dataFile = file2;
                            if (file2.getParentFile() != null) {
                                session.sessionFolder = file2.getParentFile();
                            }
                        } else if (session.videoFile == null && StorageDirs.isVideoFile(name)) {
                            session.videoFile = file2;
                            if (file2.getParentFile() != null) {
                                session.sessionFolder = file2.getParentFile();
                            }
                        }
                    }
                }
                // A folder without any video file marks the session as having no video, which lets
                // completeSession treat video as done.
                if (session.videoFile == null) {
                    session.hasVideo = false;
                }
            }
        }
        if (session != null) {
            SessionController.loadSessionId(session);
        }
        return session;
    }

    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(i);
        if (childAt != null) {
            // The child's animation is cleared before removal; removeViewAt still runs when no
            // child exists at that index.
            RecyclerView.F(childAt);
            ChildHolderState holderState = recyclerView.l;
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    /**
     * Runs block while the snapshot observes reads on behalf of receiver, and returns block's
     * result. A manager holding one channel is first promoted to a multi-channel manager when a
     * different receiver arrives.
     */
    public Object runWatched(Receiver receiver, Function0 block) {
        if ((AbstractDataHolder) this.target == null) {
            // A null target means the manager was disposed; the fail helper reports that state.
            StateChecks.fail("Called runAndWatch on a manager that has been disposed of");
        }
        AbstractDataHolder holder = (AbstractDataHolder) this.target;
        if (holder instanceof SingleChannelManager) {
            SingleChannelManager single = (SingleChannelManager) holder;
            ChannelKey key = single.channelKey;
            if (key != null && !key.equals(receiver)) {
                // Promotion copies every existing subscription, each tagged with the first
                // channel's key, into the new manager before it replaces target.
                MultiChannelManager multi = new MultiChannelManager();
                ChannelKey firstKey = single.channelKey;
                if (firstKey == null) {
                    StateChecks.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second");
                }
                SlotTable slotTable = single.slotTable;
                ArrayList discardPile = multi.subscriptions;
                if (slotTable == null) {
                    // Without a slot table the single manager holds one value directly, which
                    // becomes the only copied subscription.
                    Object request = single.singleValue;
                    request.getClass();
                    discardPile.add(new ChannelSubscription(firstKey, request));
                } else {
                    Object[] array = slotTable.slots;
                    long[] controlBytes = slotTable.controlBytes;
                    // This is the index of the last control word scanned; with fewer than two
                    // words nothing is scanned.
                    int size = controlBytes.length - 2;
                    if (size >= 0) {
                        int i = 0;
                        // Each control word covers eight slots; a byte below 0x80 marks an occupied slot
                        while (true) {
                            long j = controlBytes[i];
                            // Words that fail this mask test are skipped whole; the others are
                            // checked byte by byte.
                            if ((((~j) << 7) & j & -9187201950435737472L) != -9187201950435737472L) {
                                // Every word before the last scans 8 slots and the last scans 7:
                                // when i is below size, i - size is negative, its complement is
                                // non-negative and the shift yields 0, but when i equals size the
                                // complement is -1 and the shift yields 1.
                                int shr = 8 - ((~(i - size)) >>> 31);
                                int i2 = 0;
                                while (i2 < shr) {
                                    if ((255 & j) < 128) {
                                        // Slot index is word index times eight plus byte position,
                                        // so byte 3 of word 2 maps to slot 19.
                                        Object object = array[(i << 3) + i2];
                                        discardPile.add(new ChannelSubscription(firstKey, object));
                                        // Shifting right by eight brings the next slot's control
                                        // byte into the low bits for the next check.
                                        j >>= 8;
                                        i2++;
                                    } else {
                                        j >>= 8;
                                        i2++;
                                    }
                                }
                                // A short word can only be the last one, so scanning stops there.
                                if (shr != 8) {
                                    break;
                                }
                            }
                            if (i == size) {
                                break;
                            }
                            i++;
                        }
                    }
                }
                multi.reset();
                single.finish();
                this.target = multi;
            }
        }
        AbstractDataHolder current = (AbstractDataHolder) this.target;
        current.getClass();
        Function1 unit = current.createTransform(receiver);
        // Order matters: the snapshot is created with the receiver's transform, the filter is set,
        // block runs inside the entered snapshot, the previous snapshot is restored and this one
        // is closed, and only then is the filter reset.
        StateSnapshot snapshot = ListenerRegistry2.current().takeSnapshot(unit);
        current.setFilter(receiver);
        Object result;
        try {
            StateSnapshot previous = snapshot.enter();
            try {
                result = block.invoke();
            } finally {
                StateSnapshot.restore(previous);
            }
        } finally {
            snapshot.close();
        }
        current.reset();
        return result;
    }

    public void setRegion(RectData rect) {
        ((Region) this.target).set(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void applyParameters(Bundle bundle) {
        ((MediaCodec) this.target).setParameters(bundle);
    }

    /**
     * Always passes offset 0; the first argument is the buffer index, the long is the presentation
     * time and the last int is the flags.
     */
    @Override
    public void queueSecureBuffer(int i, SecureBufferInfo bufferInfo, long j, int i2) {
        ((MediaCodec) this.target).queueSecureInputBuffer(i, 0, bufferInfo.cryptoInfo, j, i2);
    }

    @Override
    public void saveState(Bundle bundle) {
        // Both the kind and the target are handed to the saver, which decides what goes into the
        // bundle.
        new QuestionStateSaver(this.kind, this.target).writeTo(bundle);
    }

    /**
     * Parameters map as index, size, flags and time, reordered into MediaCodec's index, offset 0,
     * size, time and flags.
     */
    @Override
    public void queueBuffer(int i, int i2, int i3, long j) {
        ((MediaCodec) this.target).queueInputBuffer(i, 0, i2, j, i3);
    }

    /**
     * Requires an active recording and does nothing if it has already finished. Otherwise it
     * finishes with code 8 when no error is pending and 6 when one is.
     */
    @Override
    public void onEncodingError(Throwable th) {
        RecorderController recorder = (RecorderController) this.target;
        HttpStatusUtils.require("In-progress recording shouldn't be null", recorder.activeRecording != null);
        if (!recorder.activeRecording.finished) {
            Logger4.log("Recorder", "Encodings end with error: " + th);
            recorder.finishRecording(recorder.pendingError == null ? 8 : 6, th);
        }
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void flush() {
    }

    /**
     * Ignores the index and always returns the single held item.
     */
    @Override
    public SurfaceHolderItem get(int i) {
        return (SurfaceHolderItem) this.target;
    }

    @Override
    public int getHeight() {
        return ((TextureRegistry.SurfaceProducer) this.target).getHeight();
    }

    @Override
    public long getId() {
        return ((TextureRegistry.SurfaceProducer) this.target).id();
    }

    @Override
    public Surface getSurface() {
        return ((TextureRegistry.SurfaceProducer) this.target).getSurface();
    }

    @Override
    public int getWidth() {
        return ((TextureRegistry.SurfaceProducer) this.target).getWidth();
    }

    @Override
    public int topEdgeWithMargin(View view) {
        return view.getTop() - ((InsetLayoutParams) view.getLayoutParams()).opticalInsets.top - ((InsetLayoutParams) view.getLayoutParams()).topMargin;
    }

    /**
     * Returns the live mutable config, so changes through it are seen by later calls.
     */
    @Override
    public MutableConfig getUseCaseConfig() {
        return (MutableConfig) this.target;
    }

    @Override
    public CameraOptions2 toStreamAdapter() {
        // Builds the adapter from ImmutableOptions.copyOf of the current config.
        return new StreamSharingConfig(ImmutableOptions.copyOf((MutableConfig) this.target));
    }

    /**
     * Turns a session folder into a final outcome: NO_FOLDER when the directory is missing,
     * LOCAL_ONLY when the resulting request is neither cancel-pending nor cancel-completed, and
     * otherwise ALREADY_CANCELLED or RECORDED depending on the stored state.
     */
    public RecordingOutcome finalizeRecording(
        int outcomeCode,
        String sessionId,
        String verificationUrl) {
        ReentrantLock lock = SessionRegistry.lockFor(sessionId);
        lock.lock();
        String str;
        SessionState2 state;
        SessionState2 request;
        try {
            File file = new File(StorageDirs.getSessionsDirectory(true), sessionId);
            if (!file.isDirectory()) {
                return RecordingOutcome.NO_FOLDER;
            }
            state = SessionRegistry.findSessionState(sessionId);
            // The URL source is chosen in order: the stored backend session id, then the passed
            // URL if it is present, then the id read from the folder.
            if (state != null && (str = state.backendSessionId) != null) {
                verificationUrl = str;
            }
            if (!FileUtils.isPresent(verificationUrl)) {
                verificationUrl = FileUtils.readFolderId(file);
            }
            String verified = FileUtils.sanitize(verificationUrl);
            // A cancelled state skips the cached verification URL lookup and passes null instead.
            String cachedUrl = state != null && state.cancelled ? null : TypeTaggedFactory.readVerificationUrl(FileUtils.appContext, verified);
            request = ((SessionController) this.target).getOrCreateRequest(new TaskSpec(sessionId, file, verified, cachedUrl, file.lastModified(), null), outcomeCode);
            ((ConcurrentHashMap) ((SessionController) this.target).primary).remove(sessionId);
        } finally {
            lock.unlock();
        }
        boolean isAlreadyCancelled = state != null && state.cancelled;
        // Cancelling the scheduled upload happens after unlocking; a failure is only logged and
        // does not change the outcome.
        if (!isAlreadyCancelled) {
            try {
                Context context = FileUtils.appContext;
                if (context != null) {
                    ScheduleDispatcher.cancelScheduledUpload(context, sessionId);
                }
            } catch (Exception e) {
                Verbose.debugW(new ErrorLogMessage2(14, e), Verbose.LogTag.SESSION_UPLOAD);
            }
        }
        if (!request.isCancelPending() && !request.isCancelCompleted()) {
            return RecordingOutcome.LOCAL_ONLY;
        }
        return isAlreadyCancelled ? RecordingOutcome.ALREADY_CANCELLED : RecordingOutcome.RECORDED;
    }

    /**
     * The animation runs from 0 toward the second value, and the initial value is the first
     * value's magnitude with the second value's sign: -3 and 5 give 3. A suspension marker is
     * returned unchanged so the coroutine can resume later.
     */
    @Override
    public Object animateScroll(EffectsController controller, Float f, Float f2, Function1 function, DelegatingContinuation continuation) {
        float floatValue2 = f.floatValue();
        float floatValue = f2.floatValue();
        ScrollAnimationState state = ScopeFactory.createAnimation(0.0f, floatValue, 28);
        float abs = Math.abs(floatValue2);
        Object outcome = FlutterLaunchManager.animate(controller, Math.signum(floatValue) * abs, floatValue2, state, (ScrollSpec) this.target, function, continuation);
        if (outcome == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        return (ScrollResult) outcome;
    }

    @Override
    public int getItemCount() {
        return ((ItemProvider) this.target).count();
    }

    /**
     * Builds crash JSON holding the exception class name, its message (empty when null) and a call
     * stack of at most 100 frames. Any exception, including JSON errors, is rethrown unchecked.
     */
    public JSONObject buildCrashReport() {
        try {
            ((Throwable) this.target).getClass();
            String name = ((Throwable) this.target).getClass().getName();
            String str = ((Throwable) this.target).getMessage();
            if (str == null) {
                str = "";
            }
            StackTraceElement[] stackTrace = ((Throwable) this.target).getStackTrace();
            stackTrace.getClass();
            List<String> frames = StackTraceConverter.convert(stackTrace);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("UnhandledExceptionName", name);
            jSONObject.put("UnhandledExceptionReason", str);
            JSONArray jSONArray = new JSONArray();
            int i = 0;
            for (String str2 : frames) {
                int next = i + 1;
                if (i >= 0) {
                    jSONArray.put(str2);
                    // After the 100th frame, at index 99, the marker is added and the loop ends:
                    // 150 frames give 101 entries, and exactly 100 frames also end with the
                    // marker.
                    if (i >= 99) {
                        jSONArray.put("---BACKTRACE STOPPED AT 100 ENTRIES---");
                        break;
                    }
                    i = next;
                } else {
                    BlockListFactory.checkIndexOverflow();
                    throw null;
                }
            }
            jSONObject.put("UnhandledExceptionCallStack", jSONArray);
            return jSONObject;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        List list = (List) obj;
        Logger4.log("Recorder", "Encodings end successfully.");
        RecorderController recorder = (RecorderController) this.target;
        // Success finishes the recording with the code and data already stored on the recorder.
        recorder.finishRecording(recorder.successCode, recorder.successData);
    }

    @Override
    public int getRemainingCount() {
        ItemProvider i = (ItemProvider) this.target;
        // Remaining equals the total minus the consumed count, so 10 total with 4 consumed gives
        // 6.
        return i.totalCount - i.consumedCount();
    }

    /**
     * Removes only the callback that postFrame stored last, tolerates none being stored, and then
     * clears target.
     */
    public void stopFrameCallback() {
        PendingFrameCallback callback = (PendingFrameCallback) this.target;
        if (callback != null) {
            Choreographer.getInstance().removeFrameCallback(callback);
        }
        this.target = null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 8:
                return super.toString() + "{fragment=" + ((ViewFragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Completes a session when its data is ready and either it has no video or its recording is
     * active. The caller that removes the session from the primary map does all the cleanup; if
     * the entry was already gone, this call only logs.
     */
    public void completeSession(RequestConfig session) {
        SessionController controller = (SessionController) this.target;
        String str = session.sessionId;
        ReentrantLock lock = SessionRegistry.lockFor(str);
        lock.lock();
        try {
            boolean readyToComplete = controller.isSessionLocked(str);
            if (readyToComplete) {
                return;
            }
            boolean dataReady = session.readyToComplete;
            boolean videoDone = !session.hasVideo || session.recordingActive;
            if (dataReady && videoDone) {
                RequestConfig removed = (RequestConfig) ((ConcurrentHashMap) controller.primary).remove(str);
                if (removed == null) {
                    Verbose.debugD(new SessionLogMessage(str, 28), Verbose.LogTag.SESSION_UPLOAD);
                } else {
                    // State is set to COMPLETED before the folder is cleared and files are
                    // removed, and only then is the session discarded.
                    controller.setSessionState(str, WorkState.COMPLETED);
                    SessionController.clearDirectory(session.sessionFolder);
                    cleanupSessionFiles(session);
                    controller.discardSession(str);
                    Verbose.debugI(new SessionCompleteLog(str, session), Verbose.LogTag.SESSION_UPLOAD);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void release() {
        ((TextureRegistry.SurfaceProducer) this.target).release();
        // Target is cleared, so any later surface call on this instance fails with a
        // NullPointerException.
        this.target = null;
    }

    @Override
    public void resize(int i, int i2) {
        ((TextureRegistry.SurfaceProducer) this.target).setSize(i, i2);
    }

    @Override
    public void scheduleFrame() {
        ((TextureRegistry.SurfaceProducer) this.target).scheduleFrame();
    }

    /**
     * A missing file only drops the session from the primary map. Otherwise the method runs the
     * offline counter and clears preferences for the known session, then deletes the file and
     * discards the session, all under its lock.
     */
    public void cancelSession(File file, String str) {
        SessionController controller = (SessionController) this.target;
        ReentrantLock lock = SessionRegistry.lockFor(str);
        lock.lock();
        try {
            if (!file.exists()) {
                ((ConcurrentHashMap) controller.primary).remove(str);
                return;
            }
            RequestConfig session = controller.findSession(str);
            uploadSession(session, "[CANCEL_CLEANUP]");
            clearVerificationPrefs(str, session != null ? session.backendSessionId : null);
            FileUtils.delete(file);
            controller.discardSession(str);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public View getChildView(int i) {
        return ((ItemProvider) this.target).viewAt(i);
    }

    @Override
    public void start() {
    }

    @Override
    public void shutdown() {
    }

    /**
     * Stores the callback in target before posting so stopFrameCallback can remove it; posting
     * again overwrites the reference to the earlier callback.
     */
    public void postFrame(Function0 function) {
        PendingFrameCallback callback = new PendingFrameCallback(3, function);
        this.target = callback;
        Choreographer.getInstance().postFrameCallback(callback);
    }

    /**
     * Takes no lock itself; cleanupIfIncomplete and completeSession call it while holding the
     * session lock. A locked session is left untouched.
     */
    public void cleanupSessionFiles(RequestConfig session) {
        SessionController controller = (SessionController) this.target;
        String str = session.sessionId;
        if (controller.isSessionLocked(str)) {
            return;
        }
        uploadSession(session, "[SESSION-CLEANUP]");
        clearVerificationPrefs(str, session.backendSessionId);
        File file = session.sessionFolder;
        if (file != null && file.exists()) {
            File file2 = new File(file, "UXCamDebugLog.log");
            // With debug logging enabled and a log present, every file except the log is deleted
            // and the folder is kept; otherwise the whole folder goes.
            if (file2.exists() && UploadQuotaTracker.isDebugLogEnabled()) {
                Set singleton = Collections.singleton("UXCamDebugLog.log");
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File file3 : listFiles) {
                        if (!singleton.contains(file3.getName())) {
                            FileUtils.delete(file3);
                        }
                    }
                }
                Verbose.debugD(new ZipFailedLogMessage(file, 17), Verbose.LogTag.SESSION_UPLOAD);
                return;
            }
            FileUtils.delete(file);
            Verbose.debugD(new ZipFailedLogMessage(file, 18), Verbose.LogTag.SESSION_UPLOAD);
            return;
        }
        // Without a folder, the data and video files are deleted one by one, and a log line is
        // written only when a delete succeeds.
        File file4 = session.dataFile;
        if (file4 != null && file4.exists() && file4.delete()) {
            Verbose.debugD(new ZipFailedLogMessage(file4, 19), Verbose.LogTag.SESSION_UPLOAD);
        }
        File file5 = session.videoFile;
        if (file5 != null && file5.exists() && file5.delete()) {
            Verbose.debugD(new ZipFailedLogMessage(file5, 19), Verbose.LogTag.SESSION_UPLOAD);
        }
    }

    /**
     * Removes a session's upload folder when nothing worth keeping remains. An empty folder is
     * removed at once; a kept debug log, any data file or any video file leaves it in place.
     */
    public void cleanupUploadFolder(File file, String str) {
        SessionController controller = (SessionController) this.target;
        ReentrantLock lock = SessionRegistry.lockFor(str);
        lock.lock();
        try {
            boolean readyToComplete = controller.isSessionLocked(str);
            if (readyToComplete) {
                return;
            }
            boolean hasData = file.exists();
            if (hasData) {
                File[] listFiles = file.listFiles();
                if (listFiles == null || listFiles.length == 0) {
                    uploadSession(controller.findSession(str), "[EMPTY-FOLDER]");
                    clearVerificationPrefs(str, FileUtils.readFolderId(file));
                    FileUtils.delete(file);
                    controller.discardSession(str);
                    Verbose.debugD(new SessionRecoveryLogMessage(str, 0), Verbose.LogTag.SESSION_UPLOAD);
                    return;
                }
                boolean debugLogEnabled = UploadQuotaTracker.isDebugLogEnabled();
                for (File file2 : listFiles) {
                    if ("UXCamDebugLog.log".equals(file2.getName())) {
                        // With debug logging enabled, a debug log keeps the whole folder; with it
                        // disabled, the log itself is deleted.
                        if (debugLogEnabled) {
                            return;
                        }
                        file2.delete();
                    }
                }
                // This loop uses the listing taken before the log deletion, but the log's name
                // matches neither test, so the result is the same.
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.startsWith("data") || StorageDirs.isVideoFile(name)) {
                        return;
                    }
                }
                clearVerificationPrefs(str, FileUtils.readFolderId(file));
                FileUtils.delete(file);
                controller.discardSession(str);
                Verbose.debugD(new SessionLogMessage(str, 29), Verbose.LogTag.SESSION_UPLOAD);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Under the session lock, deletes every file in the folder except the upload manifest, and the
     * debug log when debug logging is enabled. It then clears recovery files for the folder.
     */
    public void deleteExtraFiles(File file, String str) {
        ReentrantLock lock = SessionRegistry.lockFor(str);
        lock.lock();
        try {
            HashSet set = new HashSet();
            set.add("upload_manifest.json");
            if (UploadQuotaTracker.isDebugLogEnabled()) {
                set.add("UXCamDebugLog.log");
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (!set.contains(file2.getName())) {
                        FileUtils.delete(file2);
                    }
                }
            }
            CommonUtils.clearRecoveryFiles(file);
        } finally {
            lock.unlock();
        }
    }
}
