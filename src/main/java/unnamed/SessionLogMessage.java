/*
 * One object taking several callback roles: a single string (named sessionId, but used as message
 * text, identifier or split argument) plus an int type that picks behaviour inside the methods.
 * build formats log text by type, then checks or pairs a task result, update writes the string
 * onto session state, iterator hands it to a split iterator, onComplete saves a permission entry
 * and onSuccess enqueues an event. Which type values matter differs per method, so the constructor
 * used must fit the role the instance is passed in.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.mapbox.common.movement.GoogleActivityRecognition;
import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

public final class SessionLogMessage implements FailureHandler, StateUpdater, TaskContinuation, CompletionCallback, SplitStrategy, LogMessage, SuccessStep {
   public final int type;
   public final String sessionId;

   /**
    * Fixes type 3, the branch in which then pairs the task result with the stored string.
    */
   public SessionLogMessage(ActiveCounter counter, String sessionId) {
      this.type = 3;
      this.sessionId = sessionId;
   }

   public SessionLogMessage(String sessionId, int type) {
      this.type = type;
      this.sessionId = sessionId;
   }

   @Override
   public void onFailure(Exception exception) {
      GoogleActivityRecognition.Companion.a(this.sessionId, exception);
   }

   @Override
   public SessionState2 update(SessionState2 state) {
      // Cancelled states are returned untouched; otherwise the string becomes lastError and
      // lastUpdated gets wall-clock milliseconds.
      if (!state.cancelled) {
         state.lastError = this.sessionId;
         state.lastUpdated = System.currentTimeMillis();
      }

      return state;
   }

   @Override
   public String build() {
      String message = this.sessionId;
      // Types 7 to 12 are formatted by external helpers and the rest wrap the string in fixed
      // text; type 13 returns it unchanged, 14 prefixes it and leaves the switch, and any unlisted
      // type, such as 16, gets the deleted-folder text.
      switch(this.type) {
      case 7:
         return UXCam.j(message);
      case 8:
         return UXCam.h(message);
      case 9:
         return UXCam.f(message);
      case 10:
         return UXCam.n(message);
      case 11:
         return UXCam.c(message);
      case 12:
         return UXCam.G(message);
      case 13:
         break;
      case 14:
         message = TextConcat.concat("[CRASH-RECOVERY] Encrypted file missing after recovery for session: ", message);
         break;
      case 15:
         return TextConcat.concat("[SERVICE_STOP] Debug log finalized for session: ", message);
      case 17:
         return MessageFormatter.concat("[UPLOAD-FLOW] Session ", message, " has a newer owner; ignoring the skipped result");
      case 18:
         return MessageFormatter.concat("[UPLOAD-FLOW] Session ", message, " has a newer owner; recording the failure without rescheduling");
      case 19:
         return TextConcat.concat("[OFFLINE-SESSION] Created offline session state: ", message);
      case 20:
         return TextConcat.concat("Occlusion has been set on ", message);
      case 21:
         return TextConcat.concat("Event loss detected: ", message);
      case 22:
         return TextConcat.concat("filter11: deleted video artifacts in ", message);
      case 23:
         return Texts.join("j00> we have a bunch of ", message);
      case 24:
         return TextConcat.concat("Video directory does not exist or is not a directory: ", message);
      // Type 26 appends the suffix and falls through to 25's return, so 26 and 27 give the same
      // text while 25 returns the string as is.
      case 26:
         message = message.concat(" Unable to decrement offline counter: context null");
         // falls through
      case 25:
         return message;
      case 27:
         return message.concat(" Unable to decrement offline counter: context null");
      case 28:
         return MessageFormatter.concat("[UPLOAD-FLOW] Session local=", message, " already cleaned up, skipping duplicate cleanup");
      default:
         return TextConcat.concat("Deleted session folder with no uploadable files ", message);
      }

      return message;
   }

   @Override
   public Object then(PendingTask task) throws ExecutionException {
      // Type 3 turns failures and results into new tasks instead of throwing; every other type
      // throws ExecutionException on failure and returns the stored string only when the result
      // ends with it.
      switch(this.type) {
      case 3:
         if (!task.isSuccessful()) {
            return VectorUtils.taskForException(ActiveCounter.failureOf(task));
         } else {
            String result = (String)task.getResult();
            Pair pair = new Pair(result, this.sessionId);
            return VectorUtils.taskForResult(pair);
         }
      default:
         if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
         } else {
            String result = (String)task.getResult();
            // A null or empty result, or one not ending with the stored string, counts as a
            // mismatch; e.g. stored "abc" accepts "xyzabc" but rejects "abcx".
            if (TextUtils.isEmpty(result) || !result.endsWith(this.sessionId)) {
               throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
            }

            return this.sessionId;
         }
      }
   }

   @Override
   public Iterator iterator(TextSplitter splitter, CharSequence text) {
      return new SplitIterator(splitter, text, this.sessionId, 1);
   }

   @Override
   public void onComplete(boolean success) {
      String value = this.sessionId;
      SecureRandom random = RandomHolder.RANDOM;
      if (success) {
         try {
            PermissionEntry entry = new PermissionEntry(value);
            // Saves only entries whose primary and secondary were both parsed, under the entry's
            // own key and in its string form; a false success flag saves nothing.
            if (entry.primary != null && entry.secondary != null) {
               InstrumentUtils.save(entry.key, entry.toString());
            }
         } catch (Exception ignored) {
            // Invalid entries are ignored.
         }
      }

   }

   @Override
   public FirebaseTask onSuccess(Object value) {
      EventQueue queue = (EventQueue)value;
      // Type 1 enqueues event code "U" and every other type "S", both carrying the stored string;
      // flush runs right after enqueue and the enqueue task is returned.
      switch(this.type) {
      case 1: {
         queue.getClass();
         FirebaseTask task = queue.enqueue(new QueuedEvent("U", this.sessionId));
         queue.flush();
         return task;
      }
      default: {
         queue.getClass();
         FirebaseTask task = queue.enqueue(new QueuedEvent("S", this.sessionId));
         queue.flush();
         return task;
      }
      }
   }
}
