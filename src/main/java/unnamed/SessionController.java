/*
 * Bundles many unrelated behaviours into one class whose kind field, set by the constructor,
 * decides how the untyped slots primary and secondary are read, and each method casts those slots
 * to the types its constructor stored. The largest group keeps per-session upload state. It is a
 * concurrent map of CollectorState by session id, backed by on-disk manifests through
 * SessionRegistry: lookups fall back from memory to manifest, most mutations refuse sessions whose
 * manifest is locked, and changes are written with save. Other groups read logcat into a timeline,
 * derive encoder settings, apply server settings, cache Play services availability, lazily fill a
 * slot array and dispatch binder calls.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.uxcam.screenaction.log.Verbose;
import com.uxcam.internals.WorkState;
import com.uxcam.internals.DeviceType;
import com.uxcam.internals.EncoderBackend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Which methods work depends on the constructor used: each method casts primary and secondary to
 * the types its own constructor stores, so calling it on an instance built by a different
 * constructor fails with ClassCastException at that cast.
 */
public final class SessionController implements FrameProducer, LogTarget, cdd, FramePoller {
   public static SessionController sharedInstance;
   // Selects which of the merged behaviours this instance provides.
   public final int kind;
   /**
    * First constructor-specific object, for example the session map for kind 10, the logcat reader
    * for kind 3, the Context for kinds 0 and 2, the event template for the default kind, or the
    * availability cache for kind 11.
    */
   public Object primary;
   /**
    * Second constructor-specific object, for example the SessionRegistry for kind 10, the
    * collected JSONArray for kind 3, the metadata HashMap for the default kind, or the
    * availability object for kind 11.
    */
   public Object secondary;

   /**
    * Kind 19 wraps a messenger binder. A plain Messenger descriptor fills primary, the compat
    * descriptor fills secondary with a bcd, and any other descriptor, including null, is logged
    * and rejected with RemoteException. After success exactly one of the two slots is non-null.
    */
   public SessionController(IBinder binder) throws RemoteException {
      this.kind = 19;
      String descriptor = binder.getInterfaceDescriptor();
      if (Objects.equals(descriptor, "android.os.IMessenger")) {
         this.primary = new Messenger(binder);
         this.secondary = null;
      } else {
         if (!Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            // Presizes the builder for the 30-character prefix plus the descriptor; String.valueOf
            // turns a null descriptor into the text null instead of throwing.
            StringBuilder builder = new StringBuilder(String.valueOf(descriptor).length() + 30);
            builder.append("Invalid interface descriptor: ");
            builder.append(descriptor);
            Log.w("MessengerIpcClient", builder.toString());
            throw new RemoteException();
         }

         this.secondary = new bcd(binder);
         this.primary = null;
      }
   }

   /**
    * Deletes the files in a folder that FileNameFilter(7) accepts. A null or missing folder, or a
    * listFiles call that returns null, does nothing, and the result of each delete is ignored.
    */
   public static void clearDirectory(File directory) {
      if (directory != null && directory.exists()) {
         File[] files = directory.listFiles(new FileNameFilter(7));
         if (files != null) {
            for (File file : files) {
               file.delete();
            }
         }
      }
   }

   // Converts one "logcat -v epoch" line into a timeline entry relative to the given window.
   public static JSONObject parseLogcatLine(long start, long end, long duration, String[] parts) {
      // The last field holds tag and message together, and fields 1 and 2 are not read. Null comes
      // back for lines with fewer than five fields, for timestamps outside [start, end], and for
      // any parse failure, because the catch swallows every exception.
      try {
         if (parts.length < 5) {
            return null;
         }
         // Epoch seconds with a fraction become milliseconds: 12.3456 gives Math.round(12345.6) =
         // 12346.
         long timestamp = Math.round(Double.parseDouble(parts[0]) * 1000.0);
         if (timestamp >= start && timestamp <= end) {
            long offset = timestamp - start;
            long span = end - start;
            // The offset is turned into seconds on the recording timeline and scaled down when the
            // wall-clock window is longer than the video duration. Example: start 0, end 20000,
            // duration 10000 and timestamp 5000 give 5000 * 10000 / 20000 = 2500 ms, so 2.5. With
            // duration 0 no scaling happens and the value stays 5.0.
            float timeLine = (float) ((duration > 0L && span > duration ? (double) offset * duration / span : offset) / 1000.0);
            JSONObject entry = new JSONObject();
            entry.put("timeLine", timeLine);
            entry.put("level", parts[3].toLowerCase(Locale.ENGLISH));
            // Splits the remainder at the first colon into tag and message, so the message keeps
            // any leading space. A remainder without a colon becomes the message and gets an empty
            // tag.
            int separator = parts[4].indexOf(":");
            if (separator >= 0) {
               entry.put("tag", parts[4].substring(0, separator));
               entry.put("message", parts[4].substring(separator + 1));
               return entry;
            }
            entry.put("tag", "");
            entry.put("message", parts[4]);
            return entry;
         }
      } catch (Exception e) {
      }
      return null;
   }

   /**
    * Adopts the backend id stored in the session folder when it is non-null after normalizeId and
    * differs from the current backendSessionId. A null or missing folder leaves the state
    * untouched, and read errors are only logged.
    */
   public static void loadSessionId(CollectorState state) {
      File folder = state.sessionFolder;
      if (folder != null && folder.exists()) {
         try {
            String stored = FileUtils.normalizeId(FileUtils.readSessionIdFile(folder));
            if (stored != null && !stored.equals(state.backendSessionId)) {
               state.backendSessionId = FileUtils.normalizeId(stored);
            }
         } catch (Exception e) {
            Verbose.debugD(new ErrorLogMessage2(19, e), Verbose.LogTag.SESSION_UPLOAD);
         }
      }
   }

