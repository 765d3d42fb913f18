package unnamed;

import com.brimelio.BrimeLioEventName;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class EventNameFilter {
   public static final Set sdkInternalNames = ArrayExtensions.toSet(new String[]{"$recording_status", "$sdk_debug_replay_event_trigger_status", "$sdk_debug_replay_linked_flag_trigger_status", "$sdk_debug_replay_internal_buffer_length"});
   /**
    * The base names plus two debug names, with the base names first in iteration order.
    */
   public static final LinkedHashSet sdkInternalNamesWithDebug = SetOperations.plus(sdkInternalNames, (Iterable)ArrayExtensions.toSet(new String[]{"$sdk_debug_pending_queue_size", "$sdk_debug_error_capturing_properties"}));

   /**
    * Any name starting with "$" counts as internal, except the feature-flag-called and snapshot
    * events.
    */
   public static final boolean isInternalEvent(String name) {
      return TextMatching.startsWith(name, "$", false) && !name.equals(BrimeLioEventName.FEATURE_FLAG_CALLED.getEvent()) && !name.equals(BrimeLioEventName.SNAPSHOT.getEvent());
   }
}
