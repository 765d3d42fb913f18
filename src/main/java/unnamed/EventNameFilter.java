/*
 * Classifies event names: fixed sets hold internal SDK names, and a prefix check treats names
 * starting with "$" as internal.
 */
package unnamed;

import com.brimelio.BrimeLioEventName;

import java.util.LinkedHashSet;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import java.util.Set;

public abstract class EventNameFilter {
   public static final Set sdkInternalNames = ArraysKt.toSet(new String[]{"$recording_status", "$sdk_debug_replay_event_trigger_status", "$sdk_debug_replay_linked_flag_trigger_status", "$sdk_debug_replay_internal_buffer_length"});
   /**
    * Union of the four base names and two debug names, six names in all.
    */
   public static final LinkedHashSet sdkInternalNamesWithDebug = (LinkedHashSet) SetsKt.plus(sdkInternalNames, (Iterable)ArraysKt.toSet(new String[]{"$sdk_debug_pending_queue_size", "$sdk_debug_error_capturing_properties"}));

   public static final boolean isInternalEvent(String name) {
      // Case-sensitive prefix test. Names equal to the feature-flag-called or snapshot event are
      // never internal, so "$x" is internal and "x" is not.
      return StringsKt.startsWith(name, "$", false) && !name.equals(BrimeLioEventName.FEATURE_FLAG_CALLED.getEvent()) && !name.equals(BrimeLioEventName.SNAPSHOT.getEvent());
   }
}