   /**
    * Persists the backend id through the orchestrator's sessionStore, keyed by the folder and its
    * name. Every failure, including a null folder, is caught and only logged when both the verbose
    * and debug flags are on, so callers never get an exception from here.
    */
   public static void saveBackendSessionId(File folder, String backendSessionId) {
      try {
         UploadOrchestrator orchestrator = UploadOrchestrator.getInstance();
         String name = folder.getName();
         orchestrator.sessionStore.saveBackendSessionId(folder, name, backendSessionId);
         Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
         if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
               Verbose.Companion.logInternal("[SETTINGS_APPLY] Backend sessionId saved to folder: "
                       + folder.getName(), Verbose.LogLevel.DEBUG, tag);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
         if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
               Verbose.Companion.logInternal("[SETTINGS_APPLY] Failed to save backend sessionId: " + e.getMessage(),
                       Verbose.LogLevel.ERROR, tag);
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         }
      }
   }

   /**
    * Checks memory and then the manifest through findSession, and only if both miss does it insert
    * a fresh state stamped with the current time. putIfAbsent makes concurrent callers converge on
    * one instance: a losing thread drops its new state and returns the winner's. The new state is
    * not saved here.
    */
   public CollectorState getOrCreateSession(String sessionId) {
      CollectorState existing = this.findSession(sessionId);
      if (existing != null) {
         return existing;
      }
      CollectorState created = new CollectorState(System.currentTimeMillis(), sessionId);
      CollectorState previous = (CollectorState) ((ConcurrentHashMap) this.primary).putIfAbsent(sessionId, created);
      if (previous != null) {
         return previous;
      }
      return created;
   }

   /**
    * Puts back to READY the work left SCHEDULED or IN_PROGRESS when nothing is actually running
    * for it, then restores every manifest found on disk. Both passes hold the per-session lock
    * while they decide and write, so they are serialized with other code that takes the same lock.
    */
   public void requeueStalledUploads() {
      for (CollectorState state : (Collection<CollectorState>) ((ConcurrentHashMap) this.primary).values()) {
         String sessionId = state.sessionId;
         ReentrantLock lock = SessionRegistry.lockFor(sessionId);
         lock.lock();
         try {
            WorkState workState = state.workState;
            // A session counts as stalled only when its id is neither in the status checker's
            // in-progress set nor in the pending uploads map. Such a session is set to READY in
            // memory, in its manifest and on disk.
            if ((workState == WorkState.SCHEDULED || workState == WorkState.IN_PROGRESS)
                    && !SessionStatusChecker.inProgress.contains(sessionId) && !PendingUploads.active.containsKey(sessionId)) {
               WorkState ready = state.workState = WorkState.READY;
               SessionRegistry.updateManifest(state.sessionId, new DispatchingAdapter(23, ready));
               SessionRegistry.save(state);
            }
         } finally {
            lock.unlock();
         }
      }

      // Second pass over the manifests that listUploadManifests reads, each under the same lock as
      // above. Sessions that are not busy go to SessionRegistry.restore with a ScreenActionTask
      // bound to this controller.
      for (SessionState2 manifest : (List<SessionState2>) this.listUploadManifests()) {
         String sessionId = manifest.sessionId;
         ReentrantLock lock = SessionRegistry.lockFor(sessionId);
         lock.lock();
         try {
            if (!SessionStatusChecker.inProgress.contains(sessionId) && !PendingUploads.active.containsKey(sessionId)) {
               try {
                  SessionRegistry.restore(sessionId, new ScreenActionTask(4, this));
               } catch (Exception e) {
                  // An IOException from restore is logged for that session and the loop moves on
                  // to the next manifest. Any other exception propagates after the finally block
                  // releases the lock.
                  if (!(e instanceof IOException)) {
                     throw e;
                  }
                  Verbose.debugW(new ErrorLogSupplier(sessionId, (IOException) e, 1), Verbose.LogTag.SESSION_UPLOAD);
               }
            }
         } finally {
            lock.unlock();
         }
      }
   }

   /**
    * Records a finished video. A locked session rejects it, and the file is deleted instead.
    * Otherwise the state is marked videoReady and uploadReady, its folder becomes the video's
    * parent directory, its backend id is reloaded and it is saved.
    */
   public void setVideoFile(String sessionId, File videoFile, boolean videoEncrypted) {
      if (this.isSessionLocked(sessionId)) {
         if (videoFile != null) {
            videoFile.delete();
         }
         return;
      }
      CollectorState state = this.getOrCreateSession(sessionId);
      state.videoReady = true;
      state.videoFile = videoFile;
      if (videoFile != null && videoFile.getParentFile() != null) {
         state.sessionFolder = videoFile.getParentFile();
      }
      state.videoEncrypted = videoEncrypted;
      state.uploadReady = true;
      // Runs after sessionFolder is updated, so the backend id is read from the video's own folder
      // rather than a previous one.
      loadSessionId(state);
      SessionRegistry.save(state);
   }

   /**
    * Returns the in-memory state, or rebuilds one from the session's manifest using the manifest's
    * creation time and reloads its backend id from disk. Returns null when neither exists. A
    * rebuilt state is not saved here.
    */
   public CollectorState findSession(String sessionId) {
      ConcurrentHashMap sessions = (ConcurrentHashMap) this.primary;
      CollectorState state = (CollectorState) sessions.get(sessionId);
      if (state != null) {
         return state;
      }
      SessionState2 manifest = SessionRegistry.findManifest(sessionId);
      if (manifest != null) {
         CollectorState restored = new CollectorState(manifest.createdAt, sessionId);
         manifest.applyTo(restored);
         loadSessionId(restored);
         // If another thread restored the same session first, its instance wins and this copy is
         // dropped, so only the thread that inserted logs the recovery.
         CollectorState previous = (CollectorState) sessions.putIfAbsent(sessionId, restored);
         if (previous != null) {
            return previous;
         }
         Verbose.debugD(new SessionRecoveryLogMessage(sessionId, 11), Verbose.LogTag.SESSION_UPLOAD);
         return restored;
      }
      return null;
   }

   /**
    * True only when a manifest exists and its locked flag is set, so an unknown session counts as
    * unlocked.
    */
   public boolean isSessionLocked(String sessionId) {
      SessionState2 manifest = SessionRegistry.findManifest(sessionId);
      return manifest != null && manifest.locked;
   }

   /**
    * On an unlocked session that findSession can resolve, clears uploadReady and retryAt and saves
    * the state. A locked or unknown session is left unchanged.
    */
   public void resetSession(String sessionId) {
      if (!this.isSessionLocked(sessionId)) {
         CollectorState state = this.findSession(sessionId);
         if (state != null) {
            state.uploadReady = false;
            state.retryAt = 0L;
            SessionRegistry.save(state);
         }
      }
   }

   /**
    * Caches availability results per minimum version in a SparseIntArray, with -1 as the missing
    * marker. A quick read under the cache lock returns a cached value. Otherwise the cache is
    * scanned under the same lock, and the availability object is queried only when no newer
    * version is recorded with status 0.
    */
   public int getPlayServicesStatus(Context context, lj4 client) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(client);
      int minVersion = client.j();
      SparseIntArray cache = (SparseIntArray) this.primary;
      int cached;
      synchronized (cache) {
         cached = cache.get(minVersion, -1);
      }
      if (cached != -1) {
         return cached;
      }
      SparseIntArray statuses = (SparseIntArray) this.primary;
      synchronized (statuses) {
         // status starts at 0 and stays 0 when the loop breaks on a newer success; running off the
         // end sets -1, which forces a real query. Example: with cache {12: 0}, a request for 10
         // finds key 12 > 10 with 0 and returns 0 without querying, while a request for 14 finds
         // nothing and queries.
         int status = 0;
         int index = 0;
         while (true) {
            if (index >= statuses.size()) {
               status = -1;
               break;
            }
            int key = statuses.keyAt(index);
            // A newer version already known to be available satisfies this one too.
            if (key > minVersion && statuses.get(key) == 0) {
               break;
            }
            index++;
         }
         if (status == -1) {
            status = ((com.google.android.gms.common.a) this.secondary).isGooglePlayServicesAvailable(context, minVersion);
         }
         // Whatever status was chosen, including an inferred 0, is stored under the requested
         // version, so later calls for it take the quick path.
         statuses.put(minVersion, status);
         return status;
      }
   }

   /**
    * Lazily creates the entry at index through the factory's t method. If another thread installs
    * an entry first, compareAndSet fails, the loop sees a non-null slot and returns that entry, so
    * all callers share one instance. The loop retries only while the slot is still null, and an
    * index outside the array throws from AtomicReferenceArray.
    */
   public bsd getOrCreateTextSlot(int index, String name, boolean defaultValue) {
      AtomicReferenceArray slots = (AtomicReferenceArray) this.primary;
      bsd existing = (bsd) slots.get(index);
      if (existing == null) {
         trd created = ((pzb) this.secondary).t(name, defaultValue);
         do {
            if (slots.compareAndSet(index, null, created)) {
               return created;
            }
         } while (slots.get(index) == null);
         return (bsd) slots.get(index);
      }
      return existing;
   }

   /**
    * Same publish-once pattern, building a zrd from the name, the factory's field b and a long
    * default. The object created here is dropped when another thread wins.
    */
   public bsd getOrCreateSlot(int index, String name, long defaultValue) {
      AtomicReferenceArray slots = (AtomicReferenceArray) this.primary;
      bsd existing = (bsd) slots.get(index);
      if (existing == null) {
         wj4 source = (wj4) ((pzb) this.secondary).b;
         zrd created = new zrd(name, source, defaultValue);
         do {
            if (slots.compareAndSet(index, null, created)) {
               return created;
            }
         } while (slots.get(index) == null);
         return (bsd) slots.get(index);
      }
      return existing;
   }

   /**
    * String variant of the same pattern, building an asd. The size given at construction fixes
    * which indexes are valid.
    */
   public bsd getOrCreateStringSlot(int index, String name, String defaultValue) {
      AtomicReferenceArray slots = (AtomicReferenceArray) this.primary;
      bsd existing = (bsd) slots.get(index);
      if (existing == null) {
         wj4 source = (wj4) ((pzb) this.secondary).b;
         asd created = new asd(name, source, defaultValue);
         do {
            if (slots.compareAndSet(index, null, created)) {
               return created;
            }
         } while (slots.get(index) == null);
         return (bsd) slots.get(index);
      }
      return existing;
   }

   @Override
   public void flush() {
   }

   @Override
   public void accept(Object target, Object completion) {
      int index = 0;
      switch (this.kind) {
      case 12: {
         yfa source = (yfa) completion;
         yi0 client = (pfd) target;
         ScreenSurveyController callback = new ScreenSurveyController(9, source);
         d9 request = (d9) this.primary;
         PendingIntent pendingIntent = (PendingIntent) this.secondary;
         // A missing PendingIntent is rejected before anything is written to the parcel, so no
         // half-built call goes out.
         Preconditions.checkNotNull(pendingIntent, "PendingIntent must be specified.");
         g4d binder = new g4d(callback);
         jwc service = (utd) client.m();
         Parcel parcel = service.F();
         // The parcel is written as request, then PendingIntent, then callback binder. Parcels are
         // read back in write order, so reordering these changes what the remote side decodes.
         v9d.b(parcel, request);
         v9d.b(parcel, pendingIntent);
         parcel.writeStrongBinder(binder);
         service.H(parcel, 72);
         return;
      }
      case 13: {
         yfa source = (yfa) completion;
         yi0 client = (pfd) target;
         ScreenSurveyController callback = new ScreenSurveyController(9, source);
         l8d request = (l8d) this.primary;
         PendingIntent pendingIntent = (PendingIntent) this.secondary;
         Preconditions.checkNotNull(pendingIntent, "PendingIntent must be specified.");
         g4d binder = new g4d(callback);
         jwc service = (utd) client.m();
         Parcel parcel = service.F();
         v9d.b(parcel, request);
         v9d.b(parcel, pendingIntent);
         parcel.writeStrongBinder(binder);
         service.H(parcel, 70);
         return;
      }
      case 14: {
         yfa source = (yfa) completion;
         yi0 client = (hdd) target;
         PendingIntent pendingIntent = (PendingIntent) this.primary;
         LocationRequest locationRequest = (LocationRequest) this.secondary;
         // Searches the client's features for the one named location_updates_with_callback; when
         // none match, the loop leaves feature null.
         gp3[] features = client.g();
         if (features != null) {
            gp3 feature;
            while (true) {
               if (index >= features.length) {
                  feature = null;
                  break;
               }
               feature = features[index];
               if ("location_updates_with_callback".equals(feature.a)) {
                  break;
               }
               index++;
            }
            // The O call is used only when that feature exists with d() at least 1. When it is
            // missing, too low, or the client reports no features at all, the older N registration
            // below runs.
            if (feature != null && feature.d() >= 1L) {
               ((utd) client.m()).O(new tdd(3, null, null, pendingIntent, null), locationRequest, new scd(null, source));
               return;
            }
         }
         utd service = (utd) client.m();
         vdd update = new vdd(locationRequest, null, false, false, false, false, Long.MAX_VALUE);
         hcd callback = new hcd(null, source);
         // The fallback registration is tagged with a string built from the prefix PendingIntent@
         // and the intent's hash code. The capacity is 14 for the prefix plus the digits of the
         // hash, so hash 12345 gives 19.
         int hashCode = pendingIntent.hashCode();
         int capacity = String.valueOf(hashCode).length() + 14;
         String tag = StringHelpers.concat(hashCode, "PendingIntent@", new StringBuilder(capacity));
         service.N(new xdd(1, update, null, null, pendingIntent, callback, tag));
         return;
      }
      default: {
         oyc listener = (oyc) this.primary;
         yfa source = (yfa) completion;
         yi0 client = (acd) target;
         g4d binder = new g4d(listener, source);
         ldd service = (ldd) client.m();
         zp1 options = new zp1(-1, -1, 0, true);
         av request = new av(options, false, null);
         request.d = false;
         d2b message = (d2b) this.secondary;
         Parcel parcel = Parcel.obtain();
         // The interface token goes first, then the callback binder, then each parcelable preceded
         // by 1, which in this hand-written layout marks the object as present, before transacting
         // with code 2.
         parcel.writeInterfaceToken("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
         int marker = t9d.a;
         parcel.writeStrongBinder(binder);
         parcel.writeInt(1);
         message.writeToParcel(parcel, 0);
         parcel.writeInt(1);
         request.writeToParcel(parcel, 0);
         service.b(parcel, 2);
         return;
      }
      }
   }

   @Override
   public void recycleResources() {
      ((yfa) this.secondary).d(null);
   }

   /**
    * Returns the frame's bitmap to its pool through recycleBitmap; frames without a bitmap are
    * skipped.
    */
   @Override
   public void onFrame(Frame frame) {
      Bitmap bitmap = frame.bitmap;
      if (bitmap != null) {
         CommonUtils2.recycleBitmap(bitmap, frame.bitmapPool);
      }
   }

   /**
    * Always throws IllegalStateException, so no caller may deliver a value through this callback.
    */
   @Override
   public void d(wj4 value) {
      throw new IllegalStateException();
   }

   /**
    * Suspends for the tracker's next value only while capture is not disabled, the lifecycle is
    * not stopping and its state is not PendingStop; otherwise it returns null at once. A missing
    * lifecycle instance counts as active.
    */
   @Override
   public Object pollFrameIfActive(Continuation continuation) {
      SessionLifecycle lifecycle = SessionLifecycle.instance;
      if (!((ConfigDefaults) this.primary).disabled && (lifecycle == null || !lifecycle.isStopping())
              && !((lifecycle != null ? (LifecycleState2) lifecycle.state.getValue() : null) instanceof PendingStop)) {
         return ((WebViewOcclusionTracker) this.secondary).awaitNext((n32) continuation);
      }
      return null;
   }

   /**
    * Task continuation chosen by kind. Kind 18 replaces a failed task with
    * client.e(requestSource.t()) for certain exception types and status codes. The default kind
    * forwards data through the messenger when the first task succeeded with a result containing
    * google.messenger, and otherwise returns the task unchanged.
    */
   @Override
   public Object then(Task task) {
      switch (this.kind) {
      case 18: {
         Exception exception = task.getException();
         if (exception != null) {
            int index = 0;
            mqd requestSource;
            qod client;
            // Scans the matchers from the current index. A p2b failure is replaced at once, and a
            // vu with status code 29514 is replaced. Any other vu resumes the scan at index 2,
            // where code 17 leads to replacement only if its connection result has code 26. Other
            // failures come back unchanged. Example: a vu with code 17 and result code 26 goes to
            // index 1, then 2, then replacement.
            while (true) {
               Object[] matchers = {p2b.class, vu.class, vu.class};
               for (; index < 3; index++) {
                  Object matcher = matchers[index];
                  if (matcher instanceof Class ? ((Class) matcher).isInstance(exception) : matcher.equals(exception)) {
                     break;
                  }
               }
               requestSource = (mqd) this.secondary;
               client = (qod) this.primary;
               if (index == 0) {
                  break;
               }
               if (index != 1) {
                  if (index != 2) {
                     return task;
                  }
                  Status status = ((vu) exception).a;
                  if (status.a != 17) {
                     // Setting index to 3 makes the matcher loop run zero times, so the next pass
                     // reaches the return for unmatched failures.
                     index = 3;
                     continue;
                  }
                  hy1 connectionResult = status.d;
                  if (connectionResult != null && connectionResult.b == 26) {
                     task = client.e(requestSource.t());
                  }
                  return task;
               }
               if (((vu) exception).a.a == 29514) {
                  task = client.e(requestSource.t());
                  return task;
               }
               // Resumes the scan at index 2, which matches vu again and applies the code 17 rule.
               index = 2;
            }
            task = client.e(requestSource.t());
            return task;
         }
         return task;
      }
      default: {
         b89 messenger = (b89) this.primary;
         Bundle data = (Bundle) this.secondary;
         if (task.isSuccessful()) {
            BaseBundle result = (Bundle) task.getResult();
            if (result != null && result.containsKey("google.messenger")) {
               task = messenger.b(data).onSuccessTask(pz2.c, pcc.b);
            }
         }
         return task;
      }
      }
   }

   /**
    * Loads a manifest into memory. It reuses or creates the state for the manifest's id, copies
    * manifest fields onto it, reloads the backend id and clears the FileNameFilter(7) files from
    * its folder. A null manifest or an empty id gives null.
    */
   public CollectorState getOrCreateSessionFor(SessionState2 manifest) {
      ConcurrentHashMap sessions = (ConcurrentHashMap) this.primary;
      if (manifest != null) {
         String sessionId = manifest.sessionId;
         if (sessionId != null && !sessionId.isEmpty()) {
            CollectorState state = (CollectorState) sessions.get(sessionId);
            if (state == null) {
               state = new CollectorState(manifest.createdAt, sessionId);
               sessions.put(sessionId, state);
            }
            manifest.applyTo(state);
            loadSessionId(state);
            clearDirectory(state.sessionFolder);
            return state;
         }
      }
      return null;
   }

   /**
    * Reads upload_manifest.json from every subdirectory of the upload dir, and returns an empty
    * list when that dir is unknown, missing or has no subdirectories. Each directory is handled
    * under the lock for its name, and files that FileNameFilter(5) accepts are deleted before the
    * manifest is read. Manifests that read as null are skipped.
    */
   public List listUploadManifests() {
      String path = StorageDirs.getUploadDir(true);
      File root;
      if (path == null) {
         root = null;
      } else {
         root = new File(path);
      }
      if (root != null && root.exists()) {
         File[] sessionDirs = root.listFiles(new DirectoryFilter());
         if (sessionDirs != null && sessionDirs.length != 0) {
            ArrayList manifests = new ArrayList<>();
            for (File sessionDir : sessionDirs) {
               ReentrantLock lock = SessionRegistry.lockFor(sessionDir.getName());
               lock.lock();
               SessionState2 manifest;
               try {
                  File[] staleFiles = sessionDir.listFiles(new FileNameFilter(5));
                  if (staleFiles != null) {
                     for (File staleFile : staleFiles) {
                        staleFile.delete();
                     }
                  }
                  manifest = SessionRegistry.readManifest(new File(sessionDir, "upload_manifest.json"));
               } finally {
                  lock.unlock();
               }
               if (manifest != null) {
                  manifests.add(manifest);
               }
            }
            return manifests;
         }
         return Collections.EMPTY_LIST;
      }
      return Collections.EMPTY_LIST;
   }

   /**
    * Applies server-verified settings to the global config in a fixed order. It clears the pending
    * flag and sets offline, persists the log level, saves the backend id, applies a custom video
    * limit, runs SettingsApplier, installs the rage-click config and uploads debug logs. A
    * debug-log failure is swallowed, but any other failure is logged and rethrown, leaving earlier
    * steps applied.
    */
   public Unit applySettings(SessionContext sessionContext) {
      RageClickConfig rageConfig = RageClickConfig.DEFAULT;
      VerifiedSettings settings = sessionContext.settings;
      String sessionLabel = settings.sessionId;
      if (sessionLabel == null) {
         // The label only feeds the log line; the later checks still read settings.sessionId
         // directly.
         sessionLabel = "N/A (cache fallback)";
      }
      Verbose.LogTag tag = Verbose.LogTag.SESSION;
      if (Verbose.verboseEnabled) {
         try {
            Verbose.Companion.logInternal("Applying verified settings for session: ".concat(sessionLabel),
                    Verbose.LogLevel.INFO, tag);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      try {
         ConfigProvider.current().sessionFlags.pending = false;
         ConfigProvider.current().sessionFlags.offline = sessionContext.offline;
         Number logLevel = settings.logLevel;
         if (logLevel != null) {
            // The level is also written to SharedPreferences with apply, which commits in the
            // background, so it is available on later starts.
            int level = logLevel.intValue();
            ConfigProvider.current().logLevel = level;
            ((Context) this.primary).getSharedPreferences("UXCamLog", 0).edit().putInt("logLevel", level).apply();
         }
         String backendSessionId = settings.sessionId;
         // A null or empty id means no backend id came with these settings, so nothing is saved to
         // the folder and only a warning is logged.
         if (backendSessionId != null && backendSessionId.length() != 0) {
            saveBackendSessionId(sessionContext.sessionFolder, settings.sessionId);
            Verbose.LogTag sessionTag = Verbose.LogTag.SESSION;
            if (Verbose.verboseEnabled) {
               try {
                  Verbose.Companion.logInternal("[SETTINGS_APPLY] BackendSessionId saved: " + settings.sessionId,
                          Verbose.LogLevel.INFO, sessionTag);
               } catch (Exception e1) {
                  e1.printStackTrace();
               }
            }
         } else {
            Verbose.LogTag sessionTag = Verbose.LogTag.SESSION;
            if (Verbose.verboseEnabled) {
               try {
                  Verbose.Companion.logInternal("[SETTINGS_APPLY] No sessionId available (cache fallback mode) - sessionId will be obtained before upload",
                          Verbose.LogLevel.WARNING, sessionTag);
               } catch (Exception e1) {
                  e1.printStackTrace();
               }
            }
         }
         if (settings.customLimitEnabled) {
            Number customLimit = settings.customLimit;
            if (customLimit != null) {
               int limit = customLimit.intValue();
               // videoSettings is replaced only when customLimitEnabled is true and a limit is
               // present; otherwise the current video settings stay.
               ConfigProvider.current().videoSettings = VideoSettings.copy(ConfigProvider.current().videoSettings, 0, 0, limit, 511);
            }
         }
         JSONObject rawSettings = settings.raw;
         SdkConfig config = ConfigProvider.current();
         SettingsCache settingsCache = config.settingsCache;
         // The settings cache is built from the environment's settings source on first use and
         // stored on the config, so later calls reuse it.
         if (settingsCache == null) {
            settingsCache = new SettingsCache((SettingsSource) config.environment.settingsSource);
            config.settingsCache = settingsCache;
         }
         new SettingsApplier(rawSettings, (Context) this.primary, settingsCache, (StartConfig) this.secondary, settings.sessionId).apply();
         JSONObject data = settings.raw.optJSONObject("data");
         JSONObject settingsJson;
         if (data != null) {
            settingsJson = data.optJSONObject("settings");
         } else {
            settingsJson = null;
         }
         if (settingsJson != null) {
            // Reads positions 0, 1 and 2 of rage with defaults 3, 500 and 50, and caps the third
            // at 200. Example: [4, 600, 350] gives RageClickConfig(4, 600, 200). A missing array
            // or missing settings object keeps DEFAULT.
            JSONArray rage = settingsJson.optJSONArray("rage");
            if (rage != null) {
               int radius = rage.optInt(2, 50);
               rageConfig = new RageClickConfig(rage.optInt(0, 3), rage.optInt(1, 500), radius > 200 ? 200 : radius);
            }
         }
         ConfigProvider.current().setRageConfig(rageConfig);
         try {
            new DebugLogUploader(21).upload((Context) this.primary);
         } catch (Exception e1) {
            Verbose.LogTag defaultTag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
               try {
                  Verbose.Companion.logInternal("Failed to upload debug logs: " + e1.getMessage(),
                          Verbose.LogLevel.WARNING, defaultTag);
               } catch (Exception e2) {
                  e2.printStackTrace();
               }
            }
         }
         Verbose.LogTag sessionTag = Verbose.LogTag.SESSION;
         if (Verbose.verboseEnabled) {
            try {
               Verbose.Companion.logInternal("Settings applied successfully", Verbose.LogLevel.INFO, sessionTag);
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         }
      } catch (Exception e) {
         Verbose.LogTag defaultTag = Verbose.LogTag.DEFAULT;
         if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
               Verbose.Companion.logInternal("Failed to apply settings: " + e.getMessage(), Verbose.LogLevel.ERROR,
                       defaultTag);
            } catch (Exception e1) {
               e1.printStackTrace();
            }
         }
         throw e;
      }
      return Unit.INSTANCE;
   }

   /**
    * Runs every rule against ruleSet and collects the ids of rules that do not match. An empty
    * rule list, or all rules matching, gives RuleResult(m93.a, true); otherwise the failed ids go
    * into a RuleResult with false. Calls on one instance must not overlap, because the id buffer
    * in secondary is shared and cleared at the start of each call.
    */
   public RuleResult evaluateRules(RuleSet ruleSet) {
      ArrayList failedIds = (ArrayList) this.secondary;
      List rules = (List) this.primary;
      boolean empty = rules.isEmpty();
      m93 noFailures = m93.a;
      if (empty) {
         return new RuleResult(noFailures, true);
      }
      failedIds.clear();
      for (Rule rule : (List<Rule>) rules) {
         if (!rule.matches(ruleSet)) {
            failedIds.add(Integer.valueOf(rule.getId()));
         }
      }
      if (failedIds.isEmpty()) {
         return new RuleResult(noFailures, true);
      }
      List failures = xl1.Z0(failedIds);
      return new RuleResult(failures, false);
   }

   public CameraConfig createCameraConfig(int quality) {
      ClassCache cache = (ClassCache) this.secondary;
      Context context = (Context) this.primary;
      Rect rect = new Rect();
      int level = 3;
      int minSize = 1;
      // Out-of-range quality becomes 3, both for the preset lookup and for the value stored in the
      // result, so level - 1 is always between 0 and 4.
      if (quality < 1 || quality > 5) {
         quality = 3;
      }
      DeviceType deviceType = AndroidHelpers.isTablet(context) ? DeviceType.TABLET : DeviceType.MOBILE;
      EncoderBackend backend = cache.getEncoderBackend();
      if (quality >= 1 && quality <= 5) {
         level = quality;
      }
      int ordinal = deviceType.ordinal();
      QualityPreset[] presets;
      // Device-type ordinal 0 uses DEFAULT_PRESETS and ordinal 1 uses ALTERNATE_PRESETS. Any other
      // ordinal reports an unexpected branch and returns null.
      if (ordinal != 0) {
         if (ordinal != 1) {
            ErrorReporter.unexpectedBranch();
            return null;
         }
         presets = QualityPresets.ALTERNATE_PRESETS;
      } else {
         presets = QualityPresets.DEFAULT_PRESETS;
      }
      QualityPreset preset = presets[level - 1];
      PixelSize size = ScreenMetrics.scaledSize(context, rect, preset.scale);
      int width = size.width;
      int height = size.height;
      Point screen = AndroidHelpers.getScreenSize(context);
      int x = screen.x;
      int y = screen.y;
      // The short screen side is scaled by the preset and floored at 128. Example: 1080x2400 with
      // scale 0.5 gives 540, while scale 0.1 gives 108, which is raised to 128.
      int shortSide = (int) ((x > y ? y : x) * preset.scale);
      if (shortSide < 128) {
         shortSide = 128;
      }
      if (width <= 0 || height <= 0) {
         // Fall back to a 9:16 frame derived from the short screen side.
         width = FileUtils.alignDimension(shortSide < 1 ? 1 : shortSide);
         // The height comes from the aligned width times 16/9. Example: if alignDimension keeps
         // 540, tallSide is 960 before its own alignment.
         int tallSide = (int) (width * 16.0F / 9.0F);
         height = FileUtils.alignDimension(tallSide >= 1 ? tallSide : minSize);
      }
      int alignedWidth = FileUtils.alignDimension(width);
      int alignedHeight = FileUtils.alignDimension(height);
      double bitrateFactor = preset.bitrateFactor;
      // The bitrate grows with the aligned pixel count times both preset factors and has a floor
      // of 50000. Example: 544x960 with factors 0.1 and 1.0 gives 52224, and any product below
      // 50000 becomes 50000.
      int bitrate = (int) (alignedWidth * alignedHeight * bitrateFactor * preset.qualityFactor);
      int clampedBitrate = bitrate < 50000 ? 50000 : bitrate;
      int frameRate = preset.frameRate;
      return new CameraConfig(quality, bitrateFactor, shortSide, alignedWidth, alignedHeight, clampedBitrate, frameRate, backend, deviceType);
   }

   /**
    * Dumps the current logcat buffer with epoch timestamps, appends an entry for each line in
    * [start, end] to secondary, and returns that array. The array is created once in the
    * constructor, so a second call adds to the entries of the first. The finally block closes the
    * stream, destroys the process, clears the reader's field and calls onReadFinished even when
    * reading fails.
    */
   public JSONArray readLogcat(long start, long end, long duration) throws IOException {
      LogcatReader logcatReader = (LogcatReader) this.primary;
      String[] command = {"logcat", "-d", "-v", "epoch"};
      Process process = new ProcessBuilder(command).start();
      logcatReader.process = process;
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      try {
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               return (JSONArray) this.secondary;
            }
            // Splitting into at most five fields keeps every space inside the message in the last
            // field.
            JSONObject entry = parseLogcatLine(start, end, duration, line.trim().split("\\s+", 5));
            if (entry != null) {
               ((JSONArray) this.secondary).put(entry);
            }
         }
      } finally {
         try {
            reader.close();
         } finally {
            LogcatReader current = (LogcatReader) this.primary;
            Process running = (Process) current.process;
            if (running != null) {
               running.destroy();
               current.process = null;
            }
            LogcatReader.onReadFinished();
         }
      }
   }

   public SessionState2 getOrCreateRequest(SessionPayload payload, int index) {
      return SessionRegistry.createManifest(payload.localId, payload.backendId, new TaskSpec(payload, index, 2));
   }

   /**
    * Level 1 goes to debug, 2 to info, 3 to warn and 4 to error, each sending the event text in
    * primary with the metadata map. Any other level logs nothing.
    */
   public void logByLevel(int level) {
      if (level == 2) {
         AnalyticsLogger.info((String) this.primary, (HashMap) this.secondary);
         return;
      }
      if (level == 4) {
         AnalyticsLogger.error((String) this.primary, (HashMap) this.secondary);
         return;
      }
      if (level == 1) {
         AnalyticsLogger.debug((String) this.primary, (HashMap) this.secondary);
         return;
      }
      if (level == 3) {
         AnalyticsLogger.warn((String) this.primary, (HashMap) this.secondary);
      }
   }

   /**
    * Stores the number under key in the metadata map as its decimal string.
    */
   public void logIntValue(int value, String key) {
      this.putMetadata(key, "" + value);
   }

   /**
    * Registers a session for a file found on disk, using a fresh state with the given timestamp.
    * If the id is already in memory, the existing state is saved instead and the new one, with its
    * attached file, is dropped.
    */
   public void createSessionFromFile(long timestamp, File file, String sessionId) {
      CollectorState state = new CollectorState(System.currentTimeMillis(), sessionId);
      state.attachFile(file);
      state.backendSessionId = FileUtils.normalizeId(null);
      state.timestamp = timestamp;
      CollectorState existing = (CollectorState) ((ConcurrentHashMap) this.primary).putIfAbsent(sessionId, state);
      SessionRegistry.save(existing != null ? existing : state);
      Verbose.debugI(new SessionRecoveryLogMessage(sessionId, 13), Verbose.LogTag.SESSION_UPLOAD);
   }

   /**
    * Runs when a video file is finished. It records the file in VideoFileTracker, reports
    * session-id drift, queues an upload on the orchestrator's executor, then calls onVideoFinished
    * and marks the tracker finished. The tracker steps run only when FileUtils has an app context.
    * onVideoFinished runs either way, including after a caught failure in the middle block.
    */
   public void notifyUploadOrchestrator(File file) {
      Context appContext = FileUtils.appContext;
      if (appContext != null) {
         // A name ending in .zip is recorded as type 3; anything else, including a null file, is
         // type 2.
         int fileType = file != null && file.getName().endsWith(".zip") ? 3 : 2;
         ScreenVideoController controller = (ScreenVideoController) ((ScreenSurveyController) this.secondary).target;
         SessionContext sessionContext = controller.sessionContext;
         VideoFileTracker.record(sessionContext.localSessionId, sessionContext.backendSessionId, file, true, fileType, controller.config.encrypted);
      }
      ScreenVideoController controller = (ScreenVideoController) ((ScreenSurveyController) this.secondary).target;
      boolean encrypted = controller.config.encrypted;
      try {
         SessionContext sessionContext = controller.sessionContext;
         String localSessionId = sessionContext.localSessionId;
         String backendSessionId = sessionContext.backendSessionId;
         boolean offline = sessionContext.offline;
         File sessionFolder = file != null ? file.getParentFile() : null;
         String message = "[VIDEO_NOTIFY_CONTEXT] Using SessionContext: local=" + localSessionId + ", backend=" + backendSessionId + ", offline=" + offline;
         Verbose.debugD(new SessionLogMessage(message, 13), Verbose.LogTag.SCREEN_RECORDING);
         String globalSessionId;
         if (SessionLifecycle.instance != null) {
            globalSessionId = ((LifecycleState2) SessionLifecycle.instance.state.getValue()).sessionId();
         } else {
            globalSessionId = null;
         }
         // Drift means the lifecycle's current session differs from the one this video belongs to.
         // It is only reported, and the upload still uses the video's own local and backend ids.
         if (globalSessionId != null && !globalSessionId.equals(localSessionId)) {
            HashMap details = new HashMap<>();
            String event = "[ #event# ]".replace("#event#", "Session ID Drift Detected");
            details.put("site_of_error", "ScreenVideoController::notifyUploadOrchestrator()");
            details.put("reason", "Video completed for previous session while new session started");
            details.put("active_session_id", localSessionId);
            details.put("current_global_id", globalSessionId);
            details.put("video_path", file == null ? "null" : file.getAbsolutePath());
            AnalyticsLogger.error(event, details);
         }
         // Only an existing file is queued. Its length is read when the request is built, and the
         // upload itself runs later on the executor.
         if (file != null && file.exists()) {
            UploadOrchestrator orchestrator = UploadOrchestrator.getInstance();
            VideoUploadRequest request = new VideoUploadRequest(localSessionId, backendSessionId, file, file.length(), encrypted, sessionFolder);
            orchestrator.executor.execute(new DispatchRunnable(8, orchestrator, request));
            HashMap details = new HashMap<>();
            String event = "[ #event# ]".replace("#event#", "Notified Upload Orchestrator");
            details.put("site_of_error", "ScreenVideoController::notifyUploadOrchestrator()");
            details.put("local_session_id", localSessionId);
            details.put("backend_session_id", backendSessionId == null ? "null" : backendSessionId);
            details.put("is_offline_session", String.valueOf(offline));
            details.put("file_size", String.valueOf(file.length()));
            details.put("encrypted", String.valueOf(encrypted));
            AnalyticsLogger.debug(event, details);
         }
      } catch (Exception e) {
         Verbose.debugE(new ErrorLogMessage2(10, e), Verbose.LogTag.SCREEN_RECORDING);
      }
      ((ScreenVideoController) ((ScreenSurveyController) this.secondary).target).onVideoFinished(file, null);
      if (appContext != null) {
         VideoFileTracker.markFinished(((ScreenVideoController) ((ScreenSurveyController) this.secondary).target).sessionContext.localSessionId);
      }
   }

   @Override
   public String toString() {
      // Kind 6 prints each remembered session id with its slot, for example SManager{ index:0 => a
      // ; index:1 =>  ; index:2 =>  ;  }. Other kinds fall back to Object.toString.
      switch (this.kind) {
      case 6: {
         String[] sessionIds = (String[]) this.secondary;
         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < sessionIds.length; i++) {
            builder.append("index:");
            builder.append(i);
            builder.append(" => ");
            builder.append(sessionIds[i]);
            builder.append(" ; ");
         }
         return "SManager{ " + builder.toString() + " }";
      }
      default:
         return super.toString();
      }
   }

   /**
    * Attaches a backend id that passes isValidId, together with the file, to the session, creating
    * state if needed. It then clears the FileNameFilter(7) files from its folder and resets
    * retryAt and lastError before updating the manifest and saving. A null session id or a
    * rejected backend id changes nothing, and other failures are logged.
    */
   public void updateBackendSession(File file, String sessionId, String backendSessionId) {
      if (sessionId != null && FileUtils.isValidId(backendSessionId)) {
         try {
            CollectorState state = this.getOrCreateSession(sessionId);
            state.backendSessionId = FileUtils.normalizeId(backendSessionId);
            state.attachFile(file);
            clearDirectory(state.sessionFolder);
            state.retryAt = 0L;
            state.lastError = null;
            SessionRegistry.updateManifest(sessionId, new SessionLogMessage((String) null, 16));
            SessionRegistry.save(state);
            Verbose.debugD(new SessionRecoveryLogMessage(backendSessionId, 12), Verbose.LogTag.SESSION_UPLOAD);
         } catch (Exception e) {
            Verbose.debugE(new ErrorLogMessage2(18, e), Verbose.LogTag.SESSION_UPLOAD);
         }
      }
   }

   /**
    * For kind 8 the argument is not a session id: the template placeholder becomes EXCEPTION and
    * the value is stored as site_of_error. Other kinds drop the session from memory and delete its
    * manifest file under the session lock.
    */
   public void discardSession(String value) {
      switch (this.kind) {
      case 8:
         // The replaced text stays in primary, so later calls find no placeholder left and only
         // update site_of_error.
         this.primary = ((String) this.primary).replace("#event#", "EXCEPTION");
         this.putMetadata("site_of_error", value);
         return;
      default: {
         ((ConcurrentHashMap) this.primary).remove(value);
         ReentrantLock lock = SessionRegistry.lockFor(value);
         lock.lock();
         try {
            File manifestFile = SessionRegistry.manifestFile(value);
            if (manifestFile != null) {
               manifestFile.delete();
            }
         } finally {
            lock.unlock();
         }
         return;
      }
      }
   }

   /**
    * A locked session gets only its manifest work state updated. An unlocked session found by
    * findSession also changes in memory and is saved, and an unknown one is ignored.
    */
   public void setSessionState(String sessionId, WorkState workState) {
      if (this.isSessionLocked(sessionId)) {
         SessionRegistry.updateManifest(sessionId, new DispatchingAdapter(23, workState));
         return;
      }
      CollectorState state = this.findSession(sessionId);
      if (state != null) {
         state.workState = workState;
         SessionRegistry.updateManifest(state.sessionId, new DispatchingAdapter(23, workState));
         SessionRegistry.save(state);
      }
   }

   /**
    * Like setVideoFile but for a pending video. A locked session deletes the file; otherwise the
    * caller chooses uploadReady, retryAt is cleared, and the folder and backend id follow the
    * file's location.
    */
   public void setVideoPending(String sessionId, File pendingVideoFile, boolean uploadReady) {
      if (this.isSessionLocked(sessionId)) {
         if (pendingVideoFile != null) {
            pendingVideoFile.delete();
         }
         return;
      }
      CollectorState state = this.getOrCreateSession(sessionId);
      state.videoPending = true;
      state.pendingVideoFile = pendingVideoFile;
      if (pendingVideoFile != null && pendingVideoFile.getParentFile() != null) {
         state.sessionFolder = pendingVideoFile.getParentFile();
      }
      state.uploadReady = uploadReady;
      state.retryAt = 0L;
      loadSessionId(state);
      SessionRegistry.save(state);
   }

   public void putMetadata(String key, String value) {
      ((HashMap) this.secondary).put(key, value);
   }

   /**
    * Locked sessions and unknown ids are skipped. Otherwise manifest fields are merged into the
    * state first. The upload flags can only be set here, never cleared, so passing false keeps an
    * earlier true. Error and retry counters are reset, and setSessionState persists COMPLETED.
    */
   public void markSessionCompleted(String sessionId, boolean videoUploaded, boolean dataUploaded) {
      SessionState2 manifest = SessionRegistry.findManifest(sessionId);
      if (manifest == null || !manifest.locked) {
         CollectorState state = this.findSession(sessionId);
         if (state != null) {
            if (manifest != null) {
               manifest.mergeInto(state);
            }
            state.videoUploaded = videoUploaded || state.videoUploaded;
            state.dataUploaded = dataUploaded || state.dataUploaded;
            state.lastError = null;
            state.retryCount = 0;
            state.failureCount = 0;
            state.retryAt = 0L;
            SessionRegistry.updateManifest(sessionId, new SessionLogMessage((String) null, 16));
            this.setSessionState(sessionId, WorkState.COMPLETED);
         }
      }
   }

   @Override
   public wj4 zza() {
      return (wj4) this.primary;
   }

   /**
    * Stores the given slots as they are. Note that this signature takes secondary first, the
    * reverse of the (int, Object, Object) constructor.
    */
   public SessionController(Object secondary, Serializable primary, int kind) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   /**
    * Kind 9 starts with a zero counter and an empty reference, and kind 10 with an empty session
    * map and a new SessionRegistry. Every other kind gets the [ #event# ] template and an empty
    * metadata map, which the logging helpers use.
    */
   public SessionController(int kind) {
      this.kind = kind;
      switch (kind) {
      case 9:
         this.primary = new AtomicLong(0L);
         this.secondary = new AtomicReference<>(null);
         return;
      case 10:
         this.primary = new ConcurrentHashMap<>();
         this.secondary = new SessionRegistry();
         return;
      default:
         this.primary = "[ #event# ]";
         this.secondary = new HashMap<>();
         return;
      }
   }

   /**
    * Kind 3 pairs the logcat reader with the JSONArray that readLogcat fills.
    */
   public SessionController(LogcatReader logcatReader) {
      this.kind = 3;
      this.primary = logcatReader;
      this.secondary = new JSONArray();
   }

   /**
    * Kind 20 holds the factory and a slot array whose fixed size bounds the indexes the slot
    * getters accept.
    */
   public SessionController(pzb factory, int size) {
      this.kind = 20;
      this.secondary = factory;
      this.primary = new AtomicReferenceArray<>(size);
   }

   /**
    * Kind 2 serves createCameraConfig and requires a non-null context.
    */
   public SessionController(Context context, ClassCache cache) {
      this.kind = 2;
      this.primary = Objects.requireNonNull(context);
      this.secondary = cache;
   }

   /**
    * Kind 0 serves applySettings, which uses the context for preferences and log uploads and
    * passes the start config to SettingsApplier.
    */
   public SessionController(Context context, StartConfig startConfig, SessionLifecycle lifecycle) {
      this.kind = 0;
      this.primary = Objects.requireNonNull(context);
      this.secondary = startConfig;
   }

   /**
    * Kind 6 loads session ids from the last_session_id preference, stored as a JSON array, and
    * leaves empty strings in the slots that have no value. Example: ["a","b"] gives [a, b, empty].
    * A malformed value, or a fourth element, throws inside the loop; the exception is printed and
    * the slots already filled stay.
    */
   public SessionController(SharedPreferences preferences) {
      this.kind = 6;
      this.primary = preferences;
      String[] sessionIds = new String[3];
      this.secondary = sessionIds;
      Arrays.fill(sessionIds, "");
      String stored = preferences.getString("last_session_id", null);
      if (stored != null) {
         try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
               ((String[]) this.secondary)[i] = array.getString(i);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public SessionController(int kind, Object primary, Object secondary) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * Kind 5 serves pollFrameIfActive; runtime is only checked for null and not kept.
    */
   public SessionController(ConfigDefaults defaults, AppRuntime runtime, WebViewOcclusionTracker tracker) {
      this.kind = 5;
      Objects.requireNonNull(runtime);
      this.primary = defaults;
      this.secondary = tracker;
   }

   /**
    * Kind 4 compiles each pattern with flag 2, Pattern.CASE_INSENSITIVE, and keeps the results
    * list as passed in.
    */
   public SessionController(ArrayList patterns, ArrayList results) {
      this.kind = 4;
      this.secondary = results;
      this.primary = new ArrayList<>();
      for (String pattern : (ArrayList<String>) patterns) {
         ((ArrayList) this.primary).add(Pattern.compile(pattern, 2));
      }
   }

   /**
    * Kind 1 serves evaluateRules and starts with an empty buffer for failed ids.
    */
   public SessionController(List rules) {
      this.kind = 1;
      this.primary = rules;
      this.secondary = new ArrayList<>();
   }

   /**
    * Kind 11 serves getPlayServicesStatus and starts with an empty cache.
    */
   public SessionController(GoogleApiAvailability availability) {
      this.kind = 11;
      this.primary = new SparseIntArray();
      Preconditions.checkNotNull(availability);
      this.secondary = availability;
   }
}
